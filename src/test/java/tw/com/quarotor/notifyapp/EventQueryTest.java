/*
 * Tests the event query screen opened from the drawer through EventsFlow. Filter dialogs choose
 * hosts and event types, date and time pickers set the range, and a toolbar action starts
 * QueryEventResultActivity with the hosts, types and range as intent extras. The first test counts
 * what the JSON state file geolib-cloud.json yields for that range and pages through the result
 * list, whose first page holds 100 rows, until every expected row has arrived and the loading
 * footer is removed. It also compares one icon pixel and taps a row to start playback. The second
 * test triggers each filter warning and checks that a rejected range starts nothing.
 */
package tw.com.quarotor.notifyapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.AbsListView;
import android.widget.CheckBox;
import android.widget.HeaderViewListAdapter;
import android.widget.ImageView;
import android.widget.ListView;

import androidx.appcompat.widget.Toolbar;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.TimeZone;

import tw.com.quarotor.notifyapp.activities.QueryEventResultActivity;
import tw.com.quarotor.notifyapp.activities.SingleRpbViewActivity;
import tw.com.quarotor.notifyapp.adapter.MessageEventListItem;
import tw.com.quarotor.notifyapp.adapter.NotifyFilterTypeListItem;

/** The event query screen (drawer) and its result list. */
@RunWith(RobolectricTestRunner.class)
public class EventQueryTest {
    /**
     * EventsFlow exposes the logged-in MainActivity as main, and a new login happens before every
     * test.
     */
    private final EventsFlow flow = new EventsFlow();

    @Before
    public void openTheQueryScreen() {
        flow.logIn();
        flow.openDrawerEntry(R.string.fragment_query_events_title);
    }

