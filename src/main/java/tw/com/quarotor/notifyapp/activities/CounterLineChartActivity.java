/*
 * Draws people-counter results as a line chart with one line per device, and a two-tab bottom bar
 * switches between in-counts and out-counts. All input comes from the launching intent: a
 * serialized list of PosInfoBean plus start and end times in seconds. calculate_yAxis_Range sets
 * the y range, the date text and the totalDays or totalHours slot count. setData reads that count
 * to build one zero-filled slot per day or hour and puts each point into the slot whose label
 * matches. onCreate runs the range step before setData, and each tab change clears the chart and
 * rebuilds it for the chosen direction.
 */
package tw.com.quarotor.notifyapp.activities;

import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;

import com.aurelhubert.ahbottomnavigation.AHBottomNavigation;
import com.aurelhubert.ahbottomnavigation.AHBottomNavigationItem;
import com.github.mikephil.charting.charts.BarLineChartBase;
import com.github.mikephil.charting.charts.Chart;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.Random;

import tw.com.quarotor.notifyapp.R;
import tw.com.quarotor.notifyapp.bean.PosInfoBean;
import tw.com.quarotor.notifyapp.common.GeoVSMDeviceManage;
import tw.com.quarotor.notifyapp.utils.ConfigSharedPreferencesUtil;
import tw.com.quarotor.notifyapp.utils.DateTimeUtil;

public class CounterLineChartActivity extends AppCompatActivity {
    private final String TAG = this.getClass().getSimpleName();
    /**
     * Keys the launching intent must fill; the two times are read with getLong, so a missing time
     * reads as 0.
     */
    public static final String BUNDLE_COUNTER_DATA = "counterInfo";
    public static final String BUNDLE_COUNTER_START_TIME = "tw.quarotor.com.notifyapp.start.time";
    public static final String BUNDLE_COUNTER_END_TIME = "tw.quarotor.com.notifyapp.end.time";
    /**
     * Query granularity: 0 builds one slot per day and 1 builds one slot per hour, in both
     * calculate_yAxis_Range and setData.
     */
    private int queryByType = -1;
    private LineChart linechart_result;
    private Long queryStartTime, queryEndTime;
    private TextView tv_showTime;
    private AHBottomNavigation bottomNavigation;
    private ArrayList<AHBottomNavigationItem> bottomNavigationItemsList = new ArrayList<AHBottomNavigationItem>();

    /**
     * Slot count set by calculate_yAxis_Range and read by setData. It starts at 0 and is only
     * overwritten when the start time is before the end time; while it is 0, setData builds no x
     * labels.
     */
    private long totalDays = 0;

