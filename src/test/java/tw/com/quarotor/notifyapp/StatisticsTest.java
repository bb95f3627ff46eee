/*
 * Drives the statistics screens from a logged-in main screen. Each test logs in through StartFlow,
 * waits for host status that includes POS devices, and opens the drawer's statistics entry. It
 * then sets dates, types and devices through their dialogs, taps the toolbar's search item, opens
 * the chart activity the reply starts, and reads the LineChart's data. Expected sums are worked
 * out on their own from the same state file resource by adding up its hourly records. The default
 * time zone is set before each test and restored after. One test writes a changed copy of the
 * state file and names it in the geolib.cloud system property, which the @After clears.
 */
package tw.com.quarotor.notifyapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;

import com.github.mikephil.charting.charts.ChartData;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.Map;
import java.util.Scanner;
import java.util.TimeZone;

import tw.com.quarotor.notifyapp.activities.CounterLineChartActivity;
import tw.com.quarotor.notifyapp.activities.MainActivity;
import tw.com.quarotor.notifyapp.activities.PosLineChartActivity;
import tw.com.quarotor.notifyapp.common.GeoVSMDeviceManage;
import tw.com.quarotor.notifyapp.fragments.QueryCounterFragment;
import tw.com.quarotor.notifyapp.fragments.QueryPosFragment;

/**
 * Statistics (jobs 15-17), from the drawer of the main screen after logging in: the POS and
 * counter queries chart the sums of the cloud state file's hourly records. The phone runs in the
 * VMS host's time zone, so the chart's days and hours are the host's.
 */
@RunWith(RobolectricTestRunner.class)
public class StatisticsTest {
    /**
     * Matched against each series' "host" field in sumHours.
     */
    private static final String HOST = "VMS-0001";
    /**
     * Used both as the default zone and as sumHours' zone, so the expected day and hour limits are
     * the same ones the app uses.
     */
    private static final String ZONE = "Asia/Taipei";
    /**
     * A toolbar menu item id looked up with findItem, not a resource id.
     */
    private static final int SEARCH = 1;

    private final StartFlow flow = new StartFlow();
    private TimeZone savedZone;
    private MainActivity main;

    @Before
    public void setZone() {
        savedZone = TimeZone.getDefault();
        TimeZone.setDefault(TimeZone.getTimeZone(ZONE));
    }

    /** Logs in and opens the statistics screen of the drawer. */
    private void openStatistics() {
        main = flow.logInToServerList();
        // the polling's host status (with the POS devices) has come
        assertTrue(StartFlow.settleUntil(() -> GeoVSMDeviceManage.getDeviceList().stream()
                .anyMatch(host -> host.getVsmHostPosList() != null && !host.getVsmHostPosList().isEmpty())));

        // If the POS query fragment never shows, settleUntil returns false after 10 s without
        // failing, and the first step that needs the screen fails instead.
        StartFlow.openFromDrawer(main, R.string.fragment_query_static_graphic_title);
        StartFlow.settleUntil(() -> shownQuery() instanceof QueryPosFragment);
    }

    @After
    public void close() {
        // Clearing the property keeps one test's changed state file from reaching the next test.
        flow.close();
        TimeZone.setDefault(savedZone);
        System.clearProperty("geolib.cloud");
    }

    @Test
    public void posByDayOverAWeekChartsTheDailySumsAndTheCountTabTheCounts() {
        openStatistics();
        pickDate(R.id.et_end_time_display, daysAgo(1));
        pickDate(R.id.et_start_time_display, daysAgo(7));

        Activity chart = search(PosLineChartActivity.class);

        LineData amounts = ChartData.of((LineChart) chart.findViewById(R.id.line_cahrt));
        // Seven x labels, one for each day from seven days ago to yesterday inclusive.
        assertEquals(7, amounts.getXVals().size());
        assertSums(daily("pos", 0, "amount", 7), amounts);
        assertEquals("Cashier 1", amounts.getDataSets().get(0).getLabel());
        // The subtitle uses MM-dd, while the x labels that daily() keys on use MM/dd.
        assertEquals("Date: " + format("MM-dd", daysAgo(7)) + " - " + format("MM-dd", daysAgo(1)),
                ((TextView) chart.findViewById(R.id.tv_showtime_pos)).getText().toString());

        // Position 1 of the chart's own bottom bar switches to counts and changes the toolbar
        // title.
        tab(chart, R.id.bottom_navigation_pos, 1);
        LineData counts = ChartData.of((LineChart) chart.findViewById(R.id.line_cahrt));
        assertSums(daily("pos", 0, "count", 7), counts);
        assertEquals(chart.getString(R.string.activity_static_graphic_pos_subtitle_count),
                ((Toolbar) chart.findViewById(R.id.toolbar)).getTitle().toString());
    }

