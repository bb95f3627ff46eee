/*
 * Routes a tapped notification to the matching screen, using the extras "notify", "devicebean" and
 * "notification". enter() checks the network first. Event type 20 opens the face query and 21
 * opens the PVD preview. Other types either offer a choice between live view and single playback,
 * or go straight to the event log. NotifyAppService is bound in onCreate. When the event log is
 * wanted but GeoVSMDeviceManage has no devices, the activity asks the service for a camera list
 * refresh, holding the request in pendingCameraListUpdate until binding completes. It then waits
 * behind a progress dialog for a "Monitoring" broadcast, which is received only between onStart
 * and onStop.
 */
package tw.com.quarotor.notifyapp.activities;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.IBinder;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.view.ContextThemeWrapper;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import tw.com.quarotor.android.bean.CloudVsmHostStatusInfoBean;
import tw.com.quarotor.android.bean.MyDeviceInfoBean;
import tw.com.quarotor.module.notify.database.EventMappingDBManager;
import tw.com.quarotor.module.utility.common.Constants;
import tw.com.quarotor.module.utility.common.GeoDeviceManagement;
import tw.com.quarotor.notifyapp.R;
import tw.com.quarotor.notifyapp.adapter.MessageEventListItem;
import tw.com.quarotor.notifyapp.bean.MessageInfoBean;
import tw.com.quarotor.notifyapp.bean.VsmServerHostBean;
import tw.com.quarotor.notifyapp.common.GeoVSMDeviceManage;
import tw.com.quarotor.notifyapp.common.NotifyDaoDataCenter;
import tw.com.quarotor.notifyapp.common.NotifyDaoManager;
import tw.com.quarotor.notifyapp.fragments.MonitoringServerListFragment;
import tw.com.quarotor.notifyapp.geonotifdao.Account;
import tw.com.quarotor.notifyapp.service.NotifyAppService;
import tw.com.quarotor.notifyapp.utils.ConfigSharedPreferencesUtil;
import tw.com.quarotor.notifyapp.utils.DateTimeUtil;
import tw.com.quarotor.notifyapp.utils.QueryNotifyDaoUtil;

/**
 * An activity that receives messages from notification actions.
 * This activity is for FCM message style notification.
 * <p>
 * This activity is for showing the situation when a notification is clicked.
 */
public class NotificationClickActivity extends AppCompatActivity {
    private final String TAG = getClass().getSimpleName();
    /**
     * Holds at most one dialog; toggleProgressDialog(true) creates it and
     * toggleProgressDialog(false) dismisses it and sets this back to null.
     */
    private ProgressDialog progressDialog;
    /**
     * Null until onServiceConnected runs; prepareToStartQueryEventResultActivityAndFinish checks
     * it to decide between calling the service now or deferring.
     */
    private NotifyAppService notifyAppService;
    /**
     * Set when a camera list update is requested before the service is bound.
     */
    private boolean pendingCameraListUpdate = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // bind the service
        Intent serviceIntent = new Intent(this, NotifyAppService.class);
        // Binding is asynchronous and onServiceConnected arrives later on the main thread, so
        // enter() below normally runs while notifyAppService is still null.
        bindService(serviceIntent, serviceConnection, BIND_AUTO_CREATE);

