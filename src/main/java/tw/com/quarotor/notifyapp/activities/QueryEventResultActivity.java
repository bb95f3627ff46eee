/*
 * Shows a paged list of events returned by a query and lets the user open playback for an event
 * row. onCreate binds NotifyAppService, reads the query parameters from the intent extras and
 * wires up the list. Once the binder arrives, the first page is requested. Each page comes back as
 * a broadcast, and setEventInfoBeanToItemList turns its events into rows of the shared
 * notifyListItemList that the adapter displays. The list's auto-load callback asks for the next
 * page with the stored last key, and in message-inbox mode a swipe refresh asks for the first page
 * again and replaces the rows. The receiver is registered in onStart and unregistered in onStop,
 * and the service binding made in onCreate is released in onDestroy.
 */
package tw.com.quarotor.notifyapp.activities;

import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.IBinder;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.nostra13.universalimageloader.core.download.ImageDownloader;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.GregorianCalendar;
import java.util.Hashtable;
import java.util.List;
import java.util.Locale;
import java.util.Objects;
import java.util.TimeZone;

import tw.com.quarotor.android.bean.CloudVsmHostStatusInfoBean;
import tw.com.quarotor.android.bean.EventInfoBean;
import tw.com.quarotor.android.bean.EventInfoBean.EventInfo;
import tw.com.quarotor.android.bean.MyDeviceInfoBean;
import tw.com.quarotor.module.notify.common.NotificationSetEventTypeIcon;
import tw.com.quarotor.module.notify.database.EventMappingDBManager;
import tw.com.quarotor.module.utility.common.Constants;
import tw.com.quarotor.module.utility.common.GeoDeviceManagement;
import tw.com.quarotor.notifyapp.R;
import tw.com.quarotor.notifyapp.adapter.AutoLoadListener;
import tw.com.quarotor.notifyapp.adapter.EventMessageListAdapter;
import tw.com.quarotor.notifyapp.adapter.MessageEventListItem;
import tw.com.quarotor.notifyapp.application.MainApplication;
import tw.com.quarotor.notifyapp.bean.VsmServerHostBean;
import tw.com.quarotor.notifyapp.common.DataBaseManagement;
import tw.com.quarotor.notifyapp.common.GeoMessageInfoListManage;
import tw.com.quarotor.notifyapp.common.GeoVSMDeviceManage;
import tw.com.quarotor.notifyapp.common.NotifyDaoDataCenter;
import tw.com.quarotor.notifyapp.common.NotifyDaoManager;
import tw.com.quarotor.notifyapp.geonotifdao.Account;
import tw.com.quarotor.notifyapp.service.NotifyAppService;
import tw.com.quarotor.notifyapp.utils.ConfigSharedPreferencesUtil;
import tw.com.quarotor.notifyapp.utils.DateTimeUtil;
import tw.com.quarotor.notifyapp.utils.QueryNotifyDaoUtil;

public class QueryEventResultActivity extends AppCompatActivity {
    /**
     * Key for the caller's origin. Only the value "messageInBoxFragment" switches the screen into
     * inbox mode, which enables swipe refresh, unread styling and the status update on back.
     */
    public static final String BUNDLE_DATA_QUERY_EVENT_FRAGMENT_FLAG = "com.notifiapp.from.queryEvent.Fragment.tw";
    public static final String BUNDLE_QUERY_EVENT_TYPE_LIST = "event_type_id";
    public static final String BUNDLE_QUERY_EVENT_HOST_ID = "host_id";
    public static final String BUNDLE_QUERY_EVENT_TYPE = "type";

    public static final String BUNDLE_QUERY_EVENT_START_TIME = "start_time";
    public static final String BUNDLE_QUERY_EVENT_END_TIME = "end_time";

    public static final String BUNDLE_DATA_RECEIVED_NOTIFICATION = "notification";
    public static final String BUNDLE_DATA_KEY_IS_NOTIFY = "notify";
    public static final String BUNDLE_DATA_KEY_DEVICE_INFO = "devicebean";
    public static final String BUNDLE_DATA_KEY_SERVER_INDEX = "index";

    /**
     * Query range read from the extras. It is sent to the service only outside inbox mode; in
     * inbox mode manualGetEventListFromSVMServer replaces both values with 0.
     */
    private long queryEventByStartTime, queryEventByEndTime;
    private final DataBaseManagement dataBaseInsertUtil = DataBaseManagement.getInstance();
    /**
     * Paging cursor from the latest successful page. The auto-load callback requests more only
     * while it is non-null, and a refresh restarts from an empty key.
     */
    private String queryEventLastKey;
    private int queryEventByType;