    @Test
    public void aPosWithoutRecordsChosenFirstGetsZeroSumsAndTheNextLineItsOwn() throws Exception {
        JSONObject cloud = state();
        JSONObject vms = cloud.getJSONArray("hosts").getJSONObject(0);
        // pos.put returns the same array, so the host's "pos" becomes [Cashier 2, original first
        // POS]; Cashier 2 has no series records in the file.
        JSONArray pos = new JSONArray().put(new JSONObject("{\"index\": 1, \"name\": \"Cashier 2\", \"cam\": 1, \"connected\": true}"));
        vms.put("pos", pos.put(vms.getJSONArray("pos").get(0)));
        File file = File.createTempFile("cloud", ".json");
        file.deleteOnExit();
        Files.write(file.toPath(), cloud.toString().getBytes(StandardCharsets.UTF_8));
        System.setProperty("geolib.cloud", file.getPath());
        openStatistics();
        pickDate(R.id.et_end_time_display, daysAgo(1));
        pickDate(R.id.et_start_time_display, daysAgo(7));

        LineData amounts = ChartData.of((LineChart) search(PosLineChartActivity.class).findViewById(R.id.line_cahrt));

        // Two data sets in the order the devices are listed: Cashier 2 gets 0 for each of the same
        // seven day labels, and Cashier 1 keeps its own sums, so each line is tied to its own
        // records and not to its position.
        assertEquals(2, amounts.getDataSetCount());
        Map<String, Double> zeros = new HashMap<>();
        for (String day : daily("pos", 0, "amount", 7).keySet()) {
            zeros.put(day, 0.0);
        }
        assertEquals("Cashier 2", amounts.getDataSets().get(0).getLabel());
        assertSums(zeros, amounts, 0);
        assertEquals("Cashier 1", amounts.getDataSets().get(1).getLabel());
        assertSums(daily("pos", 0, "amount", 7), amounts, 1);
    }

    @Test
    public void posByHourChartsTheHourlySumsOfTheDay() {
        openStatistics();
        // Item 1 of the type list is the choice that gives the hourly chart these assertions
        // expect.
        chooseInList(R.id.et_type, 1);
        pickDate(R.id.et_current_date, daysAgo(1));

        Activity chart = search(PosLineChartActivity.class);

        LineData amounts = ChartData.of((LineChart) chart.findViewById(R.id.line_cahrt));
        // Nine labels, for hours 10 through 18 inclusive.
        assertEquals(9, amounts.getXVals().size());
        // hourly() moves the given calendar's hour, so it gets its own daysAgo(1).
        assertSums(hourly("pos", 0, "amount", daysAgo(1), 10, 18), amounts);
        String day = format("dd", daysAgo(1));
        assertEquals("Date: [" + day + " 10:00] - [" + day + " 18:00]",
                ((TextView) chart.findViewById(R.id.tv_showtime_pos)).getText().toString());
    }

    @Test
    public void counterTabSwapsTheQueryAndItsChartShowsInThenOut() {
        openStatistics();
        // Position 1 of the main screen's bar swaps the query fragment to the counter query.
        tab(main, R.id.bottom_navigation, 1);
        assertTrue(shownQuery() instanceof QueryCounterFragment);
        pickDate(R.id.et_end_time_display, daysAgo(1));
        pickDate(R.id.et_start_time_display, daysAgo(7));

        Activity chart = search(CounterLineChartActivity.class);

        // a line for each of the host's cameras, the counter's with its own sums
        LineData in = ChartData.of((LineChart) chart.findViewById(R.id.linechart_counter));
        assertEquals(4, in.getDataSetCount());
        assertEquals("Front Door Counter", in.getDataSets().get(2).getLabel());
        assertSums(daily("counter", 2, "in", 7), in, 2);
        tab(chart, R.id.bottom_navigation_count, 1);
        // The chart data is read again after the tab switch so the "out" sums are compared with
        // what is now shown.
        assertSums(daily("counter", 2, "out", 7), ChartData.of((LineChart) chart.findViewById(R.id.linechart_counter)), 2);

        tab(main, R.id.bottom_navigation, 0);
        assertTrue(shownQuery() instanceof QueryPosFragment);
    }

