/*
 * Shows the results of a face-event query fetched through a bound service, loads further pages as
 * the user scrolls, and opens playback for a tapped row. onCreate binds to NotifyAppService, and
 * once the service connects the first page is requested with an empty last key. Each reply comes
 * back as a broadcast, which the receiver (active only between onStart and onStop) turns into two
 * lists built side by side: display rows for the adapter and ConnectionItem records holding what
 * playback needs. The last key from each reply drives the next auto-load request, and a swipe
 * refresh, enabled only in inbox mode, clears both lists before the next page is added.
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
import android.content.SharedPreferences;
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

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.gson.Gson;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.GregorianCalendar;
import java.util.Hashtable;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

import tw.com.quarotor.android.bean.CloudVsmHostStatusInfoBean;
import tw.com.quarotor.android.bean.EventInfoBean;
import tw.com.quarotor.android.bean.MyDeviceInfoBean;
import tw.com.quarotor.module.notify.common.NotificationSetEventTypeIcon;
import tw.com.quarotor.module.notify.database.EventMappingDBManager;
import tw.com.quarotor.module.utility.common.Constants;
import tw.com.quarotor.module.utility.common.GeoDeviceManagement;
import tw.com.quarotor.notifyapp.R;
import tw.com.quarotor.notifyapp.adapter.AutoLoadListener;
import tw.com.quarotor.notifyapp.adapter.EventFaceListAdapter;
import tw.com.quarotor.notifyapp.adapter.FaceEventListItem;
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

public class QueryFaceResultActivity extends AppCompatActivity {
    private final String TAG = getClass().getSimpleName();
    public static final String BUNDLE_DATA_QUERY_EVENT_FRAGMENT_FLAG = "com.notifiapp.from.queryEvent.Fragment.tw";
    /**
     * Extra keys read in onCreate; the two array keys carry host ids and target event type ids
     * passed unchanged to every page request.
     */
    public static final String BUNDLE_QUERY_EVENT_START_TIME = "start_time";
    public static final String BUNDLE_QUERY_EVENT_END_TIME = "end_time";
    public static final String BUNDLE_QUERY_EVENT_TYPE = "type";
    public static final String BUNDLE_QUERY_EVENT_HOST_ID = "host_id";
    public static final String BUNDLE_QUERY_EVENT_TYPE_LIST = "event_type_id";

    /**
     * Query parameters copied once from the launching intent's extras and reused for the first
     * page, every auto-load page and every refresh.
     */
    private long queryEventByStartTime;
    private long queryEventByEndTime;
    private int queryEventByType;
    /**
     * Paging key from the most recent successful reply; while it is null the scroll callback stops
     * requesting pages and removes the footer.
     */
    private String queryEventLastKey;
    private String[] queryHostIdArray = null;
    private String[] queryTargetEventTypeArray = null;

    /**
     * Set only when the launching flag equals "messageInBoxFragment"; it enables swipe refresh and
     * the up button, and makes page requests send 0 for both start and end time.
     */
    private Boolean isFromMessageInBox = false;
    private SwipeRefreshLayout srl_refreshServerList;
    /**
     * Flipped by the refresh listener and set back to false when a reply arrives or the activity
     * stops.
     */
    private Boolean isRefreshing = false;
    /**
     * Set by a refresh so the next call to setEventInfoBeanToItemList clears both lists before
     * adding rows; while set, an empty reply also shows the no-more-data dialog instead of keeping
     * old rows.
     */
    private Boolean isRefreshingDataResetAdapter = false;

    private final DataBaseManagement dataBaseInsertUtil = DataBaseManagement.getInstance();
    private ProgressDialog progressDialog;

    /**
     * Created at the end of onCreate, registered in onStart and unregistered in onStop, so replies
     * that arrive while the activity is stopped are not handled.
     */
    private BroadcastReceiver reloadQueryEventListResultFromServerBroadcastReceiver;

    /**
     * Null until onServiceConnected runs; the scroll and refresh callbacks check it before asking
     * for a page.
     */
    private NotifyAppService myBinder;

    /**
     * Rows shown by the adapter, which holds this same list, so appends become visible after
     * notifyDataSetChanged.
     */
    private final ArrayList<FaceEventListItem> notifyListItemList = new ArrayList<>();

    /**
     * Playback details for one row, built in the same loop pass as its display row so a clicked
     * position can index connectionItems.
     */
    static class ConnectionItem {
        public ConnectionItem(String hostIdEventInfo, String cameraIndexEventInfo,
                              int eventTypeEventInfo, String hostNameEventInfo, String devNameEventInfo,
                              long eventLocalTimeEventInfo, long eventUtcTimeEventInfo, boolean isDstRollBack) {
            this.hostIdEventInfo = hostIdEventInfo;
            this.cameraIndexEventInfo = cameraIndexEventInfo;
            this.eventTypeEventInfo = eventTypeEventInfo;
            this.hostNameEventInfo = hostNameEventInfo;
            this.devNameEventInfo = devNameEventInfo;
            this.eventLocalTimeEventInfo = eventLocalTimeEventInfo;
            this.eventUtcTimeEventInfo = eventUtcTimeEventInfo;
            this.isDstRollBack = isDstRollBack;
        }

        String hostIdEventInfo;
        String cameraIndexEventInfo;
        int eventTypeEventInfo;
        String hostNameEventInfo;
        String devNameEventInfo;
        long eventLocalTimeEventInfo;
        long eventUtcTimeEventInfo;
        boolean isDstRollBack;
    }

    /**
     * Filled in the same order as notifyListItemList and cleared together with it on refresh.
     */
    private final ArrayList<ConnectionItem> connectionItems = new ArrayList<>();

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Binding first makes the service connection send the first query; BIND_AUTO_CREATE starts
        // the service if it is not running. The callback is delivered on the main thread after
        // onCreate returns, so the extras below are already read by then.
        Intent notifyIntent = new Intent(this, NotifyAppService.class);
        bindService(notifyIntent, myLocalServiceConnection, Context.BIND_AUTO_CREATE);

        setContentView(R.layout.query_face_result_activity);

        Toolbar myTb = (Toolbar) findViewById(R.id.tb);
        setSupportActionBar(myTb);

        ListView lv_notifyEvent = findViewById(R.id.lv_messageResultList);
        // The loading footer is added as non-selectable before setAdapter, which older platform
        // versions require for footers.
        View vg_footerView = getLayoutInflater().inflate(R.layout.event_list_view_footer, lv_notifyEvent, false);
        lv_notifyEvent.addFooterView(vg_footerView, null, false);

        Drawable divider = getResources().getDrawable(R.drawable.address_expend_bg_color);
        lv_notifyEvent.setDivider(divider);
        lv_notifyEvent.setDividerHeight(4);

        // Auto-load callback: with rows present and a stored last key, the next page is requested
        // with that key and the footer is shown. Once the key is null the footer is removed for
        // good, because nothing adds it back.
        lv_notifyEvent.setOnScrollListener(new AutoLoadListener(new AutoLoadListener.AutoLoadCallBack() {
            @Override
            public void execute(String lastKey) {
                if (notifyListItemList.size() > 0) {
                    if (queryEventLastKey != null && (myBinder != null)) {
                        manualGetEventListFromSVMServer(
                                queryHostIdArray,
                                queryTargetEventTypeArray,
                                queryEventByType,
                                queryEventLastKey,
                                isFromMessageInBox,
                                queryEventByStartTime,
                                queryEventByEndTime,
                                null);
                        vg_footerView.setVisibility(View.VISIBLE);
                    } else {
                        if (lv_notifyEvent.getAdapter() != null) {
                            vg_footerView.setVisibility(View.GONE);
                            lv_notifyEvent.removeFooterView(vg_footerView);
                        }
                    }
                } else {
                    // No rows yet: the footer is only hidden, so it stays attached for later
                    // pages.
                    if (lv_notifyEvent.getFooterViewsCount() != 0) {
                        vg_footerView.setVisibility(View.GONE);
                    }
                }
            }
        }));

        srl_refreshServerList = (SwipeRefreshLayout) findViewById(R.id.srl_host_list);

        setEventInfoBeanToItemList(new ArrayList<EventInfoBean.EventInfo>());

        // The adapter wraps notifyListItemList directly; later pages are added to that list rather
        // than through the adapter.
        final EventFaceListAdapter eventFaceListAdapter = new EventFaceListAdapter(
                MainApplication.getAppContext(),
                0,
                notifyListItemList);

        lv_notifyEvent.setAdapter(eventFaceListAdapter);

        ActionBar textTitle = getSupportActionBar();
        if (textTitle != null) {
            // The count in parentheses is the number of rows, for example "(0)" here and "(100)"
            // after one full page; the receiver updates it after each page.
            textTitle.setTitle(getString(R.string.query_events_result) + "(" + notifyListItemList.size() + ")");
        }
        eventFaceListAdapter.notifyDataSetChanged();

        Bundle data = getIntent().getExtras();
        // finish() does not return early, so the rest of onCreate still runs with the query fields
        // left at their defaults.
        if (data == null) {
            Log.e(TAG, "INVALID BUNDLE");
            finish();
        } else {
            String fromFragmentBundle = data.getString(BUNDLE_DATA_QUERY_EVENT_FRAGMENT_FLAG);
            queryEventByStartTime = data.getLong(BUNDLE_QUERY_EVENT_START_TIME);
            queryEventByEndTime = data.getLong(BUNDLE_QUERY_EVENT_END_TIME);
            // getInt and getLong return 0 when the key is absent.
            queryEventByType = data.getInt(BUNDLE_QUERY_EVENT_TYPE);
            queryHostIdArray = data.getStringArray(BUNDLE_QUERY_EVENT_HOST_ID);
            queryTargetEventTypeArray = data.getStringArray(BUNDLE_QUERY_EVENT_TYPE_LIST);

            if (fromFragmentBundle != null) {
                if (fromFragmentBundle.equals("messageInBoxFragment")) {
                    isFromMessageInBox = true;
                }
            }
        }

        srl_refreshServerList.setRefreshing(false);

        // In inbox mode the up button is shown and a swipe reloads the query from its first page.
        if (isFromMessageInBox) {
            ActionBar upActionBar = getSupportActionBar();
            upActionBar.setDisplayHomeAsUpEnabled(true);

            srl_refreshServerList.setColorSchemeResources(
                    android.R.color.holo_blue_bright,
                    android.R.color.holo_green_light,
                    android.R.color.holo_orange_light,
                    android.R.color.holo_red_light);

            srl_refreshServerList.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {

                @Override
                public void onRefresh() {
                    // A refresh sends an empty last key; the lists are cleared only when the reply
                    // arrives, through isRefreshingDataResetAdapter, so current rows stay visible
                    // until then.
                    if (!srl_refreshServerList.isRefreshing() || !isRefreshing) {
                        if (myBinder != null) {
                            manualGetEventListFromSVMServer(
                                    queryHostIdArray,
                                    queryTargetEventTypeArray,
                                    queryEventByType,
                                    "",
                                    isFromMessageInBox,
                                    queryEventByStartTime,
                                    queryEventByEndTime,
                                    null);
                        }
                        isRefreshing = !isRefreshing;
                        isRefreshingDataResetAdapter = true;
                    }
                }
            });
        } else {
            // Outside inbox mode the swipe gesture is turned off entirely.
            srl_refreshServerList.setEnabled(false);
        }


        lv_notifyEvent.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(@NonNull AdapterView<?> parent, View view, int position, long id) {
                // isItemBeenClicked blocks further taps while one is being handled; every early
                // return and the end of each branch set it back to false.
                if (isItemBeenClicked) {
                    return;
                }
                isItemBeenClicked = true;
                if (!isNetworkAvailable()) {
                    networkError();
                    isItemBeenClicked = false;
                    return;
                }
                // No header views are added and the footer is not selectable, so position matches
                // the row index in connectionItems.
                ConnectionItem connectionItem = connectionItems.get(position);
                String hostIdEventInfo = connectionItem.hostIdEventInfo;
                String cameraIndexEventInfo = connectionItem.cameraIndexEventInfo;
                int eventTypeEventInfo = connectionItem.eventTypeEventInfo;
                String hostNameEventInfo = connectionItem.hostNameEventInfo;
                String devNameEventInfo = connectionItem.devNameEventInfo;
                long eventLocalTimeEventInfo = connectionItem.eventLocalTimeEventInfo;
                long eventUtcTimeEventInfo = connectionItem.eventUtcTimeEventInfo;
                boolean isDstRollBack = connectionItem.isDstRollBack;

                // The host is looked up in the cached host list; a tap on a row whose host id is
                // not listed is ignored.
                VsmServerHostBean vsmServerHostBean = findVsmServerHostBeanWithHostId(hostIdEventInfo);
                if (vsmServerHostBean == null) {
                    /**host id invalid */
                    isItemBeenClicked = false;
                    return;
                }

                // Loads the event type text table from the mapping database and hands it to
                // NotificationSetEventTypeIcon before playback starts.
                EventMappingDBManager eventMappingDBManager = EventMappingDBManager.getInstance(MainApplication.getAppContext(), getExternalFilesDir(null));
                Hashtable<Integer, String> eventTypeTable = eventMappingDBManager.getEventTypeTwoEnTcJpLanguage();
                new NotificationSetEventTypeIcon().setEventTypeTable(eventTypeTable);

                // Playback is offered only when the host is online and has at least one camera;
                // otherwise a short toast reports the server as offline.
                if (vsmServerHostBean.getHostOnline() && vsmServerHostBean.getVsmHostCameraBean().size() > 0) {
                    toggleProgressDialog(true);
                    final SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(MainApplication.getAppContext());
                    final String myEmail = ConfigSharedPreferencesUtil.getUserName(MainApplication.getAppContext(), sharedPreferences);

                    final Account myAccount = QueryNotifyDaoUtil.getInstance().queryAccount(myEmail);

                    MyDeviceInfoBean myDeviceInfoBean = new MyDeviceInfoBean();

                    // Fills the device record for a cloud connection: the host id is the user
                    // name, the account's auth server token is the password, and the host's device
                    // id is the uid.
                    myDeviceInfoBean.setCameraIndex("" + cameraIndexEventInfo);
                    myDeviceInfoBean.setWebPort("80");
                    myDeviceInfoBean.setCommandPort("80");
                    myDeviceInfoBean.setUsername(hostIdEventInfo);
                    myDeviceInfoBean.setPassword(myAccount.getAuth_server_token_id());
                    myDeviceInfoBean.setUid(vsmServerHostBean.getHostDeviceId());
                    myDeviceInfoBean.setConnectType(Constants.DEVICE_CONNECT_TYPE.DEVICE_CONNECT_TYPE_CLOUD_CENTER_WITH_ENCRYT_TEXT);
                    myDeviceInfoBean.setCloudCenter_type(Constants.CLOUD_CENTER_HOST_TYPE.valueOf(vsmServerHostBean.getHostType()));
                    Log.d(TAG, "vsmServerHostBean setConnectType: " + vsmServerHostBean.getHostType());
                    // For event types 9, 5, 11 and 17 the device name is appended, giving for
                    // example "HostA(Cam1)"; any other type shows only the host name.
                    if (eventTypeEventInfo == 9 || eventTypeEventInfo == 5
                            || eventTypeEventInfo == 11 || eventTypeEventInfo == 17) {
                        myDeviceInfoBean.setHostname(hostNameEventInfo + "(" + devNameEventInfo + ")");
                    } else {
                        myDeviceInfoBean.setHostname(hostNameEventInfo);
                    }

                    List<MyDeviceInfoBean> deviceInfoList = new ArrayList<>();
                    deviceInfoList.add(myDeviceInfoBean);
                    // The device list is replaced with this single record and then looked up by
                    // its device id, so the intent carries the record GeoDeviceManagement now
                    // holds.
                    GeoDeviceManagement.setDeviceList(deviceInfoList);
                    MyDeviceInfoBean deviceInfoBean = GeoDeviceManagement.findDeviceByDeviceId(myDeviceInfoBean.getDeviceId());
                    // The camera index is stored as text in ConnectionItem, so it is parsed back
                    // to an int for the camera lookup.
                    int cameraIndex = Integer.parseInt(cameraIndexEventInfo);
                    int cameraType = NotifyDaoManager.getInstance(QueryFaceResultActivity.this.getApplicationContext()).findCameraWithHostIdAndCameraIndex(vsmServerHostBean.getHostId(),
                            cameraIndex).getCamera_type().intValue();
                    // The camera type comes from the local database for this host and index; only
                    // the 360 type sets the flag passed to playback.
                    boolean is360Camera = (cameraType == CloudVsmHostStatusInfoBean.CloudVsmHostStatusInfo.CloudVsmHostStatusCameraInfo.CAMERA_TYPE.CAMERA_TYPE_360.getValue());
                    Intent rpbIntent = SingleRpbViewActivity.newIntent(QueryFaceResultActivity.this, deviceInfoBean, isDstRollBack,
                            eventLocalTimeEventInfo, eventUtcTimeEventInfo, is360Camera);
                    startActivity(rpbIntent);
                    // The flag and progress dialog are cleared right after startActivity, without
                    // waiting for the playback screen.
                    isItemBeenClicked = false;
                    toggleProgressDialog(false);
                } else {
                    Toast.makeText(MainApplication.getAppContext(), getString(R.string.fragment_notifylist_play_rpb_server_offline), Toast.LENGTH_SHORT).show();
                    isItemBeenClicked = false;
                }
            }
        });

        // Shown until the first reply arrives; the receiver or onStop dismisses it.
        toggleProgressDialog(true);

        reloadQueryEventListResultFromServerBroadcastReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                Bundle data = intent.getExtras();
                // Any reply, success or failure, ends the wait and any pending refresh.
                toggleProgressDialog(false);
                if (srl_refreshServerList.isRefreshing()) {
                    srl_refreshServerList.setRefreshing(false);
                    isRefreshing = false;
                }
                // On failure a dialog reports the connection error and its OK button leaves this
                // screen.
                if (data.getBoolean("tw.com.quarotor.notifyapp.service.queryRangeEventListResultIsSuccess")) {
                    EventInfoBean eventInfoBean = (EventInfoBean) data.getSerializable("twMY_BROADCAST_MESSAGE_BUNDLE_DATA_KEY_QUERY_EVNETLIST_INFO.com.quarotor.notifyapp.service.queryRangeEventListResult");
                    // The key is stored before the emptiness check, so even an empty page updates
                    // it; a null key stops further auto-loading.
                    queryEventLastKey = eventInfoBean.getLast_key();

                    // An empty first page or refresh shows this dialog and closes the screen. An
                    // empty page requested by auto-load keeps the rows already shown.
                    if (eventInfoBean.getEventInfoList().isEmpty()
                            && (notifyListItemList.isEmpty() || isRefreshingDataResetAdapter)) {
                        new AlertDialog.Builder(QueryFaceResultActivity.this)
                                .setTitle(QueryFaceResultActivity.this.getString(R.string.myrpb_error_noMoreData_msg))
                                .setPositiveButton(QueryFaceResultActivity.this.getString(R.string.g_ok), new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        // Goes back and then also calls finish on this activity.
                                        QueryFaceResultActivity.this.onBackPressed();
                                        QueryFaceResultActivity.this.finish();
                                    }
                                }).show();
                    } else {
                        Log.e(TAG, "queryEventLastKey:" + queryEventLastKey);
                        ArrayList<EventInfoBean.EventInfo> eventInfoMessageList = eventInfoBean.getEventInfoList();
                        if (eventInfoMessageList != null) {
                            // Appends the page, or replaces the list when a refresh set
                            // isRefreshingDataResetAdapter.
                            setEventInfoBeanToItemList(eventInfoMessageList);
                        }

                        ActionBar textTitle = getSupportActionBar();
                        if (textTitle != null) {
                            textTitle.setTitle(getString(R.string.query_events_result) + "(" + notifyListItemList.size() + ")");
                        }
                        eventFaceListAdapter.notifyDataSetChanged();
                    }
                } else {
                    Log.d(TAG, "BroadcastReceiver reloadQueryEventListResultFromServerBroadcastReceiver");
                    new AlertDialog.Builder(QueryFaceResultActivity.this)
                            .setTitle(QueryFaceResultActivity.this.getString(R.string.dialog_query_event_activity_connect_fail))
                            .setPositiveButton(QueryFaceResultActivity.this.getString(R.string.g_ok), new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    QueryFaceResultActivity.this.onBackPressed();
                                    QueryFaceResultActivity.this.finish();
                                }
                            }).show();
                }
            }
        };
    }

    /**
     * Forwards the query to the service, which answers by broadcast; in inbox mode start and end
     * are sent as 0, and the page size is fixed at 100. myBinder must already be set.
     */
    private void manualGetEventListFromSVMServer(String[] queryHostIdArray, String[] targetEventTypeArray, int type, String queryLastKey, Boolean isFromMessageInBox, long queryEventByStartTime, long queryEventByEndTime, Account currentUserAccount) {
        myBinder.manualGetEventListFromSVMServer(queryHostIdArray, targetEventTypeArray,
                (isFromMessageInBox) ? 0 : queryEventByStartTime,
                (isFromMessageInBox) ? 0 : queryEventByEndTime, type,
                100, queryLastKey, false, isFromMessageInBox, currentUserAccount)
        ;
    }

    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {
        switch (item.getItemId()) {
            // The up button acts like the back button.
            case android.R.id.home:
                onBackPressed();
                break;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onStart() {
        super.onStart();
        Log.d(TAG, "onStart");
        IntentFilter filter = new IntentFilter();
        filter.addAction("tw.com.quarotor.notifyapp.service.reloadQueryRangeEventListFormServer");
        // RECEIVER_NOT_EXPORTED limits delivery to broadcasts sent from within this app.
        registerReceiver(reloadQueryEventListResultFromServerBroadcastReceiver, filter,
                RECEIVER_NOT_EXPORTED);

        // The keep-screen-on preference is read again on each start, so a change takes effect when
        // the user returns to this screen.
        if (ConfigSharedPreferencesUtil.isDisableScreenOff(this,
                PreferenceManager.getDefaultSharedPreferences(this))) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        } else {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        unregisterReceiver(reloadQueryEventListResultFromServerBroadcastReceiver);

        // Stops the refresh spinner so a reply missed while stopped does not leave it spinning.
        if (isFromMessageInBox) {
            if (srl_refreshServerList != null) {
                srl_refreshServerList.setRefreshing(false);
                isRefreshing = false;
            }
        }

        Log.d(TAG, "onStop");
        // Dismissing here keeps the progress dialog from staying attached to a stopped activity.
        toggleProgressDialog(false);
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
        // Empties the event list held by GeoMessageInfoListManage, but only when it has entries.
        if (GeoMessageInfoListManage.getEventInfoList() != null
                && (GeoMessageInfoListManage.getEventInfoList().size() > 0)) {
            GeoMessageInfoListManage.clearEventInfoList();
        }
        // Matches the bindService call in onCreate.
        unbindService(myLocalServiceConnection);
    }

    /**
     * Converts each event into a display row and a ConnectionItem, appended in the same pass. When
     * isRefreshingDataResetAdapter is set, both lists are emptied first and the flag is cleared so
     * later pages append.
     */
    private void setEventInfoBeanToItemList(ArrayList<EventInfoBean.EventInfo> eventInfoMessageList) {
        EventMappingDBManager eventMappingDBManager = EventMappingDBManager.getInstance(MainApplication.getAppContext(), getExternalFilesDir(null));

        Hashtable<Integer, String> eventTypeTable = eventMappingDBManager.getEventTypeTwoEnTcJpLanguage();

        // Device offset in "Z" form, for example "+0800", compared below with each event's own
        // offset.
        SimpleDateFormat sdfTimeZoneCurrent = new SimpleDateFormat("Z", Locale.getDefault());
        String currentLocaleOffset = sdfTimeZoneCurrent.format(new GregorianCalendar().getTime());
        if (isRefreshingDataResetAdapter) {
            notifyListItemList.clear();
            connectionItems.clear();
            isRefreshingDataResetAdapter = false;
        }

        for (EventInfoBean.EventInfo tmpEventInfo : eventInfoMessageList) {
            Log.e(TAG, new Gson().toJson(tmpEventInfo));

            // Each event is handled inside its own try, so an event that throws is skipped and the
            // rest are still added.
            try {
                FaceEventListItem notifyListItem = new FaceEventListItem();
                SimpleDateFormat sdfTimeZone = new SimpleDateFormat("Z", Locale.getDefault());
                // The event's zone offset is formatted at the current moment; TimeZone.getTimeZone
                // falls back to GMT for an unknown id.
                sdfTimeZone.setTimeZone(TimeZone.getTimeZone(tmpEventInfo.getTime_zone_id()));
                String eventOffset = sdfTimeZone.format(new GregorianCalendar().getTime());
                String timeZoneDiff = "";
                if (!(eventOffset.equals(currentLocaleOffset))) {
                    // Only a differing offset is shown, reformatted from "+0900" to "+09:00" and
                    // then to "(GMT+09:00)"; a matching offset adds nothing.
                    eventOffset = eventOffset.substring(0, 3) + ":" + eventOffset.substring(3, 5);
                    timeZoneDiff = "(GMT" + eventOffset + ")";
                }

                // For example "Host/Cam(GMT+09:00)", or "Host/Cam" when the offsets match.
                notifyListItem.hostServerName = tmpEventInfo.getHost_name() + "/" + tmpEventInfo.getDev_name() + timeZoneDiff;
                // Event id 109 shows only its type text from the table.
                if (tmpEventInfo.getEvent_id() == 109) {
                    notifyListItem.eventDescription = eventTypeTable.get((int) tmpEventInfo.getEvent_id());
                } else {
                    List<String> ex_info = tmpEventInfo.getEx_infoArrayList();

                    // Other ids get a description only when ex_info has at least two entries and
                    // both name and identity are non-empty and free of "NULL", as
                    // "Type(name/identity)". Otherwise eventDescription is left as
                    // FaceEventListItem creates it.
                    if (ex_info != null && ex_info.size() >= 2) {
                        String name = ex_info.get(0);
                        String identity = ex_info.get(1);

                        if (name != null && identity != null) {
                            if (!TextUtils.isEmpty(name)) {
                                if (!name.contains("NULL")) {
                                    if (!TextUtils.isEmpty(identity)) {
                                        if (!identity.contains("NULL")) {
                                            notifyListItem.eventDescription = eventTypeTable.get((int) tmpEventInfo.getEvent_id()) + "(" + name + "/" + identity + ")";
                                        }
                                    }
                                }
                            }
                        }
                    }
                }

                // The displayed time is formatted from event_time, while ConnectionItem keeps both
                // event_time and event_utc_time for playback.
                notifyListItem.eventTime = DateTimeUtil.convertUTCPosixTimeToString_yyyymmdd_hhmmss(tmpEventInfo.getEvent_time());
                notifyListItem.eventDescriptionVisibility = View.VISIBLE;
                notifyListItem.imageUrl = tmpEventInfo.getSnapshot_url();
                notifyListItem.titleColor = getResources().getColor(R.color.bg_gray);
                notifyListItem.triggerTimeColor = getResources().getColor(R.color.bg_gray);
                notifyListItem.fontStyle = Typeface.NORMAL;
                notifyListItemList.add(notifyListItem);

                ConnectionItem connectionItem;
                // The host id and camera index come from the camera map when one is present,
                // otherwise from the event's own host_id and index1.
                if (tmpEventInfo.getCamMap() != null) {
                    connectionItem = new ConnectionItem(
                            tmpEventInfo.getCamMap().getHost_id(),
                            tmpEventInfo.getCamMap().getIndex() + "",
                            (int) tmpEventInfo.getEvent_type(),
                            tmpEventInfo.getHost_name(),
                            tmpEventInfo.getDev_name(),
                            tmpEventInfo.getEvent_time(),
                            tmpEventInfo.getEvent_utc_time(),
                            tmpEventInfo.isIs_dst_rollback()
                    );
                } else {
                    connectionItem = new ConnectionItem(
                            tmpEventInfo.getHost_id(),
                            String.valueOf(tmpEventInfo.getIndex1()),
                            (int) tmpEventInfo.getEvent_type(),
                            tmpEventInfo.getHost_name(),
                            tmpEventInfo.getDev_name(),
                            tmpEventInfo.getEvent_time(),
                            tmpEventInfo.getEvent_utc_time(),
                            tmpEventInfo.isIs_dst_rollback()
                    );
                }

                connectionItems.add(connectionItem);
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * true shows a dialog only if none is showing, so repeated calls do not stack; false dismisses
     * it and drops the reference so the next true creates a new one.
     */
    private void toggleProgressDialog(boolean isToggle) {
        if (isToggle && progressDialog == null) {
            progressDialog = ProgressDialog.show(this, "", getString(R.string.dialog_please_wait));
        } else if (!isToggle) {
            if (progressDialog != null) {
                progressDialog.dismiss();
                progressDialog = null;
            }
        }
    }

    /**
     * Reports a network only when the active network is present and connected; a missing
     * ConnectivityManager counts as no network.
     */
    private boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager = (ConnectivityManager) MainApplication.getAppContext().getSystemService(Context.CONNECTIVITY_SERVICE);

        if (connectivityManager == null) {
            return false;
        }

        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        return activeNetworkInfo != null && activeNetworkInfo.isConnected();
    }

    /**
     * Error dialog whose OK button only closes it, leaving the user on the list.
     */
    private void networkError() {
        new AlertDialog.Builder(this)
                .setTitle(getString(R.string.myimg_error_msg))
                .setPositiveButton(getString(R.string.g_ok), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .show();
    }

    /**
     * Linear search of the cached host list by exact host id; returns null when no host matches.
     */
    private VsmServerHostBean findVsmServerHostBeanWithHostId(String hostId) {
        List<VsmServerHostBean> vsmServerHostBeanList = GeoVSMDeviceManage.getDeviceList();
        for (VsmServerHostBean bean : vsmServerHostBeanList) {
            if (bean.getHostId().equals(hostId)) {
                return bean;
            }
        }
        return null;
    }

    /**
     * Tap guard used by the item click listener.
     */
    private boolean isItemBeenClicked = false;
    /**
     * On connect it stores the service and sends the first page with an empty last key and the
     * current account, which fills the list for the first time.
     */
    private ServiceConnection myLocalServiceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            myBinder = ((NotifyAppService.NotifyAppServiceBinder) service).getService();
            manualGetEventListFromSVMServer(
                    queryHostIdArray,
                    queryTargetEventTypeArray,
                    queryEventByType,
                    "",
                    isFromMessageInBox,
                    queryEventByStartTime,
                    queryEventByEndTime,
                    NotifyDaoDataCenter.getAccount());
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
        }
    };
}