    private ProgressDialog progressDialog;
    private BroadcastReceiver reloadQueryEventListResultFromServerBroadcastReceiver;
    private final String TAG = getClass().getSimpleName();
    private SwipeRefreshLayout srl_refreshServerList;
    /**
     * Host ids and event type ids to query, taken from the extras. A null host array is filled
     * from the known host list in onBackPressed.
     */
    private String[] queryHostIdArray = null, queryTargetEventTypeArray = null;

    /**
     * isRefreshing tracks a pending swipe refresh. isConnectFail marks that a closing dialog ended
     * the screen, so onBackPressed skips the status update. isRefreshingDataResetAdapter tells the
     * next setEventInfoBeanToItemList call to clear the old rows before adding the new page.
     */
    private Boolean isFromMessageInBox = false, isRefreshing = false, isConnectFail = false, isRefreshingDataResetAdapter = false;

    /**
     * Null until onServiceConnected runs. Every request path either checks it or runs inside
     * onServiceConnected after it is set.
     */
    private NotifyAppService myBinder;

    /**
     * Backing list handed to the adapter. Rows are appended or cleared in place, so
     * notifyDataSetChanged is enough to show changes.
     */
    private final List<MessageEventListItem> notifyListItemList = new ArrayList<>();
    /**
     * Set when a row starts a playback screen and reset in onStart, so further taps return early
     * until the user comes back to this screen.
     */
    private boolean isClickEventList = false;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent bindNotifyAppServiceIntent = new Intent(QueryEventResultActivity.this, NotifyAppService.class);
        // The first page is not requested here; onServiceConnected requests it once this binding
        // delivers the binder.
        bindService(bindNotifyAppServiceIntent, myLocalServiceConnection, BIND_AUTO_CREATE);

        setContentView(R.layout.query_face_result_activity);

        //ToolBar
        Toolbar toolbar = findViewById(R.id.tb);
        setSupportActionBar(toolbar);

        final ListView lv_notifyEvent = findViewById(R.id.lv_messageResultList);

        // Footer shown while more events are loaded
        final View vg_footerView = getLayoutInflater().inflate(R.layout.event_list_view_footer, lv_notifyEvent, false);
        // Added before setAdapter and not selectable. It stays visible while more pages can be
        // loaded and is removed once no last key remains.
        lv_notifyEvent.addFooterView(vg_footerView, null, false);
        Drawable divider = getResources().getDrawable(R.drawable.address_expend_bg_color);
        lv_notifyEvent.setDivider(divider);
        lv_notifyEvent.setDividerHeight(4);


        // With rows present, a last key and a bound service, the next page is requested from that
        // key and the footer is shown. With rows but no key, no page follows, so the footer is
        // hidden and removed. With no rows, it is only hidden.
        lv_notifyEvent.setOnScrollListener(new AutoLoadListener(new AutoLoadListener.AutoLoadCallBack() {
            @Override
            public void execute(String rspCode) {

                if (notifyListItemList.size() > 0) {
                    if (queryEventLastKey != null && myBinder != null) {
                        manualGetEventListFromSVMServer(queryHostIdArray, queryTargetEventTypeArray, queryEventByType, queryEventLastKey, isFromMessageInBox, queryEventByStartTime, queryEventByEndTime, null);
                        vg_footerView.setVisibility(View.VISIBLE);
                    } else {
                        if (lv_notifyEvent.getAdapter() != null) {
                            vg_footerView.setVisibility(View.GONE);
                            lv_notifyEvent.removeFooterView(vg_footerView);
                        }
                    }

                } else {
                    if (lv_notifyEvent.getFooterViewsCount() != 0) {
                        vg_footerView.setVisibility(View.GONE);
                    }
                }
            }
        }));


        //refreshView
        srl_refreshServerList = findViewById(R.id.srl_host_list);


        //setNotifyData to ListItem
        setEventInfoBeanToItemList(new ArrayList<EventInfo>());
        // The preceding call with an empty list adds no rows. The adapter wraps notifyListItemList
        // itself, so later appends appear after notifyDataSetChanged.
        final EventMessageListAdapter eventListAdapter = new EventMessageListAdapter(MainApplication.getAppContext(), 0, notifyListItemList);