    @Test
    public void anEndMidMonthAfterAStartOnTheThirtyFirstIsWithinOneMonth() {
        openStatistics();
        // Last year's dates are both in the past, and the range spans 15 days across the end of
        // March.
        int year = Calendar.getInstance().get(Calendar.YEAR) - 1;
        Calendar start = new GregorianCalendar(year, Calendar.MARCH, 31);
        Calendar end = new GregorianCalendar(year, Calendar.APRIL, 15);
        pickDate(R.id.et_end_time_display, end);
        pickDate(R.id.et_start_time_display, start);
        pickDate(R.id.et_end_time_display, end);

        searchTap();

        // the cloud is asked for that range, a year back, and has no records for it
        String noData = main.getString(R.string.myrpb_error_noMoreData_msg);
        // String.valueOf turns a missing toast into "null" so startsWith does not throw;
        // startsWith allows extra text after the message.
        assertTrue(StartFlow.settleUntil(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith(noData)));
    }

    @Test
    public void noDeviceChosenSaysChooseAtLeastOneAndAsksNothing() {
        openStatistics();
        main.findViewById(R.id.et_query_target).performClick();
        Dialog devices = ShadowDialog.getLatestDialog();
        // After login the devices start chosen, so tapping the all box unchecks them, as the
        // "none" text checked below shows.
        devices.findViewById(R.id.checkBoxAllstaticGraphic).performClick();
        devices.findViewById(R.id.btn_ok).performClick();
        assertEquals(main.getString(R.string.query_events_none_target),
                ((TextView) main.findViewById(R.id.et_query_target)).getText().toString());

        searchTap();

        // With no device chosen, the toast joins the two strings with a space and no chart
        // activity is started.
        assertEquals(main.getString(R.string.dialog_connection_msg) + " " + main.getString(R.string.dialog_please_choose_at_least_one),
                ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(main).getNextStartedActivity());
    }

    // ---------------------------------------------------------------- driving the screens

    private Fragment shownQuery() {
        // Returns whichever query fragment the vg_viewpager container holds at the moment.
        return main.getSupportFragmentManager().findFragmentById(R.id.vg_viewpager);
    }

    private static void tab(Activity activity, int barId, int position) {
        // Takes the bar's first child as a row of item views in menu order and clicks the one at
        // position.
        ViewGroup row = (ViewGroup) ((ViewGroup) activity.findViewById(barId)).getChildAt(0);
        row.getChildAt(position).performClick();
        // An always-true condition runs just one 10 ms looper slice and then returns.
        StartFlow.settleUntil(() -> true);
    }

