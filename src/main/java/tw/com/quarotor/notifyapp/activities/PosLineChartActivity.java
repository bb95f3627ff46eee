/*
 * Draws a line chart of POS transaction amounts or counts, with one line for each PosInfoBean
 * passed in the launching intent and two bottom tabs that switch between the amount view and the
 * count view. calculate_yAxis_Range reads the beans and the query start and end times from the
 * intent extras. It works out totalDays or totalHours and the left-axis range, and writes the
 * query range into the header text. setData then uses those totals to build one label per day or
 * hour and one zero-filled series per bean. The two methods share queryStartTime, totalDays,
 * totalHours and hasMaxValueYet as fields, so the range pass must run before setData first builds
 * slots, and onCreate keeps that order.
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

/**
 * POS 交易金額/筆數的 Line Chart
 */

public class PosLineChartActivity extends AppCompatActivity {

    private final String TAG = this.getClass().getSimpleName();
    private LineChart lineChart;
    /**
     * Set from the beans in calculate_yAxis_Range, where the last bean's type wins: 0 selects day
     * buckets and 1 selects hour buckets. It stays -1 only when the bean list is empty.
     */
    private int queryByType = -1;
    /**
     * Query range in seconds, read from the extras: the code divides the span by 86400 for days
     * and by 3600 for hours.
     */
    private Long queryEndTime, queryStartTime;
    /**
     * Inclusive count of day slots, for example a 172800-second span gives 2 + 1 = 3. When start
     * is not before end it keeps its previous value, 0 at first, and setData then builds no day
     * labels.
     */
    private long totalDays = 0;
    /**
     * Inclusive count of hour slots, for example a 7200-second span gives 2 + 1 = 3, with the same
     * rule as totalDays when start is not before end.
     */
    private long totalHours = 0;
    private TextView tv_showTime;
    /**
     * Extras keys the launcher must fill: a serializable ArrayList of PosInfoBean under this key,
     * plus two longs for the query range.
     */
    public static final String BUNDLE_POS_DATA = "posinfo";
    public static final String BUNDLE_POS_START_TIME = "tw.quarotor.com.notifyapp.start.time";
    public static final String BUNDLE_POS_END_TIME = "tw.quarotor.com.notifyapp.end.time";

    private AHBottomNavigation bottomNavigation;
    private ArrayList<AHBottomNavigationItem> bottomNavigationItemsList = new ArrayList<>();
    /**
     * Set once a multi-point bean has been merged into the y range during one
     * calculate_yAxis_Range pass, and reset at the end of that pass so the next tab switch starts
     * clean.
     */
    private boolean hasMaxValueYet = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Fullscreen is requested before setContentView so the layout is inflated into the
        // fullscreen window.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.pos_line_chart_activity);

