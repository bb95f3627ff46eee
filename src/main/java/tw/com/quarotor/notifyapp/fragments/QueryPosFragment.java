/*
 * Lets the user choose POS terminals grouped by host, a query mode (daily over a date range, or
 * hourly within one day) and the matching dates or hours. It then requests POS statistics through
 * GeoLib and opens PosLineChartActivity with the results. onActivityCreated loads hosts from
 * GeoVSMDeviceManage or the local database and builds the host-to-POS map that the device dialog
 * edits in place. The toolbar search item runs prepareToQueryPos, which turns the displayed date
 * text into seconds and gathers the ticked POS per host through getSelectedCameraData. It also
 * records one "hostId_posMapCameraIndex" string per ticked POS. The reply arrives as message 47 on
 * geolibCallBackHandler, which is registered in onStart and removed in onStop; it pairs each
 * statistics record with one recorded string before launching the chart.
 */
package tw.com.quarotor.notifyapp.fragments;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.Fragment;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import tw.com.quarotor.android.GeoUtilityLib;
import tw.com.quarotor.android.bean.QueryStatisticDataSelectedDeviceBean_v2;
import tw.com.quarotor.android.bean.QueryStatisticsDataInfoBean;
import tw.com.quarotor.module.notify.common.NotificationSetEventTypeIcon;
import tw.com.quarotor.module.notify.database.EventMappingDBManager;
import tw.com.quarotor.notifyapp.R;
import tw.com.quarotor.notifyapp.activities.PosLineChartActivity;
import tw.com.quarotor.notifyapp.adapter.CameraListItem;
import tw.com.quarotor.notifyapp.adapter.NotifyEventFilterTypeAdapter;
import tw.com.quarotor.notifyapp.adapter.NotifyFilterTypeListItem;
import tw.com.quarotor.notifyapp.adapter.NotifyGraphicFilterTypeAdapter;
import tw.com.quarotor.notifyapp.adapter.NotifyTypeListItem;
import tw.com.quarotor.notifyapp.adapter.PosGraphicExpandableItem;
import tw.com.quarotor.notifyapp.adapter.PosGraphicExpandableListAdapter;
import tw.com.quarotor.notifyapp.application.MainApplication;
import tw.com.quarotor.notifyapp.bean.PosInfoBean;
import tw.com.quarotor.notifyapp.bean.VsmHostCameraBean;
import tw.com.quarotor.notifyapp.bean.VsmHostPosBean;
import tw.com.quarotor.notifyapp.bean.VsmServerHostBean;
import tw.com.quarotor.notifyapp.common.DataBaseManagement;
import tw.com.quarotor.notifyapp.common.GCMServerType;
import tw.com.quarotor.notifyapp.common.GeoVSMDeviceManage;
import tw.com.quarotor.notifyapp.common.NotifyDaoDataCenter;
import tw.com.quarotor.notifyapp.geonotifdao.Account;
import tw.com.quarotor.notifyapp.geonotifdao.Host;
import tw.com.quarotor.notifyapp.utils.ConfigSharedPreferencesUtil;
import tw.com.quarotor.notifyapp.utils.DateTimeUtil;
import tw.com.quarotor.notifyapp.utils.QueryNotifyDaoUtil;
import tw.com.quarotor.notifyapp.utils.StaticGraphicUtil;

/**
 * A Fragment whose views are looked up only in onActivityCreated, so view fields such as
 * et_showStartTime stay null until then; the no-arg constructor only builds the reply handler and
 * the toolbar listener.
 */
public class QueryPosFragment extends Fragment {

    private static final String TAG = "QueryPosFragment";

    /**
     * Item id given to the single search item added in onCreateOptionsMenu; both onMenuItemClick
     * and onOptionsItemSelected switch on this value.
     */
    private final int ACTIONBAR_MENU_ITEM_APPLY = 1;

    private EditText et_showTargetDevice;
    private EditText et_showTargetEventStatus;
    private EditText et_showTargetQueryEventByType;
    private EditText et_showStartTime;
    private EditText et_showEndTime;
    private EditText et_showStartHour;
    private EditText et_showEndHour;
    private EditText et_showCurrentDate;
    private TextView tv_updateListLastTime;
    private CoordinatorLayout coordinatorLayout;
    private NestedScrollView nestedScrollView;

    private ImageButton btn_selectTargetDevice;
    private ImageButton btn_selectEventStatus;
    private ImageButton btn_selectQueryEventByType;
    private ImageButton btn_startTime;
    private ImageButton btn_endTime;
    private ImageButton btn_startHour;
    private ImageButton btn_endHour;
    private ImageButton btn_currentDate;

    private TableRow tableRow_queryByStartDate;
    private TableRow tableRow_queryByEndDate;
    private TableRow tableRow_queryByDay;
    private TableRow tableRow_queryByStartHour;
    private TableRow tableRow_queryByEndHour;

    /**
     * Set once in findViews to the current time one month back and to the current time; the date
     * listeners restore these values when a picked range is rejected.
     */
    private Calendar calendarStart;
    private Calendar calendarEnd;

    /**
     * Selectors for displayQueryByDay and displayQueryByHour, which test their argument against
     * the literal 0, so EDITVIEW_SHOW_START_TIME has to remain 0 for the start branch to be taken.
     */
    private final int EDITVIEW_SHOW_START_TIME = 0;
    private final int EDITVIEW_SHOW_END_TIME = 1;
    /**
     * Last accepted start date of the daily range, with a zero-based month as in Calendar; it
     * seeds the start DatePickerDialog and the et_showStartTime text.
     */
    private int startYear;
    private int startMonth;
    private int startDay;
    private int startHour;
    private int startMinute;

    /**
     * Last accepted end date of the daily range; it seeds the end picker and et_showEndTime, and
     * displayQueryByDay writes it out again whenever the END_TIME branch runs.
     */
    private int endYear;
    private int endMonth;
    private int endDay;
    private int endHour;
    private int endMinute;

    /**
     * The single day used by the hourly mode, shown in et_showCurrentDate; the current-date
     * listener stores a picked day here even when the day fails its range check.
     */
    private int queryCurrentYear;
    private int queryCurrentMonth;
    private int queryCurrentDay;

    /**
     * Hour window for the hourly mode, seeded to 10:00 and 18:00 in findViews and used to open the
     * time pickers. The text fields start from string resources instead, and setTableRowVisible
     * resets only the texts.
     */
    private int queryStartHour;
    private int queryStartMinute;
    private int queryEndHour;
    private int queryEndMinute;

    /**
     * Host ids of every loaded host, rebuilt whenever onActivityCreated or reloadDataFromDB loads
     * hosts, or when onActivityResult returns a selection.
     */
    private String[] queryTargetHostId;
    /**
     * Descriptions of the event types that were ticked when the event-type dialog was last
     * confirmed with OK.
     */
    private String[] queryTargetEventType;
    /**
     * Created on the first opening of the POS dialog and reused afterwards; it is backed by
     * posGraphicExpandableItemList and posItenListViewMap, so ticks made in one opening remain in
     * the next.
     */
    private PosGraphicExpandableListAdapter hostListAdapter;
    private NotifyGraphicFilterTypeAdapter notifyTargetFilterDeviceAdapter;
    private NotifyEventFilterTypeAdapter notifyEventFilterTypeAdapter;
    private NotifyEventFilterTypeAdapter notifyEventFilterStatusAdapter;
    private NotifyEventFilterTypeAdapter notifyEventQueryByFilterAdapter;
    /**
     * Index into R.array.query_eventOrder: 0 selects the daily query over the start and end dates,
     * and 1 selects the hourly query on one day. It defaults to 0, and the reply handler copies it
     * into each result.
     */
    private int statusSelectedItem;

    /**
     * Non-null while a query waits for its reply; every exit path dismisses it and sets it back to
     * null, so prepareToQueryPos can create a new one next time.
     */
    private ProgressDialog progressDialog;
    /**
     * Written by the date and time listeners: true after a pick falls outside the allowed range or
     * order, false after a pick passes.
     */
    private boolean queryError;

    /**
     * Source for reloadDataFromDB, used when GeoVSMDeviceManage has no device list in memory.
     */
    private DataBaseManagement deviceListFromdb = DataBaseManagement.getInstance();
    private final List<NotifyTypeListItem> listItemNotifyTypeListData = new ArrayList<>();
    private final List<NotifyFilterTypeListItem> listItemDeviceFilterListData = new ArrayList<>();
    private final List<NotifyFilterTypeListItem> listItemStatusFilterListData = new ArrayList<>();
    private final List<NotifyFilterTypeListItem> listItemQueryByFilterListData = new ArrayList<>();
    /**
     * Rows of the event-type dialog, filled once by setNotifyFilterDataToAdapter when that dialog
     * first needs an adapter.
     */
    private final List<NotifyFilterTypeListItem> listItemNotifyFilterListData = new ArrayList<>();
    private final List<CameraListItem> posCameraItemList = new ArrayList<>();
    /**
     * Host groups in display order. A host with no usable POS stays in this list but gets no map
     * entry, so every lookup in posItenListViewMap must null-check its result.
     */
    private final List<PosGraphicExpandableItem> posGraphicExpandableItemList = new ArrayList<>();
    /**
     * POS rows of each host group, keyed by the group object itself; the same CameraListItem
     * objects are edited by the dialog and read by getSelectedCameraData.
     */
    private final HashMap<PosGraphicExpandableItem, List<CameraListItem>> posItenListViewMap = new HashMap<>();

    private final List<CameraListItem> listItemHostListData = new ArrayList<>();
    /**
     * Hosts loaded in onActivityCreated; setCameraDataToAdapter turns them into the group list and
     * the child map.
     */
    private final List<VsmServerHostBean> serverHostList = new ArrayList<>();
    private Toolbar.OnMenuItemClickListener onMenuItemClick;
    private Handler geolibCallBackHandler;
    /**
     * Each choice dialog field also acts as an open flag: its show method builds and shows a
     * dialog only while the field is null, and the dialog's OK button sets the field back to null.
     */
    private AlertDialog choiceTargetDeviceAlertDialog;
    private AlertDialog choiceEventTypeAlertDialog;
    private AlertDialog choiceEventStatusAlertDialog;
    private AlertDialog choiceEventQueryByTypeAlertDialog;
    private AlertDialog overMonthDateAlertDialog;

    private DatePickerDialog.OnDateSetListener dateSetStarDateListener;
    private DatePickerDialog.OnDateSetListener dateSetEndDateListener;
    private DatePickerDialog.OnDateSetListener dateSetCurrentDateListener;
    /**
     * Candidate start and end dates taken from the pickers before validation; on rejection they
     * are reset to calendarStart or calendarEnd.
     */
    private int setStartYear;
    private int setStartMonthOfYear;
    private int setStartDayOfMonth;
    private int setEndYear;
    private int setEndMonthOfYear;
    private int setEndDayOfMonth;

