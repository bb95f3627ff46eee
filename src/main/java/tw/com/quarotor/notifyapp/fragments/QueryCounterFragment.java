/*
 * Builds a query screen for counter statistics: the user checks cameras grouped by host and picks
 * a mode (a date range by day, or an hour span within one day), the dates and hours, and the event
 * types. The toolbar search action then sends one request bean per host that has checked cameras
 * through the GeoLib. The answer arrives on geolibCallBackHandler, which turns each device's
 * samples into a PosInfoBean with min and max values and starts CounterLineChartActivity.
 * counterGraphicExpandableItemList and counterItemMap are filled in onActivityCreated; the camera
 * dialog edits their check flags and getSelectedCameraData reads them. statusSelectedItem, set in
 * the mode dialog, chooses both the request type and the rows shown. The handler is registered in
 * onStart and removed in onStop, so results are handled only while the fragment is started.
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
import androidx.fragment.app.Fragment;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import tw.com.quarotor.android.GeoUtilityLib;
import tw.com.quarotor.android.bean.QueryStatisticDataSelectedDeviceBean_v2;
import tw.com.quarotor.android.bean.QueryStatisticsDataInfoBean;
import tw.com.quarotor.module.notify.common.NotificationSetEventTypeIcon;
import tw.com.quarotor.module.notify.database.EventMappingDBManager;
import tw.com.quarotor.notifyapp.R;
import tw.com.quarotor.notifyapp.activities.CounterLineChartActivity;
import tw.com.quarotor.notifyapp.adapter.CameraListItem;
import tw.com.quarotor.notifyapp.adapter.CounterGraphicExpandableItem;
import tw.com.quarotor.notifyapp.adapter.CounterGraphicExpandableListAdapter;
import tw.com.quarotor.notifyapp.adapter.NotifyEventFilterTypeAdapter;
import tw.com.quarotor.notifyapp.adapter.NotifyFilterTypeListItem;
import tw.com.quarotor.notifyapp.application.MainApplication;
import tw.com.quarotor.notifyapp.bean.PosInfoBean;
import tw.com.quarotor.notifyapp.bean.VsmHostCameraBean;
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
 * Expects to be hosted by an AppCompatActivity whose layout holds a Toolbar with id toolbar,
 * because setToolBar casts the activity and looks the toolbar up in the activity rather than in
 * this fragment's view.
 */
public class QueryCounterFragment extends Fragment {
    private final String TAG = this.getClass().getSimpleName();
    /**
     * Item id of the single menu entry. Both onMenuItemClick and onOptionsItemSelected match it:
     * the first runs getEventListFromSVMServer, the second only opens CounterLineChartActivity
     * without any query data.
     */
    private final int ACTIONBAR_MENU_ITEM_APPLY = 1;
    private AlertDialog choiceTargetDeviceAlertDialog;
    private AlertDialog choiceEventQueryByTypeAlertDialog;
    private AlertDialog choiceEventTypeAlertDialog;
    private ExpandableListView serverHostListView;
    /**
     * Read only in onActivityCreated, and only when GeoVSMDeviceManage holds no devices, to load
     * the account's hosts from the database.
     */
    private DataBaseManagement dataBaseManagement = DataBaseManagement.getInstance();
    /**
     * Holds one host id per entry of serverHostList, in the same order, filled in
     * onActivityCreated; onActivityResult replaces it wholesale with the returned id list.
     */
    private String[] queryTargetHostId;
    /**
     * Rebuilt from the descriptions of the checked event types each time OK is pressed in the
     * event type dialog; setNotifyFilterDataToAdapter first sizes it to typeValueList.
     */
    private String[] queryTargetEventType;
    private ImageButton btn_selectTargetDevice, btn_selectEventStatus, btn_startTime, btn_endTime, btn_startHour, btn_endHour, btn_currentDate, btn_selectQueryEventByType;
    private EditText et_showTargetDevice, et_targetEventStatus, et_showStartDate, et_showEndDate, et_showStartHour, et_showEndHour, et_showCurrentDate, et_showTargetQueryEventByType;

    /**
     * setDateStartTime and setDateEndTime hold the chosen day range as full Calendars, and every
     * date and hour listener validates against them; the int fields below hold the same dates for
     * display and as picker defaults.
     */
    private Calendar setDateEndTime;
    private Calendar setDateStartTime;
    private Calendar setDateCurrentDate;
    /**
     * calendarEnd is now and calendarStart is now minus one month, both taken once in findViews.
     * They are the fallback dates when a pick is rejected and an extra bound in the one-month
     * checks.
     */
    private Calendar calendarEnd;
    private Calendar calendarStart;
    /**
     * Raw values from the date pickers. They reach startYear, endYear and the other display fields
     * only when the new range passes its check; otherwise they are overwritten with the fallback
     * date.
     */
    private int setStartYear, setStartMonthOfYear, setStartDayOfMonth, setEndYear, setEndMonthOfYear, setEndDayOfMonth;
    /**
     * Values shown in the day-mode fields and used to open the pickers. Months are 0-based as in
     * Calendar, so displayQueryByDay adds one before printing.
     */
    private int startYear, startMonth, startDay, endYear, endMonth, endDay, startHour, startMinute, endHour, endMinute;
    /**
     * Hour-mode state: the single query day and the start and end times within it, defaulting in
     * findViews to today, 10:00 and 18:00.
     */
    private int queryStartHour, queryStartMinute, queryEndHour, queryEndMinute, queryCurrentYear, queryCurrentMonth, queryCurrentDay;
    /**
     * Index chosen in the query-mode dialog, and also the index into R.array.query_eventOrder: 0
     * queries by day over a date range, 1 by hour within one day. It starts at 0, matching the
     * first list entry being checked by default.
     */
    private int statusSelectedItem;
    private TableRow tableRow_queryByStartDate, tableRow_queryByEndDate, tableRow_queryByDay, tableRow_queryByStartHour, tableRow_queryByEndHour;
    private ProgressDialog progressDialog;
    private android.app.AlertDialog overMonthDateAlertDialog;
    /**
     * Set true by the date and hour listeners when a pick falls outside the allowed range, and
     * false when it passes; each listener overwrites it, so it reflects only the latest pick.
     */
    private boolean isQueryError;
    private DatePickerDialog.OnDateSetListener dateSetStarDateListener;
    private DatePickerDialog.OnDateSetListener dateSetEndDateListener;
    private DatePickerDialog.OnDateSetListener dateSetCurrentDateListener;
    private TimePickerDialog.OnTimeSetListener timeSetOrderStartHourListener;
    private TimePickerDialog.OnTimeSetListener timeSetOrderEndHourListener;
    private CounterGraphicExpandableListAdapter hostListAdapter;
    private NotifyEventFilterTypeAdapter notifyEventFilterStatusAdapter;
    private final int EDIT_VIEW_SHOW_START_TIME = 0;
    private final int EDIT_VIEW_SHOW_END_TIME = 1;
    /**
     * Backing lists for the query-mode and event type dialogs. They are fields because each dialog
     * is rebuilt on every opening, while its adapter and check flags persist here.
     */
    private final List<NotifyFilterTypeListItem> listItemQueryByFilterListDataList = new ArrayList<>();
    private final List<NotifyFilterTypeListItem> listItemNotifyFilterListDataList = new ArrayList<>();
    private NotifyEventFilterTypeAdapter notifyEventQueryByFilterAdapter;
    private NotifyEventFilterTypeAdapter notifyEventFilterTypeAdapter;