    @After
    public void tearDown() {
        flow.close();
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void aQueryOverTheRangeListsTheStateFilesEventsOfTheChosenHostAndTypePageByPage() throws Exception {
        // choose unchecks everything and checks only the named rows, so exactly one host and one
        // event type are sent.
        choose(R.id.btn_query_target, "Head Office VMS");
        choose(R.id.btn_query_event_type_filter, "Motion");
        search();
        Intent query = StartFlow.nextStarted(flow.main);
        // The host labelled "Head Office VMS" is sent by its id, and Motion is sent as type id
        // "1".
        assertEquals(Arrays.asList("VMS-0001"), Arrays.asList(query.getStringArrayExtra("host_id")));
        assertEquals(Arrays.asList("1"), Arrays.asList(query.getStringArrayExtra("event_type_id")));
        long start = query.getLongExtra("start_time", 0);
        long end = query.getLongExtra("end_time", 0);
        // The expected count uses the same start and end that the screen put in the intent.
        int expected = eventsOfTheStateFile("VMS-0001", 1, start, end);
        // More than 100 events guarantees that the scroll below has to load at least a second
        // page.
        assertTrue("the state file has more than one page of them", expected > 100);

        QueryEventResultActivity result = (QueryEventResultActivity) flow.open(query);
        ListView list = result.findViewById(R.id.lv_messageResultList);
        // Before any scrolling, the list holds exactly one page of 100 rows.
        assertTrue(StartFlow.settleUntil(() -> rows(list).size() == 100));
        // a Motion row shows its event type's icon, not the fallback
        ImageView icon = list.getAdapter().getView(list.getHeaderViewsCount(), null, list).findViewById(R.id.event_image);
        Bitmap motion = BitmapFactory.decodeStream(result.getAssets().open("eventMapping/1.png"));
        // The icon arrives asynchronously. Because pixels are sampled at the same relative spot, a
        // drawable scaled to another size still matches.
        assertTrue(StartFlow.settleUntil(() -> icon.getDrawable() instanceof BitmapDrawable
                && samePixel(((BitmapDrawable) icon.getDrawable()).getBitmap(), motion)));
        scrollToTheEnd(list);
        // Scrolling to the end loads the rest, until the row count equals the total the state file
        // gives.
        assertTrue(StartFlow.settleUntil(() -> rows(list).size() == expected));
        for (MessageEventListItem row : rows(list)) {
            assertEquals("VMS-0001", row.hostId_EventInfoBean);
            assertEquals(1, row.eventType);
            // the range is wall-clock time, as the event time is on its host's clock
            assertTrue(row.eventLocalTime_EventInfoBean >= start && row.eventLocalTime_EventInfoBean <= end);
        }
        // the last page came: the loading footer goes
        scrollToTheEnd(list);
        // Once the last page has arrived, another scroll must leave no footer.
        assertEquals(0, list.getFooterViewsCount());
        // a row mapped to a camera plays the event back
        list.performItemClick(null, 0, 0);
        // Tapping the first row starts the playback activity.
        assertEquals(SingleRpbViewActivity.class.getName(), StartFlow.nextStarted(result).getComponent().getClassName());
    }

    @Test
    public void eachMistakeInTheFiltersShowsItsWarning() {
        // With no labels, every row stays unchecked, so OK shows the warning dialog instead of
        // accepting the filter.
        choose(R.id.btn_query_target);
        assertEquals(flow.main.getString(R.string.dialog_notify_filter_select_target_error), latestMessage());
        choose(R.id.btn_query_event_type_filter);
        assertEquals(flow.main.getString(R.string.dialog_notify_filter_select_event_type_error), latestMessage());

        Calendar twoMonthsAgo = Calendar.getInstance();
        twoMonthsAgo.add(Calendar.MONTH, -2);
        // A start two months back is rejected with the over-date toast.
        pick(R.id.et_start_time_display, twoMonthsAgo);
        assertEquals(flow.main.getString(R.string.dialog_notify_filter_select_range_overdate), ShadowToast.getTextOfLatestToast());

        // the default start is a month ago: an end the day before it
        Calendar beforeTheStart = Calendar.getInstance();
        beforeTheStart.add(Calendar.MONTH, -1);
        beforeTheStart.add(Calendar.DATE, -1);
        pick(R.id.et_end_time_display, beforeTheStart);
        assertEquals(flow.main.getString(R.string.dialog_notify_filter_select_endday_and_startday), ShadowToast.getTextOfLatestToast());
        // a rejected range starts no search
        search();
        // Gives any activity the search might start time to appear before the check.
        StartFlow.settleFor(200);
        assertNull(shadowOf(flow.main).getNextStartedActivity());
    }

    /** Opens a filter dialog, clears every row, checks the rows named, taps OK. */
    private void choose(int button, String... labels) {
        flow.main.findViewById(button).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((CheckBox) dialog.findViewById(R.id.checkBoxAll)).performClick();
        ListView rows = dialog.findViewById(R.id.lv_messageResultList);
        for (int i = 0; i < rows.getAdapter().getCount(); i++) {
            if (Arrays.asList(labels).contains(((NotifyFilterTypeListItem) rows.getAdapter().getItem(i)).type_description)) {
                // Clicking row i toggles its checkbox, so only rows whose description matches a
                // label end up checked.
                rows.performItemClick(null, i, i);
            }
        }
        dialog.findViewById(R.id.btn_ok).performClick();
        // Lets the dialog close and the screen update before the next step.
        StartFlow.settleFor(50);
    }

    private void search() {
        Toolbar toolbar = flow.main.findViewById(R.id.toolbar);
        // On this screen, toolbar menu item id 1 starts the search.
        toolbar.getMenu().performIdentifierAction(1, 0);
    }

    private static String latestMessage() {
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // Throws a ClassCastException if the latest dialog is not an AlertDialog.
        return shadowOf(dialog).getMessage().toString();
    }

    /** Picks a date and a time (00:00) through the start or end field's pickers. */
    private void pick(int field, Calendar day) {
        flow.main.findViewById(field).performClick();
        DatePickerDialog date = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // Calendar.MONTH and DatePickerDialog.updateDate are both zero-based, so the month passes
        // through unchanged.
        date.updateDate(day.get(Calendar.YEAR), day.get(Calendar.MONTH), day.get(Calendar.DAY_OF_MONTH));
        date.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        StartFlow.settleFor(50);
        // Confirming the date opens a time picker, which is now the latest dialog.
        TimePickerDialog time = (TimePickerDialog) ShadowDialog.getLatestDialog();
        time.updateTime(0, 0);
        time.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        StartFlow.settleFor(50);
    }

    /** The colour a fifth of the way in, at half height: inside the icon's shape. */
    private static boolean samePixel(Bitmap shown, Bitmap expected) {
        // For a 64 by 48 bitmap, the sampled pixel is (12, 24).
        return shown.getPixel(shown.getWidth() / 5, shown.getHeight() / 2)
                == expected.getPixel(expected.getWidth() / 5, expected.getHeight() / 2);
    }

    @SuppressWarnings("unchecked")
    private static List<MessageEventListItem> rows(ListView list) {
        // Once a footer or header is added, the list wraps its adapter, and the wrapped adapter's
        // count leaves out those extra rows.
        HeaderViewListAdapter adapter = (HeaderViewListAdapter) list.getAdapter();
        List<MessageEventListItem> items = new java.util.ArrayList<>();
        for (int i = 0; i < adapter.getWrappedAdapter().getCount(); i++) {
            items.add((MessageEventListItem) adapter.getWrappedAdapter().getItem(i));
        }
        return items;
    }

    /** Scrolls the list to its last row and lets it come to rest, as a finger would. */
    private static void scrollToTheEnd(ListView list) throws Exception {
        // count - 2 is the item just before the last one, which is the footer while one is shown.
        // With 100 rows and a footer, count is 101 and the selection is 99.
        list.setSelection(list.getCount() - 2);
        StartFlow.settleFor(50);
        // A fixed 480 by 800 layout gives the list real child positions before the scroll listener
        // runs.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 800);
        // AbsListView has no public getter for its scroll listener, so it is read by reflection.
        // Calling it with SCROLL_STATE_IDLE plays the end of a finger scroll.
        Field listener = AbsListView.class.getDeclaredField("mOnScrollListener");
        listener.setAccessible(true);
        ((AbsListView.OnScrollListener) listener.get(list)).onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
    }

    /** How many events of the host and type the state file puts in [start, end] (UTC seconds). */
    private static int eventsOfTheStateFile(String host, int type, long start, long end) throws Exception {
        JSONObject cloud;
        // The state file is read from the test classpath root.
        try (InputStream in = EventQueryTest.class.getResourceAsStream("/geolib-cloud.json")) {
            cloud = new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8));
        }
        // Current time in seconds; each rule places its events first_min + n * every_min minutes
        // before now.
        long now = System.currentTimeMillis() / 1000;
        TimeZone zone = TimeZone.getTimeZone(hostZone(cloud, host));
        int count = 0;
        JSONArray rules = cloud.getJSONObject("events").getJSONArray("rules");
        for (int i = 0; i < rules.length(); i++) {
            JSONObject rule = rules.getJSONObject(i);
            if (rule.getString("host").equals(host) && rule.getInt("type") == type) {
                for (int n = 0; n < rule.getInt("count"); n++) {
                    // With first_min 5, every_min 10 and n 2, the event falls 25 minutes, or 1500
                    // seconds, before now.
                    long t = now - (rule.getLong("first_min") + n * rule.getLong("every_min")) * 60;
                    // Shifts to the host's wall clock by its zone offset at that moment,
                    // converting milliseconds to seconds: a zone at UTC+8 adds 28800. This matches
                    // the local event time the rows are checked against.
                    t += zone.getOffset(t * 1000) / 1000;
                    // Both bounds are inclusive, as in the row assertion.
                    if (t >= start && t <= end) {
                        count++;
                    }
                }
            }
        }
        return count;
    }

    /**
     * A host with no time_zone, or a host id not in the file, counts as UTC.
     */
    private static String hostZone(JSONObject cloud, String host) throws Exception {
        JSONArray hosts = cloud.getJSONArray("hosts");
        for (int i = 0; i < hosts.length(); i++) {
            if (hosts.getJSONObject(i).getString("host_id").equals(host)) {
                return hosts.getJSONObject(i).optString("time_zone", "UTC");
            }
        }
        return "UTC";
    }
}