        lv_notifyEvent.setAdapter(eventListAdapter);

        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            // The title carries the row count, e.g. "(0)" here and "(100)" after a first page of
            // 100 events. The receiver updates it after each page.
            actionBar.setTitle(getString(R.string.query_events_result) + "(" + notifyListItemList.size() + ")");
        }
        eventListAdapter.notifyDataSetChanged();


        Bundle bundle = getIntent().getExtras();

        // Without extras there is nothing to query, so the screen closes.
        if (bundle == null) {
            Log.e(TAG, "INVALID BUNDLE");
            finish();

        } else {
            String fragmentFlag = bundle.getString(QueryEventResultActivity.BUNDLE_DATA_QUERY_EVENT_FRAGMENT_FLAG);
            queryEventByStartTime = bundle.getLong(QueryEventResultActivity.BUNDLE_QUERY_EVENT_START_TIME);
            queryEventByEndTime = bundle.getLong(QueryEventResultActivity.BUNDLE_QUERY_EVENT_END_TIME);
            // Missing keys fall back to Bundle defaults: 0 for the times and the type, and null
            // for the arrays.
            queryEventByType = bundle.getInt(QueryEventResultActivity.BUNDLE_QUERY_EVENT_TYPE);
            queryHostIdArray = bundle.getStringArray(QueryEventResultActivity.BUNDLE_QUERY_EVENT_HOST_ID);
            queryTargetEventTypeArray = bundle.getStringArray(QueryEventResultActivity.BUNDLE_QUERY_EVENT_TYPE_LIST);

            if (fragmentFlag != null && fragmentFlag.equals("messageInBoxFragment")) {
                isFromMessageInBox = true;
            }
        }

        srl_refreshServerList.setRefreshing(false);

        // Only inbox mode gets up navigation and swipe to refresh; for other callers refresh is
        // disabled below.
        if (isFromMessageInBox) {
            //ActionBar
            Objects.requireNonNull(QueryEventResultActivity.this.getSupportActionBar()).setDisplayHomeAsUpEnabled(true);

            srl_refreshServerList.setColorSchemeResources(android.R.color.holo_blue_bright,
                    android.R.color.holo_green_light,
                    android.R.color.holo_orange_light,
                    android.R.color.holo_red_light);

            srl_refreshServerList.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
                @Override
                public void onRefresh() {
                    // Sends a first-page request with an empty last key when the layout is not
                    // refreshing or no refresh is pending per isRefreshing. The flag is then
                    // flipped and the reset flag set, so the incoming page replaces the current
                    // rows instead of being appended.
                    if (!srl_refreshServerList.isRefreshing() || !isRefreshing) {
                        if (myBinder != null) {
                            manualGetEventListFromSVMServer(queryHostIdArray, queryTargetEventTypeArray, queryEventByType, "", isFromMessageInBox, queryEventByStartTime, queryEventByEndTime, null);
                        }
                        isRefreshing = !isRefreshing;
                        isRefreshingDataResetAdapter = true;
                    }
                }
            });

        } else {
            srl_refreshServerList.setEnabled(false);
        }


        lv_notifyEvent.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                if (isClickEventList) {
                    return;
                }
                //NETWORK NOT CONNECT

                if (!isNetworkAvailable()) {
                    networkError();
                    return;
                }

                MessageEventListItem messageEventListItem = notifyListItemList.get(position);

                //show cctv icon is visible
                if (messageEventListItem.rpb_icon_Visibility != View.VISIBLE) {
                    return;
                }

                String hostId_EventInfoBean = messageEventListItem.hostId_EventInfoBean;
                String index1_eventInfoBean = messageEventListItem.index1_eventInfoBean;
                int eventType_EventInfoBean = messageEventListItem.eventType_EventInfoBean;
                String hostName_EventInfoBean = messageEventListItem.hostName_EventInfoBean;
                String devName_EventInfoBean = messageEventListItem.devName_EventInfoBean;
                long eventLocalTime_EventInfoBean = messageEventListItem.eventLocalTime_EventInfoBean;
                long eventUtcTime_EventInfoBean = messageEventListItem.eventUtcTime_EventInfoBean;
                boolean dstRollBack_EventInfoBean = messageEventListItem.dstRollBack_EventInfoBean;


                // The host must be among the hosts currently held in memory; otherwise the tap is
                // ignored.
                VsmServerHostBean vsmServerHostBean = findVsmServerHostBeanWithHostId(hostId_EventInfoBean);

                if (vsmServerHostBean == null) {
                    return;
                }

                NotificationSetEventTypeIcon notifyEventTypeIcon = new NotificationSetEventTypeIcon();
                EventMappingDBManager mappingDbManager = EventMappingDBManager.getInstance(MainApplication.getAppContext(), getExternalFilesDir(null));
                Hashtable<Integer, String> eventTypeTwoEnTcJpLanguage = mappingDbManager.getEventTypeTwoEnTcJpLanguage();
                notifyEventTypeIcon.setEventTypeTable(eventTypeTwoEnTcJpLanguage);

                // An offline host, or one with no cameras, cannot play back, so a toast is shown
                // instead of opening a screen.
                if (!vsmServerHostBean.getHostOnline() || vsmServerHostBean.getVsmHostCameraBean().size() <= 0) {
                    Toast.makeText(MainApplication.getAppContext(), getString(R.string.fragment_notifylist_play_rpb_server_offline), Toast.LENGTH_SHORT).show();
                    return;
                }

                // The progress dialog stays up until the next screen has been started.
                toggleProgressDialog(true);

                // Create a device class
                String sharedPrefUserName = ConfigSharedPreferencesUtil.getUserName(MainApplication.getAppContext(), PreferenceManager.getDefaultSharedPreferences(MainApplication.getAppContext()));
                QueryNotifyDaoUtil queryNotifyDaoUtil = QueryNotifyDaoUtil.getInstance();
                Account account = queryNotifyDaoUtil.queryAccount(sharedPrefUserName);

                // Builds a one-off device entry for the cloud connection. The camera index comes
                // from the row, the host id serves as the user name, and the account's auth server
                // token serves as the password.
                MyDeviceInfoBean myDeviceInfoBean = new MyDeviceInfoBean();
                String cameraIndex = index1_eventInfoBean;

                myDeviceInfoBean.setCameraIndex(cameraIndex + "");
                myDeviceInfoBean.setWebPort("80");

                myDeviceInfoBean.setCommandPort("80");
                myDeviceInfoBean.setUsername(hostId_EventInfoBean);
                myDeviceInfoBean.setPassword(account.getAuth_server_token_id());

                myDeviceInfoBean.setUid(vsmServerHostBean.getHostDeviceId());
                myDeviceInfoBean.setConnectType(Constants.DEVICE_CONNECT_TYPE.DEVICE_CONNECT_TYPE_CLOUD_CENTER_WITH_ENCRYT_TEXT);
                myDeviceInfoBean.setCloudCenter_type(Constants.CLOUD_CENTER_HOST_TYPE.valueOf(vsmServerHostBean.getHostType()));
                Log.d(TAG, "vsmServerHostBean setConnectType: " + vsmServerHostBean.getHostType());


                //for these event types the host name also carries the device name

                if (eventType_EventInfoBean == 9 || eventType_EventInfoBean == 5 || eventType_EventInfoBean == 11 || eventType_EventInfoBean == 17) {
                    myDeviceInfoBean.setHostname(hostName_EventInfoBean + "(" + devName_EventInfoBean + ")");
                } else {
                    myDeviceInfoBean.setHostname(hostName_EventInfoBean);
                }

                List<MyDeviceInfoBean> myDeviceInfoBeanList = new ArrayList<>();
                myDeviceInfoBeanList.add(myDeviceInfoBean);
                // The global device list is replaced by this single entry. The entry is then read
                // back by its device id to get the bean that the next screen receives.
                GeoDeviceManagement.setDeviceList(myDeviceInfoBeanList);
                MyDeviceInfoBean enterDeviceBean = GeoDeviceManagement.findDeviceByDeviceId(myDeviceInfoBean.getDeviceId());

                isClickEventList = true;

                boolean is360Camera;
                NotifyDaoManager notifyDaoManager = NotifyDaoManager.getInstance(getApplicationContext());

                // The row's camera is looked up by host id and numeric camera index. A type equal
                // to the 360 camera type value turns on 360 handling in the next screen.
                is360Camera = notifyDaoManager.findCameraWithHostIdAndCameraIndex(vsmServerHostBean.getHostId(), Integer.parseInt(cameraIndex)).getCamera_type()
                        == CloudVsmHostStatusInfoBean.CloudVsmHostStatusInfo.CloudVsmHostStatusCameraInfo.CAMERA_TYPE.CAMERA_TYPE_360.getValue();


                if (messageEventListItem.eventType == 21) { //event type 21 opens the PVD event preview
                    Intent mIntent = PreviewPVDEventActivity.newIntent(QueryEventResultActivity.this, enterDeviceBean, messageEventListItem, is360Camera);
                    startActivity(mIntent);

                } else {
                    Intent mIntent = SingleRpbViewActivity.newIntent(QueryEventResultActivity.this, enterDeviceBean, dstRollBack_EventInfoBean, eventLocalTime_EventInfoBean, eventUtcTime_EventInfoBean, is360Camera);
                    startActivity(mIntent);
                }

                toggleProgressDialog(false);
            }
        });

        // Progress stays up until the first broadcast arrives; the receiver dismisses it on every
        // result.
        toggleProgressDialog(true);
        // Created here but registered in onStart and unregistered in onStop, so results arriving
        // while the screen is stopped are not received.
        reloadQueryEventListResultFromServerBroadcastReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {

                Bundle bundle = intent.getExtras();

                toggleProgressDialog(false);

                // Any result, success or failure, ends a running swipe refresh.
                if (srl_refreshServerList.isRefreshing()) {
                    srl_refreshServerList.setRefreshing(false);
                    isRefreshing = false;
                }

                // The service reports success with a boolean extra. A false or absent value takes
                // the failure branch.
                boolean isResultScuuess = bundle.getBoolean("tw.com.quarotor.notifyapp.service.queryRangeEventListResultIsSuccess");

                if (isResultScuuess) {

                    EventInfoBean eventInfoBean = (EventInfoBean) bundle.getSerializable("twMY_BROADCAST_MESSAGE_BUNDLE_DATA_KEY_QUERY_EVNETLIST_INFO.com.quarotor.notifyapp.service.queryRangeEventListResult");
                    // The last key is stored before the empty check. An empty first page or refresh
                    // ends the screen with the "no more data" dialog; an empty later page keeps the
                    // rows already shown.
                    queryEventLastKey = eventInfoBean.getLast_key();
                    //empty data
                    if (eventInfoBean.getEventInfoList().isEmpty()
                            && (notifyListItemList.isEmpty() || isRefreshingDataResetAdapter)) {

                        AlertDialog.Builder builder = new AlertDialog.Builder(QueryEventResultActivity.this);
                        builder.setTitle(getString(R.string.myrpb_error_noMoreData_msg))
                                .setPositiveButton(getString(R.string.g_ok), new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        // Marks the close as caused by this dialog, so
                                        // onBackPressed skips the notification status update.
                                        isConnectFail = true;
                                        onBackPressed();
                                        finish();
                                    }
                                }).show();

                    } else {
                        Log.e(TAG, "queryEventLastKey:" + queryEventLastKey);
                        ArrayList<EventInfo> eventInfoList = eventInfoBean.getEventInfoList();
                        //move eventinfoBean to itemList
                        if (eventInfoList != null) {
                            setEventInfoBeanToItemList(eventInfoList);
                        }

                        ActionBar actionBar1 = getSupportActionBar();
                        if (actionBar1 != null) {
                            actionBar1.setTitle(getString(R.string.query_events_result) + "(" + notifyListItemList.size() + ")");
                        }
                        eventListAdapter.notifyDataSetChanged();
                    }
                } else {
                    //query failed
                    Log.d(TAG, "BroadcastReceiver reloadQueryEventListResultFromServerBroadcastReceiver");
                    AlertDialog.Builder builder = new AlertDialog.Builder(QueryEventResultActivity.this);

                    builder.setTitle(getString(R.string.dialog_query_event_activity_connect_fail))
                            .setPositiveButton(getString(R.string.g_ok), new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    // Same close path as the empty-result dialog, so no status
                                    // update is sent on the way out.
                                    isConnectFail = true;
                                    onBackPressed();
                                    finish();
                                }
                            }).show();

                }
            }
        };
    }


    /**
     * Forwards a request to the service with a fixed page size of 100. When is_first_search is
     * true (callers pass the inbox flag), the start and end times are sent as 0. For example, with
     * start 1000 and end 2000 outside inbox mode, 1000 and 2000 are sent. Only the initial request
     * from onServiceConnected passes an account; paging and refresh pass null. myBinder must
     * already be set.
     */
    private void manualGetEventListFromSVMServer(final String[] hostId, String[] event_type_list, int search_type, String last_key, final Boolean is_first_search, long searchStartTime, long searchEndTime, Account account) {
        long st = is_first_search ? 0 : searchStartTime;
        long et = is_first_search ? 0 : searchEndTime;
        myBinder.manualGetEventListFromSVMServer(hostId, event_type_list, st, et, search_type, 100, last_key, false, is_first_search, account);
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // The home button acts like back, so the inbox status update in onBackPressed also runs on
        // this path.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onStart() {
        super.onStart();
        Log.d(TAG, "AAA_onStart");
        isClickEventList = false;

        // Listens for the query-result action. RECEIVER_NOT_EXPORTED limits delivery to broadcasts
        // from inside this app.
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("tw.com.quarotor.notifyapp.service.reloadQueryRangeEventListFormServer");
        registerReceiver(reloadQueryEventListResultFromServerBroadcastReceiver, intentFilter, RECEIVER_NOT_EXPORTED);

        //keep the screen on if configured
        if (ConfigSharedPreferencesUtil.isDisableScreenOff(this, PreferenceManager.getDefaultSharedPreferences(this))) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        } else {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Pairs with the registration in onStart; the receiver object stays alive for the next
        // onStart.
        unregisterReceiver(reloadQueryEventListResultFromServerBroadcastReceiver);

        // A stopped screen drops any running refresh state, so the next refresh starts from a
        // clean flag.
        if (isFromMessageInBox) {
            if (srl_refreshServerList != null) {
                srl_refreshServerList.setRefreshing(false);
                isRefreshing = false;
            }
        }

        Log.d(TAG, "onStop");
        // Dismisses any progress dialog so it is not left attached to a stopped activity.
        toggleProgressDialog(false);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Only inbox mode reports status, and not when a failure or empty-result dialog closed the
        // screen.
        if (isFromMessageInBox && !isConnectFail) {
            //load host ids to update the notification status
            List<VsmServerHostBean> vsmServerHostBeanList;
            List<String> hostIdList = new ArrayList<>();
            // Without host ids from the extras, the ids of all hosts known in memory are used.
            // When the memory list is empty, it falls back to the account's hosts stored in the
            // database. The result is kept in queryHostIdArray for later calls.
            if (queryHostIdArray == null) {

                vsmServerHostBeanList = GeoVSMDeviceManage.getDeviceList();

                if (vsmServerHostBeanList.isEmpty()) {
                    vsmServerHostBeanList = dataBaseInsertUtil.queryAllUnderHostDataListByAccount(NotifyDaoDataCenter.getAccountName());
                }

                for (VsmServerHostBean vsmServerHostBeanItem : vsmServerHostBeanList) {
                    String hostId = vsmServerHostBeanItem.getHostId();
                    hostIdList.add(hostId);
                }
                queryHostIdArray = hostIdList.toArray(new String[hostIdList.size()]);
            }
            if (myBinder != null) {
                myBinder.sendCommandToUpdateNotificationStatusToGvVSMServer(queryHostIdArray);
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        if (isFromMessageInBox) {
            if (srl_refreshServerList != null) {
                srl_refreshServerList.setRefreshing(false);
                isRefreshing = false;
            }
        }

        // The shared event info list is cleared on the way out when it holds entries.
        if (GeoMessageInfoListManage.getEventInfoList() != null && GeoMessageInfoListManage.getEventInfoList().size() > 0) {
            GeoMessageInfoListManage.clearEventInfoList();
        }

        // Releases the binding made in onCreate.
        unbindService(myLocalServiceConnection);
    }

    private ServiceConnection myLocalServiceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {

            myBinder = ((NotifyAppService.NotifyAppServiceBinder) service).getService();
            // First-page request with an empty last key and the account from the data center. Its
            // result comes back through the broadcast receiver.
            manualGetEventListFromSVMServer(queryHostIdArray, queryTargetEventTypeArray, queryEventByType, "", isFromMessageInBox, queryEventByStartTime, queryEventByEndTime, NotifyDaoDataCenter.getAccount());
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {

        }
    };

    /**
     * Converts events into rows and appends them to notifyListItemList. When a refresh requested a
     * reset, it first clears the list and consumes the flag. Event type icons, localized event
     * names and the playback event id list come from the event mapping database. Each event is
     * built inside its own try block, with the add as the last step. An event that throws is
     * therefore skipped without leaving a partial row, and the remaining events are still added.
     */
    private void setEventInfoBeanToItemList(ArrayList<EventInfo> eventInfoList) {
        EventMappingDBManager eventMappingDBManager = EventMappingDBManager.getInstance(MainApplication.getAppContext(), getExternalFilesDir(null));
        Hashtable<Integer, String> eventTypeIconHashTable = eventMappingDBManager.getEventTypeIconHashTable();
        Hashtable<Integer, String> eventTypeTwoEnTcJpLanguage = eventMappingDBManager.getEventTypeTwoEnTcJpLanguage();
        ArrayList<Integer> eventTypeTwoRpb = eventMappingDBManager.getEventTypeTwoRpb();

        // Device zone offset in "Z" form, e.g. "+0800", compared with each event's zone below.
        String localeTimeZone = new SimpleDateFormat("Z", Locale.getDefault()).format(new GregorianCalendar().getTime());

        if (isRefreshingDataResetAdapter) {
            notifyListItemList.clear();
            isRefreshingDataResetAdapter = false;
        }
        for (EventInfo eventInfoItem : eventInfoList) {
            //set icon
            boolean isNotifyRpbDetail = false;
            MessageEventListItem singleRowItem;


            try {
                singleRowItem = new MessageEventListItem();

                SimpleDateFormat sdf = new SimpleDateFormat("Z", Locale.getDefault());
                TimeZone tz = TimeZone.getTimeZone(eventInfoItem.getTime_zone_id());
                sdf.setTimeZone(tz);
                // The event's zone offset, formatted the same way. When it differs from the
                // device's, e.g. "+0900" against "+0800", the first three and next two characters
                // give the suffix "(GMT+09:00)".
                String localTimeZone = sdf.format(new GregorianCalendar().getTime());
                String symbol = "";
                if (!localTimeZone.equals(localeTimeZone)) {
                    String tempTime = localTimeZone.substring(0, 3) + ":" + localTimeZone.substring(3, 5);
                    symbol = "(GMT" + tempTime + ")";
                }

                //set server name show
                for (int rpb : eventTypeTwoRpb) {
                    // Any match in the playback event id list makes the row playable; the loop
                    // stops at the first match.
                    if (rpb == eventInfoItem.getEvent_id()) {
                        isNotifyRpbDetail = true;
                        break;
                    }
                }

                //events mapped to a camera can be played back
                if (eventInfoItem.getCamMap() != null) isNotifyRpbDetail = true;

                // Playable rows and event types 9, 5, 11 and 17 show host and device names, e.g.
                // "HostA/Cam1" plus any zone suffix; all other rows show only the host name. Only
                // playable rows get the visible icon.
                if (isNotifyRpbDetail || eventInfoItem.getEvent_type() == 9 || eventInfoItem.getEvent_type() == 5 || eventInfoItem.getEvent_type() == 11 || eventInfoItem.getEvent_type() == 17) {
                    singleRowItem.hostServerName = eventInfoItem.getHost_name() + "/" + eventInfoItem.getDev_name() + symbol;
                    if (isNotifyRpbDetail) {
                        singleRowItem.rpb_icon_Visibility = View.VISIBLE;    //the Show CCTV Icon
                    } else {
                        singleRowItem.rpb_icon_Visibility = View.GONE;    //the hide CCTV Icon
                    }
                } else {
                    singleRowItem.hostServerName = eventInfoItem.getHost_name() + symbol;
                    singleRowItem.rpb_icon_Visibility = View.GONE;    //the hide CCTV Icon
                }

                //display app language(option:chinese,english or japanness)
                singleRowItem.eventDescription = eventTypeTwoEnTcJpLanguage.get((int) eventInfoItem.getEvent_id());

                //for these event types the first extra info is appended to the description
                if (eventInfoItem.getEvent_type() == 10 || eventInfoItem.getEvent_type() == 8
                        || eventInfoItem.getEvent_type() == 17 || eventInfoItem.getEvent_type() == 9) {
                    // Only the first extra info entry is used. It is appended as " - text" unless
                    // it is empty or contains "NULL", in which case the plain name stays.
                    String ex_info_content = eventInfoItem.getEx_infoArrayList().get(0);
                    if (ex_info_content != null) {
                        if (!TextUtils.isEmpty(ex_info_content)) {
                            if (!ex_info_content.contains("NULL"))
                                singleRowItem.eventDescription = eventTypeTwoEnTcJpLanguage.get((int) eventInfoItem.getEvent_id()) + " - " + ex_info_content;
                        }
                    }

                } else if (eventInfoItem.getEvent_type() == 20) {

                    // Event id 109 keeps the plain name. Other type 20 events need at least two
                    // extra entries, both non-empty and free of "NULL", to become e.g.
                    // "Name(a/b)".
                    if (eventInfoItem.getEvent_id() == 109) {
                        singleRowItem.eventDescription = eventTypeTwoEnTcJpLanguage.get((int) eventInfoItem.getEvent_id());
                    } else {

                        List<String> ex_infoArrayList = eventInfoItem.getEx_infoArrayList();
                        if (ex_infoArrayList != null) {
                            if (ex_infoArrayList.size() >= 2) {
                                String ex_info_Content = ex_infoArrayList.get(0);
                                String ex_info_sub_Content = ex_infoArrayList.get(1);

                                if (ex_info_Content != null && ex_info_sub_Content != null) {
                                    if (!TextUtils.isEmpty(ex_info_Content)) {
                                        if (!ex_info_Content.contains("NULL")) {
                                            if (!TextUtils.isEmpty(ex_info_sub_Content)) {
                                                if (!ex_info_sub_Content.contains("NULL")) {
                                                    singleRowItem.eventDescription = eventTypeTwoEnTcJpLanguage.get((int) eventInfoItem.getEvent_id()) + "(" + ex_info_Content + "/" + ex_info_sub_Content + ")";
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }

                singleRowItem.eventTime = DateTimeUtil.convertUTCPosixTimeToString_yyyymmdd_hhmmss(eventInfoItem.getEvent_time());
                singleRowItem.eventDescription_Visibility = View.VISIBLE;
                // The icon path for the event type comes from the mapping table and is wrapped as
                // a file URI for the image loader.
                singleRowItem.imageUrl = ImageDownloader.Scheme.FILE.wrap(eventTypeIconHashTable.get((int) eventInfoItem.getEvent_type()));
                singleRowItem.Title_Color = getResources().getColor(R.color.bg_gray);
                singleRowItem.trigger_timeColor = getResources().getColor(R.color.bg_gray);
                singleRowItem.fontStyle = Typeface.NORMAL;

                // Unread styling applies only in inbox mode. Unread events get a distinct time
                // color and bold text, while a missing read flag is logged and the row is left in
                // the default gray.
                if (isFromMessageInBox) {
                    if (eventInfoItem.is_read() == null) {
                        Log.e(TAG, "AAA_eventInfoBean does not have is_read Type!!!");

                    } else {
                        if (!eventInfoItem.is_read()) {
                            singleRowItem.trigger_timeColor = getResources().getColor(R.color.notify_list_show_unread_txt_content_color);
                            singleRowItem.fontStyle = Typeface.BOLD;
                        }
                    }
                }

                // When the event maps to a camera, playback targets that camera's host and index
                // rather than the event's own host id and index1.
                if (eventInfoItem.getCamMap() != null) {
                    singleRowItem.hostId_EventInfoBean = eventInfoItem.getCamMap().getHost_id();
                    singleRowItem.index1_eventInfoBean = eventInfoItem.getCamMap().getIndex() + "";
                } else {
                    singleRowItem.hostId_EventInfoBean = eventInfoItem.getHost_id();
                    singleRowItem.index1_eventInfoBean = String.valueOf(eventInfoItem.getIndex1());
                }

                // These raw values are what the click handler reads back to build the device entry
                // and choose the playback screen.
                singleRowItem.eventType_EventInfoBean = (int) eventInfoItem.getEvent_type();
                singleRowItem.hostName_EventInfoBean = eventInfoItem.getHost_name();
                singleRowItem.devName_EventInfoBean = eventInfoItem.getDev_name();
                singleRowItem.eventLocalTime_EventInfoBean = eventInfoItem.getEvent_time();
                singleRowItem.eventUtcTime_EventInfoBean = eventInfoItem.getEvent_utc_time();
                singleRowItem.dstRollBack_EventInfoBean = eventInfoItem.isIs_dst_rollback();

                singleRowItem.icon_isVisible = true;

                singleRowItem.eventType = eventInfoItem.getEvent_type();
                singleRowItem.snapshotUrl = eventInfoItem.getSnapshot_url();

                notifyListItemList.add(singleRowItem);
            } catch (Throwable throwable) {
                throwable.printStackTrace();
            }
        }

    }

    /**
     * True only when a connectivity service exists and its active network is connected.
     */
    private boolean isNetworkAvailable() {
        ConnectivityManager connectivity = (ConnectivityManager) MainApplication.getAppContext().getSystemService(CONNECTIVITY_SERVICE);

        if (connectivity == null) {
            return false;
        } else {
            NetworkInfo networkInfo = connectivity.getActiveNetworkInfo();
            return networkInfo != null && networkInfo.isConnected();
        }
    }

    /**
     * The dialog only dismisses itself; the screen and its list stay as they were.
     */
    private void networkError() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(getString(R.string.myimg_error_msg))
                .setPositiveButton(getString(R.string.g_ok), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                }).show();
    }

    /**
     * Keeps at most one dialog. Showing while one is up and hiding while none is up both do
     * nothing, so repeated calls from several paths have no further effect.
     */
    private void toggleProgressDialog(boolean show) {
        if (show && progressDialog == null) {
            progressDialog = ProgressDialog.show(this, "", getString(R.string.dialog_please_wait));
        } else if (!show && progressDialog != null) {
            progressDialog.dismiss();
            progressDialog = null;
        }
    }

    /**
     * Linear search of the in-memory host list. It returns the first host whose id equals hostId,
     * or null when none matches, which makes the click handler ignore the tap.
     */
    private VsmServerHostBean findVsmServerHostBeanWithHostId(String hostId) {
        List<VsmServerHostBean> vsmServerHostBeanList = GeoVSMDeviceManage.getDeviceList();

        for (VsmServerHostBean vsmServerHostBean : vsmServerHostBeanList) {
            if (vsmServerHostBean.getHostId().equals(hostId)) {
                return vsmServerHostBean;
            }
        }
        return null;
    }
}