    /**
     * Maps each host group to its cameras. A group with no cameras is in
     * counterGraphicExpandableItemList but has no entry here, so get returns null, which the loops
     * check for. Lookups always pass the instance taken from the list.
     */
    private final HashMap<CounterGraphicExpandableItem, List<CameraListItem>> counterItemMap = new HashMap<>();
    private final List<CounterGraphicExpandableItem> counterGraphicExpandableItemList = new ArrayList<>();
    private final List<VsmServerHostBean> serverHostList = new ArrayList<>();
    private ArrayList<Integer> typeValueList;
    /**
     * Request window in the form returned by StaticGraphicUtil, -1 until a query is prepared.
     * getSelectedCameraData overwrites both per host, so the last host processed wins; they gate
     * the request and are passed to the chart activity.
     */
    private long startTimeByUserChoose = -1, endTimeByUserChoose = -1;
    /**
     * Passed to StaticGraphicUtil.prepareQueryStatisticDataList for each host;
     * getEventListFromSVMServer sets it back to false after every attempt, whatever the outcome.
     */
    private boolean isUseShareTime = false;
    /**
     * Receives the GeoLib callbacks. Built with the no-argument constructor, it binds to the
     * looper of the thread that creates the fragment, and handleMessage runs there.
     */
    private Handler geolibCallBackHandler = new Handler() {
        @Override
        public void handleMessage(Message message) {
            Bundle messageBundle = message.getData();
            // 47: result callback of the statistics data query
            if (!Thread.currentThread().isInterrupted() && message.what == 47) {
                long reqServerId = messageBundle.getLong("requestId");
                int http_Response_Code = messageBundle.getInt("code");
                boolean http_Resquest_result = messageBundle.getBoolean("requestResult");
                Log.e(TAG, "http_Resquest_result:" + http_Resquest_result + ",http_Response_Code:" + http_Response_Code);
                // On success, getSerializable must return a list, because isEmpty is called on it
                // directly. An empty list means no data and goes to emptyData; otherwise one
                // PosInfoBean is built for each device of each host in the answer.
                if (http_Resquest_result) {
                    ArrayList<QueryStatisticsDataInfoBean> dataList = (ArrayList<QueryStatisticsDataInfoBean>) messageBundle.getSerializable("StatisticsInfoBeanList");
                    if (!dataList.isEmpty()) {
                        Intent serviceIntent = new Intent();
                        serviceIntent.setClass(getActivity(), CounterLineChartActivity.class);
                        Bundle bundle = new Bundle();
                        ArrayList<PosInfoBean> dataInfoBeanList = new ArrayList<>();
                        // The outer loop runs over the hosts in the answer and the inner loop over
                        // each host's devices; each device yields exactly one PosInfoBean.
                        for (int i = 0; i < dataList.size(); i++) {
                            QueryStatisticsDataInfoBean statisticsDataInfoBean = dataList.get(i);
                            ArrayList<QueryStatisticsDataInfoBean.StatisticsDataInfo> statisticsDataInfoList = statisticsDataInfoBean.getStatistics_data_list();
                            for (int j = 0; j < statisticsDataInfoList.size(); j++) {
                                QueryStatisticsDataInfoBean.StatisticsDataInfo statisticsDataInfo = statisticsDataInfoList.get(j);
                                //需要取得各項數值的最大值與最小值提供給折線圖使用
                                PosInfoBean posInfoBean = new PosInfoBean();
                                // The account's host list is fetched again for each device entry
                                // and scanned to map the server's host id back to the local id.
                                ArrayList<Host> hosts = QueryNotifyDaoUtil.getInstance().queryHostList(NotifyDaoDataCenter.getAccountName());
                                String hostID = "";
                                // 原本的Host 有可能被分享而有不同的Host ID
                                for (int k = 0; k < hosts.size(); k++) {

                                    Log.d(TAG, "AAA_hostId = " + hosts.get(k).getHost_id() + "  " + hosts.get(k).getShare_original_hid());
                                    if (hosts.get(k).getShare_original_hid().equals(statisticsDataInfoBean.getHost_id())) {
                                        hostID = hosts.get(k).getHost_id();
                                    }
                                }
                                // 使用該Host自有的Host ID
                                if (TextUtils.isEmpty(hostID)) {
                                    hostID = statisticsDataInfoBean.getHost_id();
                                }
                                // The mode travels with each bean, so the chart can tell a day
                                // series from an hour series.
                                posInfoBean.setQueryByType(statusSelectedItem);
                                posInfoBean.setPosHostID(hostID);
                                posInfoBean.setDeviceINDEX(statisticsDataInfo.getDevice_index());

                                ArrayList<QueryStatisticsDataInfoBean.StatisticsDataInfo.StatisticsInfo> statisticsInfoList = statisticsDataInfo.getStatistics_info_list();
                                ArrayList<PosInfoBean.PosData> posDataArrayList = new ArrayList<>();

                                // Parallel lists used only to find the extremes below;
                                // posDataArrayList keeps the full samples in answer order.
                                List<Double> transAmounts = new ArrayList<>();
                                List<Long> transCounts = new ArrayList<>();
                                List<Long> counterIns = new ArrayList<>();
                                List<Long> counterOuts = new ArrayList<>();
                                List<Long> localTimes = new ArrayList<>();
                                for (int k = 0; k < statisticsInfoList.size(); k++) {
                                    QueryStatisticsDataInfoBean.StatisticsDataInfo.StatisticsInfo statisticsInfo = statisticsInfoList.get(k);
                                    PosInfoBean.PosData posData = new PosInfoBean.PosData();
                                    double trans_amount = statisticsInfo.getTrans_amount();
                                    long trans_count = statisticsInfo.getTrans_count();
                                    long counter_in = statisticsInfo.getCounter_in();
                                    long counter_out = statisticsInfo.getCounter_out();
                                    long event_time = statisticsInfo.getEvent_time();
                                    long local_time = statisticsInfo.getLocal_time();
                                    transAmounts.add(trans_amount);
                                    transCounts.add(trans_count);
                                    counterIns.add(counter_in);
                                    counterOuts.add(counter_out);

                                    localTimes.add(local_time);
                                    posData.setPosAmount(statisticsInfo.getTrans_amount());
                                    posData.setTransCount(statisticsInfo.getTrans_count());
                                    posData.setCounterIn(statisticsInfo.getCounter_in());
                                    posData.setCounterOut(statisticsInfo.getCounter_out());
                                    posData.setPosLocalTime(statisticsInfo.getLocal_time());
                                    posData.setPosEventTime(statisticsInfo.getEvent_time());
                                    posData.setPosStartTime(statisticsInfo.getStart_time());
                                    posDataArrayList.add(posData);
                                }
                                posInfoBean.setPosDatas(posDataArrayList);
                                // Each device needs at least one sample: Collections.max and min
                                // throw NoSuchElementException on an empty list, which would end
                                // this handler before the chart opens.
                                double transAmountMax = Collections.max(transAmounts);
                                double transAmountMin = Collections.min(transAmounts);
                                long transCountMax = Collections.max(transCounts);
                                long transCountMin = Collections.min(transCounts);
                                long counterInMax = Collections.max(counterIns);
                                long counterInMin = Collections.min(counterIns);
                                long counterOutMax = Collections.max(counterOuts);
                                long counterOutMin = Collections.min(counterOuts);
                                // The time span is taken as min and max, not as first and last, so
                                // sample order does not matter. Example: local times 300, 100 and
                                // 200 give start 100 and end 300.
                                long startLocalTime = Collections.min(localTimes);
                                long endLocalTime = Collections.max(localTimes);

                                posInfoBean.setTransAmountMax(transAmountMax);
                                posInfoBean.setTransAmountMin(transAmountMin);
                                posInfoBean.setTransCountMax(transCountMax);
                                posInfoBean.setTransCountMin(transCountMin);
                                posInfoBean.setCounterInMax(counterInMax);
                                posInfoBean.setCounterInMin(counterInMin);
                                posInfoBean.setCounterOutMax(counterOutMax);
                                posInfoBean.setCounterOutMin(counterOutMin);
                                posInfoBean.setStartLocalTime(startLocalTime);
                                posInfoBean.setEndLocalTime(endLocalTime);
                                dataInfoBeanList.add(posInfoBean);
                            }
                        }
                        // The chart activity reads these extras by key. The start and end are the
                        // window chosen by getSelectedCameraData, not the span of the returned
                        // samples.
                        bundle.putSerializable("counterInfo", dataInfoBeanList);
                        bundle.putLong("tw.quarotor.com.notifyapp.start.time", startTimeByUserChoose);
                        bundle.putLong("tw.quarotor.com.notifyapp.end.time", endTimeByUserChoose);
                        Log.d(TAG, "AAA_startTimeByUserChoose : " + startTimeByUserChoose + " endTimeByUserChoose : " + endTimeByUserChoose);
                        serviceIntent.putExtras(bundle);
                        // The progress dialog stays up on this path; nothing in this branch
                        // dismisses it, and only onStop does so later.
                        getActivity().startActivity(serviceIntent);
                    } else {
                        emptyData();
                    }
                    dataList.size();

                } else {
                    // Acts only while a query is pending: getEventListFromSVMServer creates
                    // progressDialog and the finishing paths null it, so a stray failure with no
                    // dialog shows nothing. Two toasts follow, the no-data text and then the retry
                    // text from connectFailed.
                    if (progressDialog != null) {
                        Toast.makeText(getActivity(), getString(R.string.dialog_fragment_query_pos_no_avaliable_data), Toast.LENGTH_LONG).show();
                        progressDialog.cancel();
                        progressDialog = null;
                        connectFailed();
                    }
                }
            }
            // Messages with any other what value skip the block above and only reach this call.
            super.handleMessage(message);
        }
    };

    /**
     * Fragments need a public no-argument constructor so the framework can recreate them; all
     * setup happens in the lifecycle methods instead.
     */
    public QueryCounterFragment() {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without this call, onCreateOptionsMenu is never invoked for this fragment and the search
        // action does not appear.
        setHasOptionsMenu(true);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // setToolBar looks the toolbar up in the activity, not in rootView, so only the activity's
        // layout has to contain it.
        View rootView = inflater.inflate(R.layout.query_counter_fragment, container, false);
        setToolBar();
        return rootView;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        getActivity().setTheme(R.style.AppTheme);
        super.onActivityCreated(savedInstanceState);
        getActivity().setTitle(getString(R.string.fragment_query_static_graphic_title));
        // Clearing first keeps a re-run of this method from adding the same hosts to
        // serverHostList, the group list and the camera map twice.
        serverHostList.clear();
        counterGraphicExpandableItemList.clear();
        counterItemMap.clear();
        // Hosts come from GeoVSMDeviceManage when it already holds devices, otherwise from the
        // database for the current account; both branches fill serverHostList and
        // queryTargetHostId the same way.
        if (GeoVSMDeviceManage.getDeviceList().isEmpty()) {
            List<VsmServerHostBean> vsmServerHostBeanList = dataBaseManagement.queryAllUnderHostDataListByAccount(NotifyDaoDataCenter.getAccountName());
            queryTargetHostId = new String[vsmServerHostBeanList.size()];
            for (int i = 0; i < vsmServerHostBeanList.size(); i++) {
                serverHostList.add(vsmServerHostBeanList.get(i));
                queryTargetHostId[i] = vsmServerHostBeanList.get(i).getHostId();
            }

        } else {
            List<VsmServerHostBean> vsmServerHostBeanList = GeoVSMDeviceManage.getDeviceList();
            queryTargetHostId = new String[vsmServerHostBeanList.size()];
            for (int i = 0; i < vsmServerHostBeanList.size(); i++) {
                serverHostList.add(vsmServerHostBeanList.get(i));
                queryTargetHostId[i] = vsmServerHostBeanList.get(i).getHostId();
            }
        }

        // Order matters: findViews needs getView and sets the EditText and button fields that
        // setLister binds, and setCameraDataToAdapter must fill the group list and map before the
        // default selection loop below walks them.
        findViews();
        setLister();
        setCameraDataToAdapter(serverHostList);
        //預設全選取
        for (int i = 0; i < counterGraphicExpandableItemList.size(); i++) {
            CounterGraphicExpandableItem item = counterGraphicExpandableItemList.get(i);
            List<CameraListItem> list = counterItemMap.get(item);
            if (list != null) {
                for (int j = 0; j < list.size(); j++) {
                    CameraListItem citem = list.get(j);
                    citem.isTypeCheck = true;
                    list.set(j, citem);
                }
            }

        }
    }