        // findViews must run first because the later steps use lineChart and tv_showTime.
        // calculate_yAxis_Range comes before setData because setData reads the totalDays,
        // totalHours and queryStartTime values that it sets.
        findViews();
        setupLineChart(lineChart);
        calculate_yAxis_Range(true);//預設從顯示左邊Tab
        setData(true);
        setToolBar();


    }

    @Override
    public void onStart() {
        super.onStart();

        //達到取消螢幕鎖定看Chart的功能
        SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(this);
        // The preference is read again on each start, so a change made elsewhere applies when the
        // user returns to the chart.
        boolean isDisableScreenOff = ConfigSharedPreferencesUtil.isDisableScreenOff(this, sharedPref);
        if (isDisableScreenOff) {
            //IF是True, 就不要鎖定
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        } else {
            //IF是FALSE, 就要鎖螢幕
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    /**
     * Sets the left-axis range for amounts (isCount true) or counts (false) from each bean's own
     * min and max, and as side effects sets totalDays or totalHours and the header text. The axis
     * top is the largest max times 1.1, and never under 11 because the max starts at 10. The
     * bottom is the smallest min, or 0 when some bean has fewer points than the range has slots.
     */
    private void calculate_yAxis_Range(boolean isCount) {
        Bundle extras = this.getIntent().getExtras();

        ArrayList<PosInfoBean> posInfoList = (ArrayList<PosInfoBean>) extras.getSerializable(BUNDLE_POS_DATA);
        int dataValueSize = 0;

        // Bundle.getLong gives 0 for a missing key, so an absent time counts as second 0.
        queryStartTime = extras.getLong(BUNDLE_POS_START_TIME);
        queryEndTime = extras.getLong(BUNDLE_POS_END_TIME);
        boolean timeToSmall = false;

        Log.d(TAG, "AAA_startTimeByUserChoose : " + queryStartTime + " endTimeByUserChoose : " + queryEndTime);
        ArrayList<Integer> posDataListSize = new ArrayList<>();
        //判斷查詢結束時間是到時,還是天
        for (PosInfoBean posInfo : posInfoList) {
            int qyType = posInfo.getQueryByType();
            int xValIndex1 = 0;
            for (int j = 0; j < posInfo.getPosDatas().size(); j++) {
                if (isCount) {
                    ((PosInfoBean.PosData) posInfo.getPosDatas().get(j)).getPosAmount();
                } else {
                    ((PosInfoBean.PosData) posInfo.getPosDatas().get(j)).getTransCount();
                }
                xValIndex1++;
            }
            posDataListSize.add(xValIndex1);
            queryByType = qyType;
        }
        // A bean with fewer points than the range has slots leaves some slots at 0 in setData.
        // timeToSmall later pulls the axis minimum to 0 so those zero points stay in view, for
        // example a 7-day range with a 5-point bean.
        if (queryByType == 0) {
            if (queryStartTime < queryEndTime) {
                totalDays = ((queryEndTime - queryStartTime) / (60 * 60 * 24)) + 1;
            }
            for (int j = 0; j < posDataListSize.size(); j++) {
                dataValueSize = posDataListSize.get(j);
                if (totalDays > dataValueSize) {
                    timeToSmall = true;
                    Log.d(TAG, " totalDays " + totalDays + " dataValueSize " + dataValueSize);
                }
            }
        } else if (queryByType == 1) {
            if (queryStartTime < queryEndTime) {
                totalHours = ((queryEndTime - queryStartTime) / (60 * 60)) + 1;
            }
            for (int j = 0; j < posDataListSize.size(); j++) {
                dataValueSize = posDataListSize.get(j);
                if (totalHours > dataValueSize) {
                    timeToSmall = true;
                    Log.d(TAG, " totalHours " + totalHours + " dataValueSize " + dataValueSize + " queryStartTime " + queryStartTime + " queryEndTime " + queryEndTime);
                }
            }
        }//end of totalDays

        // The minimums start at Long.MAX_VALUE so the first bean's min replaces them. The maximums
        // are overwritten to 10 just below, which makes 10 a floor for the axis top.
        double yAxisAmountMin = Long.MAX_VALUE, yAxisAmountMax=Long.MIN_VALUE;
        long yCounterInMin = 0, yCounterInMax = 0, yCounterOutMin=Long.MAX_VALUE, yCounterOutMax=Long.MIN_VALUE;

        ArrayList<PosInfoBean> posInfoList1 = (ArrayList<PosInfoBean>) extras.getSerializable(BUNDLE_POS_DATA);
        List<Long> startLocalTime1 = new ArrayList<>();
        List<Long> endLocalTime1 = new ArrayList<>();
        yAxisAmountMax = 10;
        yCounterOutMax = 10;
        for (PosInfoBean posInfo : posInfoList1) {
            startLocalTime1.add(posInfo.getStartLocalTime());
            endLocalTime1.add(posInfo.getEndLocalTime());

            int dataSize = posInfo.getPosDatas().size();

            if (isCount) {
                // Until a multi-point bean has been seen, a single-point bean widens the range to
                // cover its value up to value + 10, so a flat line still has height. The long cast drops
                // the fraction, so 12.7 gives a max of 22. After hasMaxValueYet is set,
                // single-point beans merge like the others.
                if (dataSize == 1 && !hasMaxValueYet) {
                    yAxisAmountMin = Math.min(yAxisAmountMin, posInfo.getTransAmountMax());
                    yAxisAmountMax = Math.max(yAxisAmountMax, (long) (posInfo.getTransAmountMax() + 10));
                    Log.e(TAG, "aaa_只有一個數字 max " + yCounterOutMax + "   min " + yAxisAmountMin);
                } else {
                    double inAmountMax = posInfo.getTransAmountMax();
                    double inAmountMin = posInfo.getTransAmountMin();

                    yAxisAmountMax = Math.max(yAxisAmountMax, inAmountMax);
                    yAxisAmountMin = Math.min(yAxisAmountMin, inAmountMin);
                    hasMaxValueYet = true;
                }
            } else {
                if (dataSize == 1 && !hasMaxValueYet) {
                    yCounterOutMin = Math.min(yCounterOutMin, posInfo.getTransCountMax());
                    yCounterOutMax = Math.max(yCounterOutMax, (long) (posInfo.getTransCountMax() + 10));
                    Log.e(TAG, "aaa_只有一個數字 max " + yCounterOutMax + "   min " + yCounterOutMin);
                } else {
                    // Uses the bean's own TransCountMax and TransCountMin rather than scanning its
                    // points. The In variables only carry one bean's values into the merged Out
                    // range.
                    yCounterInMax = posInfo.getTransCountMax();
                    yCounterInMin = posInfo.getTransCountMin();

                    yCounterOutMax = Math.max(yCounterOutMax, yCounterInMax);
                    yCounterOutMin = Math.min(yCounterOutMin, yCounterInMin);
                    hasMaxValueYet = true;
                }
            }
        }

        //設定Y軸範圍

        if (isCount) {
            // The condition holds whenever timeToSmall is set and the type is day or hour.
            if (timeToSmall && queryByType == 0 || timeToSmall && queryByType == 1) {
                yAxisAmountMin = 0;
            }

            // Example: a largest amount of 200 gives an axis top of 220, leaving headroom above
            // the highest point.
            lineChart.getAxisLeft().setAxisMaxValue((float) (yAxisAmountMax * 1.1));
            lineChart.getAxisLeft().setAxisMinValue((float) yAxisAmountMin);
            Log.d(TAG, "AAA_yAxisAmountMax :" + yAxisAmountMax * 1.1 + " yAxisCounterInMin : " + yAxisAmountMin);
        } else {
            if (timeToSmall && queryByType == 0 || timeToSmall && queryByType == 1) {
                yCounterOutMin = 0;
            }

            lineChart.getAxisLeft().setAxisMaxValue((float) (yCounterOutMax * 1.1));
            lineChart.getAxisLeft().setAxisMinValue(yCounterOutMin);
            Log.d(TAG, "AAA_yisCountMax :" + yCounterOutMax * 1.1 + " yAxisCounterOutMin : " + yCounterOutMin);

        }

        lineChart.getAxisLeft().setDrawGridLines(false);
        lineChart.getXAxis().setDrawGridLines(false);

        Log.d(TAG, "AAA_queryStartTime : " + queryStartTime + " queryEndTime " + queryEndTime);
        // Day queries print the range with the _mmdd helper. Every other type, including -1, takes
        // the bracketed _ddhh branch. The totals are recomputed with the same formula as above, so
        // they come out unchanged.
        if (queryByType == 0) {
            //顯示查詢的時間區間
            long queryStartTime1 = queryStartTime;
            long queryEndTime1 = queryEndTime;
            String my_startTime = DateTimeUtil.convertPosixTimeToString_mmdd(queryStartTime1);
            String my_endTime = DateTimeUtil.convertPosixTimeToString_mmdd(queryEndTime1);
            tv_showTime.setText("Date: " + my_startTime + " - " + my_endTime);
            //計算出總共天數
            if (queryStartTime < queryEndTime) {
                totalDays = ((queryEndTime - queryStartTime) / (60 * 60 * 24)) + 1;
            }

        } else {

            //顯示查詢的時間區間
            long queryStartTime1 = queryStartTime;
            long queryEndTime1 = queryEndTime;
            String my_startTime = DateTimeUtil.convertPosixTimeToString_ddhh(queryStartTime1);
            String my_endTime = DateTimeUtil.convertPosixTimeToString_ddhh(queryEndTime1);
            tv_showTime.setText("Date: [" + my_startTime + "] - [" + my_endTime + "]");
            if (queryStartTime < queryEndTime) {
                totalHours = ((queryEndTime - queryStartTime) / (60 * 60)) + 1;
            }
        }
        // Cleared so the single-point widening rule applies again on the next pass.
        hasMaxValueYet = false;
    }

    /**
     * Binds the chart, header text and bottom bar, and adds the amount tab at position 0 and the
     * count tab at position 1. The tab listener depends on that order. The list is cleared first
     * so the list handed to addItems holds only these two items.
     */
    private void findViews() {
        lineChart = (LineChart) findViewById(R.id.line_cahrt);
        tv_showTime = (TextView) findViewById(R.id.tv_showtime_pos);
        bottomNavigation = (AHBottomNavigation) findViewById(R.id.bottom_navigation_pos);

        bottomNavigationItemsList.clear();

        AHBottomNavigationItem item1 = new AHBottomNavigationItem(
                getString(R.string.activity_static_graphic_pos_subtitle_amount),
                ContextCompat.getDrawable(this, R.drawable.tab_amount_normal),
                ContextCompat.getColor(this, R.color.tree_list_level_1_bg_color)
        );
        AHBottomNavigationItem item2 = new AHBottomNavigationItem(
                getString(R.string.activity_static_graphic_pos_subtitle_count),
                ContextCompat.getDrawable(this, R.drawable.tab_count_normal),
                ContextCompat.getColor(this, R.color.tree_list_level_1_bg_color)
        );

        bottomNavigationItemsList.add(item1);
        bottomNavigationItemsList.add(item2);

        bottomNavigation.addItems(bottomNavigationItemsList);
        // Change colors
        bottomNavigation.setAccentColor(Color.parseColor("#FFFFFF"));
        bottomNavigation.setInactiveColor(Color.parseColor("#FFFFFF"));
        bottomNavigation.setColored(true);

        // Reselecting the current tab (wasSelected true) does nothing. Switching clears the chart,
        // rebuilds the series for the other measure and then recomputes the axis range. setData
        // here reuses totalDays or totalHours from the earlier pass, which read the same extras,
        // so the slot counts match.
        bottomNavigation.setOnTabSelectedListener(new AHBottomNavigation.OnTabSelectedListener() {
            @Override
            public void onTabSelected(int position, boolean wasSelected) {
                Log.d(TAG, "Position: " + position);
                if (position == 0) {
                    bottomNavigation.setNotification(0, 1);
                    if (position == 0 && !wasSelected) {
                        Log.d(TAG, "Amount Was Selected!");
                        getSupportActionBar().setTitle(R.string.activity_static_graphic_pos_subtitle_amount);
                        lineChart.clear();
                        setData(true);
                        calculate_yAxis_Range(true);
                        lineChart.notifyDataSetChanged();
                    }
                } else {
                    if (!wasSelected) {
                        Log.d(TAG, "Count Was Selected");
                        getSupportActionBar().setTitle(R.string.activity_static_graphic_pos_subtitle_count);
                        lineChart.clear();
                        setData(false);
                        calculate_yAxis_Range(false);
                        lineChart.notifyDataSetChanged();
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
     * Builds a LineData whose x labels are one string per day (MM/dd) or per hour (MM/dd HH) of
     * the query range, with one series per bean and one slot per day or hour. Slots start at 0,
     * and each point fills the slot whose label equals its own formatted time. Missing periods
     * therefore plot as 0, and points whose label matches no slot are not plotted.
     */
    private void setData(boolean isCount) {
        Bundle extras1 = this.getIntent().getExtras();

        ArrayList<Integer> posDataListSize = new ArrayList<>();

        int i = 0;
        ArrayList<PosInfoBean> posInfoList = (ArrayList<PosInfoBean>) extras1.getSerializable(BUNDLE_POS_DATA);
        int qyType_ = -1;
        ArrayList<LineDataSet> dataSets = new ArrayList<>();
        // The list drops duplicate label strings and keeps insertion order. Its index order is what
        // both the y slots and the x labels use, so both must always be read through get.
        ArrayList<String> xValsTempSet = new ArrayList<>();
        // Both formatters use the device's default time zone, which the offset shifts below depend
        // on.
        SimpleDateFormat format_hh = new SimpleDateFormat("MM/dd HH");
        SimpleDateFormat format_mmdd = new SimpleDateFormat("MM/dd");
        Date date = new Date();


        // The label type comes from the last bean, like queryByType in the range pass.
        for (PosInfoBean posInfo : posInfoList) {
            ArrayList<PosInfoBean.PosData> posDataList = posInfo.getPosDatas();
            qyType_ = posInfo.getQueryByType();
            posDataListSize.add(posDataList.size());
            Log.e(TAG, "AAA_posDataList size " + posDataList.size());
        }
        // Slot times here and point times later are both shifted back by the default zone's raw
        // offset before being formatted in that same zone. The printed text is the wall clock the
        // seconds value has in UTC, leaving daylight saving aside, and both sides use the same
        // shift, so equal times give equal labels.
        if (qyType_ == 0 && totalDays != 0) {
            for (i = 0; i < totalDays; i++) {
                int offset = new GregorianCalendar().getTimeZone().getRawOffset();
                // Example with a +8 h raw offset: start 0 becomes (0 - 28800000) / 1000 = -28800 s
                // for i = 0, which formats as 01/01. Each further i adds one day.
                long showUTC_Time = (queryStartTime * 1000 - offset) / 1000 + (60 * 60 * 24) * i;
                long localTimeLong = showUTC_Time * 1000;

                date.setTime(localTimeLong);
                String localTimeString3_ = format_mmdd.format(date);
                if (!xValsTempSet.contains(localTimeString3_)) xValsTempSet.add(localTimeString3_);
                Log.d(TAG, "xValsTempSet_" + localTimeString3_ + " queryStartTime " + queryStartTime + " i " + i + " localTimeLong " + localTimeLong);

            }
        } else if (qyType_ == 1 && totalHours != 0) {
            // Same shift as the day case, stepping 3600 seconds per slot, so a 3-hour range gives
            // three MM/dd HH labels.
            for (i = 0; i < totalHours; i++) {
                int offset = new GregorianCalendar().getTimeZone().getRawOffset();
                long showUTC_Time = queryStartTime * 1000;
                Date date3 = new Date();
                long showUTC_Time1 = i * 60 * 60;
                long showUTC_Time2 = (showUTC_Time - offset) / 1000 + showUTC_Time1;
                long localTimeLong1 = showUTC_Time2 * 1000;
                date3.setTime(localTimeLong1);
                String localTimeString3_ = format_hh.format(date3);
                if (!xValsTempSet.contains(localTimeString3_)) xValsTempSet.add(localTimeString3_);
                Log.d(TAG, "xValsTempSet_" + localTimeString3_ + " queryStartTime " + queryStartTime + " i " + i + " localTimeLong " + localTimeLong1);

            }
        }

        // One series per bean. Each bean's slot list is sized from its own type with totalDays or
        // totalHours, so it lines up index by index with the shared labels.
        for (PosInfoBean posInfo : posInfoList) {
            ArrayList<PosInfoBean.PosData> posDataList = posInfo.getPosDatas();
            int queryByType = posInfo.getQueryByType();

            ArrayList<String> xValList = new ArrayList<>();
            ArrayList<Double> yValueAmountList = new ArrayList<>();
            ArrayList<Long> countList = new ArrayList<>();
            yValueAmountList.clear();
            countList.clear();

            if (queryByType == 0) {
                for (i = 0; i < totalDays; i++) {
                    if (isCount) {
                        yValueAmountList.add(0.0);
                    } else {
                        countList.add((long) 0);
                    }
                }//end of for

            } else if (queryByType == 1) {
                for (i = 0; i < totalHours; i++) {
                    if (isCount) {
                        yValueAmountList.add(0.0);
                    } else {
                        countList.add((long) 0);
                    }
                }//end of for
            }
            int j;
            // For each point, the code formats its time and writes its value into every slot with
            // the same label. If two points share a label, the later one overwrites the earlier.
            for (j = 0; j < posDataList.size(); j++) {

                PosInfoBean.PosData pData = posDataList.get(j);

                Log.d(TAG, "posDataList " + posDataList.size());
                // The long literal keeps the seconds-to-milliseconds multiply in 64 bits.
                long showUTC_Time = pData.getPosLocalTime() * 1000L;
                int offset = new GregorianCalendar().getTimeZone().getRawOffset();
                long localTimeLong = showUTC_Time - offset;

                if (queryByType == 0) {

                    date.setTime(localTimeLong);
                    String localTimeString3_ = format_mmdd.format(date);

                    xValList.add(localTimeString3_);
                    for (int k = 0; k <xValsTempSet.size(); k++) {
                        if (localTimeString3_.equals(xValsTempSet.get(k))) {
                            if (isCount) {
                                yValueAmountList.set(k, pData.getPosAmount());
                                Log.d(TAG, "AAA_yValueAmountList :" + pData.getPosAmount() + " yValueAmountList size " + yValueAmountList.size());
                            } else {
                                countList.set(k, pData.getTransCount());
                            }
                        }
                    }//end of for
                } else if (queryByType == 1) {
                    date.setTime(localTimeLong);
                    String localTimeString3_ = format_hh.format(date);
                    xValList.add(localTimeString3_);
                    for (int k = 0; k < xValsTempSet.size(); k++) {
                        if (localTimeString3_.equals(xValsTempSet.get(k))) {
                            if (isCount) {
                                yValueAmountList.set(k, pData.getPosAmount());
                                Log.d(TAG, "AAA_yValueAmountList :" + pData.getPosAmount() + " yValueAmountList size " + yValueAmountList.size() + " j " + k);
                            } else {
                                countList.set(k, pData.getTransCount());
                            }
                        }

                    }//end of for
                } //end of else posDataList

            }//end of for
            // Falls back to "camera" when the lookup returns null or empty, so the legend always
            // has a label.
            String device_name = GeoVSMDeviceManage.findDevicePosNameDao(posInfo.getPosHostID(), posInfo.getDeviceINDEX());
            if (TextUtils.isEmpty(device_name)) {
                device_name = "camera";
            }
            Log.d(TAG, "SELECT HID " + posInfo.getPosHostID() + " index " + posInfo.getDeviceINDEX());
            ArrayList<Entry> yVals2 = new ArrayList<Entry>();

            yVals2.clear();
            // Each Entry's x index is its slot position, which is also the index of its label in
            // xValues.
            if (isCount) {
                for (int amountIndex = 0; amountIndex < yValueAmountList.size(); amountIndex++) {
                    double amount = yValueAmountList.get(amountIndex);
                    float v = (float) amount;
                    yVals2.add(new Entry(v, amountIndex));
                    Log.d(TAG, "AAA_Y的amount : " + amount + " amountIndex " + amountIndex + " xValIndex " + amountIndex);
                }//end of for
            } else {

                for (int countIndex = 0; countIndex < countList.size(); countIndex++) {
                    long count = countList.get(countIndex);
                    yVals2.add(new Entry(count, countIndex));
                    Log.d(TAG, "AAA_Y的count : " + count + " countIndex " + countIndex + " xValIndex " + countIndex);
                }//end of for
            }

            LineDataSet lineDataSet = new LineDataSet(yVals2, device_name);
            Log.d(TAG, "AAA_LineDataSet :" + device_name + " yVals " + yVals2.size());
            lineDataSet.setDrawCubic(false);//不畫平滑曲線
            lineDataSet.setLabel(device_name);
            lineDataSet.setDrawCircleHole(false);//資料點不畫中空圓
            // A new random color is drawn for each series on each call, so line colors change on
            // every tab switch.
            Random r1 = new Random();
            int R1 = r1.nextInt(256);
            int G1 = r1.nextInt(256);
            int B1 = r1.nextInt(256);
            int color = Color.argb(255, R1, G1, B1);
            lineDataSet.setColor(color);
            lineDataSet.setCircleColor(color);
            lineDataSet.setLineWidth(1.8f);
            lineDataSet.setCircleSize(3.6f);
            dataSets.add(lineDataSet);
        }//end of each device

        ArrayList<String> xValues = new ArrayList<>();
        // Labels are read back with get in the same index order used when filling slots, which
        // keeps each Entry index pointing at its own label.
        for (i = 0; i < xValsTempSet.size(); i++) {
            String localTimeString3_ = xValsTempSet.get(i);
            Log.d(TAG, "AAA_localTimeString3 :" + localTimeString3_);
            xValues.add(localTimeString3_);
        }


        Log.d(TAG, "AAA_LineData :" + xValues.size() + " " + dataSets.size());
        // The label count equals the size of xValsTempSet, and each series holds one entry per
        // slot.
        LineData lineData = new LineData(xValues, dataSets);
        lineChart.setData(lineData);
        lineChart.notifyDataSetChanged();

    }

    /**
     * The title starts on the amount subtitle to match tab 0 and the true passed in onCreate.
     */
    private void setToolBar() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle(R.string.activity_static_graphic_pos_subtitle_amount);
        getSupportActionBar();
    }

    /**
     * Applies the fixed look and gestures: touch, drag, scale and pinch zoom, the legend to the
     * right of the chart, x labels at the bottom and the right axis hidden. The LineChart from
     * onCreate takes the BarLineChartBase branch.
     */
    protected void setupLineChart(Chart<?> chart) {
        // The font is loaded from the app's assets on every call and applied to both axes.
        Typeface tf = Typeface.createFromAsset(this.getAssets(), "OpenSans-Regular.ttf");
        chart.setDescription("");
        chart.setNoDataTextDescription("You need to provide data for the chart.");
        // enable touch gestures
        chart.setTouchEnabled(true);
        chart.getLegend().setPosition(Legend.LegendPosition.RIGHT_OF_CHART);
        // enable scaling and dragging
        if (chart instanceof BarLineChartBase) {
            BarLineChartBase<?> mChart = (BarLineChartBase<?>) chart;
            mChart.setDrawGridBackground(false);
            mChart.setDragEnabled(true);
            mChart.setScaleEnabled(true);
            mChart.setPinchZoom(true);

            YAxis leftAxis = mChart.getAxisLeft();
            leftAxis.removeAllLimitLines(); // reset all limit lines to avoid overlapping lines
            // Lets the minimum that calculate_yAxis_Range sets stay above zero instead of being
            // pulled down to 0.
            leftAxis.setStartAtZero(false);
            leftAxis.setTypeface(tf);
            leftAxis.setTextSize(8f);
            leftAxis.setTextColor(Color.DKGRAY);

            XAxis xAxis = mChart.getXAxis();
            xAxis.setTypeface(tf);
            xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
            xAxis.setTextSize(8f);
            xAxis.setTextColor(Color.DKGRAY);
            YAxis rightY = mChart.getAxisRight();
            rightY.setEnabled(false);
        }
    }
}