    private long totalHours = 0;
    /**
     * Set once a bean takes the min/max branch in calculate_yAxis_Range, which switches off the
     * single-point rule for the rest of that call. It is reset at the end of each call.
     */
    private boolean hasMaxValueYet = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The full-screen flag is set before the layout is inflated, so the first layout pass
        // already uses the full screen.
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.counter_line_char_activity);
        findViews();
        // Chart styling comes first. calculate_yAxis_Range then fills totalDays or totalHours,
        // which setData needs to size its slots, so these two calls must stay in this order.
        setupLineChartCounter(linechart_result);
        calculate_yAxis_Range(true);
        setData(true);
        setToolBar();
    }

    @Override
    public void onStart() {
        super.onStart();
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(this);
        // Read on every start, so a changed keep-screen-on setting takes effect when the user
        // returns to this screen.
        boolean screnoffEnable = ConfigSharedPreferencesUtil.isDisableScreenOff(this, sp);
        if (screnoffEnable) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        } else {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    /**
     * Y 軸範圍
     */
    private void calculate_yAxis_Range(boolean isOK) {
        // isOK true works on in-counts and false on out-counts. The extras must hold the list and
        // both times. queryByType ends up as the type of the last bean in the list.
        Bundle bundle = getIntent().getExtras();
        boolean enough = false;
        ArrayList<PosInfoBean> dataList = (ArrayList<PosInfoBean>) bundle.getSerializable(BUNDLE_COUNTER_DATA);
        queryStartTime = bundle.getLong(BUNDLE_COUNTER_START_TIME);
        queryEndTime = bundle.getLong(BUNDLE_COUNTER_END_TIME);

        for (PosInfoBean posInfoBean : dataList) {
            queryByType = posInfoBean.getQueryByType();
        }

        // 判斷日期
        ArrayList<Integer> DataValueSize = new ArrayList<>();
        // Counts the points each bean holds; these counts are compared below with the number of
        // slots the time range calls for.
        for (PosInfoBean posInfoBean : dataList) {
            int qType = posInfoBean.getQueryByType();
            int size = 0;
            for (int j = 0; j < posInfoBean.getPosDatas().size(); j++) {
                if (isOK) {
                    long data = posInfoBean.getPosDatas().get(j).getCounterIn();
                } else {
                    long data = posInfoBean.getPosDatas().get(j).getCounterOut();
                }
                ++size;
            }
            DataValueSize.add(size);
            queryByType = qType;
        }

        // For the day type, the expected slot count is the number of whole days between the times
        // plus one, so start 0 and end 172800 give 3. If any bean has fewer points than that,
        // setData fills the gaps with zero, so enough later forces the axis minimum to 0 to keep
        // those zeros in view.
        if (queryByType == 0) {
            long Days = 0;
            if (queryStartTime < queryEndTime) {
                Days = ((queryEndTime - queryStartTime) / (24 * 3600)) + 1;
            }
            for (int i = 0; i < DataValueSize.size(); i++) {
                int last = DataValueSize.get(i);
                if (Days > last) {
                    enough = true;
                    Log.d(TAG, " totalDays " + Days + " dataValueSize " + last);
                }
            }

        } else if (queryByType == 1) {
            // Same check per hour: an end 7200 seconds after the start gives 3 slots. Equal or
            // reversed times give 0, and then no bean can fall short.
            long Hours = 0;
            if (queryStartTime < queryEndTime) {
                Hours = ((queryEndTime - queryStartTime) / (3600)) + 1;
            }
            for (int i = 0; i < DataValueSize.size(); i++) {
                int last = DataValueSize.get(i);
                if (Hours > last) {
                    enough = true;
                    Log.d(TAG, " totalHours " + Hours + " dataValueSize " + last + " queryStartTime " + queryStartTime + " queryEndTime " + queryEndTime);
                }
            }
        }

        ArrayList<PosInfoBean> counterInfo = (ArrayList<PosInfoBean>) bundle.getSerializable(BUNDLE_COUNTER_DATA);
        List<Long> mTimestampsStart = new ArrayList<Long>();
        List<Long> mTimestamps = new ArrayList<Long>();
        // The list is read again from the extras. Both maximums start at 10, so the axis top is at
        // least 11. Both minimums start at Long.MAX_VALUE, so the first bean that is processed
        // sets them.
        long maxEvent = 10, minEvent = Long.MAX_VALUE, max2Event = 10, min2Event = Long.MAX_VALUE;
        for (PosInfoBean camEvent : counterInfo) {
            mTimestampsStart.add(camEvent.getStartLocalTime());
            mTimestamps.add(camEvent.getEndLocalTime());
            int len = camEvent.getPosDatas().size();

            if (isOK) {
                // Until a multi-point bean has been seen, a single-point bean sets the range to
                // [value, value + 10] so a lone point does not get a zero-height axis. A later
                // single-point bean in that state widens this range.
                if (len == 1 && !hasMaxValueYet) {
                    long single = camEvent.getCounterInMax();
                    minEvent = Math.min(minEvent, single);
                    maxEvent = Math.max(maxEvent, (long) (single + 10.0));
                    Log.e(TAG, "aaa_只有一個數字 max " + maxEvent + "   min " + minEvent + " index " + camEvent.getDeviceINDEX());
                } else {
                    // Beans with zero or several points, and every bean once hasMaxValueYet is
                    // set, contribute their own min and max counter values.
                    long max = camEvent.getCounterInMax();
                    long min = camEvent.getCounterInMin();
                    maxEvent = Math.max(maxEvent, max);
                    minEvent = Math.min(minEvent, min);
                    hasMaxValueYet = true;
                }
            } else {
                // Mirrors the in branch with out-counter values, written to the second min/max
                // pair, so the two directions never mix.
                if (len == 1 && !hasMaxValueYet) {
                    long single2 = camEvent.getCounterOutMax();
                    min2Event = Math.min(min2Event, single2);
                    max2Event = Math.max(max2Event, (long) (single2 + 10.0));
                    Log.e(TAG, "aaa_只有一個數字 max " + max2Event + "   min " + min2Event);
                } else {
                    long max2 = camEvent.getCounterOutMax();
                    long min2 = camEvent.getCounterOutMin();
                    max2Event = Math.max(max2Event, max2);
                    min2Event = Math.min(min2Event, min2);
                    hasMaxValueYet = true;
                }
            }
        }
        // Example: maxEvent 50 gives an axis top of 55 through the 1.1 factor. The minimum drops
        // to 0 only when some bean is short of slots and the type is 0 or 1.
        if (isOK) {
            if (enough && queryByType == 0) {
                minEvent = 0;
            } else if (enough && queryByType == 1) {
                minEvent = 0;
            }
            linechart_result.getAxisLeft().setAxisMaxValue((float) (maxEvent * 1.1));
            linechart_result.getAxisLeft().setAxisMinValue(minEvent);
        } else {
            if (enough && queryByType == 0) {
                min2Event = 0;
            } else if (enough && queryByType == 1) {
                min2Event = 0;
            }
            linechart_result.getAxisLeft().setAxisMaxValue((float) (max2Event * 1.1));
            linechart_result.getAxisLeft().setAxisMinValue(min2Event);
        }

        linechart_result.getAxisLeft().setDrawGridLines(false);
        linechart_result.getXAxis().setDrawGridLines(false);

        // Shows the range as month/day for the day type and as day/hour otherwise, and stores the
        // slot count that setData uses; any type other than 0 takes the hour branch here, while
        // setData builds slots only for types 0 and 1.
        if (queryByType == 0) {
            Long startTime = queryStartTime;
            Long endTime = queryEndTime;

            String start = DateTimeUtil.convertPosixTimeToString_mmdd(startTime);
            String end = DateTimeUtil.convertPosixTimeToString_mmdd(endTime);
            tv_showTime.setText("Date: " + start + " - " + end);
            if (queryStartTime < queryEndTime) {
                // Same rule as above: start 0 and end 86400 give 2 days.
                totalDays = ((queryEndTime - queryStartTime) / (24 * 3600)) + 1;
            }
        } else {
            Long startTime = queryStartTime;
            Long endTime = queryEndTime;

            String start = DateTimeUtil.convertPosixTimeToString_ddhh(startTime);
            String end = DateTimeUtil.convertPosixTimeToString_ddhh(endTime);
            tv_showTime.setText("Date: [" + start + "] - [" + end + "]");
            if (queryStartTime < queryEndTime) {
                totalHours = ((queryEndTime - queryStartTime) / (3600)) + 1;
            }
        }
        // Cleared so the next call, for example after a tab switch, applies the single-point rule
        // again from the start.
        hasMaxValueYet = false;
    }

    private void findViews() {
        linechart_result = (LineChart) findViewById(R.id.linechart_counter);
        tv_showTime = findViewById(R.id.tv_showtime_counter);
        bottomNavigation = findViewById(R.id.bottom_navigation_count);

        // Cleared first so the bar never gets duplicate items if this method runs more than once.
        bottomNavigationItemsList.clear();
        AHBottomNavigationItem counterIn = new AHBottomNavigationItem(getString(R.string.activity_static_graphic_counter_subtitle_counterin), ContextCompat.getDrawable(this, R.drawable.counter_in), ContextCompat.getColor(this, R.color.tree_list_level_1_bg_color));
        AHBottomNavigationItem counterOut = new AHBottomNavigationItem(getString(R.string.activity_static_graphic_counter_subtitle_counterout), ContextCompat.getDrawable(this, R.drawable.counter_out), ContextCompat.getColor(this, R.color.tree_list_level_1_bg_color));
        // Tab 0 is in-count and tab 1 is out-count; the listener below relies on this order.
        bottomNavigationItemsList.add(counterIn);
        bottomNavigationItemsList.add(counterOut);

        bottomNavigation.addItems(bottomNavigationItemsList);
        bottomNavigation.setAccentColor(Color.parseColor("#FFFFFF"));
        bottomNavigation.setInactiveColor(Color.parseColor("#FFFFFF"));
        bottomNavigation.setColored(true);
        bottomNavigation.setOnTabSelectedListener(new AHBottomNavigation.OnTabSelectedListener() {
            @Override
            public void onTabSelected(int position, boolean wasSelected) {
                // Reselecting the current tab (wasSelected true) changes nothing, while switching
                // clears the chart and rebuilds it for the other direction. Here setData runs
                // before calculate_yAxis_Range, so it uses the slot count left by the previous
                // range run.
                if (position == 1) {
                    bottomNavigation.setNotification(0, 1);
                    if (!wasSelected) {
                        getSupportActionBar().setTitle(R.string.activity_static_graphic_counter_subtitle_counterout);
                        linechart_result.clear();
                        setData(false);
                        calculate_yAxis_Range(false);
                        linechart_result.notifyDataSetChanged();
                    }
                } else {
                    if (position == 0) {
                        if (!wasSelected) {
                            getSupportActionBar().setTitle(R.string.activity_static_graphic_counter_subtitle_counterin);
                            linechart_result.clear();
                            setData(true);
                            calculate_yAxis_Range(true);
                            linechart_result.notifyDataSetChanged();
                        }
                    }
                }
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * 組合資料
     */
    private void setData(boolean isOK) {
        // Rebuilds the chart data from the intent extras for in (isOK true) or out values.
        // The x labels are kept in an ArrayList in insertion order.
        Bundle bundle = getIntent().getExtras();
        // The extras must hold the counter list, and totalDays or totalHours must already be set
        // by calculate_yAxis_Range, otherwise no slots are built.
        ArrayList<PosInfoBean> dataList = (ArrayList<PosInfoBean>) bundle.getSerializable(BUNDLE_COUNTER_DATA);
        ArrayList<ILineDataSet> sets = new ArrayList<ILineDataSet>();

        // 裝載 X 軸
        ArrayList<String> dateArray = new ArrayList<>();

        //曾經出現的日期
        String referenceDate = "MM/dd";
        String referenceHour = "MM/dd HH";

        // Both formatters use the device's default time zone, and the offset arithmetic below
        // depends on that.
        SimpleDateFormat simpleDateFormatHour = new SimpleDateFormat(referenceHour);
        SimpleDateFormat simpleDateFormatDay = new SimpleDateFormat(referenceDate);
        Date mDate = new Date();

        // 判斷日期
        int qType = -1;
        ArrayList<Integer> DataValueSize = new ArrayList<>();
        // qType ends as the last bean's type and decides whether the x labels are days or hours.
        for (PosInfoBean posInfoBean : dataList) {
            ArrayList<PosInfoBean.PosData> posDatas = posInfoBean.getPosDatas();
            qType = posInfoBean.getQueryByType();
            DataValueSize.add((Integer) posDatas.size());
        }

        if (qType == 0) {
            if (totalDays != 0) {
                // Each day label comes from queryStartTime plus k days. Subtracting the zone's raw
                // offset before formatting in that same zone cancels the zone shift, so the label
                // reads the seconds as a UTC wall time, apart from daylight saving.
                for (int k = 0; k < totalDays; k++) {
                    int gmtOffset = (int) new GregorianCalendar().getTimeZone().getRawOffset();
                    long timemillis = (long) queryStartTime;
                    // Example with a +8 hour zone and start 0: 0 − 28800000 ms becomes −28800 s,
                    // adding 86400 for k = 1 gives 57600 s, and formatting that in +8 yields
                    // 01/02.
                    timemillis = (timemillis * 1000) - gmtOffset;
                    timemillis = (timemillis / 1000) + (86400 * k);
                    mDate.setTime(timemillis * 1000);
                    String date = simpleDateFormatDay.format(mDate);
                    // Duplicate labels are dropped. get(i) follows insertion order, which the
                    // data slots and xVals below share.
                    if (!dateArray.contains(date)) {
                        dateArray.add(date);
                    }
                }
            }
        } else if (qType == 1) {
            if (totalHours != 0) {
                // Hour labels use the same shift with a 3600-second step, so slot k stands for the
                // k-th hour after the start.
                for (int k = 0; k < totalHours; k++) {
                    int gmtOffset = (int) new GregorianCalendar().getTimeZone().getRawOffset();
                    long timemillis = (long) queryStartTime;
                    timemillis = (timemillis * 1000) - gmtOffset;
                    timemillis = (timemillis / 1000) + (3600 * k);
                    String date = simpleDateFormatHour.format(new Date(timemillis * 1000));
                    if (!dateArray.contains(date)) {
                        dateArray.add(date);
                    }
                }
            }
        }

        // Builds one series per bean. Every series has the same number of slots as dateArray, so
        // the lines line up on the shared x labels.
        for (PosInfoBean posInfoBean : dataList) {
            ArrayList<PosInfoBean.PosData> posDatas = posInfoBean.getPosDatas();
            qType = posInfoBean.getQueryByType();
            ArrayList<String> posDatesList = new ArrayList<>();
            ArrayList<Long> in_PosDataList = new ArrayList<>();
            ArrayList<Long> out_PosDataList = new ArrayList<>();
            in_PosDataList.clear();
            out_PosDataList.clear();
            // Only the list for the chosen direction is filled with totalDays or totalHours zeros,
            // one per slot, so a day or hour with no point plots as 0.
            if (qType == 0) {
                for (int k = 0; k < totalDays; k++) {
                    if (isOK) {
                        in_PosDataList.add((long) 0);
                    } else {
                        out_PosDataList.add((long) 0);
                    }
                }
            } else if (qType == 1) {
                for (int h = 0; h < totalHours; h++) {
                    if (isOK) {
                        in_PosDataList.add((long) 0);
                    } else {
                        out_PosDataList.add((long) 0);
                    }
                }
            }
            // Each point's time gets the same offset shift as the labels, so the strings can
            // match; here the time is already in milliseconds. A point whose label is not in
            // dateArray is dropped, and a later point with the same label overwrites an earlier
            // one.
            for (int j = 0; j < posDatas.size(); j++) {
                PosInfoBean.PosData posData = posDatas.get(j);

                int gmtOffset2 = (int) new GregorianCalendar().getTimeZone().getRawOffset();
                long tme = posData.getPosLocalTime();
                tme = (tme * 1000) - gmtOffset2;
                if (qType == 0) {
                    mDate.setTime(tme);
                    String date = simpleDateFormatDay.format(mDate);
                    posDatesList.add(date);
                    for (int a = 0; a < dateArray.size(); a++) {
                        if (date.equals(dateArray.get(a))) {
                            if (isOK) {
                                in_PosDataList.set(a, (long) posData.getCounterIn());
                            } else {
                                out_PosDataList.set(a, (long) posData.getCounterOut());
                            }
                        }
                    }
                } else if (qType == 1) {
                    mDate.setTime(tme);
                    String date = simpleDateFormatHour.format(mDate);
                    posDatesList.add(date);
                    for (int b = 0; b < dateArray.size(); b++) {
                        if (date.equals(dateArray.get(b))) {
                            if (isOK) {
                                in_PosDataList.set(b, (long) posData.getCounterIn());
                            } else {
                                out_PosDataList.set(b, (long) posData.getCounterOut());
                            }
                        }
                    }
                }
            }
            // Looks up a display name for the bean's host and index; an empty result falls back to
            // "camera" as the legend label.
            String device = GeoVSMDeviceManage.findDeviceByHostIdIndexIdDao(posInfoBean.getPosHostID(), posInfoBean.getDeviceINDEX());
            if (TextUtils.isEmpty(device)) {
                device = "camera";
            }
            ArrayList<Entry> yVals = new ArrayList<Entry>();
            yVals.clear();
            // The x index b is the slot position, which matches the order of xVals built below
            // from dateArray.
            if (isOK) {
                int b = 0;
                for (int v = 0; v < in_PosDataList.size(); v++) {
                    long dataValue = in_PosDataList.get(v);
                    yVals.add(new Entry((long) dataValue, b));
                    b++;
                }
            } else {
                int b = 0;
                for (int v = 0; v < out_PosDataList.size(); v++) {
                    long dataValue = out_PosDataList.get(v);
                    yVals.add(new Entry((long) dataValue, b));
                    b++;
                }
            }
            LineDataSet set = new LineDataSet(yVals, device);
            set.setDrawCubic(false);
            set.setLabel(device);
            set.setDrawCircleHole(false);

            // Picks a new random colour for each series on every rebuild, so a device's line
            // colour changes when the tab is switched.
            Random rnd = new Random();
            int color = Color.argb(255, rnd.nextInt(256), rnd.nextInt(256), rnd.nextInt(256));
            set.setColor(color);
            set.setCircleColor(color);
            set.setLineWidth(1.8f);
            set.setCircleSize(3.6f);
            sets.add(set);
        }

        ArrayList<String> xVals = new ArrayList<>();
        for (int i = 0; i < dateArray.size(); i++) {
            xVals.add(dateArray.get(i));
        }
        // LineData pairs the labels with every series by index, and notifyDataSetChanged makes the
        // chart recompute from the new data.
        LineData data = new LineData(xVals, sets);
        linechart_result.setData(data);
        linechart_result.notifyDataSetChanged();
    }

    /**
     * Set Toolbar
     */

    private void setToolBar() {
        // Toolbar Setup
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // The title starts with the in-count subtitle to match the data setData(true) loaded in
        // onCreate.
        getSupportActionBar().setTitle(R.string.activity_static_graphic_counter_subtitle_counterin);
        getSupportActionBar();
    }

    /**
     * Set Linear Chart Layout
     */
    protected void setupLineChartCounter(Chart<?> chart) {
        // Typeface.createFromAsset throws if the font file is not among the app's assets.
        Typeface typeface = Typeface.createFromAsset(getAssets(), "OpenSans-Regular.ttf");
        chart.setDescription("");
        chart.setNoDataTextDescription("You need to provide data for the chart.");
        chart.setTouchEnabled(true);
        chart.getLegend().setPosition(Legend.LegendPosition.RIGHT_OF_CHART);
        // Axis and zoom settings apply only to bar and line charts; the LineChart passed in from
        // onCreate qualifies.
        if (chart instanceof BarLineChartBase) {
            BarLineChartBase mChart = (BarLineChartBase) chart;
            mChart.setDrawGridBackground(false);
            mChart.setDragEnabled(true);
            mChart.setScaleEnabled(true);
            mChart.setPinchZoom(true);

            YAxis leftAxis = mChart.getAxisLeft();
            leftAxis.removeAllLimitLines();
            // Turning off the zero start lets the minimum set by calculate_yAxis_Range take
            // effect.
            leftAxis.setStartAtZero(false);
            leftAxis.setTypeface(typeface);
            leftAxis.setTextSize(8f);
            leftAxis.setTextColor(Color.DKGRAY);

            XAxis xAxis = mChart.getXAxis();
            xAxis.setTypeface(typeface);
            xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
            xAxis.setTextSize(8f);
            xAxis.setTextColor(Color.DKGRAY);

            // Only the left axis shows values, because the range is only ever set on the left
            // axis.
            mChart.getAxisRight().setEnabled(false);
        }
    }
}