    private void pickDate(int field, Calendar day) {
        main.findViewById(field).performClick();
        DatePickerDialog dialog = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // Sets the picker's date, then the positive button reports that date to the screen's
        // listener.
        dialog.updateDate(day.get(Calendar.YEAR), day.get(Calendar.MONTH), day.get(Calendar.DAY_OF_MONTH));
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    private void chooseInList(int field, int position) {
        main.findViewById(field).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Clicks the list row at position through its shadow, then confirms with OK.
        shadowOf((ListView) dialog.findViewById(R.id.lv_messageResultList)).performItemClick(position);
        dialog.findViewById(R.id.btn_ok).performClick();
    }

    private void searchTap() {
        // Waits up to 10 s for the item to appear, then performIdentifierAction runs it as a tap
        // would.
        StartFlow.settleUntil(() -> ((Toolbar) main.findViewById(R.id.toolbar)).getMenu().findItem(SEARCH) != null);
        ((Toolbar) main.findViewById(R.id.toolbar)).getMenu().performIdentifierAction(SEARCH, 0);
    }

    /** Taps search, waits for the chart the reply opens and opens it. */
    private Activity search(Class<? extends Activity> chart) {
        searchTap();
        Intent next = StartFlow.nextStarted(main);
        // nextStarted gives null after 10 s without a start; the latest toast in the message shows
        // the reply the app gave instead.
        assertNotNull("no chart opened: " + ShadowToast.getTextOfLatestToast(), next);
        assertEquals(chart.getName(), next.getComponent().getClassName());
        return flow.open(next);
    }

    // ---------------------------------------------------------------- the expected sums

    private static Calendar daysAgo(int days) {
        // Keeps the current time of day; callers use only the date parts or set the hour fields
        // themselves.
        Calendar day = Calendar.getInstance();
        day.add(Calendar.DAY_OF_MONTH, -days);
        return day;
    }

    /** Each chart label's value, in the only data set (one device asked). */
    private static void assertSums(Map<String, Double> expected, LineData data) {
        assertEquals(1, data.getDataSetCount());
        assertSums(expected, data, 0);
    }

    private static void assertSums(Map<String, Double> expected, LineData data, int line) {
        ILineDataSet set = data.getDataSets().get(line);
        // Every entry's x label must be one of the expected labels and match its value within
        // 0.01, and the counts must be equal.
        assertEquals(expected.size(), set.getEntryCount());
        for (int i = 0; i < set.getEntryCount(); i++) {
            Entry entry = set.getEntryForIndex(i);
            String label = data.getXVals().get(entry.getXIndex());
            assertNotNull("unexpected label " + label, expected.get(label));
            assertEquals(label, expected.get(label), entry.getVal(), 0.01);
        }
    }

    /** The sums per day of the last days (to yesterday) of one device's hourly records. */
    private static Map<String, Double> daily(String kind, int index, String field, int days) {
        Map<String, Double> sums = new HashMap<>();
        // Counts down from the oldest day to yesterday, keying each day's hour 0 to 23 sum by
        // "MM/dd", for example "03/05".
        for (int d = days; d >= 1; d--) {
            Calendar day = daysAgo(d);
            sums.put(format("MM/dd", day), sumHours(kind, index, field, day, 0, 23));
        }
        return sums;
    }

    private static Map<String, Double> hourly(String kind, int index, String field, Calendar day, int from, int to) {
        Map<String, Double> sums = new HashMap<>();
        for (int h = from; h <= to; h++) {
            day.set(Calendar.HOUR_OF_DAY, h);
            // Keys take the form "MM/dd HH", for example "03/05 10", each holding the sum of that
            // one hour.
            sums.put(format("MM/dd HH", day), sumHours(kind, index, field, day, h, h));
        }
        return sums;
    }

    private static String format(String pattern, Calendar day) {
        // SimpleDateFormat uses the default zone, which setZone set to ZONE.
        return new SimpleDateFormat(pattern).format(day.getTime());
    }

    /** The state file's records of hours from..to of a day (host time): record n of hour h is n = h % period. */
    private static double sumHours(String kind, int index, String field, Calendar day, int from, int to) {
        JSONObject statistics = state().optJSONObject("statistics");
        int period = statistics.optInt("period_hours");
        JSONArray series = statistics.optJSONArray("series");
        JSONArray records = null;
        // The last series that matches host, kind and index supplies the records.
        for (int i = 0; i < series.length(); i++) {
            JSONObject one = series.optJSONObject(i);
            if (one.optString("host").equals(HOST) && one.optString("kind").equals(kind) && one.optInt("index") == index) {
                records = one.optJSONArray(field);
            }
        }
        // A clone leaves the caller's calendar unchanged, and the zone makes the hours the host's
        // no matter what the default zone is.
        Calendar hour = (Calendar) day.clone();
        hour.setTimeZone(TimeZone.getTimeZone(ZONE));
        double sum = 0;
        for (int h = from; h <= to; h++) {
            hour.set(Calendar.HOUR_OF_DAY, h);
            hour.set(Calendar.MINUTE, 0);
            hour.set(Calendar.SECOND, 0);
            hour.set(Calendar.MILLISECOND, 0);
            // The record index is the number of whole hours since the epoch modulo period; for
            // example, with a period of 168, epoch hour 480000 reads record 24 (480000 − 168 ×
            // 2857). An index with no record adds 0.
            sum += records.optDouble((int) (hour.getTimeInMillis() / 3600000L % period), 0);
        }
        return sum;
    }

    private static JSONObject state() {
        try (InputStream in = StatisticsTest.class.getResourceAsStream("/geolib-cloud.json");
             Scanner scanner = new Scanner(in, StandardCharsets.UTF_8.name()).useDelimiter("\\A")) {
            return new JSONObject(scanner.next());
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