        enter();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // enter() reads getIntent(), so the new intent must be stored first or the previous
        // notification would be routed again.
        setIntent(intent);
        enter();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // The receiver only exists while started, so a "Monitoring" broadcast sent while this
        // activity is stopped does not open the event log.
        registerReceiver(doneGettingHostList, new IntentFilter("Monitoring"));
    }

    @Override
    protected void onStop() {
        super.onStop();
        unregisterReceiver(doneGettingHostList);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the bindService call in onCreate.
        unbindService(serviceConnection);
    }

    private void enter() {
        // Runs again for every new intent, replacing the layout before routing.
        setContentView(R.layout.fcm_notification_click_activity);
        // initialize variables
        Bundle bundle = getIntent().getExtras();

        // getBoolean yields false when "notify" is absent; the value reaches the PVD preview call
        // and the choice dialog.
        boolean isChecked = bundle.getBoolean("notify");
        VsmServerHostBean hostInfoBean = (VsmServerHostBean) bundle.getSerializable("devicebean");
        MessageInfoBean messageInfoBean = (MessageInfoBean) bundle.getSerializable("notification");

        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);
        String userName = ConfigSharedPreferencesUtil.getUserName(this, sharedPreferences);
        Account eAccount = QueryNotifyDaoUtil.getInstance().queryAccount(userName);

        // Without a notification bean nothing can be routed, so the activity throws instead of
        // continuing.
        if (messageInfoBean == null) {
            throw new RuntimeException("messageInfoBean should not be null");
        }

        // The account name is taken from a second lookup of the same account by its username.
        NotifyDaoDataCenter.setAccountName(QueryNotifyDaoUtil.getInstance().queryAccount(eAccount.getUsername()).getUsername());

        if (isNetworkConnected(this)) {
            // Logs the whole notification bean as JSON at error level before routing.
            Log.e(TAG, (new Gson()).toJson(messageInfoBean));
            int eventTypeId = messageInfoBean.getMessage_event_type_id();
            // Types 20 and 21 are checked before the host bean, so only the remaining types
            // require "devicebean" to be present.
            if (eventTypeId == 20)
                startQueryFaceResultAndFinish(this);
            else if (eventTypeId == 21)
                startPreviewPVDEventAndFinish(this, isChecked, messageInfoBean, hostInfoBean);
            else if (hostInfoBean == null) {
                throw new RuntimeException("hostInfoBean == null || messageInfoBean == null");
            } else {
                // A true result shows the choice dialog; otherwise the event log path runs
                // directly.
                if (userHasChoice(this, hostInfoBean, messageInfoBean)) {
                    // 最後會呼叫 startOneLiveViewActivityAndFinish()、startSingleRpbViewActivityAndFinish() 或 prepareToStartQueryEventResultActivityAndFinish()
                    eventChoiceDialog(isChecked, messageInfoBean, hostInfoBean);
                }
                else
                    prepareToStartQueryEventResultActivityAndFinish();
                    
            }
        } else {
            // OK opens wireless settings and leaves this activity in place behind it; No dismisses
            // and finishes.
            AlertDialog.Builder dialog = new AlertDialog.Builder(new ContextThemeWrapper(this, R.style.AppTheme))
                .setTitle(getString(R.string.dialog_connection_msg))
                .setMessage(getString(R.string.eventlist_logout_connection_fail_dialog_message))
                .setPositiveButton(getString(R.string.g_ok), new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialogInterface, int which) {
                        Intent intent = new Intent(Settings.ACTION_WIRELESS_SETTINGS);
                        startActivity(intent);
                    }
                })
                .setNegativeButton(getString(R.string.g_no), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(final DialogInterface dialogInterface, final int i) {
                        dialogInterface.dismiss();
                        finish();
                    }
                });
            dialog.show();
        }
    }

    private ServiceConnection serviceConnection = new ServiceConnection() {

        @Override
        public void onServiceConnected(ComponentName componentName, IBinder iBinder) {
            notifyAppService = ((NotifyAppService.NotifyAppServiceBinder)iBinder).getService();
            // The flag is cleared before the call, so a deferred refresh runs once per request.
            if (pendingCameraListUpdate) {
                pendingCameraListUpdate = false;
                notifyAppService.manualUpdateCameraList();
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName componentName) {

        }
    };

    /**
     * Return true means that user has choice to make.
     */
    private boolean userHasChoice(
        @NonNull NotificationClickActivity activity,
        @NonNull VsmServerHostBean hostBean,
        @NonNull MessageInfoBean messageInfoBean
    ) {
        // Returns true only when the event's type2 id is in the two-playback event list, the host
        // is online and it has at least one camera. Example: type2 id 7 with list [3, 7], host
        // online and 2 cameras gives true; the same with 0 cameras gives false. This uses type2
        // id, not the type id that enter() routes on.
        EventMappingDBManager eventMappingDBManager = EventMappingDBManager.getInstance(activity, getExternalFilesDir(null));
        ArrayList<Integer> twoRpbEvents = eventMappingDBManager.getEventTypeTwoRpb();

        Boolean hostIsOnline = hostBean.getHostOnline();
        int numOfCameras = hostBean.getVsmHostCameraBean().size();

        int eventTypeId = messageInfoBean.getMessage_event_type2_id();
        boolean thisEventHasRpbChannels = false;
        for (int i = 0; i < twoRpbEvents.size(); i++) {
            // Integer compared with an int unboxes, so this compares values rather than
            // references.
            if (twoRpbEvents.get(i) == eventTypeId) {
                thisEventHasRpbChannels = true;
                break;
            }
        }

        if (thisEventHasRpbChannels && hostIsOnline && numOfCameras > 0) {
            return true;
        }
        return false;
    }

    /**
     * Treats any non-null active NetworkInfo as connected; a null result returns false.
     */
    private static boolean isNetworkConnected(@NonNull Activity activity) {
        ConnectivityManager manager = (ConnectivityManager) activity.getSystemService(
                Context.CONNECTIVITY_SERVICE);
        // ConnectivityManager.getActiveNetworkInfo() 返回null 代表沒網路.
        NetworkInfo info = manager.getActiveNetworkInfo();
        if (info != null)
            return true;
        else
            return false;
    }

    /**
     * 開啟 PreviewPVDEventActivity
     */
    private void startPreviewPVDEventAndFinish(
        @NonNull NotificationClickActivity activity,
        boolean isChecked,
        @NonNull MessageInfoBean messageInfoBean,
        @NonNull VsmServerHostBean hostBean
    ) {
        MonitoringServerListFragment monitorFragment = new MonitoringServerListFragment();
        String hostId = messageInfoBean.getMessage_event_host_id_info();
        // The id returned by isUseOriginalHostId, not the raw one, is used for the camera lookup
        // and as the device bean's em and username.
        hostId = monitorFragment.isUseOriginalHostId(hostId);

        NotifyDaoManager notifyDaoManager = NotifyDaoManager.getInstance(this.getApplicationContext());
        // True when the stored camera for this host id and device index1 has a camera_type equal
        // to the CAMERA_TYPE_360 value.
        boolean support360 = notifyDaoManager.findCameraWithHostIdAndCameraIndex(hostId, messageInfoBean.getMessage_event_device_index1())
            .getCamera_type().intValue() ==
            CloudVsmHostStatusInfoBean.CloudVsmHostStatusInfo.CloudVsmHostStatusCameraInfo.CAMERA_TYPE.CAMERA_TYPE_360.getValue();

        // eventListItem is passed to PreviewPVDEventActivity.
        MessageEventListItem eventListItem = new MessageEventListItem();
        // A missing snapshot URL becomes an empty string, so the item never carries null here.
        eventListItem.snapshotUrl = messageInfoBean.getMessage_snapshot_url() != null ? messageInfoBean.getMessage_snapshot_url() : "";
        eventListItem.devName_EventInfoBean = messageInfoBean.getMessage_event_device_name();
        eventListItem.hostName_EventInfoBean = messageInfoBean.getMessage_event_host_name();
        eventListItem.index1_eventInfoBean = String.valueOf(messageInfoBean.getMessage_event_device_index1());
        // eventTime is the formatted UTC time; the raw local and UTC times and the DST rollback
        // flag are copied alongside it.
        eventListItem.eventTime = DateTimeUtil.convertUTCPosixTimeToString_yyyymmdd_hhmmss(messageInfoBean.getMessage_event_utc_long_tme());
        eventListItem.dstRollBack_EventInfoBean = messageInfoBean.getMessage_event_dst_rollback();
        eventListItem.eventLocalTime_EventInfoBean = messageInfoBean.getMessage_event_local_long_tme();
        eventListItem.eventUtcTime_EventInfoBean = messageInfoBean.getMessage_event_utc_long_tme();

        MyDeviceInfoBean myDeviceInfoBean = provideConfiguredMyDeviceInfoBean(
            activity, hostBean, messageInfoBean, hostId
        );

        Intent intent;
        intent = PreviewPVDEventActivity.newIntent(activity, myDeviceInfoBean, eventListItem, support360);
        // Hides any wait dialog before leaving; when none exists the call does nothing.
        activity.toggleProgressDialog(false);
        activity.startActivity(intent);
        activity.finish();
    }

    /**
     * 人臉分析的Activity >>> QueryFaceResultActivity.java
     */
    private static void startQueryFaceResultAndFinish(@NonNull NotificationClickActivity activity) {
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        // Uses the same fragment tag and extra keys as the event log launch; only event_type_id
        // differs, here holding the single string "20".
        String fragmentTag = "messageInBoxFragment";

        intent.setClass(activity, QueryFaceResultActivity.class);

        String[] event_type_id = new String[1];
        event_type_id[0] = String.valueOf(20);
        long start_time = 0;
        long end_time = 0;
        int type = 0;

        // A null host_id, zero start and end times and type 0 are passed unchanged to the query
        // screen.
        bundle.putStringArray("host_id", null);
        bundle.putStringArray("event_type_id", event_type_id);
        bundle.putLong("start_time", start_time);
        bundle.putLong("end_time", end_time);
        bundle.putInt("type", type);
        bundle.putString("com.notifiapp.from.queryEvent.Fragment.tw", fragmentTag);
        intent.putExtras(bundle);

        activity.startActivity(intent);
        activity.finish();
    }

    /**
     * 若裝置清單為空，先要求服務更新並顯示 ProgressDialog，收到 "Monitoring" Broadcast 後再開啟 QueryEventResultActivity
     * 否則直接開啟 QueryEventResultActivity
     */
    private void prepareToStartQueryEventResultActivityAndFinish() {
        // With no devices known, the log is opened later by doneGettingHostList once the refresh
        // broadcast arrives; otherwise it opens now.
        if (GeoVSMDeviceManage.getDeviceList().isEmpty()) {
            // If the service binding is not ready yet, the update runs once it connects.
            if (notifyAppService != null) notifyAppService.manualUpdateCameraList();
            else pendingCameraListUpdate = true;
            // Safe to reach repeatedly, since toggleProgressDialog(true) keeps an existing dialog.
            toggleProgressDialog(true);
        }
        else {
            startQueryEventResultActivityAndFinish(this);
        }
    }

    /**
     * 查看 Event Log Activity >>> QueryEventResultActivity.java
     */
    private static void startQueryEventResultActivityAndFinish(@NonNull NotificationClickActivity activity) {
        Intent intent = new Intent();
        intent.setClass(activity, QueryEventResultActivity.class);

        Bundle bundle = new Bundle();
        String fragmentTag = "messageInBoxFragment";
        long start_time = 0;
        long end_time = 0;
        int type = 0;
        bundle.putStringArray("host_id", null);
        // Unlike the face query, event_type_id is null here.
        bundle.putStringArray("event_type_id", null);
        bundle.putLong("start_time", start_time);
        bundle.putLong("end_time", end_time);
        bundle.putInt("type", type);
        bundle.putString("com.notifiapp.from.queryEvent.Fragment.tw", fragmentTag);
        intent.putExtras(bundle);

        // Dismisses the wait dialog shown while the host list was refreshed.
        activity.toggleProgressDialog(false);
        activity.startActivity(intent);
        activity.finish();
    }

    /**
     * 直接開啟 OneLiveViewActivity
     */
    private static void startOneLiveViewActivityAndFinish(
        @NonNull NotificationClickActivity activity,
        boolean support360,
        @NonNull MyDeviceInfoBean myDeviceInfoBean,
        @NonNull VsmServerHostBean hostBean
    ) {
        Intent intent = new Intent();
        Bundle bundle = new Bundle();

        // Live view uses command port "10000" and the host bean's host type; single playback uses
        // "80" and the message's host type id.
        myDeviceInfoBean.setCommandPort("10000");
        myDeviceInfoBean.setCloudCenter_type(Constants.CLOUD_CENTER_HOST_TYPE.valueOf(hostBean.getHostType()));

        List<MyDeviceInfoBean> myDeviceInfoBeanList = new ArrayList<MyDeviceInfoBean>();
        myDeviceInfoBeanList.add(myDeviceInfoBean);
        // The bean is appended to GeoDeviceManagement's device list before the viewer starts.
        GeoDeviceManagement.appendDeviceListFromMyDeviceInfoBean(myDeviceInfoBeanList);

        intent.setClass(activity, OneLiveViewActivity.class);
        bundle.putSerializable("bean", myDeviceInfoBean);
        // The live view receives the bean, the host's video duration in seconds and the 360 flag.
        bundle.putLong("video_duration_sec", hostBean.getVideoDurationSec());
        bundle.putBoolean("camera_support_360", support360);

        intent.putExtras(bundle);
        intent.putExtras(bundle);
        
        activity.startActivity(intent);
        activity.finish();
    }

    /**
     * 直接開啟 SingleRpbViewActivity
     */
    private static void startSingleRpbViewActivityAndFinish(
        @NonNull NotificationClickActivity activity,
        boolean support360,
        @NonNull MyDeviceInfoBean myDeviceInfoBean,
        @NonNull MessageInfoBean messageInfoBean
    ) {
        Intent intent = new Intent();
        Bundle bundle = new Bundle();

        myDeviceInfoBean.setCommandPort("80");
        myDeviceInfoBean.setCloudCenter_type(Constants.CLOUD_CENTER_HOST_TYPE.valueOf(messageInfoBean.getMessage_event_host_type_id()));

        List<MyDeviceInfoBean> myDeviceInfoBeanList = new ArrayList<MyDeviceInfoBean>();
        myDeviceInfoBeanList.add(myDeviceInfoBean);
        GeoDeviceManagement.appendDeviceListFromMyDeviceInfoBean(myDeviceInfoBeanList);

        // Playback is positioned with the event's DST rollback flag and its local and UTC times.
        Intent singleRpbViewIntent =
            SingleRpbViewActivity.newIntent(activity,
                myDeviceInfoBean,
                messageInfoBean.getMessage_event_dst_rollback(),
                messageInfoBean.getMessage_event_local_long_tme(),
                messageInfoBean.getMessage_event_utc_long_tme(),
                support360
            );
        
        activity.startActivity(singleRpbViewIntent);
        activity.finish();
    }

    /**
     * For event types 5, 9, 11 and 17 the device name is appended in parentheses, e.g. "Host" and
     * "Cam1" give "Host(Cam1)"; other types keep the host name unchanged.
     */
    private static String determineHostName(@NonNull MessageInfoBean messageInfoBean) {
        String hostName = messageInfoBean.getMessage_event_host_name();
        int eventTypeId = messageInfoBean.getMessage_event_type_id();

        if (eventTypeId == 5 ||
            eventTypeId == 9 ||
            eventTypeId == 11 ||
            eventTypeId == 17
        ) {
            hostName += "(" + messageInfoBean.getMessage_event_device_name() + ")";
        }
        return hostName;
    }

    /**
     * Builds the shared part of the viewer bean. The host id fills both em and username, and the
     * account's auth server token id fills both eu and password. Command port and cloud center
     * type are left for the caller to set.
     */
    private static MyDeviceInfoBean provideConfiguredMyDeviceInfoBean(
        @NonNull NotificationClickActivity activity,
        @NonNull VsmServerHostBean hostBean,
        @NonNull MessageInfoBean messageInfoBean,
        @NonNull String hostId
        ) {
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(activity);
        String userName = ConfigSharedPreferencesUtil.getUserName(activity, sharedPreferences);
        Account eAccount = QueryNotifyDaoUtil.getInstance().queryAccount(userName);
        MyDeviceInfoBean myDeviceInfoBean = new MyDeviceInfoBean();
        myDeviceInfoBean.setCameraIndex(messageInfoBean.getMessage_event_device_index1() + "");
        myDeviceInfoBean.setWebPort("80");
        myDeviceInfoBean.setEm(hostId);
        myDeviceInfoBean.setEu(eAccount.getAuth_server_token_id());
        myDeviceInfoBean.setUid(hostBean.getHostDeviceId());
        myDeviceInfoBean.setConnectType(Constants.DEVICE_CONNECT_TYPE.DEVICE_CONNECT_TYPE_CLOUD_CENTER_WITH_ENCRYT_TEXT);
        myDeviceInfoBean.setHostname(determineHostName(messageInfoBean));
        myDeviceInfoBean.setUsername(hostId);
        myDeviceInfoBean.setPassword(eAccount.getAuth_server_token_id());
        return myDeviceInfoBean;
    }

    private void eventChoiceDialog(
        boolean isChecked,
        @NonNull MessageInfoBean messageInfoBean,
        @NonNull VsmServerHostBean hostBean) {
        // The dialog cannot be cancelled, so the user must pick an item or press the neutral
        // button.
        new AlertDialog.Builder(this)
            .setTitle("Which operator do you control?")
            .setCancelable(false)
            .setItems(R.array.NotifyEvent, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // When the "notify" extra was true, the message bean's status id is set to 1
                    // before either viewer starts.
                    if (isChecked) {
                        messageInfoBean.setMessage_status_id(1);
                    }

                    // Host id and the 360 flag are worked out again on each item click, in the
                    // same way as the PVD preview path.
                    MonitoringServerListFragment monitorFragment = new MonitoringServerListFragment();
                    String hostId = messageInfoBean.getMessage_event_host_id_info();
                    hostId = monitorFragment.isUseOriginalHostId(hostId);

                    NotifyDaoManager notifyDaoManager = NotifyDaoManager.getInstance(getApplicationContext());
                    boolean support360 = notifyDaoManager.findCameraWithHostIdAndCameraIndex(
                        hostId,
                        messageInfoBean.getMessage_event_device_index1()
                    ).getCamera_type().intValue() ==
                        CloudVsmHostStatusInfoBean.CloudVsmHostStatusInfo.CloudVsmHostStatusCameraInfo.CAMERA_TYPE.CAMERA_TYPE_360.getValue();

                    switch (which) {
                        // Index 0 opens live view and index 1 opens single playback; any other
                        // index only closes the list and leaves this activity open.
                        case 0:
                            startOneLiveViewActivityAndFinish(
                                NotificationClickActivity.this,
                                support360,
                                provideConfiguredMyDeviceInfoBean(
                                    NotificationClickActivity.this, hostBean, messageInfoBean, hostId
                                ),
                                hostBean
                            );
                            break;
                        case 1:
                            startSingleRpbViewActivityAndFinish(
                                NotificationClickActivity.this,
                                support360,
                                provideConfiguredMyDeviceInfoBean(
                                    NotificationClickActivity.this, hostBean, messageInfoBean, hostId
                                ),
                                messageInfoBean
                            );
                            break;
                        default:
                            break;
                    }
                }
            })
            .setNeutralButton("取消", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // The neutral button falls back to the event log path, including the empty
                    // device list wait.
                    prepareToStartQueryEventResultActivityAndFinish();
                }
            })
            .show();
    }

    /**
     * Show creates a dialog only if none exists; hide dismisses it and clears the field so a later
     * show builds a fresh one.
     */
    private void toggleProgressDialog(boolean show) {
        if (show) {
            if (progressDialog == null) progressDialog = ProgressDialog.show(this, "", getString(R.string.dialog_please_wait));
        } else {
            if (progressDialog != null) {
                progressDialog.dismiss();
                progressDialog = null;
            }
        }
    }
    
    private BroadcastReceiver doneGettingHostList = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Any "Monitoring" broadcast received while started opens the event log, whether or
            // not this activity requested the refresh.
            startQueryEventResultActivityAndFinish(NotificationClickActivity.this);
        }
    };
}
