/*
 * Robolectric tests of the heat map query form in MainActivity and of the result screen it starts.
 * openHeatMap logs in, opens the form from the drawer and checks the default camera target.
 * pickStartHoursBeforeEnd derives a start time from the text of the end field and enters it
 * through the date picker and then the time picker. search fires toolbar action 1. The tests check
 * the result screen's image count, its slideshow and the removal of its image folder; that a
 * first-listed host of another type leaves the target unchanged; and the toast for each of three
 * bad ranges.
 */
package tw.com.quarotor.notifyapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;

import tw.com.quarotor.notifyapp.activities.HeatMapResultActivity;
import tw.com.quarotor.notifyapp.activities.MainActivity;

/** The heat map: a MainActivity drawer entry, one camera, at most 24 hours, one image per hour. */
@RunWith(RobolectricTestRunner.class)
public class VideoHeatMapTest {
    private final StartFlow flow = new StartFlow();

    @After
    public void tearDown() {
        flow.close();
    }

    /** Logs in, waits for the hosts and their cameras, and opens the heat map from the drawer. */
    private MainActivity openHeatMap() {
        MainActivity main = flow.logInToServerList();
        StartFlow.openFromDrawer(main, R.string.fragment_query_heatmap_title);
        StartFlow.settleFor(200);
        // Every test builds on this default target; the field must read exactly "Lobby 360".
        assertEquals("Lobby 360", ((TextView) main.findViewById(R.id.et_query_target_heatmap)).getText().toString());
        return main;
    }

    /** Picks the start as hours before the end shown, through the date and time pickers. */
    private static void pickStartHoursBeforeEnd(MainActivity main, int hours) throws Exception {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.US);
        // Parsing, the arithmetic and the final check all use GMT, so the hour shift is not moved
        // by the local zone. The end text is taken as GMT.
        format.setTimeZone(TimeZone.getTimeZone("GMT"));
        Calendar start = Calendar.getInstance(TimeZone.getTimeZone("GMT"));
        start.setTime(format.parse(((TextView) main.findViewById(R.id.et_end_time_heatmap)).getText().toString()));
        // Negative hours move start after end. Crossing midnight also moves the date: an end of
        // 01:00 with 3 hours gives 22:00 on the day before, and that date goes to the date picker.
        start.add(Calendar.HOUR_OF_DAY, -hours);

        main.findViewById(R.id.et_start_time_heatmap).performClick();
        // The start field's click opens the date picker. Confirming the date then opens the time
        // picker, so the date must be confirmed first.
        DatePickerDialog datePicker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        datePicker.updateDate(start.get(Calendar.YEAR), start.get(Calendar.MONTH), start.get(Calendar.DAY_OF_MONTH));
        datePicker.onClick(datePicker, DialogInterface.BUTTON_POSITIVE);
        Dialog timeDialog = ShadowDialog.getLatestDialog();
        TimePickerDialog timePicker = (TimePickerDialog) timeDialog;
        // Minutes are given as 0 while start keeps the parsed minutes, so the check below passes
        // only when the end field shows minute 00.
        timePicker.updateTime(start.get(Calendar.HOUR_OF_DAY), 0);
        timePicker.onClick(timePicker, DialogInterface.BUTTON_POSITIVE);
        // Confirms that the screen took both picks and shows exactly the computed start.
        assertEquals(format.format(start.getTime()), ((TextView) main.findViewById(R.id.et_start_time_heatmap)).getText().toString());
    }

    private static void search(MainActivity main) {
        Toolbar toolbar = main.findViewById(R.id.toolbar);
        // performIdentifierAction returns false when no toolbar item with id 1 handles the call,
        // and that fails the test.
        assertTrue(toolbar.getMenu().performIdentifierAction(1, 0));
    }

    @Test
    public void aQueryOverThreeHoursShowsOneImagePerHourAndTheFolderGoesWithTheScreen() throws Exception {
        MainActivity main = openHeatMap();
        pickStartHoursBeforeEnd(main, 3);
        search(main);

        Intent result = StartFlow.nextStarted(main);
        assertNotNull("no result screen", result);
        assertEquals(HeatMapResultActivity.class.getName(), result.getComponent().getClassName());
        HeatMapResultActivity heatMap = (HeatMapResultActivity) flow.open(result);
        ListView images = heatMap.findViewById(R.id.lv_heat_map_list_view);
        // A three-hour range gives three images, one per hour.
        assertEquals(3, images.getAdapter().getCount());
        CharSequence first = heatMap.getSupportActionBar().getTitle();
        // The title is captured first; after 2.1 s on the main looper the slideshow must show
        // another title.
        shadowOf(Looper.getMainLooper()).idleFor(2100, TimeUnit.MILLISECONDS);
        assertTrue("the slideshow did not move on", !first.equals(heatMap.getSupportActionBar().getTitle()));

        File folder = heatMap.getExternalFilesDir("HeatMap");
        // One file per image sits in the HeatMap folder. Closing the flow after finish must empty
        // it, so the folder goes with the screen.
        assertEquals(3, folder.listFiles().length);
        heatMap.finish();
        flow.close();
        assertEquals(0, folder.listFiles().length);
    }

    @Test
    public void anAiGuardHostListedFirstLeavesTheQueryOnTheVmsCameraShown() throws Exception {
        MainActivity main = flow.logInToServerList();
        // The host is listed first after login but before the form opens, so the form's default
        // target comes from a list that starts with it.
        StartFlow.listHostFirst("AIG-0009", "Gate AI GUARD", 8);
        StartFlow.openFromDrawer(main, R.string.fragment_query_heatmap_title);
        StartFlow.settleFor(200);
        // The target stays the VMS camera, and the search below still opens the result screen.
        assertEquals("Lobby 360", ((TextView) main.findViewById(R.id.et_query_target_heatmap)).getText().toString());
        pickStartHoursBeforeEnd(main, 3);
        search(main);

        Intent result = StartFlow.nextStarted(main);
        assertNotNull("no result screen", result);
        assertEquals(HeatMapResultActivity.class.getName(), result.getComponent().getClassName());
    }

    @Test
    public void eachWrongRangeIsRefusedWithItsMessage() throws Exception {
        MainActivity main = openHeatMap();
        // 25 hours is over the one-day limit.
        pickStartHoursBeforeEnd(main, 25);
        search(main);
        assertEquals(main.getString(R.string.dialog_notify_filter_select_range_over_one_date), ShadowToast.getTextOfLatestToast());

        // Zero hours makes start equal to end.
        pickStartHoursBeforeEnd(main, 0);
        search(main);
        assertEquals(main.getString(R.string.dialog_notify_filter_select_endday_and_startday_can_not_the_same), ShadowToast.getTextOfLatestToast());

        // Minus one hour puts start an hour after end.
        pickStartHoursBeforeEnd(main, -1);
        search(main);
        assertEquals(main.getString(R.string.dialog_notify_filter_select_endday_and_startday), ShadowToast.getTextOfLatestToast());

        StartFlow.settleFor(300);
        // None of the three refused searches started the result screen, even after settling.
        assertNull(shadowOf(main).getNextStartedActivity());
    }
}