    /**
     * Calendars used for the range checks: start and end of the daily range and the single hourly
     * day. findViews zeroes their seconds and milliseconds.
     */
    private Calendar setDateStartTime;
    private Calendar setDateEndTime;
    private Calendar setDateCurrentDate;
    private TimePickerDialog.OnTimeSetListener timeSetStartTimeListener;
    private TimePickerDialog.OnTimeSetListener timeSetEndTimeListener;
    private TimePickerDialog.OnTimeSetListener timeSetOrderStartHourListener;
    private TimePickerDialog.OnTimeSetListener timeSetOrderEndHourListener;
    /**
     * Time bounds returned by StaticGraphicUtil for the last host prepared; they stay -1 until a
     * query is built, are compared in prepareToQueryPos and are passed on to PosLineChartActivity.
     */
    private long startTimeByUserChoose = -1;
    private long endTimeByUserChoose = -1;
    /**
     * Passed to StaticGraphicUtil.prepareQueryStatisticDataList; prepareToQueryPos sets it to
     * false after every attempt.
     */
    private boolean isUseShareTime = false;
    /**
     * Entries of the form "hostId_posMapCameraIndex" appended by getSelectedCameraData; the reply
     * handler removes each entry it pairs and clears the rest after every message 47.
     */
    private List<String> selectHostId_PosIndexList = new ArrayList<>();

    /**
     * Factory that stores index under the "POS" argument key; arguments set this way are restored
     * by the framework when the fragment is re-created.
     */
    public static QueryPosFragment newInstance(int index) {
        QueryPosFragment f = new QueryPosFragment();

        Bundle args = new Bundle();
        args.putInt("POS", index);
        f.setArguments(args);
        return f;
    }

