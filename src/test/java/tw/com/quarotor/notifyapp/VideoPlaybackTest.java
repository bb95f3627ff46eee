/*
 * Robolectric test that drives the app from login to playing one recorded event, then checks the
 * player. The helper walks the start flow to the event query results, taps the first matching row
 * of one recording server and returns the Intent that tap started. The test builds the playback
 * activity from that Intent and moves time forward with idle on the main looper. It reads the
 * player state by searching the view tree with find and playerTime. The shared StartFlow is closed
 * after each test in tearDown.
 */
package tw.com.quarotor.notifyapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.util.concurrent.TimeUnit;

import tw.com.quarotor.module.liveview.myview.OneRpbView;
import tw.com.quarotor.module.liveview.utils.DateTimeUtil;
import tw.com.quarotor.notifyapp.activities.MainActivity;
import tw.com.quarotor.notifyapp.activities.QueryEventResultActivity;
import tw.com.quarotor.notifyapp.activities.SingleRpbViewActivity;
import tw.com.quarotor.notifyapp.adapter.MessageEventListItem;

/** Playback of an event of the event query's result list. */
@RunWith(RobolectricTestRunner.class)
public class VideoPlaybackTest {
    /**
     * Shared by the helper and the test: it gives the running activities of the flow and must be
     * released after each test.
     */
    private final StartFlow flow = new StartFlow();

    /**
     * Runs after every test, also one that failed an assertion, so the flow is closed either way.
     */
    @After
    public void tearDown() {
        flow.close();
    }

    /** Logs in, queries the events of the last month and taps the first one of the recording server. */
    private Intent tapAnEventOfTheRecordingServer() {
        MainActivity main = flow.logInToServerList();
        StartFlow.openFromDrawer(main, R.string.fragment_query_events_title);
        // Gives the opened screen 100 ms to settle before its toolbar menu item is triggered.
        StartFlow.settleFor(100);
        ((Toolbar) main.findViewById(R.id.toolbar)).getMenu().performIdentifierAction(1, 0);
        // The menu action starts the results screen; nextStarted gives its Intent and flow.open
        // gives the activity for it.
        QueryEventResultActivity results = (QueryEventResultActivity) flow.open(StartFlow.nextStarted(main));
        ListView list = results.findViewById(R.id.lv_messageResultList);
        // The list carries header views, so getAdapter is a HeaderViewListAdapter and only the
        // wrapped adapter counts real rows; the test fails here if no event ever arrives.
        assertTrue("no events", StartFlow.settleUntil(() -> list.getAdapter() != null
                && ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter().getCount() > 0));
        HeaderViewListAdapter rows = (HeaderViewListAdapter) list.getAdapter();
        // Takes the first row that is of host REC-0002, has an eventType other than 21 and shows
        // the playback icon; when none matches, nothing is clicked and the null check below fails.
        for (int i = 0; i < rows.getWrappedAdapter().getCount(); i++) {
            MessageEventListItem row = (MessageEventListItem) rows.getWrappedAdapter().getItem(i);
            if ("REC-0002".equals(row.hostId_EventInfoBean) && row.eventType != 21 && row.rpb_icon_Visibility == View.VISIBLE) {
                list.performItemClick(null, i, i);
                break;
            }
        }
        Intent playback = StartFlow.nextStarted(results);
        assertNotNull("the tap opened nothing", playback);
        assertEquals(SingleRpbViewActivity.class.getName(), playback.getComponent().getClassName());
        return playback;
    }

    /**
     * Advances the main looper's clock by ms and runs the tasks that fall due, so delayed download
     * and playback work happens without real waiting.
     */
    private static void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(ms, TimeUnit.MILLISECONDS);
    }

    /**
     * Depth-first, parent before children: returns the first view of type whose text equals text,
     * or the first of type when text is null; the text is read through a TextView cast, so a
     * non-null text needs a TextView type such as Button.
     */
    private static <T extends View> T find(View view, Class<T> type, String text) {
        if (type.isInstance(view) && (text == null || text.equals(String.valueOf(((TextView) view).getText())))) {
            return type.cast(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = find(((ViewGroup) view).getChildAt(i), type, text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The frame on screen: the time the player controller shows. */

    private static String playerTime(OneRpbView view) {
        // Relies on the seek bar's row ending with the time TextView; a tree without a SeekBar
        // throws a NullPointerException here.
        ViewGroup seekRow = (ViewGroup) find(view, SeekBar.class, null).getParent();
        return String.valueOf(((TextView) seekRow.getChildAt(seekRow.getChildCount() - 1)).getText());
    }

    @Test
    public void anEventPlaysAndPauseResumeAndSeekReachThePlayer() {
        Intent intent = tapAnEventOfTheRecordingServer();
        // The extra holds seconds (0 when absent); times 1000 gives the event start in
        // milliseconds, the base of the seek check below.
        long eventMs = intent.getLongExtra("event_time_local_time", 0) * 1000L;
        ActivityController<SingleRpbViewActivity> controller = Robolectric.buildActivity(SingleRpbViewActivity.class, intent).setup();
        OneRpbView view = controller.get().findViewById(R.id.oneRpbView);
        File downloads = controller.get().getExternalFilesDir("temp/rpb_download/");

        // Two seconds of looper time let the recording download and start playing; exactly one
        // file is then expected in the download folder.
        idle(2000);
        assertEquals(1, downloads.listFiles().length);
        String playing = playerTime(view);
        assertNotEquals("", playing);
        // The TRIAL text must be in the tree and visible while the recording plays.
        assertNotNull("no trial mark", find(view, TextView.class, "TRIAL"));
        assertEquals(View.VISIBLE, find(view, TextView.class, "TRIAL").getVisibility());

        find(view, Button.class, "Pause").performClick();
        String paused = playerTime(view);
        idle(2000);
        // While paused, the shown time must not move over two more seconds.
        assertEquals(paused, playerTime(view));

        find(view, Button.class, "Play").performClick();
        idle(1000);
        // After resuming, one second later the time must differ from the paused one.
        assertNotEquals(paused, playerTime(view));

        // Pausing first keeps the shown time fixed after the seek, so it can be compared.
        find(view, Button.class, "Pause").performClick();
        SeekBar seekBar = find(view, SeekBar.class, null);
        long now = SystemClock.uptimeMillis();
        float x = seekBar.getWidth() / 2f;
        float y = seekBar.getHeight() / 2f;
        // A tap in the middle of the bar: DOWN and UP at the same point, 10 ms apart.
        seekBar.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        seekBar.dispatchTouchEvent(MotionEvent.obtain(now, now + 10, MotionEvent.ACTION_UP, x, y, 0));
        // the recording is 30 s long: the middle of the bar is about 15 s into it
        boolean isAboutTheMiddle = false;
        // 21 candidates from 13.000 to 17.000 s in 200 ms steps; the formatted strings must match
        // exactly, so a frame at 15.100 s after the event start matches none of them.
        for (int ms = 13000; ms <= 17000; ms += 200) {
            isAboutTheMiddle |= DateTimeUtil.convertMillisecondsTimeToString_hhmmssSSS(eventMs + ms).equals(playerTime(view));
        }
        assertTrue(playerTime(view), isAboutTheMiddle);

        // Once the activity is destroyed the download folder must be empty again.
        controller.pause().stop().destroy();
        assertEquals(0, downloads.listFiles().length);
    }
}