    private void setToolBar() {
        Toolbar toolbar = (Toolbar) getActivity().findViewById(R.id.toolbar);
        ((AppCompatActivity) getActivity()).setSupportActionBar(toolbar);
        // Routes toolbar item clicks to onMenuItemClick, which starts the statistics query.
        toolbar.setOnMenuItemClickListener(onMenuItemClick);
    }

    @Override
    public void onStop() {
        super.onStop();
        // Unregistering here means a result that arrives while the fragment is stopped is never
        // handled. Dropping progressDialog also makes later failure callbacks do nothing and lets
        // the next search create a fresh dialog.
        MainApplication.getGeoLib().removeFromHandlerList(geolibCallBackHandler);
        if (progressDialog != null) {
            progressDialog.dismiss();
            progressDialog = null;
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Registered on every start so query results can reach handleMessage; pairs with the
        // removal in onStop.
        MainApplication.getGeoLib().addToHandlerList(geolibCallBackHandler);
        SharedPreferences sharedPPreferences = PreferenceManager.getDefaultSharedPreferences(getActivity());
        // Read again on each start, so a preference changed elsewhere takes effect when the screen
        // returns.
        boolean screenOnBool = ConfigSharedPreferencesUtil.isDisableScreenOff(getActivity(), sharedPPreferences);
        if (screenOnBool) {
            getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        } else {
            getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }
    }


    private void findViews() {
        CoordinatorLayout container = (CoordinatorLayout) getView().findViewById(R.id.cl_container);
        btn_selectTargetDevice = (ImageButton) getView().findViewById(R.id.btn_query_target);
        btn_selectEventStatus = (ImageButton) getView().findViewById(R.id.btn_query_event_status);
        btn_selectQueryEventByType = (ImageButton) getView().findViewById(R.id.btn_type_filter);
        et_showTargetDevice = (EditText) getView().findViewById(R.id.et_query_target);
        et_targetEventStatus = (EditText) getView().findViewById(R.id.et_query_event_status);
        et_showTargetQueryEventByType = (EditText) getView().findViewById(R.id.et_type);

        et_showStartDate = (EditText) getView().findViewById(R.id.et_start_time_display);
        btn_startTime = (ImageButton) getView().findViewById(R.id.btn_pick_date);
        et_showEndDate = (EditText) getView().findViewById(R.id.et_end_time_display);
        btn_endTime = (ImageButton) getView().findViewById(R.id.btn_pick_time);

        btn_startHour = (ImageButton) getView().findViewById(R.id.btn_pick_start_hour);
        btn_endHour = (ImageButton) getView().findViewById(R.id.btn_pick_end_hour);
        btn_currentDate = (ImageButton) getView().findViewById(R.id.btn_pick_order_date);
        et_showStartHour = (EditText) getView().findViewById(R.id.et_start_hour_display);
        et_showEndHour = (EditText) getView().findViewById(R.id.et_end_hour_display);
        et_showCurrentDate = (EditText) getView().findViewById(R.id.et_current_date);
        tableRow_queryByStartDate = (TableRow) getView().findViewById(R.id.tr_query_by_start_date);
        tableRow_queryByEndDate = (TableRow) getView().findViewById(R.id.tr_query_by_end_date);
        tableRow_queryByDay = (TableRow) getView().findViewById(R.id.tr_query_by_day);
        tableRow_queryByStartHour = (TableRow) getView().findViewById(R.id.tr_query_by_start_hour);
        tableRow_queryByEndHour = (TableRow) getView().findViewById(R.id.tr_query_by_end_hour);
        TextView textView_hint = (TextView) getView().findViewById(R.id.tv_show_update_time);

        btn_selectTargetDevice.setTag(0);
        NotificationSetEventTypeIcon notificationSetEventTypeIconTable0 = new NotificationSetEventTypeIcon();
        // The status field starts with the description of the first counter event type;
        // type.get(0) throws if that list is empty, so at least one counter type must exist.
        notificationSetEventTypeIconTable0.setEventTypeTable(EventMappingDBManager.getInstance(getContext(), getActivity().getExternalFilesDir(null)).getEventTypeTwoEnLanguage());
        ArrayList<Integer> type = EventMappingDBManager.getInstance(getContext(), getActivity().getExternalFilesDir(null)).getEventTypeTwoCounter();
        et_targetEventStatus.setText(notificationSetEventTypeIconTable0.getDescription(type.get(0)));
        et_showStartHour.setText(getString(R.string.fragment_querypos_default_start_hour));
        et_showEndHour.setText(getString(R.string.fragment_querypos_default_end_hour));
        tableRow_queryByStartDate.setVisibility(View.VISIBLE);
        tableRow_queryByEndDate.setVisibility(View.VISIBLE);

        // Default day range: the end is today with end time fields 23:59, and the start is the
        // same day one month back with start time fields 00:00. Calendar.add clamps the day, so a
        // 31st that goes back into a 30-day month becomes the 30th.
        calendarEnd = Calendar.getInstance();
        endYear = calendarEnd.get(Calendar.YEAR);
        endMonth = calendarEnd.get(Calendar.MONTH);
        endDay = calendarEnd.get(Calendar.DAY_OF_MONTH);
        endHour = 23;
        endMinute = 59;

        calendarStart = Calendar.getInstance();
        calendarStart.add(Calendar.MONTH, -1);
        startYear = calendarStart.get(Calendar.YEAR);
        startMonth = calendarStart.get(Calendar.MONTH);
        startDay = calendarStart.get(Calendar.DAY_OF_MONTH);
        startHour = 0;
        startMinute = 0;

        // Comparison copies of the defaults keep the current hour and minute, with seconds and
        // milliseconds zeroed, until a pick replaces the time with 10:00 or 18:00.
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

        // The hour-mode day defaults to today; the hour listeners compare it against
        // setDateEndTime.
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
        queryStartHour = 10;
        queryStartMinute = 0;
        queryEndHour = 18;
        queryEndMinute = 0;

        // The END call also writes the hour-mode date field, so together the two calls fill all
        // three date fields.
        displayQueryByDay(EDIT_VIEW_SHOW_START_TIME);
        displayQueryByDay(EDIT_VIEW_SHOW_END_TIME);
    }

    /**
     * Left-pads values below ten to two digits, so 7 gives 07 and 12 gives 12; used for months,
     * days, hours and minutes.
     */
    private static String pad(int c) {
        if (c >= 10)
            return String.valueOf(c);
        else
            return "0" + String.valueOf(c);
    }

    /**
     * Each EditText and its ImageButton open the same picker or dialog. The click listeners read
     * the picker listener fields at click time, so assigning those fields further down in this
     * method is early enough.
     */
    private void setLister() {

        et_showTargetDevice.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                choiceTargetDeviceFilter();
            }
        });
        et_targetEventStatus.setOnClickListener(new View.OnClickListener() {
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
        et_showStartDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                overMonthDateAlertDialog = null;
                // The picker opens on the last accepted start date, not on the last rejected pick.
                DatePickerDialog dialog = new DatePickerDialog(getActivity(), dateSetStarDateListener, startYear, startMonth, startDay);
                dialog.show();
                dialog.setCancelable(false);
            }
        });
        et_showEndDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                overMonthDateAlertDialog = null;
                DatePickerDialog dialog = new DatePickerDialog(getActivity(), dateSetEndDateListener, endYear, endMonth, endDay);
                dialog.show();
                dialog.setCancelable(false);
            }
        });
        et_showStartHour.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The picker shows a 12-hour clock because the last argument is false, but it
                // still reports hourOfDay as 0 to 23.
                TimePickerDialog tpd = new TimePickerDialog(getActivity(), timeSetOrderStartHourListener, queryStartHour, queryStartMinute, false);
                tpd.setCancelable(false);
                tpd.show();
            }
        });
        et_showCurrentDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                overMonthDateAlertDialog = null;
                DatePickerDialog dialog = new DatePickerDialog(getActivity(), dateSetCurrentDateListener, queryCurrentYear, queryCurrentMonth, queryCurrentDay);
                dialog.show();
                dialog.setCancelable(false);
            }
        });
        et_showEndHour.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TimePickerDialog tpd = new TimePickerDialog(getActivity(), timeSetOrderEndHourListener, queryEndHour, queryEndMinute, false);
                tpd.setCancelable(false);
                tpd.show();
            }
        });

        dateSetStarDateListener = new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                // A start pick is tried at 10:00. It is accepted only if it is not after the end
                // and the end lies within one month of it. The limit is the start plus one month,
                // late that day. Example: a start on the 10th and an end on the 5th of the next
                // month give a limit on the 10th of the next month; the end is before it, so the
                // start is accepted.
                setStartYear = year;
                setStartMonthOfYear = monthOfYear;
                setStartDayOfMonth = dayOfMonth;
                startHour = 10;
                startMinute = 0;

                setDateStartTime.set(setStartYear, setStartMonthOfYear, setStartDayOfMonth, 10, 0, 0);
                setDateStartTime.set(Calendar.MILLISECOND, 0);
                if (setDateStartTime.compareTo(setDateEndTime) == 0 || setDateStartTime.before(setDateEndTime)) {
                    Calendar calendar = Calendar.getInstance();
                    int maxDayStart = setDateStartTime.getActualMaximum(Calendar.DAY_OF_MONTH);
                    int maxDayEnd = setDateEndTime.getActualMaximum(Calendar.DAY_OF_MONTH);
                    int startDayOfMonth = setDateStartTime.get(Calendar.DAY_OF_MONTH);
                    int endDayOfMonth = setDateEndTime.get(Calendar.DAY_OF_MONTH);
                    // Month-end case: when the start is the last day of a shorter month and the
                    // end is the last day of a longer one, the limit uses the end month's length.
                    // Example: a start on day 30 of a 30-day month and an end on day 31 of the
                    // next month give day 31, which rolls to day 1 of the end month; one month
                    // later is past the end, so the pair is accepted, where day 30 would have put
                    // the end one day over.
                    if (maxDayStart < maxDayEnd && startDayOfMonth == maxDayStart && endDayOfMonth == maxDayEnd) {
                        calendar.set(setDateStartTime.get(Calendar.YEAR), setDateStartTime.get(Calendar.MONTH), maxDayEnd, 10, 0, 0);
                    } else {
                        calendar.set(setDateStartTime.get(Calendar.YEAR), setDateStartTime.get(Calendar.MONTH), setDateStartTime.get(Calendar.DAY_OF_MONTH), 10, 0, 0);
                    }
                    calendar.add(Calendar.MONTH, 1);
                    calendar.set(Calendar.MILLISECOND, 0);
                    calendar.set(Calendar.HOUR, 23);
                    calendar.set(Calendar.MINUTE, 59);
                    // A start is rejected only when both the chosen end and calendarEnd (now, at
                    // setup) lie past the limit, so an end pick later than today does not by
                    // itself reject a start.
                    if (setDateEndTime.after(calendar) && calendarEnd.after(calendar)) {

                        // On rejection the start falls back to the default start date. Calling set
                        // with three arguments changes only the date, so the 10:00 time from the
                        // tentative pick stays, and startYear and the other display fields keep
                        // the last accepted date.
                        setStartYear = calendarStart.get(Calendar.YEAR);
                        setStartMonthOfYear = calendarStart.get(Calendar.MONTH);
                        setStartDayOfMonth = calendarStart.get(Calendar.DAY_OF_MONTH);
                        setDateStartTime.set(calendarStart.get(Calendar.YEAR), calendarStart.get(Calendar.MONTH), calendarStart.get(Calendar.DAY_OF_MONTH));
                        setDateStartTime.set(Calendar.MILLISECOND, 0);
                        Toast.makeText(getActivity(), getString(R.string.dialog_notify_filter_select_range_overdate), Toast.LENGTH_LONG).show();
                        isQueryError = true;
                    } else {
                        isQueryError = false;
                        // Only an accepted pick reaches the display fields, which the picker also
                        // reopens on.
                        startYear = setStartYear;
                        startMonth = setStartMonthOfYear;
                        startDay = setStartDayOfMonth;
                        setDateStartTime.set(startYear, startMonth, startDay, 10, 0, 0);
                        setDateStartTime.set(Calendar.MILLISECOND, 0);
                    }
                    displayQueryByDay(EDIT_VIEW_SHOW_START_TIME);
                } else {
                    isQueryError = true;
                    Toast.makeText(getActivity(), getString(R.string.dialog_notify_filter_select_range_overdate), Toast.LENGTH_LONG).show();
                }
            }
        };
        dateSetEndDateListener = new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                // An end pick is tried at 18:00. It is kept only if it is not before the start and
                // the start lies no more than about one month before it; otherwise the end falls
                // back to today's date, keeping 18:00, and a toast is shown.
                setEndYear = year;
                setEndMonthOfYear = monthOfYear;
                setEndDayOfMonth = dayOfMonth;
                endHour = 18;
                endMinute = 0;
                setDateEndTime.set(setEndYear, setEndMonthOfYear, setEndDayOfMonth, 18, 0, 0);
                setDateEndTime.set(Calendar.MILLISECOND, 0);
                if (setDateStartTime.compareTo(setDateEndTime) == 0 || setDateStartTime.before(setDateEndTime)) {
                    Calendar calendar = Calendar.getInstance();

                    int maxDayStart = setDateStartTime.getActualMaximum(Calendar.DAY_OF_MONTH);
                    int maxDayEnd = setDateEndTime.getActualMaximum(Calendar.DAY_OF_MONTH);
                    int startDayOfMonth = setDateStartTime.get(Calendar.DAY_OF_MONTH);
                    int endDayOfMonth = setDateEndTime.get(Calendar.DAY_OF_MONTH);

                    // This builds a lower bound of the end date minus one month, at midnight, on
                    // the last day of a shorter month. Example: end Mar 20 gives Feb 20 00:00. A start of Feb 10 is then rejected
                    // and a start of Feb 25 is accepted.
                    calendar.set(setDateEndTime.get(Calendar.YEAR), setDateEndTime.get(Calendar.MONTH), 1, 18, 0, 0);
                    calendar.add(Calendar.MONTH, -1);
                    // The day is clamped to the length of the previous month. Example: an end on
                    // the 31st, going back into a 28-day month, gives the 28th of that month
                    // rather than rolling forward.
                    calendar.set(Calendar.DATE, Math.min(setEndDayOfMonth, calendar.getActualMaximum(Calendar.DATE)));
                    calendar.set(Calendar.MILLISECOND, 0);
                    calendar.set(Calendar.HOUR, 0);
                    calendar.set(Calendar.HOUR_OF_DAY, 0);
                    calendar.set(Calendar.MINUTE, 0);
                    // In the month-end case the bound's day becomes the start month's length
                    // instead, which moves the bound earlier when the month before the end is
                    // longer than the start's month.
                    if (maxDayStart < maxDayEnd && startDayOfMonth == maxDayStart && endDayOfMonth == maxDayEnd) {
                        calendar.set(Calendar.DATE, maxDayStart);
                    }
                    // The end is rejected only when the bound is after both the chosen start and
                    // calendarStart, the default start (now minus one month, at setup).
                    if (calendar.after(setDateStartTime) && calendar.after(calendarStart)) {
                        setEndYear = calendarEnd.get(Calendar.YEAR);
                        setEndMonthOfYear = calendarEnd.get(Calendar.MONTH);
                        setEndDayOfMonth = calendarEnd.get(Calendar.DAY_OF_MONTH);
                        // Same fallback pattern as the start listener: only the date changes, the
                        // 18:00 time stays, and endYear and the other display fields keep the last
                        // accepted end.
                        setDateEndTime.set(calendarEnd.get(Calendar.YEAR), calendarEnd.get(Calendar.MONTH), calendarEnd.get(Calendar.DAY_OF_MONTH));
                        setDateEndTime.set(Calendar.MILLISECOND, 0);
                        Toast.makeText(getActivity(), getString(R.string.dialog_notify_filter_select_range_overdate), Toast.LENGTH_LONG).show();
                        isQueryError = true;
                    } else {
                        isQueryError = false;
                        endYear = setEndYear;
                        endMonth = setEndMonthOfYear;
                        endDay = setEndDayOfMonth;
                        setDateEndTime.set(endYear, endMonth, endDay, 18, 0, 0);
                        setDateEndTime.set(Calendar.MILLISECOND, 0);
                    }
                    displayQueryByDay(EDIT_VIEW_SHOW_END_TIME);
                } else {
                    isQueryError = true;
                    Toast.makeText(getActivity(), getString(R.string.dialog_notify_filter_select_range_overdate), Toast.LENGTH_LONG).show();
                }
            }
        };

        dateSetCurrentDateListener = new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                // The hour-mode day is stored even when the check below rejects it, but the field
                // is redrawn only when the day at 10:00 is not after the day-range end.
                queryCurrentYear = year;
                queryCurrentMonth = monthOfYear;
                queryCurrentDay = dayOfMonth;
                setDateCurrentDate.set(queryCurrentYear, queryCurrentMonth, queryCurrentDay, 10, 0, 0);
                if (setDateCurrentDate.compareTo(setDateEndTime) == 0 || setDateCurrentDate.before(setDateEndTime)) {

                    Calendar calendar = Calendar.getInstance();
                    calendar.set(setDateCurrentDate.get(Calendar.YEAR), setDateCurrentDate.get(Calendar.MONTH), setDateCurrentDate.get(Calendar.DAY_OF_MONTH), 23, 59, 59);
                    calendar.add(Calendar.MONTH, -1);
                    calendar.set(Calendar.MILLISECOND, 0);
                    calendar.set(Calendar.HOUR, 0);
                    calendar.set(Calendar.HOUR_OF_DAY, 0);
                    calendar.set(Calendar.MINUTE, 0);
                    // The day must be no more than one month after the range start. Example: a
                    // range start on the 5th at 10:00 and a chosen day on the 20th of the next
                    // month give a bound on the 20th at 00:00, which is after the start, so
                    // isQueryError becomes true.
                    if (calendar.after(setDateStartTime)) {
                        isQueryError = true;
                    } else {
                        isQueryError = false;
                    }
                    displayQueryByDay(EDIT_VIEW_SHOW_END_TIME);
                } else {
                    isQueryError = true;

                }


            }
        };

        timeSetOrderStartHourListener = new TimePickerDialog.OnTimeSetListener() {

            @Override
            public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
                // Stores the picked start time, then flags an error when the range end is more
                // than one month after the hour-mode day. The start hour is redrawn only inside
                // that branch, and the picked value is kept even when the day is after the range
                // end.
                queryStartHour = hourOfDay;
                queryStartMinute = minute;
                if (setDateCurrentDate.compareTo(setDateEndTime) == 0 || setDateCurrentDate.before(setDateEndTime)) {

                    Calendar calendar = Calendar.getInstance();
                    calendar.set(setDateCurrentDate.get(Calendar.YEAR), setDateCurrentDate.get(Calendar.MONTH), setDateCurrentDate.get(Calendar.DAY_OF_MONTH), hourOfDay, 0, 0);
                    calendar.add(Calendar.MONTH, 1);
                    calendar.set(Calendar.MILLISECOND, 0);
                    calendar.set(Calendar.HOUR, 23);
                    calendar.set(Calendar.MINUTE, 59);
                    if (setDateEndTime.after(calendar)) {
                        isQueryError = true;
                    } else {
                        isQueryError = false;
                    }
                    displayQueryByHour(EDIT_VIEW_SHOW_START_TIME);
                } else {
                    isQueryError = true;

                }

            }
        };
        timeSetOrderEndHourListener = new TimePickerDialog.OnTimeSetListener() {

            @Override
            public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
                // Mirrors the start-hour check: the error is flagged when the day one month before
                // the hour-mode day, at midnight, is after the range start. The picked end time is
                // stored whether or not it passes.
                queryEndHour = hourOfDay;
                queryEndMinute = minute;
                if (setDateCurrentDate.compareTo(setDateEndTime) == 0 || setDateCurrentDate.before(setDateEndTime)) {

                    Calendar calendar = Calendar.getInstance();
                    calendar.set(setDateCurrentDate.get(Calendar.YEAR), setDateCurrentDate.get(Calendar.MONTH), setDateCurrentDate.get(Calendar.DAY_OF_MONTH), hourOfDay, 0, 0);
                    calendar.add(Calendar.MONTH, -1);
                    calendar.set(Calendar.MILLISECOND, 0);
                    calendar.set(Calendar.HOUR, 0);
                    calendar.set(Calendar.HOUR_OF_DAY, 0);
                    calendar.set(Calendar.MINUTE, 0);
                    Calendar mycalendar = Calendar.getInstance();
                    if (calendar.after(setDateStartTime)) {
                        isQueryError = true;
                    } else {
                        isQueryError = false;
                    }
                    displayQueryByHour(EDIT_VIEW_SHOW_END_TIME);
                } else {
                    isQueryError = true;

                }

            }
        };
        btn_selectTargetDevice.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                choiceTargetDeviceFilter();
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

                DatePickerDialog dialog = new DatePickerDialog(getActivity(), dateSetStarDateListener, startYear, startMonth, startDay);
                dialog.setCancelable(false);
                dialog.show();
            }
        });
        btn_endTime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                DatePickerDialog dialog = new DatePickerDialog(getActivity(), dateSetEndDateListener, endYear, endMonth, endDay);
                dialog.setCancelable(false);
                dialog.show();
            }
        });
        btn_startHour.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TimePickerDialog tpd = new TimePickerDialog(getActivity(), timeSetOrderStartHourListener, queryStartHour, queryStartMinute, false);
                tpd.setCancelable(false);
                tpd.show();
            }
        });
        btn_currentDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                DatePickerDialog dialog = new DatePickerDialog(getActivity(), dateSetCurrentDateListener, queryCurrentYear, queryCurrentMonth, queryCurrentDay);
                dialog.setCancelable(false);
                dialog.show();
            }
        });
        btn_endHour.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TimePickerDialog tpd = new TimePickerDialog(getActivity(), timeSetOrderEndHourListener, queryEndHour, queryEndMinute, false);
                tpd.setCancelable(false);
                tpd.show();
            }
        });
    }

    private Toolbar.OnMenuItemClickListener onMenuItemClick = new Toolbar.OnMenuItemClickListener() {

        @Override
        public boolean onMenuItemClick(MenuItem item) {
            // Every menu item click is reported as handled; only the apply id does anything.
            int id = item.getItemId();
            if (id == ACTIONBAR_MENU_ITEM_APPLY) {
                getEventListFromSVMServer();
            }
            return true;
        }
    };

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Clearing first removes items that the host activity or earlier calls added, leaving the
        // single always-visible search action.
        menu.clear();

        MenuItem mi = menu.add(Menu.NONE, ACTIONBAR_MENU_ITEM_APPLY, Menu.NONE, getString(R.string.action_bar_item_search_filter_result));
        mi.setIcon(R.drawable.ic_action_search);
        mi.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle item selection
        switch (item.getItemId()) {
            case ACTIONBAR_MENU_ITEM_APPLY:

                // This path opens the chart with no extras and with the SINGLE_TOP and NEW_TASK
                // flags, unlike the query callback, which passes counterInfo and the time window.
                Intent serviceIntent = new Intent();
                serviceIntent.setClass(getActivity(), CounterLineChartActivity.class);
                serviceIntent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                getActivity().startActivity(serviceIntent);


                return true;
            default:
                return super.onOptionsItemSelected(item);
        }

    }

    private void getEventListFromSVMServer() {

        // Reuses a dialog that is still showing from an earlier search instead of stacking a
        // second one; the failure and empty paths below and in the handler dismiss it and null it.
        if (progressDialog == null) {
            progressDialog = ProgressDialog.show(getActivity(), "", getString(R.string.dialog_please_wait));
        }

        Account account = QueryNotifyDaoUtil.getInstance().queryAccount(NotifyDaoDataCenter.getAccountName());
        long requestId = -1;
        List<QueryStatisticDataSelectedDeviceBean_v2> requestBeans = new ArrayList<>();
        GeoUtilityLib.CLOUD_CENTER_QUERY_STATISTICS_TYPE type = null;
        // 1: query by hour within one day, 0: query by day within a date range
        if (statusSelectedItem == 1) {
            type = GeoUtilityLib.CLOUD_CENTER_QUERY_STATISTICS_TYPE.CLOUD_CENTER_QUERY_STATISTICS_TYPE_POS_COUNTER_LOG_HOUR;
            // The date text from displayQueryByDay ends with a space, which separates it from the
            // time. Once the hour field holds a picker value, the start string has the form
            // yyyy-MM-dd HH:mm:00; dividing by 1000 turns milliseconds into seconds.
            String startDate = et_showCurrentDate.getText().toString() + et_showStartHour.getText().toString() + ":00";
            String endDate = et_showCurrentDate.getText().toString() + et_showEndHour.getText().toString() + ":00";
            long sTime = DateTimeUtil.convertString_yyyymmddToMillisecondsTime(startDate) / 1000;
            long eTime = DateTimeUtil.convertString_yyyymmddToMillisecondsTime(endDate) / 1000;
            requestBeans = getSelectedCameraData(sTime, eTime);
        } else if (statusSelectedItem == 0) {
            type = GeoUtilityLib.CLOUD_CENTER_QUERY_STATISTICS_TYPE.CLOUD_CENTER_QUERY_STATISTICS_TYPE_POS_COUNTER_LOG_DAY;
            // Day mode spans whole days, from the start date at 00:00:00 to the end date at
            // 23:59:00, again relying on the trailing space in the date text.
            String sTimeStr = et_showStartDate.getText().toString() + "00:00:00";
            String eTimeStr = et_showEndDate.getText().toString() + "23:59:00";
            long sTime = DateTimeUtil.convertString_yyyymmddToMillisecondsTime(sTimeStr) / 1000;
            long eTime = DateTimeUtil.convertString_yyyymmddToMillisecondsTime(eTimeStr) / 1000;
            requestBeans = getSelectedCameraData(sTime, eTime);
        }

        // An empty list means no host has a checked camera. Otherwise the window from
        // getSelectedCameraData must not run backwards before anything is sent, and a request id
        // of zero or less is treated as a failed send.
        if (requestBeans.size() > 0) {
            if (startTimeByUserChoose <= endTimeByUserChoose) {
                requestId = MainApplication.getGeoLib().queryStatisticsDataFromGvMsgServerV2(account.getUser_token_id(),
                        account.getAuth_server_token_id(), requestBeans, 5050, type);
                if (requestId <= 0) {
                    if (progressDialog != null) {
                        progressDialog.dismiss();
                        progressDialog = null;
                        connectFailed();
                    }
                }
            } else {
                // A reversed window closes the dialog and shows a no-data message without sending
                // anything.
                if (progressDialog != null) {
                    progressDialog.dismiss();
                    progressDialog = null;
                }
                String msg = getString(R.string.dialog_connection_msg) + " " + getString(R.string.myrpb_error_noMoreData_msg);
                Toast.makeText(getActivity(), msg, Toast.LENGTH_SHORT).show();
            }
        } else {
            if (progressDialog != null) {
                progressDialog.dismiss();
                progressDialog = null;
            }
            String msg = getString(R.string.dialog_connection_msg) + " " + getString(R.string.dialog_please_choose_at_least_one);
            Toast.makeText(getActivity(), msg, Toast.LENGTH_SHORT).show();
        }
        // Reset whatever path was taken, so the next search starts without shared time.
        isUseShareTime = false;

    }

    /**
     * Used by the handler's failure path and by a failed send; it shows a retry toast only, and
     * the caller handles the dialog.
     */
    private void connectFailed() {
        String msg = getString(R.string.dialog_connection_msg) + " " + getString(R.string.dialog_please_try_again);
        Toast.makeText(getActivity(), msg, Toast.LENGTH_SHORT).show();
    }

    private List<QueryStatisticDataSelectedDeviceBean_v2> getSelectedCameraData(long sTime, long eTime) {
        // Builds one request bean for each host group that has at least one checked camera. It
        // walks counterItemMap's key set, so groups without cameras are never visited and the
        // order follows HashMap iteration, not the dialog's list; the time window fields end up
        // holding the values from the last host visited.
        List<QueryStatisticDataSelectedDeviceBean_v2> requestBeans = new ArrayList<>();
        String hostId;
        CounterGraphicExpandableItem gItem;
        ArrayList<Host> hosts = QueryNotifyDaoUtil.getInstance().queryHostList(NotifyDaoDataCenter.getAccountName());
        for (Iterator<CounterGraphicExpandableItem> iterator = counterItemMap.keySet().iterator(); iterator.hasNext(); ) {
            gItem = iterator.next();
            hostId = gItem.hostId;
            // A blank Host is passed on when no local host matches; when several match, the last
            // one is used.
            Host host = new Host();
            List<Integer> requestCameras = new ArrayList<>();
            for (int i = 0; i < hosts.size(); i++) {
                if (hostId.equals(hosts.get(i).getHost_id())) {
                    //取得通訊分享用 原始Host ID
                    host = hosts.get(i);
                    Log.d(TAG, " originalHostId :" + host.getShare_original_hid());
                }
            }
            List<CameraListItem> cameraItems = counterItemMap.get(gItem);
            for (int i = 0; i < cameraItems.size(); i++) {
                if (cameraItems.get(i).isTypeCheck) {
                    requestCameras.add(Integer.valueOf(cameraItems.get(i).cameraIndex));
                }
            }

            // A host with nothing checked adds no bean and leaves the time window fields
            // untouched.
            if (!requestCameras.isEmpty()) {
                StaticGraphicUtil.ResultBean resultBean = StaticGraphicUtil.prepareQueryStatisticDataList(hostId, host,
                        sTime, eTime, requestCameras, isUseShareTime);
                QueryStatisticDataSelectedDeviceBean_v2 requestBean = resultBean.getBean();
                startTimeByUserChoose = resultBean.getUserSelectTimeStart();
                endTimeByUserChoose = resultBean.getUserSelectTimeEnd();
                requestBeans.add(requestBean);
            }
        }
        return requestBeans;
    }

    /**
     * Used when the server answered successfully with an empty list: closes the wait dialog and
     * shows a no-data toast.
     */
    private void emptyData() {
        if (progressDialog != null) {
            progressDialog.dismiss();
            progressDialog = null;
        }
        String msg = getString(R.string.myrpb_error_noMoreData_msg) + " " + getString(R.string.dialog_please_try_again);
        Toast.makeText(getActivity(), msg, Toast.LENGTH_SHORT).show();
    }

    /**
     * 0 writes the start field and any other value the end field. Example: queryStartHour 9 and
     * queryStartMinute 5 show 09:05.
     */
    private void displayQueryByHour(int checkTime) {

        if (checkTime == 0) {
            et_showStartHour.setText(new StringBuilder().append(pad(queryStartHour)).append(":").append(pad(queryStartMinute)));
        } else {
            et_showEndHour.setText(new StringBuilder().append(pad(queryEndHour)).append(":").append(pad(queryEndMinute)));
        }


    }

    /**
     * Only request code 0 with RESULT_OK is handled, replacing queryTargetHostId with the returned
     * datalist entries. data must be non-null, because getStringArrayListExtra is called before
     * the switch.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        ArrayList<String> listTemp = data.getStringArrayListExtra("datalist");
        switch (requestCode) {
            case 0:
                if (resultCode == Activity.RESULT_OK) {
                    queryTargetHostId = new String[listTemp.size()];
                    for (int i = 0; i < listTemp.size(); i++) {
                        queryTargetHostId[i] = listTemp.get(i);
                    }
                }
                break;
        }
    }

    private void choiceTargetDeviceFilter() {

        // The views are inflated on every call, but a dialog is built only when none is open:
        // choiceTargetDeviceAlertDialog stays set until OK dismisses and nulls it, so repeated
        // taps cannot stack dialogs. The adapter is created once and reused, and since it wraps
        // the shared list and map, check marks persist between openings.
        View inflate = LayoutInflater.from(getActivity()).inflate(R.layout.static_graphic_view_list_item, null);
        RelativeLayout titlelayout = (RelativeLayout) inflate.findViewById(R.id.vg_title_container);
        titlelayout.setVisibility(View.VISIBLE);
        TextView title = (TextView) inflate.findViewById(R.id.tv_title);
        title.setText(getString(R.string.fragment_all_device_list_2) + " " + getString(R.string.fragment_all_device_list_2));
        final CheckBox selectAll = (CheckBox) inflate.findViewById(R.id.checkBoxAllstaticGraphic);
        final Button ok = (Button) inflate.findViewById(R.id.btn_ok);
        ok.setVisibility(View.VISIBLE);
        serverHostListView = (ExpandableListView) inflate.findViewById(R.id.eplv_host_list);
        serverHostListView.setDivider(getResources().getDrawable(R.drawable.white));
        serverHostListView.setDividerHeight(1); //Height of divider line
        serverHostListView.setChildDivider(getResources().getDrawable(R.drawable.address_expend_bg_color));
        if (choiceTargetDeviceAlertDialog == null) {
            choiceTargetDeviceAlertDialog = new AlertDialog.Builder(getActivity()).create();
            if (hostListAdapter == null) {
                hostListAdapter = new CounterGraphicExpandableListAdapter(getActivity(), counterGraphicExpandableItemList, counterItemMap);
                serverHostListView.setAdapter(hostListAdapter);
            } else {
                serverHostListView.setAdapter(hostListAdapter);
                hostListAdapter.notifyDataSetChanged();
            }

            // Every group is expanded, and the group click listener below consumes clicks, so the
            // groups stay open.
            for (int i = 0; i < counterGraphicExpandableItemList.size(); i++) {
                serverHostListView.expandGroup(i);
            }
            // Select-all starts ticked only when every camera is checked; with no cameras at all,
            // both counts are 0 and it is ticked.
            int checknum = 0;
            int cameraTotalSize = 0;
            for (int i = 0; i < counterGraphicExpandableItemList.size(); i++) {
                List<CameraListItem> list = counterItemMap.get(counterGraphicExpandableItemList.get(i));
                if (list != null) {
                    for (int j = 0; j < list.size(); j++) {
                        if (list.get(j).isTypeCheck) {
                            checknum++;
                        }
                        cameraTotalSize++;
                    }
                }

            }
            Log.d(TAG, "checknum " + checknum + "  cameraTotalSize " + cameraTotalSize + " counterGraphicExpandableItemList " + counterGraphicExpandableItemList.size());
            if (checknum == cameraTotalSize) {
                selectAll.setChecked(true);
            } else {
                selectAll.setChecked(false);
            }
            serverHostListView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
                @Override
                public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
                    List<CameraListItem> list = counterItemMap.get(counterGraphicExpandableItemList.get(groupPosition));
                    CameraListItem item = list.get(childPosition);
                    // Unchecking a camera clears select-all, but checking the last unchecked
                    // camera does not tick it again.
                    item.isTypeCheck = !item.isTypeCheck;
                    if (item.isTypeCheck == false) {
                        selectAll.setChecked(false);
                    }
                    list.set(childPosition, item);
                    hostListAdapter.notifyDataSetChanged();
                    return true;
                }
            });

            ok.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    List<CameraListItem> selectCameraList = new ArrayList<CameraListItem>();
                    int cameraTotalSize = 0;
                    for (int i = 0; i < counterGraphicExpandableItemList.size(); i++) {
                        List<CameraListItem> list = counterItemMap.get(counterGraphicExpandableItemList.get(i));
                        if (list != null) {
                            cameraTotalSize += list.size();
                            for (int j = 0; j < list.size(); j++) {
                                CameraListItem item = list.get(j);
                                if (item.isTypeCheck) {
                                    selectCameraList.add(item);
                                }

                            }
                        }
                    }
                    // The order of the tests matters: all is tested before the single-name case,
                    // so with exactly one camera in total and it checked the text reads all
                    // devices. With no cameras at all, 0 equals 0 and it also reads all devices.
                    if (selectCameraList.size() == cameraTotalSize) {
                        et_showTargetDevice.setText(getString(R.string.query_events_target_all_device));
                    } else if (selectCameraList.size() == 0) {
                        et_showTargetDevice.setText(getString(R.string.query_events_none_target));
                    } else if (selectCameraList.size() > 1) {
                        et_showTargetDevice.setText(getString(R.string.query_events_target_multiple_device));
                    } else if (selectCameraList.size() == 1) {
                        CameraListItem item = selectCameraList.get(0);
                        et_showTargetDevice.setText(item.camera_name);
                    }
                    // Nulling the field lets the next tap build a new dialog.
                    choiceTargetDeviceAlertDialog.dismiss();
                    choiceTargetDeviceAlertDialog = null;
                }
            });
            // Applies the box's new state, already toggled by the click, to every camera.
            selectAll.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    for (int i = 0; i < counterGraphicExpandableItemList.size(); i++) {
                        CounterGraphicExpandableItem item = counterGraphicExpandableItemList.get(i);
                        List<CameraListItem> list = counterItemMap.get(item);
                        if (list != null) {
                            for (int j = 0; j < list.size(); j++) {
                                CameraListItem citem = list.get(j);
                                citem.isTypeCheck = selectAll.isChecked();
                                list.set(j, citem);
                            }
                        }
                    }
                    hostListAdapter.notifyDataSetChanged();
                }
            });

            // Returning true consumes group clicks, so tapping a host header neither collapses it
            // nor toggles anything.
            serverHostListView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
                @Override
                public boolean onGroupClick(ExpandableListView parent, View v,
                                            int groupPosition, long id) {
                    return true;
                }
            });
            choiceTargetDeviceAlertDialog.setView(inflate);
            choiceTargetDeviceAlertDialog.setCancelable(false);
            choiceTargetDeviceAlertDialog.show();

        }
    }


    private void choiceEventQueryBy() {

        // Same guard as the device dialog: nothing new is shown while
        // choiceEventQueryByTypeAlertDialog is set, and OK nulls it. The list is built once, with
        // the first entry checked to match the initial statusSelectedItem of 0.
        View inflate = LayoutInflater.from(getActivity()).inflate(R.layout.list_result_templelate, null);
        ListView listview = (ListView) inflate.findViewById(R.id.lv_messageResultList);
        final Button ok = (Button) inflate.findViewById(R.id.btn_ok);
        ok.setVisibility(View.VISIBLE);
        if (choiceEventQueryByTypeAlertDialog == null) {
            choiceEventQueryByTypeAlertDialog = new AlertDialog.Builder(getActivity()).create();
            final String[] statusArray = getResources().getStringArray(R.array.query_eventOrder);
            if (notifyEventQueryByFilterAdapter == null) {
                setQueryByFilterDataToAdapter(statusArray);
                notifyEventQueryByFilterAdapter = new NotifyEventFilterTypeAdapter(getActivity(), 0, listItemQueryByFilterListDataList);
                listview.setAdapter(notifyEventQueryByFilterAdapter);
            } else {
                listview.setAdapter(notifyEventQueryByFilterAdapter);
                notifyEventQueryByFilterAdapter.notifyDataSetChanged();
            }
            listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                    NotifyFilterTypeListItem item = listItemQueryByFilterListDataList.get(position);
                    // Acts as a single choice: the tapped row toggles and every other row is
                    // cleared. statusSelectedItem becomes the tapped position even when the tap
                    // unchecks that row, so OK still applies that mode with no row checked.
                    item.isTypeCheck = !item.isTypeCheck;
                    if (item.isTypeCheck) {
                        statusSelectedItem = position;
                    } else {
                        statusSelectedItem = position;
                    }
                    listItemQueryByFilterListDataList.set(position, item);

                    for (int x = 0; x < listItemQueryByFilterListDataList.size(); x++) {
                        if (x != position) {
                            NotifyFilterTypeListItem ptem = listItemQueryByFilterListDataList.get(x);
                            ptem.isTypeCheck = false;
                            listItemQueryByFilterListDataList.set(x, ptem);
                        }
                    }
                    notifyEventQueryByFilterAdapter.notifyDataSetChanged();
                }
            });
            choiceEventQueryByTypeAlertDialog.setView(inflate);
            ok.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // OK applies the mode: the field shows the matching R.array.query_eventOrder
                    // text, and setTableRowVisible swaps the date rows for the hour rows or back.
                    et_showTargetQueryEventByType.setText(statusArray[statusSelectedItem]);
                    setTableRowVisible(statusSelectedItem);
                    choiceEventQueryByTypeAlertDialog.dismiss();
                    choiceEventQueryByTypeAlertDialog = null;
                }
            });
            choiceEventQueryByTypeAlertDialog.setCancelable(false);
            choiceEventQueryByTypeAlertDialog.show();
        }
    }

    private void setQueryByFilterDataToAdapter(String[] typeTitles) {
        // Each title gets three leading spaces and a device icon that is decoded but hidden with
        // GONE; an item that throws while it is being built is left out.
        listItemQueryByFilterListDataList.clear();
        Bitmap typeIcon;
        for (int i = 0; i < typeTitles.length; i++) {
            try {
                NotifyFilterTypeListItem listItem = new NotifyFilterTypeListItem();
                listItem.type_description = "   " + typeTitles[i];

                listItem.type_icon_Visibility = View.GONE;
                typeIcon = BitmapFactory.decodeResource(getResources(), R.drawable.ic_device);
                listItem.type_icon = typeIcon;
                if (i == 0) {
                    listItem.isTypeCheck = true;
                } else {
                    listItem.isTypeCheck = false;
                }

                listItemQueryByFilterListDataList.add(listItem);
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
    }

    private void choiceEventTypeFilter() {
        // The entries come from the counter event types and are built by
        // setNotifyFilterDataToAdapter on the first opening only; later openings reuse the
        // adapter, so the checks persist. With a single entry, the title row holding select-all is
        // hidden.
        final NotificationSetEventTypeIcon notificationSetEventTypeIconTable = new NotificationSetEventTypeIcon();
        notificationSetEventTypeIconTable.setEventTypeTable(EventMappingDBManager.getInstance(getContext(), getActivity().getExternalFilesDir(null)).getEventTypeEnLanguage());

        View inflate = LayoutInflater.from(getActivity()).inflate(R.layout.list_result_templelate, null);
        ListView listview = (ListView) inflate.findViewById(R.id.lv_messageResultList);
        RelativeLayout titlelayout = (RelativeLayout) inflate.findViewById(R.id.vg_title_container);
        titlelayout.setVisibility(View.VISIBLE);
        final CheckBox selectAll = (CheckBox) inflate.findViewById(R.id.checkBoxAll);
        final Button ok = (Button) inflate.findViewById(R.id.btn_ok);
        ok.setVisibility(View.VISIBLE);
        if (choiceEventTypeAlertDialog == null) {
            choiceEventTypeAlertDialog = new AlertDialog.Builder(getActivity()).create();
            if (notifyEventFilterTypeAdapter == null) {

                setNotifyFilterDataToAdapter();
                notifyEventFilterTypeAdapter = new NotifyEventFilterTypeAdapter(getActivity(), 0, listItemNotifyFilterListDataList);
                listview.setAdapter(notifyEventFilterTypeAdapter);
            } else {
                listview.setAdapter(notifyEventFilterTypeAdapter);
                notifyEventFilterTypeAdapter.notifyDataSetChanged();
            }
            if (listItemNotifyFilterListDataList.size() == 1) {
                titlelayout.setVisibility(View.GONE);
            }
            // Select-all starts ticked only when every entry is checked.
            int checknum = 0;
            int cameraTotalSize = 0;
            for (int i = 0; i < listItemNotifyFilterListDataList.size(); i++) {
                if (listItemNotifyFilterListDataList.get(i).isTypeCheck) {
                    checknum++;
                }
                cameraTotalSize++;
            }
            Log.d(TAG, "checknum " + checknum + "  listItemNotifyFilterListDataList " + listItemNotifyFilterListDataList.size() + " cameraTotalSize " + cameraTotalSize);
            if (checknum == listItemNotifyFilterListDataList.size()) {
                selectAll.setChecked(true);
            } else {
                selectAll.setChecked(false);
            }

            listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                    NotifyFilterTypeListItem item = listItemNotifyFilterListDataList.get(position);
                    item.isTypeCheck = !item.isTypeCheck;
                    if (item.isTypeCheck == false) {
                        selectAll.setChecked(false);
                    }

                    listItemNotifyFilterListDataList.set(position, item);
                    notifyEventFilterTypeAdapter.notifyDataSetChanged();
                }
            });
            choiceEventTypeAlertDialog.setView(inflate);
            ok.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    notificationSetEventTypeIconTable.setEventTypeTable(EventMappingDBManager.getInstance(getContext(), getActivity().getExternalFilesDir(null)).getEventTypeEnLanguage());
                    List<String> listTemp = new ArrayList<String>();
                    for (int i = 0; i < listItemNotifyFilterListDataList.size(); i++) {
                        NotifyFilterTypeListItem item = listItemNotifyFilterListDataList.get(i);
                        if (item.isTypeCheck) {
                            listTemp.add("" + item.type_description);
                        }
                    }
                    queryTargetEventType = new String[listTemp.size()];
                    for (int i = 0; i < listTemp.size(); i++) {
                        queryTargetEventType[i] = listTemp.get(i);
                    }

                    // The label depends on how many entries are checked compared with
                    // typeValueList, the key set of the event icon table. Between 2 and one less
                    // than its size shows multiple, its full size shows all, exactly one shows
                    // that entry's description, and none opens selectEventTypeError.
                    if (listTemp.size() > 1 && listTemp.size() < typeValueList.size()) {

                        et_targetEventStatus.setText(getString(R.string.query_events_target_multiple_events));
                    } else if (listTemp.size() == typeValueList.size()) {

                        et_targetEventStatus.setText(getString(R.string.query_events_target_all_events));
                    } else if (listTemp.size() == 1) {

                        et_targetEventStatus.setText(listTemp.get(0));
                    } else if (listTemp.isEmpty()) {
                        selectEventTypeError();
                    }

                    // The dialog closes even when nothing was checked; the alert from
                    // selectEventTypeError then restores a selection.
                    choiceEventTypeAlertDialog.dismiss();
                    choiceEventTypeAlertDialog = null;
                }
            });

            selectAll.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    for (int i = 0; i < listItemNotifyFilterListDataList.size(); i++) {
                        NotifyFilterTypeListItem item = listItemNotifyFilterListDataList.get(i);
                        item.isTypeCheck = selectAll.isChecked();
                        listItemNotifyFilterListDataList.set(i, item);
                    }
                    notifyEventFilterTypeAdapter.notifyDataSetChanged();
                }
            });

            choiceEventTypeAlertDialog.setCancelable(false);
            choiceEventTypeAlertDialog.show();
        }
    }

    private void setNotifyFilterDataToAdapter() {
        // Rebuilds the event type list from scratch: one checked entry per counter event type,
        // described through the translation table. typeValueList is set from the event icon
        // table's keys, queryTargetEventType is resized to it, and an entry that throws while
        // being built is left out.
        listItemNotifyFilterListDataList.clear();
        final NotificationSetEventTypeIcon notificationSetEventTypeIconTable = new NotificationSetEventTypeIcon();
        notificationSetEventTypeIconTable.setEventTypeTable(EventMappingDBManager.getInstance(getContext(), getActivity().getExternalFilesDir(null)).getEventTypeTwoEnLanguage());

        Set<Integer> set = EventMappingDBManager.getInstance(getContext(), getActivity().getExternalFilesDir(null)).getEventTypeIconHashTable().keySet();
        ArrayList<Integer> type = EventMappingDBManager.getInstance(getContext(), getActivity().getExternalFilesDir(null)).getEventTypeTwoCounter();
        typeValueList = new ArrayList<>(set);
        queryTargetEventType = new String[typeValueList.size()];
        Bitmap typeIcon;
        for (int i = 0; i < type.size(); i++) {
            try {
                NotifyFilterTypeListItem listItem = new NotifyFilterTypeListItem();
                listItem.type_description = notificationSetEventTypeIconTable.getDescription(type.get(i));
                listItem.type_icon_Visibility = View.VISIBLE;
                // Every entry loads the same file from the eventMapping folder;
                // BitmapFactory.decodeFile returns null when the file is missing or cannot be
                // decoded, so the icon may be null.
                typeIcon = BitmapFactory.decodeFile(new File(getActivity().getExternalFilesDir("eventMapping"), "9.png").getAbsolutePath());
                listItem.type_icon = typeIcon;
                listItem.isTypeCheck = true;
                listItemNotifyFilterListDataList.add(listItem);
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
    }

    private void selectEventTypeError() {
        // Reached from the event type OK when nothing is checked. Pressing OK in the alert inverts
        // every entry, which with none checked checks all of them, and writes the first entry's
        // description into the status field.
        if (progressDialog != null) {
            progressDialog.dismiss();
            progressDialog = null;
        }
        new AlertDialog.Builder(getActivity()).setMessage(getString(R.string.dialog_notify_filter_select_event_type_error))
                .setPositiveButton(getString(R.string.g_ok), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        NotificationSetEventTypeIcon notificationSetEventTypeIconTable = new NotificationSetEventTypeIcon();
                        notificationSetEventTypeIconTable.setEventTypeTable(EventMappingDBManager.getInstance(getContext(), getActivity().getExternalFilesDir(null)).getEventTypeTwoEnLanguage());
                        for (int i = 0; i < listItemNotifyFilterListDataList.size(); i++) {
                            NotifyFilterTypeListItem item = listItemNotifyFilterListDataList.get(i);
                            item.isTypeCheck = !item.isTypeCheck;
                            if (item.isTypeCheck) {

                                listItemNotifyFilterListDataList.set(i, item);
                                notifyEventFilterTypeAdapter.notifyDataSetChanged();

                            }
                            et_targetEventStatus.setText(listItemNotifyFilterListDataList.get(0).type_description);
                        }

                    }
                }).show();
    }

    private void setCameraDataToAdapter(final List<VsmServerHostBean> serverHostList) {
        // The icons are decoded once and shared by all items. For each host this builds one
        // checked camera item per camera and a group item; it appends the group only when the
        // model check below passes and maps it to its cameras only when it has any. Each host has
        // its own try, so a host that throws is skipped and the rest still load.
        Bitmap serverIcon;
        Bitmap deviceIcon = BitmapFactory.decodeResource(getResources(), R.drawable.ic_normal_camera);//解碼攝影機圖片
        Bitmap vmServerIcon = BitmapFactory.decodeResource(getResources(), R.drawable.ic_normal_vms);//解碼Server圖片
        Bitmap cmServerIcon = BitmapFactory.decodeResource(getResources(), R.drawable.ic_normal_cms);//解碼Server圖片
        Bitmap acServerIcon = BitmapFactory.decodeResource(getResources(), R.drawable.ic_normal_access);//解碼Server圖片
        for (int j = 0; j < serverHostList.size(); j++) {
            try {
                VsmServerHostBean vsmServerHostBean = serverHostList.get(j);
                List<VsmHostCameraBean> vsmHostCameraBeanList = vsmServerHostBean.getVsmHostCameraBean();
                List<CameraListItem> childDataList = new ArrayList<CameraListItem>();
                for (int k = 0; k < vsmHostCameraBeanList.size(); k++) {
                    CameraListItem item = new CameraListItem();
                    VsmHostCameraBean hostCameraBean = vsmHostCameraBeanList.get(k);
                    item.camerahostId = hostCameraBean.getHostId();
                    item.camera_name = hostCameraBean.getCameraName();
                    item.cameraIndex = hostCameraBean.getCameraIndex();
                    item.camera_pos_money = "98765";
                    item.camera_pos_count = "658";
                    item.camera_pos_people = "98765";
                    item.camera_pos_converte = "" + Integer.valueOf(item.camera_pos_count) / Integer.valueOf(item.camera_pos_people);
                    item.linearLayout_camera_pos_detail_Visibility = View.GONE;
                    item.cameraIcon = deviceIcon;
                    item.isTypeCheck = true;
                    // Every camera of a host carries the host's unread count.
                    item.unread_count = vsmServerHostBean.getUnreadCount();
                    childDataList.add(item);
                }

                CounterGraphicExpandableItem gitem = new CounterGraphicExpandableItem();
                gitem.hostId = vsmServerHostBean.getHostId();
                gitem.serverName = vsmServerHostBean.getHostName();
                GCMServerType serverType = new GCMServerType(getActivity());
                // The model text comes from GCMServerType for the host's type value and decides
                // which hosts are listed below.
                gitem.serverModel = serverType.getServerType(vsmServerHostBean.getHostType());
                gitem.txt_serverModelVisibility = View.VISIBLE;
                serverIcon = null;
                gitem.vg_hostPosDetailVisibility = View.GONE;
                // only VMS servers are listed
                if (gitem.serverModel == "VMS Server") {
                    if (gitem.serverModel == "Access Control Server")// Access Control Server
                    {
                        Log.d(TAG, "AAA_ACCESS_CONTROL_SERVER_NAME ");
                        serverIcon = acServerIcon;
                    } else if (gitem.serverModel == "VMS Server")// VMS Server
                    {
                        Log.d(TAG, "AAA_NVR_SERVER_NAME ");
                        serverIcon = vmServerIcon;
                    } else if (gitem.serverModel == "CMS Server")   // CMS Server
                    {
                        Log.d(TAG, "AAA_CMS_NAME ");
                        serverIcon = cmServerIcon;
                    }
                    gitem.serverIcon = serverIcon;
                    gitem.isOnLine = vsmServerHostBean.getHostOnline();
                    // Groups are appended in serverHostList order, which is the order the dialog
                    // shows them in.
                    counterGraphicExpandableItemList.add(gitem);
                    if (childDataList.size() > 0) {
                        counterItemMap.put(gitem, childDataList);
                        Log.d(TAG, "AAA_cameraData size " + childDataList.size());
                    }
                } else {
                    // For a host that is not listed, only the group item is cleared; the item is
                    // then dropped, so neither the list nor the map gains anything.
                    gitem.serverName = "";
                    gitem.serverModel = "";
                    gitem.txt_serverModelVisibility = View.GONE;
                }

            } catch (Throwable e) {
                e.printStackTrace();
            }
        }


    }

    private void displayQueryByDay(int checkTime) {

        // Writes dates as the year, then -MM-dd, then a space, adding one to the 0-based month;
        // startMonth 0 and startDay 3 give -01-03 after the year. The trailing space separates
        // date and time when getEventListFromSVMServer appends the time.
        if (checkTime == 0) {
            et_showStartDate.setText(new StringBuilder().append(startYear).append("-").append(pad(startMonth + 1)).
                    append("-").append(pad(startDay)).append(" "));
        } else {
            et_showEndDate.setText(new StringBuilder().append(endYear).append("-").append(pad(endMonth + 1)).
                    append("-").append(pad(endDay)).append(" "));
            et_showCurrentDate.setText(new StringBuilder().append(queryCurrentYear).append("-").append(pad(queryCurrentMonth + 1)).
                    append("-").append(pad(queryCurrentDay)).append(" "));
        }

    }

    private void setTableRowVisible(int setStatus) {

        // Mode 0 shows the start and end date rows and hides the day and hour rows. Mode 1 does
        // the opposite and resets the hour texts to their defaults, while queryStartHour and the
        // other hour ints keep their last picks, so the pickers still open there. Any other value
        // changes nothing.
        if (setStatus == 0) {

            tableRow_queryByStartDate.setVisibility(View.VISIBLE);
            tableRow_queryByEndDate.setVisibility(View.VISIBLE);
            tableRow_queryByDay.setVisibility(View.GONE);
            tableRow_queryByStartHour.setVisibility(View.GONE);
            tableRow_queryByEndHour.setVisibility(View.GONE);
        } else if (setStatus == 1) {
            tableRow_queryByStartDate.setVisibility(View.GONE);
            tableRow_queryByEndDate.setVisibility(View.GONE);
            tableRow_queryByDay.setVisibility(View.VISIBLE);
            tableRow_queryByStartHour.setVisibility(View.VISIBLE);
            tableRow_queryByEndHour.setVisibility(View.VISIBLE);
            et_showStartHour.setText(getString(R.string.fragment_querypos_default_start_hour));
            et_showEndHour.setText(getString(R.string.fragment_querypos_default_end_hour));
        }

    }
}