    /**
     * Builds the reply handler and the toolbar listener up front, so both exist before onStart
     * registers the handler and before setToolBar attaches the listener.
     */
    public QueryPosFragment() {
        // The no-arg Handler binds to the looper of the thread constructing the fragment, normally
        // the main thread, which lets handleMessage touch views, toasts and dialogs.
        geolibCallBackHandler = new Handler() {
            @Override
            public void handleMessage(Message message) {

                Bundle bundle = message.getData();

                // Drops the message when the handling thread has been interrupted.
                if (Thread.currentThread().isInterrupted()) {
                    return;
                }

                // Only what == 47 is handled; any other message goes straight to
                // super.handleMessage. The bundle carries requestResult, code and, on success,
                // StatisticsInfoBeanList.
                switch (message.what) {
                    case 47:

                        bundle.getLong("requestId");
                        int code = bundle.getInt("code");
                        boolean requestResult = bundle.getBoolean("requestResult");
                        Log.e(TAG, "http_Resquest_result:" + requestResult + ",http_Response_Code:" + code);
                        if (requestResult) {

                            // When requestResult is true the bundle has to carry this key, because
                            // the list is dereferenced immediately after the cast.
                            ArrayList<QueryStatisticsDataInfoBean> statisticsInfoBeanList = (ArrayList<QueryStatisticsDataInfoBean>) bundle.getSerializable("StatisticsInfoBeanList");

                            if (!statisticsInfoBeanList.isEmpty()) {

                                List<PosInfoBean> posInfoList = new ArrayList<>();

                                // One PosInfoBean is built per statistics record across all host
                                // beans, so the chart receives a single flat list. For example,
                                // two hosts with two and one records give three beans.
                                for (int i = 0; i < statisticsInfoBeanList.size(); i++) {
                                    QueryStatisticsDataInfoBean queryBean = statisticsInfoBeanList.get(i);
                                    ArrayList<QueryStatisticsDataInfoBean.StatisticsDataInfo> statisticsDataInfoList = queryBean.getStatistics_data_list();
                                    for (int j = 0; j < statisticsDataInfoList.size(); j++) {

                                        QueryStatisticsDataInfoBean.StatisticsDataInfo statisticsInfo = statisticsDataInfoList.get(j);

                                        Log.d(TAG, "statisticsInfo.deviceIndex:" + statisticsInfo.getDevice_index());
                                        PosInfoBean posInfoBean = new PosInfoBean();

                                        // The account's host list is queried again for every
                                        // record; it maps the host id in the reply back to the id
                                        // stored locally.
                                        List<Host> hostList = QueryNotifyDaoUtil.getInstance().queryHostList(NotifyDaoDataCenter.getAccountName());
                                        String webHostId = "";
                                        for (int k = 0; k < hostList.size(); k++) {

                                            // A shared host keeps the server's id in
                                            // share_original_hid. A match swaps in the local
                                            // host_id, and because the loop does not break, the
                                            // last matching host wins.
                                            if(hostList.get(k).getShare_original_hid().equals(queryBean.getHost_id())) {
                                                webHostId = hostList.get(k).getHost_id();
                                            }
                                        }

                                        // No shared mapping was found, so the host id from the
                                        // reply is used as the local id.
                                        if(TextUtils.isEmpty(webHostId)) {
                                            webHostId = queryBean.getHost_id();
                                        }

                                        // Pairs the record with the first remaining selection for
                                        // the same host. With two POS on one host, the first
                                        // record takes the first index getSelectedCameraData
                                        // recorded and the second takes the next one. Pairing
                                        // therefore relies on the reply order matching the
                                        // selection order.
                                        for (int k = 0; k < selectHostId_PosIndexList.size(); k++) {
                                            String selectPosItem = selectHostId_PosIndexList.get(k);

                                            // item[0] is the text before the first underscore and
                                            // item[1] the piece after it, so this pairing assumes
                                            // host ids contain no underscore.
                                            String[] item = selectPosItem.split("_");
                                            Log.d(TAG, "item =  " + item[0] + " " + item[1]);

                                            String select_hid = item[0];
                                            String select_index = item[1];

                                            if (webHostId.equals(select_hid)) {
                                                // A record with no matching selection leaves the
                                                // bean's device index and host id at whatever
                                                // PosInfoBean initialises them to.
                                                posInfoBean.setDeviceINDEX(Integer.valueOf(select_index));
                                                posInfoBean.setPosHostID(webHostId);
                                                Log.d(TAG, "SELECT HID " + webHostId + " index " + select_index);

                                                // each selected entry is consumed by one statistics record
                                                selectHostId_PosIndexList.remove(k);
                                                break;
                                            }
                                        }

                                        // Reads statusSelectedItem when the reply arrives, not
                                        // when the request was built, so reopening the query-by
                                        // dialog during the wait changes the value stored here.
                                        posInfoBean.setQueryByType(statusSelectedItem);

                                        ArrayList<QueryStatisticsDataInfoBean.StatisticsDataInfo.StatisticsInfo> statisticsDataInfo = statisticsInfo.getStatistics_info_list();
                                        ArrayList<PosInfoBean.PosData> posDatas = new ArrayList<>();

                                        // Per-series lists used only to find minimums and
                                        // maximums. Collections.max and min throw
                                        // NoSuchElementException on an empty list, so every record
                                        // must hold at least one data point.
                                        List<Double> maxAmount = new ArrayList<Double>();
                                        List<Long> maxTransCount = new ArrayList<Long>();
                                        List<Long> maxCounterIn = new ArrayList<Long>();
                                        List<Long> maxCounterOut = new ArrayList<Long>();

                                        List<Long> localTime = new ArrayList<Long>();

                                        // Copies each point into a PosData and also collects its
                                        // values for the min and max step below.
                                        for (int k = 0; k < statisticsDataInfo.size(); k++) {

                                            QueryStatisticsDataInfoBean.StatisticsDataInfo.StatisticsInfo info = statisticsDataInfo.get(k);

                                            PosInfoBean.PosData posData = new PosInfoBean.PosData();

                                            double trans_amount =  info.getTrans_amount();
                                            long  trans_count =     info.getTrans_count();
                                            long  counter_in =      info.getCounter_in();
                                            long  counter_out =     info.getCounter_out();
                                            long event_time =       info.getEvent_time();
                                            long local_time =       info.getLocal_time();

                                            maxAmount.add(trans_amount);
                                            maxTransCount.add(trans_count);
                                            maxCounterIn.add(counter_in);
                                            maxCounterOut.add(counter_out);
                                            localTime.add(local_time);

                                            posData.setPosAmount(info.getTrans_amount());
                                            posData.setTransCount(info.getTrans_count());
                                            posData.setCounterIn(info.getCounter_in());
                                            posData.setCounterOut(info.getCounter_out());
                                            posData.setPosLocalTime(info.getLocal_time());
                                            posData.setPosEventTime(info.getEvent_time());
                                            posData.setPosStartTime(info.getStart_time());
                                            posDatas.add(posData);
                                        }

                                        posInfoBean.setPosDatas(posDatas);
                                        // Example: amounts 120.0, 80.5 and 200.0 give a maximum of
                                        // 200.0 and a minimum of 80.5. The same is done for
                                        // transaction count and the in and out counters.
                                        double max_trans_amount = Collections.max(maxAmount);
                                        double trans_amount_min = Collections.min(maxAmount);
                                        long max_trans_count= Collections.max(maxTransCount);
                                        long trans_count_min= Collections.min(maxTransCount);
                                        long max_counter_in = Collections.max(maxCounterIn);
                                        long counter_in_min = Collections.min(maxCounterIn);
                                        long max_counter_out = Collections.max(maxCounterOut);
                                        long counter_out_min = Collections.min(maxCounterOut);

                                        // The earliest and latest local_time of the series become
                                        // the start and end local time of the bean.
                                        long start_localtime = Collections.min(localTime);
                                        long end_localtime = Collections.max(localTime);

                                        posInfoBean.setTransAmountMax(max_trans_amount);
                                        posInfoBean.setTransAmountMin(trans_amount_min);
                                        posInfoBean.setTransCountMax(max_trans_count);
                                        posInfoBean.setTransCountMin(trans_count_min);
                                        posInfoBean.setCounterInMax(max_counter_in);
                                        posInfoBean.setCounterInMin(counter_in_min);
                                        posInfoBean.setCounterOutMax(max_counter_out);
                                        posInfoBean.setCounterOutMin(counter_out_min);
                                        posInfoBean.setStartLocalTime(start_localtime);
                                        posInfoBean.setEndLocalTime(end_localtime);
                                        posInfoList.add(posInfoBean);
                                    }
                                }

                                // Launches the chart only when at least one bean was built; the
                                // progress dialog is not dismissed on this path.
                                Intent posIntent = new Intent();
                                posIntent.setClass(getActivity(), PosLineChartActivity.class);
                                Bundle strBuilder = new Bundle();
                                // The ArrayList passes as Serializable, but the bundle can only be
                                // written out if PosInfoBean and its PosData entries are
                                // serializable as well.
                                strBuilder.putSerializable("posinfo", (Serializable) posInfoList);
                                strBuilder.putLong("tw.quarotor.com.notifyapp.start.time", startTimeByUserChoose);
                                strBuilder.putLong("tw.quarotor.com.notifyapp.end.time", endTimeByUserChoose);
                                Log.d(TAG, "AAA_startTimeByUserChoose : " + startTimeByUserChoose + " endTimeByUserChoose : " + endTimeByUserChoose);
                                posIntent.putExtras(strBuilder);
                                getActivity().startActivity(posIntent);
                            } else {
                                // An empty reply list goes to emptyData, which dismisses the
                                // progress dialog and shows the no-data toast.
                                emptyData();
                            }

                            int queryBeanSize = statisticsInfoBeanList.size();
                        } else {
                            // On a failed request, the toast and connectFailed run only while the
                            // progress dialog still exists, so nothing is shown if onStop has
                            // already dismissed it.
                            if (progressDialog != null){
                                Toast.makeText(getActivity(), getString(R.string.dialog_fragment_query_pos_no_avaliable_data), Toast.LENGTH_LONG).show();
                                progressDialog.cancel();
                                progressDialog = null;
                                connectFailed();
                            }
                        }

                        // Cleared after every reply, successful or not, so selections left
                        // unpaired cannot pair with records from the next query.
                        selectHostId_PosIndexList.clear();

                        break;
                }

                super.handleMessage(message);
            }
        };

        // Toolbar path for the search item: it runs prepareToQueryPos, and every item click is
        // reported as handled.
        onMenuItemClick = new Toolbar.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {

                switch (item.getItemId()) {
                    case ACTIONBAR_MENU_ITEM_APPLY:
                        prepareToQueryPos();
                        break;
                }


                return true;
            }
        };
    }

    /**
     * setHasOptionsMenu makes the framework call onCreateOptionsMenu, which adds the search item.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Installs the activity's toolbar as the action bar through setToolBar. The inflated view is
     * not yet returned by getView here, so view lookups wait until onActivityCreated.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View v = inflater.inflate(R.layout.query_pos_fragment, container, false);
        setToolBar();
        return v;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Clears the host data before rebuilding it, so running this again after the view is
     * re-created does not duplicate groups or map entries.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {

        // The theme is applied to the activity before super.onActivityCreated and before any
        // dialog or picker built later from the activity context.
        getActivity().setTheme(R.style.AppTheme);
        super.onActivityCreated(savedInstanceState);

        getActivity().setTitle(getString(R.string.fragment_query_static_graphic_title));
        serverHostList.clear();
        posGraphicExpandableItemList.clear();
        posItenListViewMap.clear();

        // Prefers the device list held in GeoVSMDeviceManage; when it is empty, the hosts of the
        // logged-in account are read from the database.
        if (GeoVSMDeviceManage.getDeviceList().isEmpty()) {
            reloadDataFromDB();
        } else {
            List<VsmServerHostBean> deviceList = GeoVSMDeviceManage.getDeviceList();
            queryTargetHostId = new String[deviceList.size()];

            for (int i = 0; i < deviceList.size(); i++) {
                serverHostList.add(deviceList.get(i));
                queryTargetHostId[i] = deviceList.get(i).getHostId();
            }
        }


        // findViews has to run before setLister, which attaches listeners to the views it finds,
        // and both rely on getView, which is non-null from this callback onward.
        findViews();

        setLister();

        setCameraDataToAdapter(serverHostList);

        // Ticks every POS, so a query sent without opening the device dialog covers all listed
        // POS.
        for (int i = 0; i < posGraphicExpandableItemList.size(); i++) {
            PosGraphicExpandableItem hostItem = posGraphicExpandableItemList.get(i);
            List<CameraListItem> cameraList = posItenListViewMap.get(hostItem);

            if (cameraList != null)
                for (int j = 0; j < cameraList.size(); j++) {
                    CameraListItem cameraItem = cameraList.get(j);
                    cameraItem.isTypeCheck = true;
                    cameraList.set(j, cameraItem);
                }
        }
    }

    /**
     * Dismisses a waiting progress dialog and unregisters the handler, so replies arriving while
     * the fragment is stopped are not delivered to it.
     */
    @Override
    public void onStop() {

        super.onStop();

        if (progressDialog != null) {
            progressDialog.dismiss();
            progressDialog = null;
        }

        MainApplication.getGeoLib().removeFromHandlerList(geolibCallBackHandler);
    }

    /**
     * Registers the handler before the user can send any query.
     */
    @Override
    public void onStart() {
        super.onStart();
        MainApplication.getGeoLib().addToHandlerList(geolibCallBackHandler);

        //read user setting
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getActivity());
        // Keeps the screen on while this screen is shown when the user setting asks for it;
        // otherwise it clears a flag left by an earlier screen.
        if (ConfigSharedPreferencesUtil.isDisableScreenOff(this.getActivity(), prefs)) {
            this.getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        } else {
            this.getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }
    }

    /**
     * Looks up the views, writes the default texts and sets up all date state. The daily end is
     * today, the daily start is one month earlier, and the hourly day is today with a 10:00 to
     * 18:00 window.
     */
    private void findViews() {

        nestedScrollView = (NestedScrollView) getView().findViewById(R.id.scrv_manual_add_device);
        coordinatorLayout = (CoordinatorLayout) getView().findViewById(R.id.container);

        btn_selectTargetDevice = (ImageButton) getView().findViewById(R.id.btn_query_target);
        btn_selectTargetDevice.setTag(0);
        btn_selectEventStatus = (ImageButton) getView().findViewById(R.id.btn_query_event_status);
        btn_selectQueryEventByType = (ImageButton) getView().findViewById(R.id.btn_type_filter);

        et_showTargetDevice = (EditText) getView().findViewById(R.id.et_query_target);
        et_showTargetQueryEventByType = (EditText) getView().findViewById(R.id.et_type);

        et_showStartTime = (EditText) getView().findViewById(R.id.et_start_time_display);
        et_showTargetEventStatus = (EditText) getView().findViewById(R.id.et_query_event_status);
        btn_startTime = (ImageButton) getView().findViewById(R.id.btn_pick_date);
        et_showEndTime = (EditText) getView().findViewById(R.id.et_end_time_display);
        btn_endTime = (ImageButton) getView().findViewById(R.id.btn_pick_time);

        btn_startHour = (ImageButton) getView().findViewById(R.id.btn_pick_start_hour);
        btn_endHour = (ImageButton) getView().findViewById(R.id.btn_pick_end_hour);

        btn_currentDate = (ImageButton) getView().findViewById(R.id.btn_pick_order_date);

        et_showStartHour = (EditText) getView().findViewById(R.id.et_start_hour_display);
        et_showEndHour = (EditText) getView().findViewById(R.id.et_end_hour_display);

        et_showCurrentDate = (EditText) getView().findViewById(R.id.et_current_date);

        tableRow_queryByStartDate = (TableRow) getView().findViewById(R.id.tr_query_by_start_date);
        tableRow_queryByEndDate = (TableRow) getView().findViewById(R.id.tr_query_by_end_date);
        // Daily mode is the default, so its two date rows are made visible; the hourly rows keep
        // their layout visibility until setTableRowVisible runs.
        tableRow_queryByStartDate.setVisibility(View.VISIBLE);
        tableRow_queryByEndDate.setVisibility(View.VISIBLE);

        tableRow_queryByDay = (TableRow) getView().findViewById(R.id.tr_query_by_day);
        tableRow_queryByStartHour = (TableRow) getView().findViewById(R.id.tr_query_by_start_hour);
        tableRow_queryByEndHour = (TableRow) getView().findViewById(R.id.tr_query_by_end_hour);

        tv_updateListLastTime = (TextView) getView().findViewById(R.id.tv_show_update_time);

        NotificationSetEventTypeIcon eventTypeIcon = new NotificationSetEventTypeIcon();
        // Event descriptions come from the EventMappingDBManager table. The first eventTypeTwoPos
        // entry supplies the default text, so that list must not be empty.
        eventTypeIcon.setEventTypeTable(EventMappingDBManager.getInstance(getContext(), getActivity().getExternalFilesDir(null)).getEventTypeTwoEnLanguage());
        ArrayList<Integer> eventTypeTwoPos = EventMappingDBManager.getInstance(getContext(), getActivity().getExternalFilesDir(null)).getEventTypeTwoPos();

        // default event status

        et_showTargetEventStatus.setText(eventTypeIcon.getDescription(eventTypeTwoPos.get(0)));

        et_showStartHour.setText(getString(R.string.fragment_querypos_default_start_hour));
        et_showEndHour.setText(getString(R.string.fragment_querypos_default_end_hour));


        // End of the daily range is today; endHour and endMinute mark the end of that day as
        // 23:59.
        calendarEnd = Calendar.getInstance();
        endYear = calendarEnd.get(Calendar.YEAR);
        endMonth = calendarEnd.get(Calendar.MONTH);
        endDay = calendarEnd.get(Calendar.DAY_OF_MONTH);
        endHour = 23;
        endMinute = 59;

        calendarStart = Calendar.getInstance();
        // Calendar.add clamps the day to the shorter month. A run on the 31st, when the previous
        // month has 30 days, therefore starts on the 30th.
        calendarStart.add(Calendar.MONTH, -1);

        startYear = calendarStart.get(Calendar.YEAR);
        startMonth = calendarStart.get(Calendar.MONTH);
        startDay = calendarStart.get(Calendar.DAY_OF_MONTH);

        startHour = 0;
        startMinute = 0;

        // Copies the date and time of day from calendarStart with seconds and milliseconds zeroed,
        // so later compareTo and before checks work on whole minutes.
        setDateStartTime = Calendar.getInstance();
        setDateStartTime.set(Calendar.YEAR, calendarStart.get(Calendar.YEAR));
        setDateStartTime.set(Calendar.MONTH, calendarStart.get(Calendar.MONTH));
        setDateStartTime.set(Calendar.DAY_OF_MONTH, calendarStart.get(Calendar.DAY_OF_MONTH));
        setDateStartTime.set(Calendar.HOUR_OF_DAY, calendarStart.get(Calendar.HOUR_OF_DAY));
        setDateStartTime.set(Calendar.MINUTE, calendarStart.get(Calendar.MINUTE));
        setDateStartTime.set(Calendar.SECOND, 0);
        setDateStartTime.set(Calendar.MILLISECOND, 0);

        setDateEndTime = Calendar.getInstance();
        setDateEndTime.set(Calendar.YEAR, calendarEnd.get(Calendar.YEAR));
        setDateEndTime.set(Calendar.MONTH, calendarEnd.get(Calendar.MONTH));
        setDateEndTime.set(Calendar.DAY_OF_MONTH, calendarEnd.get(Calendar.DAY_OF_MONTH));
        setDateEndTime.set(Calendar.HOUR_OF_DAY, calendarEnd.get(Calendar.HOUR_OF_DAY));
        setDateEndTime.set(Calendar.MINUTE, calendarEnd.get(Calendar.MINUTE));
        setDateEndTime.set(Calendar.SECOND, 0);
        setDateEndTime.set(Calendar.MILLISECOND, 0);

        setDateCurrentDate = Calendar.getInstance();
        setDateCurrentDate.set(Calendar.YEAR, calendarEnd.get(Calendar.YEAR));
        setDateCurrentDate.set(Calendar.MONTH, calendarEnd.get(Calendar.MONTH));
        setDateCurrentDate.set(Calendar.DAY_OF_MONTH, calendarEnd.get(Calendar.DAY_OF_MONTH));
        setDateCurrentDate.set(Calendar.HOUR_OF_DAY, calendarEnd.get(Calendar.HOUR_OF_DAY));
        setDateCurrentDate.set(Calendar.MINUTE, calendarEnd.get(Calendar.MINUTE));
        setDateCurrentDate.set(Calendar.SECOND, 0);
        setDateCurrentDate.set(Calendar.MILLISECOND, 0);

        queryCurrentYear = calendarEnd.get(Calendar.YEAR);
        queryCurrentMonth = calendarEnd.get(Calendar.MONTH);
        queryCurrentDay = calendarEnd.get(Calendar.DAY_OF_MONTH);

        // Default hourly window of 10:00 to 18:00, used to open the time pickers until the user
        // picks other hours.
        queryStartHour = 10;
        queryStartMinute = 0;
        queryEndHour = 18;
        queryEndMinute = 0;

        // Fills all three date fields; the END_TIME call writes both et_showEndTime and
        // et_showCurrentDate.
        displayQueryByDay(EDITVIEW_SHOW_START_TIME);
        displayQueryByDay(EDITVIEW_SHOW_END_TIME);


    }

    /**
     * Called from onCreateView. The host activity must be an AppCompatActivity with a toolbar
     * under R.id.toolbar, or the cast or the listener call fails.
     */
    private void setToolBar() {
        Toolbar toolBar = (Toolbar) getActivity().findViewById(R.id.toolbar);
        ((AppCompatActivity) getActivity()).setSupportActionBar(toolBar);
        toolBar.setOnMenuItemClickListener(onMenuItemClick);
    }

    /**
     * Writes "yyyy-MM-dd " with a trailing space, turning the zero-based month into a padded one;
     * month index 0 and day 5 give "-01-05 ". prepareToQueryPos appends a time directly onto this
     * text.
     */
    private void displayQueryByDay(int edittextId) {
        if (edittextId == 0) {
            et_showStartTime.setText(new StringBuilder().append(startYear).append("-").append(pad(startMonth + 1)).append("-").append(pad(startDay)).append(" "));
        } else {
            et_showEndTime.setText(new StringBuilder().append(endYear).append("-").append(pad(endMonth + 1)).append("-").append(pad(endDay)).append(" "));
            et_showCurrentDate.setText(new StringBuilder().append(queryCurrentYear).append("-").append(pad(queryCurrentMonth + 1)).append("-").append(pad(queryCurrentDay)).append(" "));
        }
    }

    /**
     * Writes "HH:mm", so hour 9 and minute 5 give "09:05"; prepareToQueryPos later appends ":00"
     * for the seconds.
     */
    private void displayQueryByHour(int edidtexId) {
        if (edidtexId == 0) {
            et_showStartHour.setText(new StringBuilder().append(pad(queryStartHour)).append(":").append(pad(queryStartMinute)));
        } else {
            et_showEndHour.setText(new StringBuilder().append(pad(queryEndHour)).append(":").append(pad(queryEndMinute)));
        }
    }

    /**
     * Zero-pads values from 0 to 9: 7 becomes "07" while 12 stays "12". A negative value would get
     * the 0 before its minus sign.
     */
    private static String pad(int c) {
        if (c >= 10) {
            return String.valueOf(c);
        } else {
            return "0" + String.valueOf(c);
        }
    }

    /**
     * Wires each text field and its image button to the same dialog and creates the picker
     * listeners. The listener fields are assigned after the click handlers that use them, which
     * works because the handlers read the fields only when clicked.
     */
    private void setLister() {

        et_showTargetDevice.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                choiceTargetDevicePosFilter();
            }
        });

        et_showTargetEventStatus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                choiceEventTypeFilter();
            }
        });

        et_showTargetQueryEventByType.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                choiceEventQueryBy();
            }
        });

        et_showStartTime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                overMonthDateAlertDialog = null;
                // Opens on the last accepted start date, not on a rejected candidate.
                final DatePickerDialog dialog = new DatePickerDialog(getActivity(), dateSetStarDateListener, startYear, startMonth, startDay);

                dialog.show();
                dialog.setCancelable(false);
            }
        });

        et_showEndTime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                overMonthDateAlertDialog = null;
                final DatePickerDialog dialog = new DatePickerDialog(getActivity(), dateSetEndDateListener, endYear, endMonth, endDay);

                dialog.show();
                dialog.setCancelable(false);
            }
        });

        et_showStartHour.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final TimePickerDialog dialog = new TimePickerDialog(getActivity(), timeSetOrderStartHourListener, queryStartHour, queryStartMinute, false);
                dialog.setCancelable(false);
                dialog.show();
            }
        });

        et_showCurrentDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                overMonthDateAlertDialog = null;
                final DatePickerDialog dialog = new DatePickerDialog(getActivity(), dateSetCurrentDateListener, queryCurrentYear, queryCurrentMonth, queryCurrentDay);

                dialog.show();
                dialog.setCancelable(false);
            }
        });

        et_showEndHour.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final TimePickerDialog dialog = new TimePickerDialog(getActivity(), timeSetOrderEndHourListener, queryEndHour, queryEndMinute, false);
                dialog.setCancelable(false);
                dialog.show();
            }
        });

        // Accepts a start date only when it is no later than the end and the range stays within
        // about one month. A candidate that is not before the end only shows the over-range toast.
        // One past the month limit reverts to calendarStart and shows the same toast.
        dateSetStarDateListener = new DatePickerDialog.OnDateSetListener() {

            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                int timeMode = EDITVIEW_SHOW_START_TIME;
                setStartYear = year;
                setStartMonthOfYear = monthOfYear;
                setStartDayOfMonth = dayOfMonth;

                startHour = 10;
                startMinute = 0;

                // The candidate start is 10:00 on the picked day. It is compared with
                // setDateEndTime, which holds 18:00 after an end pick, or the findViews time of
                // day before any end pick.
                setDateStartTime.set(setStartYear, setStartMonthOfYear, setStartDayOfMonth, 10, 0, 0);
                setDateStartTime.set(Calendar.MILLISECOND, 0);

                if (((setDateStartTime.compareTo(setDateEndTime) == 0) || (setDateStartTime.before(setDateEndTime)))) {

                    int startMaxDay = setDateStartTime.getActualMaximum(Calendar.DAY_OF_MONTH);
                    int endMaxDay = setDateEndTime.getActualMaximum(Calendar.DAY_OF_MONTH);

                    int startDayOfMonth = setDateStartTime.get(Calendar.DAY_OF_MONTH);
                    int endDayOfMonth = setDateEndTime.get(Calendar.DAY_OF_MONTH);

                    Calendar calendar = Calendar.getInstance();

                    // When the start month is shorter and both dates sit on their months' last
                    // days, the end month's length is used as the start day. Example: a start on
                    // day 28 of a 28-day month rolls day 31 into the next month, so the limit
                    // falls after an end on day 31 and the range passes.
                    if (startMaxDay < endMaxDay) {

                        if (startDayOfMonth == startMaxDay && endDayOfMonth == endMaxDay) {
                            calendar.set(setDateStartTime.get(Calendar.YEAR), setDateStartTime.get(Calendar.MONTH), endMaxDay, 10, 0, 0);
                        } else {
                            calendar.set(setDateStartTime.get(Calendar.YEAR), setDateStartTime.get(Calendar.MONTH), setDateStartTime.get(Calendar.DAY_OF_MONTH), 10, 0, 0);
                        }

                    } else {
                        calendar.set(setDateStartTime.get(Calendar.YEAR), setDateStartTime.get(Calendar.MONTH), setDateStartTime.get(Calendar.DAY_OF_MONTH), 10, 0, 0);
                    }

                    // The limit becomes the same day one month later. Setting HOUR to 23 while
                    // AM_PM is AM from the 10:00 time puts the limit at 23:59 of that day.
                    calendar.add(Calendar.MONTH, 1);
                    calendar.set(Calendar.MILLISECOND, 0);
                    calendar.set(Calendar.HOUR, 23);
                    calendar.set(Calendar.MINUTE, 59);

                    // Rejects only when both the picked end and today lie past the limit. If today
                    // is still within a month of the candidate start, a saved end beyond the limit
                    // is tolerated.
                    if (setDateEndTime.after(calendar) && calendarEnd.after(calendar)) {
                        setStartYear = calendarStart.get(Calendar.YEAR);
                        setStartMonthOfYear = calendarStart.get(Calendar.MONTH);
                        setStartDayOfMonth = calendarStart.get(Calendar.DAY_OF_MONTH);

                        // The three-argument set changes only the date, so the candidate keeps the
                        // 10:00 time set above.
                        setDateStartTime.set(calendarStart.get(Calendar.YEAR), calendarStart.get(Calendar.MONTH), calendarStart.get(Calendar.DAY_OF_MONTH));
                        setDateStartTime.set(Calendar.MILLISECOND, 0);

                        Toast.makeText(getActivity(), getString(R.string.dialog_notify_filter_select_range_overdate), Toast.LENGTH_LONG).show();

                        queryError = true;
                    } else {
                        queryError = false;
                        startYear = setStartYear;
                        startMonth = setStartMonthOfYear;
                        startDay = setStartDayOfMonth;

                        setDateStartTime.set(startYear, startMonth, startDay, 10, 0, 0);
                        setDateStartTime.set(Calendar.MILLISECOND, 0);
                    }
                    // Redraws only the start field; after a rejection it shows startYear,
                    // startMonth and startDay, which were left unchanged.
                    displayQueryByDay(timeMode);
                } else {

                    // A start after the end stores nothing in startYear and its siblings, but
                    // setDateStartTime keeps the rejected candidate for later checks.
                    queryError = true;
                    Toast.makeText(getActivity(), getString(R.string.dialog_notify_filter_select_range_overdate), Toast.LENGTH_LONG).show();
                }
            }
        };

        // Mirror of the start check: the end must not precede the start and must lie no more than
        // about one month after it. The candidate end is fixed at 18:00 of the picked day.
        dateSetEndDateListener = new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                int timeMode = EDITVIEW_SHOW_END_TIME;

                setEndYear = year;
                setEndMonthOfYear = monthOfYear;
                setEndDayOfMonth = dayOfMonth;

                endHour = 18;
                endMinute = 0;

                setDateEndTime.set(setEndYear, setEndMonthOfYear, setEndDayOfMonth, 18, 0, 0);
                setDateEndTime.set(Calendar.MILLISECOND, 0);

                if ((setDateStartTime.compareTo(setDateEndTime) == 0) || (setDateStartTime.before(setDateEndTime))) {

                    int startMaxDay = setDateStartTime.getActualMaximum(Calendar.DAY_OF_MONTH);
                    int endMaxDay = setDateEndTime.getActualMaximum(Calendar.DAY_OF_MONTH);

                    int startDayOfMonth = setDateStartTime.get(Calendar.DAY_OF_MONTH);
                    int endDayOfMonth = setDateEndTime.get(Calendar.DAY_OF_MONTH);

                    Calendar calendar = Calendar.getInstance();
                    // The limit is the end date moved back one month, at midnight on the picked
                    // end day, or on the last day of that month when it is shorter. A start on or
                    // after that moment passes. Example: end day 15 gives a limit of day 15 of the previous month at 00:00, so a start at 10:00 that day
                    // passes and a start on day 14 is rejected. The HOUR_OF_DAY set below is the
                    // one that takes effect, because it is set after HOUR.
                    calendar.set(setDateEndTime.get(Calendar.YEAR), setDateEndTime.get(Calendar.MONTH), 1, 18, 0, 0);
                    calendar.add(Calendar.MONTH, -1);
                    calendar.set(Calendar.DAY_OF_MONTH, Math.min(setEndDayOfMonth, calendar.getActualMaximum(Calendar.DAY_OF_MONTH)));
                    calendar.set(Calendar.MILLISECOND, 0);
                    calendar.set(Calendar.HOUR, 0);
                    calendar.set(Calendar.HOUR_OF_DAY, 0);
                    calendar.set(Calendar.MINUTE, 0);

                    // When both dates are their months' last days and the start month is shorter,
                    // the limit day becomes the start month's length. Example: a start on day 28
                    // of a 28-day month and an end on day 31 of the next month give a limit of day
                    // 28 at 00:00, which the 10:00 start passes.
                    if (startMaxDay < endMaxDay) {
                        if (startDayOfMonth == startMaxDay && endDayOfMonth == endMaxDay) {
                            calendar.set(Calendar.DAY_OF_MONTH, startMaxDay);
                        }
                    }

                    // A limit later than the start means the range exceeds a month, so the
                    // candidate end reverts to today's date, keeping 18:00, and the toast is
                    // shown.
                    if (calendar.after(setDateStartTime)) {
                        setEndYear = calendarEnd.get(Calendar.YEAR);
                        setEndMonthOfYear = calendarEnd.get(Calendar.MONTH);
                        setEndDayOfMonth = calendarEnd.get(Calendar.DAY_OF_MONTH);

                        setDateEndTime.set(calendarEnd.get(Calendar.YEAR), calendarEnd.get(Calendar.MONTH), calendarEnd.get(Calendar.DAY_OF_MONTH));
                        setDateEndTime.set(Calendar.MILLISECOND, 0);

                        Toast.makeText(getActivity(), getString(R.string.dialog_notify_filter_select_range_overdate), Toast.LENGTH_LONG).show();
                        queryError = true;
                    } else {
                        queryError = false;
                        endYear = setEndYear;
                        endMonth = setEndMonthOfYear;
                        endDay = setEndDayOfMonth;

                        setDateEndTime.set(endYear, endMonth, endDay, 18, 0, 0);
                        setDateEndTime.set(Calendar.MILLISECOND, 0);
                    }
                    displayQueryByDay(timeMode);
                } else {

                    queryError = true;
                    Toast.makeText(getActivity(), getString(R.string.dialog_notify_filter_select_range_overdate), Toast.LENGTH_LONG).show();
                }
            }
        };

        // Stores the hourly day unconditionally and then sets only queryError. The day must not be
        // after the daily end, and it must lie within one month after the daily start.
        dateSetCurrentDateListener = new DatePickerDialog.OnDateSetListener() {

            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                int timeMode = EDITVIEW_SHOW_END_TIME;
                queryCurrentYear = year;
                queryCurrentMonth = monthOfYear;
                queryCurrentDay = dayOfMonth;

                setDateCurrentDate.set(queryCurrentYear, queryCurrentMonth, queryCurrentDay, 10, 0, 0);


                // The picked day at 10:00 must not be later than setDateEndTime; otherwise only
                // queryError is set, with no toast and no redraw.
                if (((setDateCurrentDate.compareTo(setDateEndTime) == 0) || (setDateCurrentDate.before(setDateEndTime)))) {
                    Calendar calendar = Calendar.getInstance();
                    calendar.set(setDateCurrentDate.get(Calendar.YEAR), setDateCurrentDate.get(Calendar.MONTH), setDateCurrentDate.get(Calendar.DAY_OF_MONTH), 23, 59, 59);
                    calendar.add(Calendar.MONTH, -1);
                    calendar.set(Calendar.MILLISECOND, 0);
                    calendar.set(Calendar.HOUR, 0);
                    calendar.set(Calendar.HOUR_OF_DAY, 0);
                    calendar.set(Calendar.MINUTE, 0);

                    // The limit is the picked day one month earlier at 00:00; a limit after the
                    // daily start means the day is more than a month past it.
                    if (calendar.after(setDateStartTime)) {

                        queryError = true;
                    } else {
                        queryError = false;
                    }
                    // The END_TIME branch also rewrites et_showEndTime from the unchanged end
                    // fields, together with the new et_showCurrentDate text.
                    displayQueryByDay(timeMode);
                } else {

                    queryError = true;
                }
            }
        };

        // Stores the picked start hour unconditionally and then validates it against the daily
        // range and the hourly day; the end hour plays no part in this check.
        timeSetOrderStartHourListener = new TimePickerDialog.OnTimeSetListener() {
            public void onTimeSet(TimePicker view, int hourOfDay, int minute) {

                queryStartHour = hourOfDay;
                queryStartMinute = minute;

                // Same ordering rule as the day listener: the hourly day at 10:00 must not be
                // later than the daily end.
                if (((setDateCurrentDate.compareTo(setDateEndTime) == 0) || (setDateCurrentDate.before(setDateEndTime)))) {

                    Calendar calendar = Calendar.getInstance();
                    calendar.set(setDateCurrentDate.get(Calendar.YEAR), setDateCurrentDate.get(Calendar.MONTH), setDateCurrentDate.get(Calendar.DAY_OF_MONTH), hourOfDay, 0, 0);
                    calendar.add(Calendar.MONTH, 1);
                    calendar.set(Calendar.MILLISECOND, 0);
                    calendar.set(Calendar.HOUR, 23);
                    calendar.set(Calendar.MINUTE, 59);

                    // The limit is 23:59 one month after the hourly day. A daily end later than
                    // that sets queryError and shows the toast, but the text is still redrawn
                    // below.
                    if (setDateEndTime.after(calendar)) {
                        Toast.makeText(getActivity(), getString(R.string.dialog_notify_filter_select_range_overdate), Toast.LENGTH_LONG).show();
                        queryError = true;
                    } else {
                        queryError = false;
                    }
                    displayQueryByHour(EDITVIEW_SHOW_START_TIME);
                } else {
                    queryError = true;
                    Toast.makeText(getActivity(), getString(R.string.dialog_notify_filter_select_range_overdate), Toast.LENGTH_LONG).show();
                }
            }
        };

        // Stores the picked end hour unconditionally; the check compares the daily start with the
        // hourly day one month earlier, at 00:00.
        timeSetOrderEndHourListener = new TimePickerDialog.OnTimeSetListener() {
            public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
                queryEndHour = hourOfDay;
                queryEndMinute = minute;

                if (((setDateCurrentDate.compareTo(setDateEndTime) == 0) || (setDateCurrentDate.before(setDateEndTime)))) {


                    Calendar calendar = Calendar.getInstance();
                    calendar.set(setDateCurrentDate.get(Calendar.YEAR), setDateCurrentDate.get(Calendar.MONTH), setDateCurrentDate.get(Calendar.DAY_OF_MONTH), hourOfDay, 0, 0);
                    calendar.add(Calendar.MONTH, -1);
                    calendar.set(Calendar.MILLISECOND, 0);
                    calendar.set(Calendar.HOUR, 0);
                    calendar.set(Calendar.HOUR_OF_DAY, 0);
                    calendar.set(Calendar.MINUTE, 0);

                    // The same one-month rule as the current-date listener, but here a failure
                    // also shows the toast before the hour text is redrawn.
                    if (calendar.after(setDateStartTime)) {
                        Toast.makeText(getActivity(), getString(R.string.dialog_notify_filter_select_range_overdate), Toast.LENGTH_LONG).show();
                        queryError = true;
                    } else {
                        queryError = false;
                    }

                    displayQueryByHour(EDITVIEW_SHOW_END_TIME);

                } else {
                    queryError = true;
                    Toast.makeText(getActivity(), getString(R.string.dialog_notify_filter_select_range_overdate), Toast.LENGTH_LONG).show();
                }
            }
        };

        // The image buttons open the same dialogs and pickers as their text fields, so both paths
        // share one state.
        btn_selectTargetDevice.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                choiceTargetDevicePosFilter();
            }
        });

        btn_selectEventStatus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                choiceEventTypeFilter();
            }
        });

        btn_selectQueryEventByType.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                choiceEventQueryBy();
            }
        });


        btn_startTime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final DatePickerDialog dialog = new DatePickerDialog(getActivity(), dateSetStarDateListener, startYear, startMonth, startDay);

                dialog.setCancelable(false);
                dialog.show();
            }
        });

        btn_endTime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final DatePickerDialog dialog = new DatePickerDialog(getActivity(), dateSetEndDateListener, endYear, endMonth, endDay);
                dialog.setCancelable(false);
                dialog.show();
            }
        });

        btn_startHour.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final TimePickerDialog dialog = new TimePickerDialog(getActivity(), timeSetOrderStartHourListener, queryStartHour, queryStartMinute, false);

                dialog.setCancelable(false);
                dialog.show();
            }
        });

        btn_currentDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final DatePickerDialog dialog = new DatePickerDialog(getActivity(), dateSetCurrentDateListener, queryCurrentYear, queryCurrentMonth, queryCurrentDay);

                dialog.setCancelable(false);
                dialog.show();
            }
        });


        btn_endHour.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final TimePickerDialog dialog = new TimePickerDialog(getActivity(), timeSetOrderEndHourListener, queryEndHour, queryEndMinute, false);

                dialog.setCancelable(false);
                dialog.show();

            }
        });
    }

    /**
     * Clears any items already in the menu and adds only the search item, always shown as an
     * action.
     */
    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {

        menu.clear();

        MenuItem menuItemConfirm = menu.add(0, ACTIONBAR_MENU_ITEM_APPLY, 0, getString(R.string.action_bar_item_search_filter_result));

        menuItemConfirm.setIcon(R.drawable.ic_action_search);
        menuItemConfirm.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
    }

    /**
     * When the item is dispatched here, it opens PosLineChartActivity with no extras. NEW_TASK
     * together with SINGLE_TOP reuses a chart activity that is already on top.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {
            case ACTIONBAR_MENU_ITEM_APPLY:
                Intent posIntent = new Intent();
                posIntent.setClass(getActivity(), PosLineChartActivity.class);
                posIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                getActivity().startActivity(posIntent);
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }


    /**
     * Loads every host of the account name saved in preferences and rebuilds queryTargetHostId to
     * match, index for index.
     */
    private void reloadDataFromDB() {

        listItemHostListData.clear();
        serverHostList.clear();

        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getActivity());
        String userAccountID = ConfigSharedPreferencesUtil.getUserName(getActivity(), prefs);
        List<VsmServerHostBean> hostBeans = deviceListFromdb.queryAllUnderHostDataListByAccount(userAccountID);

        queryTargetHostId = new String[hostBeans.size()];

        for (int i = 0; i < hostBeans.size(); i++) {
            serverHostList.add(hostBeans.get(i));
            queryTargetHostId[i] = hostBeans.get(i).getHostId();
        }
    }

    /**
     * Builds and sends one statistics request from the visible fields. The outcome is a request
     * waiting for message 47, or a dismissed progress dialog with a toast.
     */
    private void prepareToQueryPos() {

        // Reuses a progress dialog that is already showing, so repeated taps do not stack dialogs.
        if (progressDialog == null) {
            progressDialog = ProgressDialog.show(getActivity(), "", getString(R.string.dialog_please_wait));
        }

        // The account's user and auth-server tokens are sent with the request.
        Account account = QueryNotifyDaoUtil.getInstance().queryAccount(NotifyDaoDataCenter.getAccountName());
        List<QueryStatisticDataSelectedDeviceBean_v2> selectedDeviceData = new ArrayList<>();
        GeoUtilityLib.CLOUD_CENTER_QUERY_STATISTICS_TYPE queryDateStatisticsDataType = null;

        // Any statusSelectedItem other than 0 or 1 leaves the type null and the selection empty,
        // which ends in the choose-at-least-one toast.
        if (statusSelectedItem == 1) {

            queryDateStatisticsDataType = GeoUtilityLib.CLOUD_CENTER_QUERY_STATISTICS_TYPE.CLOUD_CENTER_QUERY_STATISTICS_TYPE_POS_TRANS_LOG_HOUR;

            // Joins the day text with each hour, for example "yyyy-MM-dd " + "10:00" + ":00"
            // giving "yyyy-MM-dd 10:00:00". The millisecond result is divided by 1000 to get
            // seconds.
            String startHour = et_showCurrentDate.getText().toString() + et_showStartHour.getText().toString() + ":00";
            String endHour = et_showCurrentDate.getText().toString() + et_showEndHour.getText().toString() + ":00";

            selectedDeviceData = getSelectedCameraData(DateTimeUtil.convertString_yyyymmddToMillisecondsTime(startHour) / 1000,
                    DateTimeUtil.convertString_yyyymmddToMillisecondsTime(endHour) / 1000);
        } else if (statusSelectedItem == 0) {


            queryDateStatisticsDataType = GeoUtilityLib.CLOUD_CENTER_QUERY_STATISTICS_TYPE.CLOUD_CENTER_QUERY_STATISTICS_TYPE_POS_TRANS_LOG_DAY;

            // The daily range covers from 00:00:00 of the start date to 23:59:00 of the end date.
            String startdate = et_showStartTime.getText().toString() + "00:00:00";

            String endDate = et_showEndTime.getText().toString() + "23:59:00";

            selectedDeviceData = getSelectedCameraData(DateTimeUtil.convertString_yyyymmddToMillisecondsTime(startdate) / 1000,
                    DateTimeUtil.convertString_yyyymmddToMillisecondsTime(endDate) / 1000);
        }

        // An empty selection means no host had a ticked POS.
        if (selectedDeviceData.size() > 0) {

            // Compares the bounds that getSelectedCameraData last stored, which come from the last
            // host it processed. A reversed range gets the no-data toast and nothing is sent.
            if (startTimeByUserChoose <= endTimeByUserChoose) {

                // The reply is delivered later as message 47 to geolibCallBackHandler.
                long request_id =MainApplication.getGeoLib().queryStatisticsDataFromGvMsgServerV2(account.getUser_token_id(),
                        account.getAuth_server_token_id(),
                        selectedDeviceData,
                        5100,
                        queryDateStatisticsDataType);

                // A non-positive request id is treated as failure; the dialog is dismissed and the
                // retry toast shown.
                if (request_id <=0) {
                    if (progressDialog != null) {
                        progressDialog.dismiss();
                        progressDialog = null;
                        connectFailed();
                    }
                }

            } else {
                if (progressDialog != null) {
                    progressDialog.dismiss();
                    progressDialog = null;
                }

                String failedMessage = getString(R.string.dialog_connection_msg) + " " + getString(R.string.myrpb_error_noMoreData_msg);
                Toast.makeText(getActivity(), failedMessage, Toast.LENGTH_SHORT).show();
            }

        } else {
            if (progressDialog != null) {
                progressDialog.dismiss();
                progressDialog = null;
            }
            String failedMessage = getString(R.string.dialog_connection_msg) + " " + getString(R.string.dialog_please_choose_at_least_one);
            Toast.makeText(getActivity(), failedMessage, Toast.LENGTH_SHORT).show();
        }

        // Reset on every path, so each query starts from false.
        isUseShareTime = false;
    }


    /**
     * Walks the hosts in HashMap key order, so request order is not the display order. For each
     * host with ticked POS it adds one request bean and records the pairing strings. It overwrites
     * startTimeByUserChoose and endTimeByUserChoose for every such host, so the last host's values
     * remain.
     */
    private List<QueryStatisticDataSelectedDeviceBean_v2> getSelectedCameraData(long start_time, long end_time) {

        List<QueryStatisticDataSelectedDeviceBean_v2> selectedDeviceData = new ArrayList<>();

        List<Host> hostList = QueryNotifyDaoUtil.getInstance().queryHostList(NotifyDaoDataCenter.getAccountName());

        for (PosGraphicExpandableItem phost : posItenListViewMap.keySet()) {
            List<CameraListItem> pItems = new ArrayList<>();
            String hostID = phost.hostId;
            // A host that is missing from the stored host list keeps this empty Host, which is
            // still passed to StaticGraphicUtil.
            Host targetHOST = new Host();
            QueryStatisticDataSelectedDeviceBean_v2 queryStatisticDataSelectedDeviceBean = null;


            List<Integer> camera_index_list = new ArrayList<>();

            // No break, so when several stored hosts share the id, the last one is used.
            for (int i = 0; i < hostList.size(); i++) {
                if (hostID.equals(hostList.get(i).getHost_id())) {
                    targetHOST = hostList.get(i);
                }
            }

            pItems = posItenListViewMap.get(phost);

            for (int i = 0; i < pItems.size(); i++) {

                if (pItems.get(i).isTypeCheck) {

                    CameraListItem selectedCamera = pItems.get(i);
                    // cameraIndex holds the POS index and goes into the request, while
                    // posMapCameraIndex goes into the pairing string. For example, host "h1" with
                    // POS index 2 bound to camera 5 sends 2 and records "h1_5".
                    int dataindex = selectedCamera.cameraIndex;
                    camera_index_list.add(dataindex);
                    String hid_cameraindex = hostID + "_" + selectedCamera.posMapCameraIndex;
                    selectHostId_PosIndexList.add(hid_cameraindex);
                    Log.d(TAG, " cameraIndex " + selectedCamera.cameraIndex + " ");
                }
            }

            // Hosts with nothing ticked add no bean and leave the time bounds untouched.
            if (!camera_index_list.isEmpty()) {

                StaticGraphicUtil.ResultBean resultBean = StaticGraphicUtil.prepareQueryStatisticDataList(
                        hostID, targetHOST, start_time, end_time, camera_index_list, isUseShareTime);

                queryStatisticDataSelectedDeviceBean = resultBean.getBean();
                startTimeByUserChoose = resultBean.getUserSelectTimeStart();
                endTimeByUserChoose = resultBean.getUserSelectTimeEnd();

                selectedDeviceData.add(queryStatisticDataSelectedDeviceBean);
            }
        }

        return selectedDeviceData;
    }


    /**
     * Shows the retry toast; callers dismiss the progress dialog themselves.
     */
    private void connectFailed() {
        String failedMessage = getString(R.string.dialog_connection_msg) + " " + getString(R.string.dialog_please_try_again);
        Toast.makeText(getActivity(), failedMessage, Toast.LENGTH_SHORT).show();
    }

    /**
     * Dismisses any progress dialog and shows the no-data toast, for a reply that carried an empty
     * list.
     */
    private void emptyData() {
        if (progressDialog != null) {
            progressDialog.dismiss();
            progressDialog = null;
        }

        String failedMessage = getString(R.string.myrpb_error_noMoreData_msg) + " " + getString(R.string.dialog_please_try_again);
        Toast.makeText(getActivity(), failedMessage, Toast.LENGTH_SHORT).show();
    }

    /**
     * Builds single-choice rows from the query-by array with only the first row ticked, which
     * matches the default statusSelectedItem of 0. The icon is decoded but hidden.
     */
    private void setQueryByFilterDataToAdapter(String[] queryByStatus) {

        listItemQueryByFilterListData.clear();

        for (int i = 0; i < queryByStatus.length; i++) {
            try {
                NotifyFilterTypeListItem notifTypeListItem = new NotifyFilterTypeListItem();
                notifTypeListItem.type_description = "   " + queryByStatus[i];
                notifTypeListItem.type_icon_Visibility = View.GONE;
                notifTypeListItem.type_icon = BitmapFactory.decodeResource(getResources(), R.drawable.ic_device);
                if (i == 0) {
                    notifTypeListItem.isTypeCheck = true;
                } else {
                    notifTypeListItem.isTypeCheck = false;
                }

                listItemQueryByFilterListData.add(notifTypeListItem);
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Accepts only request code 0 with RESULT_OK, replacing queryTargetHostId with the "datalist"
     * strings. data is read before that check, so it must be non-null for any result.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        ArrayList<String> selectedTarget = data.getStringArrayListExtra("datalist");

        if (requestCode == 0 && resultCode == Activity.RESULT_OK) {

            queryTargetHostId = new String[selectedTarget.size()];

            for (int i = 0; i < selectedTarget.size(); i++) {
                queryTargetHostId[i] = selectedTarget.get(i);
            }
        }
    }

    /**
     * Shows the POS picker only when none is showing. Toggles edit the shared CameraListItem
     * objects directly, so getSelectedCameraData sees each tick even before OK; the dialog cannot
     * be cancelled and closes only through OK.
     */
    private void choiceTargetDevicePosFilter() {

        // A new view is inflated on every call but is used only when a new dialog is built.
        View choiceCheckedView = LayoutInflater.from(getActivity()).inflate(R.layout.static_graphic_view_list_item, null);
        ((RelativeLayout) choiceCheckedView.findViewById(R.id.vg_title_container)).setVisibility(View.VISIBLE);
        ((TextView) choiceCheckedView.findViewById(R.id.tv_title)).setText(getString(R.string.fragment_all_device_list_1) + " " + getString(R.string.fragment_all_device_list_2));
        final ExpandableListView posGraphicCheckList = (ExpandableListView) choiceCheckedView.findViewById(R.id.eplv_host_list);
        final Button btn_ok = (Button) choiceCheckedView.findViewById(R.id.btn_ok);
        btn_ok.setVisibility(View.VISIBLE);

        final CheckBox cb_selectAll = (CheckBox) choiceCheckedView.findViewById(R.id.checkBoxAllstaticGraphic);
        posGraphicCheckList.setDivider(getResources().getDrawable(R.drawable.white));
        posGraphicCheckList.setDividerHeight(1);
        posGraphicCheckList.setChildDivider(getResources().getDrawable(R.drawable.address_expend_bg_color));
        if (choiceTargetDeviceAlertDialog == null) {
            AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(getActivity());
            choiceTargetDeviceAlertDialog = alertDialogBuilder.create();

            if (hostListAdapter == null) {
                hostListAdapter = new PosGraphicExpandableListAdapter(getActivity(), posGraphicExpandableItemList, posItenListViewMap);

                posGraphicCheckList.setAdapter(hostListAdapter);
            } else {
                posGraphicCheckList.setAdapter(hostListAdapter);
                hostListAdapter.notifyDataSetChanged();
            }

            // Every group starts expanded, and onGroupClick returns true, so groups cannot be
            // collapsed.
            for (int i = 0; i < posGraphicExpandableItemList.size(); i++) {
                posGraphicCheckList.expandGroup(i);
            }

            // Select-all starts checked only when every POS is ticked: 3 of 4 leaves it unchecked,
            // and with no POS at all 0 equals 0 and checks it.
            int checknum = 0;
            int cameraTotalSize = 0;
            for (int i = 0; i < posGraphicExpandableItemList.size(); i++) {
                PosGraphicExpandableItem itemHost = posGraphicExpandableItemList.get(i);
                List<CameraListItem> hostChildItemList = posItenListViewMap.get(itemHost);
                if (hostChildItemList != null) {
                    for (int j = 0; j < hostChildItemList.size(); j++) {
                        CameraListItem cameraItem = hostChildItemList.get(j);
                        if(cameraItem.isTypeCheck) {
                            checknum++;
                        }
                        cameraTotalSize++;
                    }
                }
            }

            Log.d(TAG,"checknum " + checknum + "  cameraTotalSize " + cameraTotalSize);

            if(checknum == cameraTotalSize) {
                cb_selectAll.setChecked(true);
            } else {
                cb_selectAll.setChecked(false);
            }

            posGraphicCheckList.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
                public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {

                    List<CameraListItem> cameraItems = posItenListViewMap.get(posGraphicExpandableItemList.get(groupPosition));
                    CameraListItem cameraListItem = cameraItems.get(childPosition);

                    // Unticking clears select-all, but ticking never re-checks it, even once all
                    // are ticked. The field shows the all-devices text after every toggle until OK
                    // writes the real summary.
                    cameraListItem.isTypeCheck = !cameraListItem.isTypeCheck;
                    cameraItems.set(childPosition, cameraListItem);
                    if (!cameraListItem.isTypeCheck) {
                        cb_selectAll.setChecked(false);
                    }
                    et_showTargetDevice.setText(getString(R.string.query_events_target_all_device));
                    hostListAdapter.notifyDataSetChanged();
                    return true;
                }
            });

            choiceTargetDeviceAlertDialog.setView(choiceCheckedView);

            btn_ok.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    List<CameraListItem> totalSelectTypes = new ArrayList<CameraListItem>();
                    int cameraTotalSize = 0;
                    for (int i = 0; i < posGraphicExpandableItemList.size(); i++) {

                        PosGraphicExpandableItem itemHost = posGraphicExpandableItemList.get(i);
                        List<CameraListItem> hostChildItemList = posItenListViewMap.get(itemHost);
                        if (hostChildItemList != null) {
                            cameraTotalSize += hostChildItemList.size();

                            for (int j = 0; j < hostChildItemList.size(); j++) {
                                CameraListItem cameraItem = hostChildItemList.get(j);
                                if (cameraItem.isTypeCheck) {
                                    totalSelectTypes.add(cameraItem);
                                }
                            }
                        }
                    }

                    // The summary is all, none, several, or the single POS name; with no POS in
                    // total the first branch wins and shows the all-devices text.
                    if (totalSelectTypes.size() == cameraTotalSize) {
                        et_showTargetDevice.setText(getString(R.string.query_events_target_all_device));
                    } else if (totalSelectTypes.size() == 0) {
                        et_showTargetDevice.setText(getString(R.string.query_events_none_target));
                    } else if (totalSelectTypes.size() > 1) {
                        et_showTargetDevice.setText((getString(R.string.query_events_target_multiple_device)));

                    } else if (totalSelectTypes.size() == 1) {
                        CameraListItem cameraItem = totalSelectTypes.get(0);
                        et_showTargetDevice.setText(cameraItem.camera_name);
                    }
                    // Nulling the field lets the next call build a fresh dialog around the same
                    // adapter.
                    choiceTargetDeviceAlertDialog.dismiss();
                    choiceTargetDeviceAlertDialog = null;
                }
            });

            // Copies the checkbox state to every POS row of every group and refreshes the list.
            cb_selectAll.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    for (int i = 0; i < posGraphicExpandableItemList.size(); i++) {

                        final PosGraphicExpandableItem itemHost = posGraphicExpandableItemList.get(i);
                        List<CameraListItem> hostChildItemList = posItenListViewMap.get(itemHost);
                        if (hostChildItemList != null) {
                            for (int j = 0; j < hostChildItemList.size(); j++) {
                                CameraListItem cameraItem = hostChildItemList.get(j);

                                cameraItem.isTypeCheck = cb_selectAll.isChecked();
                                hostChildItemList.set(j, cameraItem);
                            }
                        }

                    }
                    hostListAdapter.notifyDataSetChanged();

                }
            });

            // Consumes group clicks so the expanded groups stay open.
            posGraphicCheckList.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {

                @Override
                public boolean onGroupClick(ExpandableListView parent, View v,
                                            int groupPosition, long id) {
                    return true;
                }
            });

            choiceTargetDeviceAlertDialog.setCancelable(false);
            choiceTargetDeviceAlertDialog.show();
        }
    }

    /**
     * Event-type picker. Rows are built once and the adapter reused, so ticks persist between
     * openings; the select-all row is hidden when only one type exists.
     */
    private void choiceEventTypeFilter() {

        final NotificationSetEventTypeIcon eventTypeIcon = new NotificationSetEventTypeIcon();
        eventTypeIcon.setEventTypeTable(EventMappingDBManager.getInstance(getContext(), getActivity().getExternalFilesDir(null)).getEventTypeTwoEnLanguage());
        View choiceCheckedView = LayoutInflater.from(getActivity()).inflate(R.layout.list_result_templelate, null);
        ListView notifyCheckList = (ListView) choiceCheckedView.findViewById(R.id.lv_messageResultList);
        RelativeLayout layout_allTypeList = (RelativeLayout) choiceCheckedView.findViewById(R.id.vg_title_container);
        layout_allTypeList.setVisibility(View.VISIBLE);
        final CheckBox cb_selectAll = (CheckBox) choiceCheckedView.findViewById(R.id.checkBoxAll);
        final Button btn_ok = (Button) choiceCheckedView.findViewById(R.id.btn_ok);
        btn_ok.setVisibility(View.VISIBLE);

        if (choiceEventTypeAlertDialog == null) {
            AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(getActivity());
            choiceEventTypeAlertDialog = alertDialogBuilder.create();

            if (notifyEventFilterTypeAdapter == null) {
                setNotifyFilterDataToAdapter();
                notifyEventFilterTypeAdapter = new NotifyEventFilterTypeAdapter(getActivity(), 0, listItemNotifyFilterListData);
                notifyCheckList.setAdapter(notifyEventFilterTypeAdapter);
            } else {
                notifyCheckList.setAdapter(notifyEventFilterTypeAdapter);
                notifyEventFilterTypeAdapter.notifyDataSetChanged();
            }

            // With a single event type the select-all row would duplicate that row, so it is
            // removed from view.
            if (listItemNotifyFilterListData.size() == 1)
                layout_allTypeList.setVisibility(View.GONE);

            int checknum = 0;
            for (int i = 0; i < listItemNotifyFilterListData.size(); i++) {
                if (listItemNotifyFilterListData.get(i).isTypeCheck) {
                    checknum++;
                }
            }
            // Select-all is only ever set to checked here; otherwise it keeps the state inflated
            // from the layout.
            if (checknum == listItemNotifyFilterListData.size()) {
                cb_selectAll.setChecked(true);
            }

            notifyCheckList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    NotifyFilterTypeListItem notifTypeListItem = listItemNotifyFilterListData.get(position);
                    notifTypeListItem.isTypeCheck = !(notifTypeListItem.isTypeCheck);

                    if (!notifTypeListItem.isTypeCheck)
                        cb_selectAll.setChecked(false);

                    listItemNotifyFilterListData.set(position, notifTypeListItem);

                    notifyEventFilterTypeAdapter.notifyDataSetChanged();
                }
            });


            choiceEventTypeAlertDialog.setView(choiceCheckedView);

            btn_ok.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    List<String> selectedType = new ArrayList<String>();

                    for (int i = 0; i < listItemNotifyFilterListData.size(); i++) {
                        final NotifyFilterTypeListItem notifTypeListItem = listItemNotifyFilterListData.get(i);
                        if (notifTypeListItem.isTypeCheck) {
                            selectedType.add(notifTypeListItem.type_description + "");
                        }
                    }

                    queryTargetEventType = new String[selectedType.size()];
                    for (int i = 0; i < selectedType.size(); i++) {
                        queryTargetEventType[i] = selectedType.get(i);
                    }

                    // The total comes from eventTypeIcon.getTypeSize(). With one type in total, a
                    // single tick shows the all-events text because that branch is tested before
                    // the single-name one.
                    if (selectedType.size() > 1 && selectedType.size() < eventTypeIcon.getTypeSize())
                        et_showTargetEventStatus.setText(getString(R.string.query_events_target_multiple_events));

                    else if (selectedType.size() == eventTypeIcon.getTypeSize()) {
                        et_showTargetEventStatus.setText(getString(R.string.query_events_target_all_events));

                    } else if (selectedType.size() == 1) {
                        et_showTargetEventStatus.setText(selectedType.get(0));

                    } else if (selectedType.isEmpty()) {
                        // Nothing ticked opens the error dialog from selectEventTypeError; this
                        // picker still closes below.
                        selectEventTypeError();
                    }
                    choiceEventTypeAlertDialog.dismiss();
                    choiceEventTypeAlertDialog = null;
                }
            });


            cb_selectAll.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    for (int i = 0; i < listItemNotifyFilterListData.size(); i++) {

                        final NotifyFilterTypeListItem notifTypeListItem = listItemNotifyFilterListData.get(i);

                        notifTypeListItem.isTypeCheck = cb_selectAll.isChecked();

                        listItemNotifyFilterListData.set(i, notifTypeListItem);

                    }
                    notifyEventFilterTypeAdapter.notifyDataSetChanged();
                }
            });


            choiceEventTypeAlertDialog.setCancelable(false);
            choiceEventTypeAlertDialog.show();
        }
    }

    /**
     * Adds one ticked row per eventTypeTwoPos entry, described through the event type table. Every
     * row uses the same icon file from the eventMapping folder.
     */
    private void setNotifyFilterDataToAdapter() {

        listItemNotifyFilterListData.clear();
        NotificationSetEventTypeIcon notifyEvent = new NotificationSetEventTypeIcon();
        notifyEvent.setEventTypeTable(EventMappingDBManager.getInstance(getContext(), getActivity().getExternalFilesDir(null)).getEventTypeTwoEnLanguage());
        EventMappingDBManager.getInstance(getContext(), getActivity().getExternalFilesDir(null)).getEventTypeIconHashTable().keySet();
        ArrayList<Integer> eventTypeTwoPos = EventMappingDBManager.getInstance(getContext(), getActivity().getExternalFilesDir(null)).getEventTypeTwoPos();

        for (int i = 0; i < eventTypeTwoPos.size(); i++) {
            try {
                NotifyFilterTypeListItem notifTypeListItem = new NotifyFilterTypeListItem();
                notifTypeListItem.type_description = notifyEvent.getDescription(eventTypeTwoPos.get(i));
                notifTypeListItem.type_icon_Visibility = View.VISIBLE;
                // BitmapFactory.decodeFile returns null when the file cannot be decoded, which
                // leaves the row without an icon.
                notifTypeListItem.type_icon = BitmapFactory.decodeFile(new File(getActivity().getExternalFilesDir("eventMapping"), "18.png").getAbsolutePath());
                notifTypeListItem.isTypeCheck = true;

                listItemNotifyFilterListData.add(notifTypeListItem);
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Single-choice picker for the query mode. Tapping a row makes it statusSelectedItem and
     * unticks every other row, even when the tap unticks the row itself.
     */
    private void choiceEventQueryBy() {

        View choiceCheckedView = LayoutInflater.from(getActivity()).inflate(R.layout.list_result_templelate, null);
        ListView notifyCheckList = (ListView) choiceCheckedView.findViewById(R.id.lv_messageResultList);
        final Button btn_ok = (Button) choiceCheckedView.findViewById(R.id.btn_ok);
        btn_ok.setVisibility(View.VISIBLE);
        if (choiceEventQueryByTypeAlertDialog == null) {
            AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(getActivity());
            choiceEventQueryByTypeAlertDialog = alertDialogBuilder.create();
            final String[] queryByStatus = getResources().getStringArray(R.array.query_eventOrder);
            if (notifyEventQueryByFilterAdapter == null) {
                setQueryByFilterDataToAdapter(queryByStatus);
                notifyEventQueryByFilterAdapter = new NotifyEventFilterTypeAdapter(getActivity(), 0, listItemQueryByFilterListData);
                notifyCheckList.setAdapter(notifyEventQueryByFilterAdapter);
            } else {
                notifyCheckList.setAdapter(notifyEventQueryByFilterAdapter);
                notifyEventQueryByFilterAdapter.notifyDataSetChanged();

            }

            notifyCheckList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                    NotifyFilterTypeListItem notifTypeListItem = listItemQueryByFilterListData.get(position);
                    notifTypeListItem.isTypeCheck = !(notifTypeListItem.isTypeCheck);

                    // Both branches store the tapped position, so the last tapped row becomes the
                    // mode whether or not it ends up ticked.
                    if (notifTypeListItem.isTypeCheck) {

                        statusSelectedItem = position;
                    } else
                        statusSelectedItem = position;
                    listItemQueryByFilterListData.set(position, notifTypeListItem);

                    // Keeps at most one row ticked by clearing every other row after each tap.
                    for (int i = 0; i < listItemQueryByFilterListData.size(); i++) {
                        if (i != position) {
                            NotifyFilterTypeListItem notifyFilterTypeListItem = listItemQueryByFilterListData.get(i);
                            notifyFilterTypeListItem.isTypeCheck = false;
                            listItemQueryByFilterListData.set(i, notifyFilterTypeListItem);
                        }
                    }

                    notifyEventQueryByFilterAdapter.notifyDataSetChanged();
                }
            });

            choiceEventQueryByTypeAlertDialog.setView(choiceCheckedView);

            btn_ok.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    // Both the text and the visible rows follow statusSelectedItem; an index above
                    // 1 changes the text but leaves the rows as they were.
                    et_showTargetQueryEventByType.setText(queryByStatus[statusSelectedItem]);

                    setTableRowVisible(statusSelectedItem);
                    choiceEventQueryByTypeAlertDialog.dismiss();
                    choiceEventQueryByTypeAlertDialog = null;

                }
            });

            choiceEventQueryByTypeAlertDialog.setCancelable(false);
            choiceEventQueryByTypeAlertDialog.show();
        }
    }

    /**
     * Mode 0 shows the start and end date rows. Mode 1 shows the day and hour rows and resets the
     * hour texts to their defaults, while queryStartHour and its siblings keep earlier picks.
     */
    private void setTableRowVisible(int position) {

        if (position == 0) {

            tableRow_queryByStartDate.setVisibility(View.VISIBLE);
            tableRow_queryByEndDate.setVisibility(View.VISIBLE);
            tableRow_queryByDay.setVisibility(View.GONE);
            tableRow_queryByStartHour.setVisibility(View.GONE);
            tableRow_queryByEndHour.setVisibility(View.GONE);

        } else if (position == 1) {

            tableRow_queryByStartDate.setVisibility(View.GONE);
            tableRow_queryByEndDate.setVisibility(View.GONE);
            tableRow_queryByDay.setVisibility(View.VISIBLE);
            tableRow_queryByStartHour.setVisibility(View.VISIBLE);
            tableRow_queryByEndHour.setVisibility(View.VISIBLE);
            et_showStartHour.setText(getString(R.string.fragment_querypos_default_start_hour));
            et_showEndHour.setText(getString(R.string.fragment_querypos_default_end_hour));
        }
    }


    /**
     * For each host, keeps the POS entries whose bound camera index appears among the host's
     * cameras and wraps them as CameraListItem rows. The host group is listed only for the VMS
     * model string, and it gets a map entry only when at least one POS survives.
     */
    private void setCameraDataToAdapter(final List<VsmServerHostBean> serverHostList) {

        Bitmap image_vms = BitmapFactory.decodeResource(getResources(), R.drawable.ic_normal_vms);
        Bitmap image_cms = BitmapFactory.decodeResource(getResources(), R.drawable.ic_normal_cms);
        Bitmap image_access = BitmapFactory.decodeResource(getResources(), R.drawable.ic_normal_access);
        Bitmap image_pos = BitmapFactory.decodeResource(getResources(), R.drawable.ic_normal_pos);

        for (int j = 0; j < serverHostList.size(); j++) {
            try {
                VsmServerHostBean hostBean = serverHostList.get(j);
                List<VsmHostPosBean> vsmHostPosBeanList = hostBean.getVsmHostPosList();
                boolean foundPosIndex;
                final List<CameraListItem> cameraItems = new ArrayList<>();

                List<VsmHostCameraBean> vsmHostCameraBeanList = hostBean.getVsmHostCameraBean();

                // posBoundCameraIndex is compared with each camera's index, and the first equal
                // camera counts as the binding.
                for (int i = 0; i < vsmHostPosBeanList.size(); i++) {
                    final VsmHostPosBean vsmHostPosBean = vsmHostPosBeanList.get(i);
                    int posBoundCameraIndex = vsmHostPosBean.getPosMapCameraIndex();
                    foundPosIndex = false;
                    VsmHostCameraBean cameraBindToPos = null;
                    int k;
                    // On a match, k is left at that camera's position, which the log line below
                    // prints.
                    for (k = 0; k < vsmHostCameraBeanList.size(); k++) {
                        if (vsmHostCameraBeanList.get(k).getCameraIndex() == posBoundCameraIndex) {
                            cameraBindToPos = vsmHostCameraBeanList.get(k);
                            foundPosIndex = true;
                            break;
                        }
                    }

                    // skip a POS whose bound camera is not on this host
                    if (foundPosIndex == false)
                        continue;

                    Log.d(TAG, "cameraInfo: " + cameraBindToPos.getHostIdCameraId() + " posBoundCameraIndex " + k);
                    Log.d(TAG,"cameraInfo getPosIndex " + vsmHostPosBean.getPosIndex() + " " + vsmHostPosBean.getPosMapCameraIndex());

                    CameraListItem cameraItem = new CameraListItem();
                    cameraItem.camera_name = vsmHostPosBean.getPosName();
                    cameraItem.cameraIcon = image_pos;
                    // cameraIndex holds the POS index here, and getSelectedCameraData sends it as
                    // the device index of the request.
                    cameraItem.cameraIndex = vsmHostPosBean.getPosIndex();
                    cameraItem.posMapCameraIndex = vsmHostPosBean.getPosMapCameraIndex();

                    cameraItems.add(cameraItem);
                }

                final PosGraphicExpandableItem itemHost = new PosGraphicExpandableItem();
                itemHost.hostId = hostBean.getHostId();
                itemHost.server_name = hostBean.getHostName();
                // GCMServerType turns the numeric host type into the model string tested below.
                GCMServerType gcmServerType = new GCMServerType(getActivity());
                itemHost.server_model = gcmServerType.getServerType(hostBean.getHostType());

                Bitmap serverTypeIcon = null;
                // only VMS hosts are listed
                if (itemHost.server_model == "VMS Server") {
                    if (itemHost.server_model == "Access Control Server") {
                        serverTypeIcon = image_access;
                    } else if (itemHost.server_model == "VMS Server") {
                        serverTypeIcon = image_vms;
                    } else if (itemHost.server_model == "CMS Server") {
                        serverTypeIcon = image_cms;
                    }
                    itemHost.serverIcon = serverTypeIcon;

                    boolean isHostOnline =  hostBean.getHostOnline();
                    itemHost.isOnLine = isHostOnline;

                    // The group is listed even with no POS, but without a map entry it shows no
                    // children and adds nothing to a query.
                    posGraphicExpandableItemList.add(itemHost);
                    if (cameraItems.size() > 0) {
                        posItenListViewMap.put(itemHost, cameraItems);
                    }
                } else {
                    // The blanked item is not added to any list, so other host types never appear
                    // in the picker.
                    itemHost.server_name = "";
                    itemHost.server_model = "";
                    itemHost.txt_server_model_Visibility = View.GONE;
                }
            } catch (Throwable e) {
                e.printStackTrace();
            }

        }
    }

    /**
     * Error dialog for confirming no event type. Its OK button flips every row's tick, so an
     * all-unticked list becomes all ticked, and it resets the status text to the first row's
     * description.
     */
    private void selectEventTypeError(){
        if (progressDialog != null) {
            progressDialog.dismiss();
            progressDialog = null;
        }
        final AlertDialog alertDialog = new AlertDialog.Builder(getActivity())
                .setMessage(getString(R.string.dialog_notify_filter_select_event_type_error))
                .setPositiveButton(getString(R.string.g_ok), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        NotificationSetEventTypeIcon eventTypeIcon = new NotificationSetEventTypeIcon();
                        eventTypeIcon.setEventTypeTable(EventMappingDBManager.getInstance(getContext(), getActivity().getExternalFilesDir(null)).getEventTypeTwoEnLanguage());

                        for (int i = 0; i < listItemNotifyFilterListData.size(); i++) {
                            final NotifyFilterTypeListItem notifTypeListItem = listItemNotifyFilterListData.get(i);
                            // Flipping rather than setting true means rows that were ticked become
                            // unticked; after an empty selection every row flips to ticked.
                            notifTypeListItem.isTypeCheck = !notifTypeListItem.isTypeCheck;
                            if(notifTypeListItem.isTypeCheck) {
                                listItemNotifyFilterListData.set(i,notifTypeListItem);
                                notifyEventFilterTypeAdapter.notifyDataSetChanged();
                            }

                              et_showTargetEventStatus.setText(listItemNotifyFilterListData.get(0).type_description);

                        }



                    }
                }).show();
    }

}
