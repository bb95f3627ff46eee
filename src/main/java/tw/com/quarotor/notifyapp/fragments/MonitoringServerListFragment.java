/*
 * Shows the user's monitored servers as an expandable list. Each supported host is a group, and
 * its cameras and modules are the children; when the POS option is on, POS figures are merged into
 * those rows instead. Host data comes from the in-memory device list held by GeoVSMDeviceManage,
 * or from the database on a background thread when that list is empty. setCameraDataToAdapter or
 * setPosDataToAdapter turns serverHostList into group items, child lists and groupHostIndexList,
 * which maps each group back to its device-list position. A pull to refresh asks the activity for
 * a new camera list, and the "Monitoring" broadcast rebuilds every list and the last-update label.
 */
package tw.com.quarotor.notifyapp.fragments;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ExpandableListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import tw.com.quarotor.android.bean.CloudVsmHostStatusInfoBean;
import tw.com.quarotor.android.bean.FisheyeControllerInfoBean;
import tw.com.quarotor.android.bean.MyDeviceInfoBean;
import tw.com.quarotor.module.utility.common.Constants;
import tw.com.quarotor.module.utility.common.GeoDeviceManagement;
import tw.com.quarotor.notifyapp.R;
import tw.com.quarotor.notifyapp.activities.OneLiveViewActivity;
import tw.com.quarotor.notifyapp.adapter.CameraListItem;
import tw.com.quarotor.notifyapp.adapter.HostInfoExpandableItem;
import tw.com.quarotor.notifyapp.adapter.HostInfoExpandableListViewAdapter;
import tw.com.quarotor.notifyapp.adapter.PosInfoExpandableItem;
import tw.com.quarotor.notifyapp.adapter.PosInfoExpandableListViewAdapter;
import tw.com.quarotor.notifyapp.bean.VsmHostCameraBean;
import tw.com.quarotor.notifyapp.bean.VsmHostModulesBean;
import tw.com.quarotor.notifyapp.bean.VsmHostPosBean;
import tw.com.quarotor.notifyapp.bean.VsmServerHostBean;
import tw.com.quarotor.notifyapp.callback.MainActivityFunctionListener;
import tw.com.quarotor.notifyapp.common.DataBaseManagement;
import tw.com.quarotor.notifyapp.common.GCMServerType;
import tw.com.quarotor.notifyapp.common.GeoVSMDeviceManage;
import tw.com.quarotor.notifyapp.common.NotifyDaoDataCenter;
import tw.com.quarotor.notifyapp.common.NotifyDaoManager;
import tw.com.quarotor.notifyapp.geonotifdao.Account;
import tw.com.quarotor.notifyapp.geonotifdao.Host;
import tw.com.quarotor.notifyapp.utils.ConfigSharedPreferencesUtil;
import tw.com.quarotor.notifyapp.utils.DateTimeUtil;
import tw.com.quarotor.notifyapp.utils.QueryNotifyDaoUtil;

public class MonitoringServerListFragment extends Fragment {
    private final String TAG = this.getClass().getSimpleName();
    private final int ACTIONBAR_MENU_ITEM_BUY = 1;

    /**
     * Shared singleton used for the fisheye lookup on child click, the database load in
     * getDataFromDB and storing the last camera-list time in the receiver.
     */
    private DataBaseManagement dataBaseInsertUtil = DataBaseManagement.getInstance();
    /**
     * In onActivityCreated and the receiver this is filled in the same order as
     * GeoVSMDeviceManage's device list. The child-click handler indexes that device list with the
     * positions the builders record in groupHostIndexList.
     */
    private final List<VsmServerHostBean> serverHostList = new ArrayList<>();
    /**
     * Group rows for host mode; each is paired by key with its children in
     * hostInfoExpandableItemHashMap and by position with groupHostIndexList.
     */
    private final List<HostInfoExpandableItem> hostInfoExpandableItemList = new ArrayList<>();
    /**
     * Flat list of every camera and module row built in host mode; onActivityCreated checks it for
     * emptiness to decide whether to show the loading spinner.
     */
    private final List<CameraListItem> cameraItemList = new ArrayList<>();
    /**
     * Children per group in host mode; only online hosts get an entry, so a missing key means the
     * group has nothing to expand.
     */
    private final HashMap<HostInfoExpandableItem, List<CameraListItem>> hostInfoExpandableItemHashMap = new HashMap<>();
    /**
     * Created in findViews only when isShowPosInfo is false, so it stays null in POS mode.
     */
    private HostInfoExpandableListViewAdapter hostInfoExpandableListViewAdapter;

    /**
     * Group rows for POS mode, built by setPosDataToAdapter and read by the group-click check when
     * isShowPosInfo is true.
     */
    private final List<PosInfoExpandableItem> posInfoExpandableItemList = new ArrayList<>();
    // The device-list position of the host in each group, since hosts of other models get none.
    private final List<Integer> groupHostIndexList = new ArrayList<>();
    /**
     * Flat list of POS-mode rows; a POS row overwrites the camera row at the same index here and
     * in the host's child list.
     */
    private final List<CameraListItem> posCameraItemList = new ArrayList<>();
    /**
     * Children per group in POS mode; only online hosts with at least one child row get an entry.
     */
    private final HashMap<PosInfoExpandableItem, List<CameraListItem>> posInfoExpandableItemHashMap = new HashMap<>();

    private ExpandableListView eplv_serverHost;
    private ProgressBar pb_loading;
    private TextView tv_lastCameraListUpdateTime;
    private RelativeLayout rl_updateListLastTimeContent;
    private SwipeRefreshLayout srl_refreshServerList;
    /**
     * Set when a pull to refresh sends a request for a new camera list and cleared whenever a
     * broadcast with extras arrives.
     */
    private boolean refreshManualUpdateCameraList = false;
    /**
     * Marks a pull-to-refresh request as outstanding; onRefresh flips it, and the receiver, onStop
     * and the empty-list case in onActivityCreated set it back to false.
     */
    private boolean isRefresh = false;

    /**
     * The hosting activity, cast in onAttach; used to ask for a manual camera-list fetch.
     */
    private MainActivityFunctionListener mainActivityFunctionListener;

    /**
     * Created in findViews only in POS mode, so it stays null otherwise.
     */
    private PosInfoExpandableListViewAdapter posInfoExpandableListViewAdapter;
    /**
     * Chooses the display mode; it decides which adapter findViews installs, which builder runs
     * and which map the group-click check reads.
     */
    private boolean isShowPosInfo = false;

    /**
     * Empties every list and map, including groupHostIndexList, so a rebuild starts from nothing;
     * without it each builder run would append a second copy of every group and its host position.
     */
    private void allDataClearFunc() {
        cameraItemList.clear();
        serverHostList.clear();
        posCameraItemList.clear();
        hostInfoExpandableItemList.clear();
        hostInfoExpandableItemHashMap.clear();
        posInfoExpandableItemList.clear();
        posInfoExpandableItemHashMap.clear();
        groupHostIndexList.clear();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        // The activity must implement MainActivityFunctionListener; a failed cast is rethrown as a
        // ClassCastException that names the activity.
        try {
            mainActivityFunctionListener = (MainActivityFunctionListener) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString() + " must implement OnHeadlineSelectedListener");
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Without this, onCreateOptionsMenu is not called, and that method is what empties the
        // menu for this screen.
        setHasOptionsMenu(true);
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.monitoring_server_fragment, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(getActivity());
        // The mode must be known before findViews, because findViews creates only the adapter for
        // this mode.
        isShowPosInfo = ConfigSharedPreferencesUtil.isShowPosInfo(getActivity(), sp);

        findViews();

        getActivity().setTitle(getString(R.string.fragment_mornitoring_title));

        //reset data.
        allDataClearFunc();

        // An empty device list starts a database load on a separate thread, so the builders below
        // run with whatever serverHostList holds at that moment and may find no hosts. Otherwise
        // the in-memory list is copied in order.
        if (GeoVSMDeviceManage.getDeviceList().isEmpty()) {
            getDataFromDB();
        } else {
            List<VsmServerHostBean> list = GeoVSMDeviceManage.getDeviceList();
            serverHostList.addAll(list);
        }

        // In POS mode the POS builder fills the POS lists and its adapter is notified; in host
        // mode the host builder fills the host lists instead.
        if (isShowPosInfo) {
            setPosDataToAdapter(serverHostList);
            posInfoExpandableListViewAdapter.notifyDataSetChanged();
        } else {
            setCameraDataToAdapter(serverHostList);
            // No camera or module rows means nothing has loaded yet, so the pull-to-refresh
            // spinner and progress bar are shown and the time row is hidden until a finished
            // broadcast arrives.
            if (cameraItemList.isEmpty()) {
                srl_refreshServerList.setRefreshing(true);
                pb_loading.setVisibility(View.VISIBLE);
                rl_updateListLastTimeContent.setVisibility(View.GONE);
                isRefresh = false;
            }

            // Opens every group that has a non-empty child list, which covers only online hosts
            // because offline hosts get no map entry. Index i is the i-th group item, not the i-th
            // host.
            if (!hostInfoExpandableItemHashMap.isEmpty()) {
                for (int i = 0; i < hostInfoExpandableItemList.size(); i++) {
                    if (hostInfoExpandableItemHashMap.get(hostInfoExpandableItemList.get(i)) != null &&
                            !hostInfoExpandableItemHashMap.get(hostInfoExpandableItemList.get(i)).isEmpty()) {
                        eplv_serverHost.expandGroup(i);
                    }
                }
            }
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Paired with the unregister in onStop; unregistering a receiver that is not registered
        // throws IllegalArgumentException, so both calls must stay in these matching callbacks.
        getActivity().registerReceiver(notifyManualRefreshDeviceListBroadcastReceiver, new IntentFilter("Monitoring"));

        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(getActivity());
        boolean disablefff = ConfigSharedPreferencesUtil.isDisableScreenOff(getActivity(), sp);
        // The keep-screen-on window flag follows the preference each time the fragment starts and
        // is cleared when the preference is off.
        if (disablefff) {
            getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        } else {
            getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // Reloads from the database when the device list is empty. Otherwise serverHostList
        // becomes a first entry named by a string resource with an unread count of "0", followed
        // only by hosts whose unread count is above zero. cameraItemList is emptied, and neither
        // builder runs here.
        if (GeoVSMDeviceManage.getDeviceList().isEmpty()) {
            getDataFromDB();
        } else {
            cameraItemList.clear();
            serverHostList.clear();
            VsmServerHostBean vsmServerHostBean = new VsmServerHostBean();
            vsmServerHostBean.setHostName(getString(R.string.fragment_all_device_list_1));
            vsmServerHostBean.setUnreadCount("0");
            serverHostList.add(vsmServerHostBean);
            List<VsmServerHostBean> list = GeoVSMDeviceManage.getDeviceList();
            for (int i = 0; i < list.size(); i++) {
                // Integer.valueOf parses the unread-count string, so "3" keeps the host and "0"
                // drops it; text that is not a whole number throws NumberFormatException.
                if (Integer.valueOf(list.get(i).getUnreadCount()) > 0) {
                    serverHostList.add(list.get(i));
                }
            }
        }

    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onStop() {
        super.onStop();
        // Also stops a spinner left running and resets isRefresh with it, so the next pull after
        // returning can send a request.
        getActivity().unregisterReceiver(notifyManualRefreshDeviceListBroadcastReceiver);
        if (srl_refreshServerList != null) {
            srl_refreshServerList.setRefreshing(false);
            isRefresh = false;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Binds the views, shows the stored last-update time, installs the adapter for the current
     * mode and sets the refresh, child-click and group-click listeners. It needs getView(), so it
     * can run only after onCreateView, as it does from onActivityCreated.
     */
    private void findViews() {
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(getActivity());
        String userName = ConfigSharedPreferencesUtil.getUserName(getActivity(), sp);

        pb_loading = getView().findViewById(R.id.pb_update_loading);
        tv_lastCameraListUpdateTime = getView().findViewById(R.id.tv_show_update_time);
        eplv_serverHost = getView().findViewById(R.id.eplv_host_list);
        rl_updateListLastTimeContent = getView().findViewById(R.id.rl_show_update_time_content);
        srl_refreshServerList = getView().findViewById(R.id.srl_host_list);
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
        Account account = QueryNotifyDaoUtil.getInstance().queryAccount(userName);
        // The label keeps its layout text when no account matches the stored user name.
        if (account != null) {
            tv_lastCameraListUpdateTime.setText(getString(R.string.activity_monitoring_list_update_now) + df.format(account.getLast_get_cameralist_time()));
        }

        eplv_serverHost.setDivider(getResources().getDrawable(R.drawable.white));
        eplv_serverHost.setDividerHeight(1);
        eplv_serverHost.setChildDivider(getResources().getDrawable((R.drawable.address_expend_bg_color)));
        // Both adapters are given the field lists and maps themselves; the builders later refill
        // those in place, and the code then calls notifyDataSetChanged on the adapter for the
        // mode.
        if (isShowPosInfo) {
            posInfoExpandableListViewAdapter = new PosInfoExpandableListViewAdapter(
                    getActivity(),
                    posInfoExpandableItemList,
                    posInfoExpandableItemHashMap
            );
            eplv_serverHost.setAdapter(posInfoExpandableListViewAdapter);
        } else {
            hostInfoExpandableListViewAdapter = new HostInfoExpandableListViewAdapter(
                    getActivity(),
                    hostInfoExpandableItemList,
                    hostInfoExpandableItemHashMap
            );
            eplv_serverHost.setAdapter(hostInfoExpandableListViewAdapter);
        }
        // 设置下拉刷新的按钮的颜色
        srl_refreshServerList.setColorSchemeResources(android.R.color.holo_blue_bright, android.R.color.holo_green_light,
                android.R.color.holo_orange_light, android.R.color.holo_red_light);

        // Set listeners for SwipeRefreshLayout
        srl_refreshServerList.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A request goes out when the layout reports no refresh in progress or isRefresh
                // is false. After a request isRefresh flips, and the receiver sets it back to
                // false on a finished result.
                if (!srl_refreshServerList.isRefreshing() || !isRefresh) {
                    refreshManualUpdateCameraList = true;
                    mainActivityFunctionListener.notifyCamAppServiceToManualGetCameraList();
                    isRefresh = !isRefresh;
                }
            }
        });

        // Opens live view for a camera child of the tapped group; all host data is read from
        // GeoVSMDeviceManage's device list at the group's stored position.
        eplv_serverHost.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
            @Override
            public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
                SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(getActivity());
                String userName = ConfigSharedPreferencesUtil.getUserName(getActivity(), sp);
                ConfigSharedPreferencesUtil.getPassword(getActivity(), sp);
                Account account = QueryNotifyDaoUtil.getInstance().queryAccount(userName);

                boolean recordingServerTypeForTest = false;
                boolean vmsTypeForTest = false;

                // Maps the tapped group to its host's position in the device list; skipped hosts
                // make the two differ, e.g. if host 0 has an unsupported model, group 0 maps to
                // host 1.
                int hostIndex = groupHostIndexList.get(groupPosition);
                VsmServerHostBean vsmServerHostBean = GeoVSMDeviceManage.getDeviceList().get(hostIndex);
                int hostStorageCount = vsmServerHostBean.getVsmHostCameraBean().size();
                // Children list cameras first and modules after, so a position below the camera
                // count is a camera; module taps return false and get the list's default handling.
                if (childPosition < hostStorageCount) {
                    int cameraIndex = vsmServerHostBean.getVsmHostCameraBean().get(childPosition).getCameraIndex();
                    ArrayList<VsmHostCameraBean> cameraListBean = vsmServerHostBean.getVsmHostCameraBean();
                    // The host's camera list and its device-list position go to
                    // GeoVSMDeviceManage.setCameraList before the online check, so this also
                    // happens for an offline camera.
                    GeoVSMDeviceManage.setCameraList(hostIndex, cameraListBean);

                    // An offline camera opens nothing, but the click is still reported as handled.
                    if (cameraListBean.get(childPosition).getCameraConnected()) {//camera is online.
                        MyDeviceInfoBean deviceInfoBean;
                        // Without a stored device bean, one is built for a cloud-center
                        // connection. The user name is the host id, replaced by the original id
                        // when the host is shared, and the password is the account's auth-server
                        // token.
                        if (cameraListBean.get(childPosition).getDeviceInfo() == null) {
                            MonitoringServerListFragment monitoringServerListFragment = new MonitoringServerListFragment();
                            // isUseOriginalHostId reads no fields of the fragment, so calling it
                            // on a fresh instance gives the same result as calling it on this one.
                            String hostId = monitoringServerListFragment.isUseOriginalHostId(vsmServerHostBean.getHostId());
                            // The fisheye key joins the host's own id, not the resolved one, to
                            // the camera index with an underscore, e.g. host "abc" and index 3
                            // give "abc_3".
                            FisheyeControllerInfoBean fisheyeControllerInfoBean = dataBaseInsertUtil.queryFishEyeBean(vsmServerHostBean.getHostId() + "_" + cameraIndex);
                            deviceInfoBean = new MyDeviceInfoBean();
                            // The bean takes the camera's own index as text, while the
                            // "cameraIndex" extra below holds the child position.
                            deviceInfoBean.setCameraIndex(cameraIndex + "");
                            deviceInfoBean.setWebPort("80");
                            deviceInfoBean.setCommandPort("10000");
                            deviceInfoBean.setUsername(hostId);
                            deviceInfoBean.setPassword(account.getAuth_server_token_id());
                            deviceInfoBean.setUid(vsmServerHostBean.getHostDeviceId());
                            deviceInfoBean.setHostname(vsmServerHostBean.getHostName());
                            deviceInfoBean.setConnectType(Constants.DEVICE_CONNECT_TYPE.DEVICE_CONNECT_TYPE_CLOUD_CENTER_WITH_ENCRYT_TEXT);
                            deviceInfoBean.setCloudCenter_type(Constants.CLOUD_CENTER_HOST_TYPE.valueOf(vsmServerHostBean.getHostType()));
                            // Host type 3 sets the recording-server flag, type 2 sets the VMS
                            // flag, and any other type is only logged. The flags are set only on
                            // this branch, so a camera that already has a stored bean launches
                            // with both false.
                            if (vsmServerHostBean.getHostType() == 3) {
                                recordingServerTypeForTest = true;
                            } else if (vsmServerHostBean.getHostType() == 2) {
                                vmsTypeForTest = true;
                            } else {
                                Log.d(TAG, "host name : " + vsmServerHostBean.getHostName() + " type : " + vsmServerHostBean.getHostType());
                            }
                            if (fisheyeControllerInfoBean != null) {
                                deviceInfoBean.setFisheyeControllerInfo(fisheyeControllerInfoBean);
                            }

                            List<MyDeviceInfoBean> deviceList = new ArrayList<>();
                            //clear the last setting accont info then reset.
                            deviceList.add(deviceInfoBean);
                            // The device list is replaced by a list that holds just this bean.
                            GeoDeviceManagement.setDeviceList(deviceList);
                        } else {
                            deviceInfoBean = cameraListBean.get(childPosition).getDeviceInfo();
                        }

                        Intent intent = new Intent();
                        intent.setClass(getActivity(), OneLiveViewActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("bean", deviceInfoBean);
                        // Child position, not the camera's own index: a first child whose camera
                        // index is 3 sends 0 here and "3" in the bean.
                        bundle.putInt("cameraIndex", childPosition);
                        bundle.putInt("hostIndex", hostIndex);
                        bundle.putLong("video_duration_sec", vsmServerHostBean.getVideoDurationSec());
                        bundle.putBoolean("RECODING_SERVER_TYPE_FOR_TEST", recordingServerTypeForTest);
                        bundle.putBoolean("VMS_TYPE", vmsTypeForTest);

                        // Looks up the stored camera record by host id and camera index, and sends
                        // whether its type equals the value of the 360 camera type.
                        bundle.putBoolean("camera_support_360", NotifyDaoManager.getInstance(getContext()).findCameraWithHostIdAndCameraIndex(vsmServerHostBean.getHostId(), cameraIndex).getCamera_type() == CloudVsmHostStatusInfoBean.CloudVsmHostStatusInfo.CloudVsmHostStatusCameraInfo.CAMERA_TYPE.CAMERA_TYPE_360.getValue());

                        intent.putExtras(bundle);
                        startActivity(intent);
                    }

                    // Camera taps return true whether or not anything was launched, which stops
                    // the list's default child handling.
                    return true;
                }

                return false;
            }
        });

        // Returning true consumes the click, so groups without children never expand; false lets
        // the list expand or collapse the group as usual.
        eplv_serverHost.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
                return implementOnGroupClick(groupPosition);
            }
        });
    }

    /**
     * Handles the "Monitoring" broadcast after a camera-list fetch. When the device list is
     * non-empty, it rebuilds all lists for the current mode and notifies that adapter. Only when
     * the extras mark the result finished does it stop the spinner and update the last-update
     * label.
     */
    private BroadcastReceiver notifyManualRefreshDeviceListBroadcastReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            Bundle bundle = intent.getExtras();

            // A broadcast without extras is ignored and leaves the refresh flags unchanged.
            if (bundle == null) {
                return;
            }
            refreshManualUpdateCameraList = false;

            boolean resultFinsh = bundle.getBoolean("MonitoringStatusResultFinsh");

            boolean isOnline = bundle.getBoolean("MonitoringHostStatus");
            long lastUpdateTime = bundle.getLong("MonitoringStatusResultLastUpdateTime");
            // The update time goes through the same format-and-parse round trip as current_time
            // below, so the two values are compared in the same form.
            long timeTransfer = utcTimeTransfer(lastUpdateTime);
            List<VsmServerHostBean> list = GeoVSMDeviceManage.getDeviceList();
            if (!list.isEmpty()) {
                // Clearing first makes each broadcast replace the groups and groupHostIndexList
                // instead of appending to them.
                allDataClearFunc();
                for (int i = 0; i < list.size(); i++) {
                    serverHostList.add(list.get(i));
                }

                if (isShowPosInfo) {
                    setPosDataToAdapter(serverHostList);
                    posInfoExpandableListViewAdapter.notifyDataSetChanged();
                } else {
                    setCameraDataToAdapter(serverHostList);
                    hostInfoExpandableListViewAdapter.notifyDataSetChanged();
                }

                // On a finished result the spinner is stopped and isRefresh cleared so the next
                // pull can send a request, and the time row takes the progress bar's place.
                if (resultFinsh) {
                    if (srl_refreshServerList.isRefreshing()) {
                        srl_refreshServerList.setRefreshing(false);
                        isRefresh = false;
                    }
                    rl_updateListLastTimeContent.setVisibility(View.VISIBLE);
                    pb_loading.setVisibility(View.GONE);
                    SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
                    Date date = new Date(System.currentTimeMillis());
                    // The formatted text has no milliseconds, so the sub-second part of now is
                    // dropped before it is compared and stored.
                    long current_time = DateTimeUtil.convertString_yyyymmddToMillisecondsTime(df.format(date));

                    Account account = NotifyDaoDataCenter.getAccount();
                    // For an online result, the new time is stored in the account record and shown
                    // unless it equals the converted broadcast time. For an offline result, the
                    // label shows the time already stored in the account.
                    if (isOnline) {
                        if (timeTransfer != current_time) {
                            dataBaseInsertUtil.updateAccountToDB("last_get_cameralist_time", current_time + "");
                            if (tv_lastCameraListUpdateTime != null) {
                                tv_lastCameraListUpdateTime.setText(getString(R.string.activity_monitoring_list_update_now) + df.format(date));
                            }
                        }
                    } else {
                        tv_lastCameraListUpdateTime.setText(getString(R.string.activity_monitoring_list_update_now) + df.format(account.getLast_get_cameralist_time()));
                    }
                }
            } else {
                Log.e(TAG, "MESSAGE_WHAT_CALL_BACK_GET_HOST_LIST_FROM_VSM_SERVER deviceList is empty!!!");
            }

        }
    };

    /**
     * Returns true, consuming the click, when the tapped group has no child list or an empty one;
     * it reads the map for the current mode.
     */
    private boolean implementOnGroupClick(int groupPosition) {
        if (isShowPosInfo)
            return posInfoExpandableItemHashMap.get(posInfoExpandableItemList.get(groupPosition)) == null || posInfoExpandableItemHashMap.get(posInfoExpandableItemList.get(groupPosition)).isEmpty();
        else
            return hostInfoExpandableItemHashMap.get(hostInfoExpandableItemList.get(groupPosition)) == null || hostInfoExpandableItemHashMap.get(hostInfoExpandableItemList.get(groupPosition)).isEmpty();
    }

    /**
     * Formats the millisecond time as yyyy-MM-dd HH:mm:ss in the default locale and converts that
     * text back through DateTimeUtil; the text carries no milliseconds, so any sub-second part
     * cannot survive the round trip.
     */
    private long utcTimeTransfer(long utcTime) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
        String date = sdf.format(utcTime);
        utcTime = DateTimeUtil.convertString_yyyymmddToMillisecondsTime(date);
        return utcTime;
    }

    /**
     * Runs on a new thread. It loads the account's hosts from the database only if the shared
     * device list is still empty, stores them there, and appends them to serverHostList. Nothing
     * here rebuilds the adapter lists or notifies an adapter.
     */
    private void getDataFromDB() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                List<VsmServerHostBean> list;
                SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(getActivity());
                String userName = ConfigSharedPreferencesUtil.getUserName(getActivity(), sp);
                if (GeoVSMDeviceManage.getDeviceList().isEmpty()) {
                    list = dataBaseInsertUtil.queryAllUnderHostDataListByAccount(userName);
                    GeoVSMDeviceManage.setDeviceList(list);
                } else {
                    list = GeoVSMDeviceManage.getDeviceList();
                }

                serverHostList.addAll(list);
            }
        }).start();
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Removes every item, leaving this screen with an empty options menu.
        menu.clear();
    }

    /**
     * Returns the host's share_original_hid when the account's host table holds a non-empty one
     * for this id, and otherwise the id itself. The loop does not stop at a match, so with
     * duplicate ids the last match wins.
     */
    public String isUseOriginalHostId(String hostId) {
        ArrayList<Host> queryHostList = QueryNotifyDaoUtil.getInstance().queryHostList(NotifyDaoDataCenter.getAccountName());
        String shareHostId = "";
        for (int i = 0; i < queryHostList.size(); i++) {
            if (hostId.equals(queryHostList.get(i).getHost_id())) {
                shareHostId = queryHostList.get(i).getShare_original_hid();
            }
        }
        if (!TextUtils.isEmpty(shareHostId))
            return shareHostId;
        else
            return hostId;
    }

    /**
     * Builds host-mode rows for each host in list: its cameras and then its modules as children,
     * plus one group item if the host's model is one of four video models. Only hosts that get a
     * group add their position i to groupHostIndexList, and only online ones get a child list in
     * the map.
     */
    private void setCameraDataToAdapter(List<VsmServerHostBean> list) {
        Bitmap cameraConnectIcon = BitmapFactory.decodeResource(getResources(), R.drawable.ic_connect_camera);
        Bitmap cameraFailureIcon = BitmapFactory.decodeResource(getResources(), R.drawable.ic_failure_camera);
        Bitmap cameraDisconnectIcon = BitmapFactory.decodeResource(getResources(), R.drawable.ic_disconn_camera);

        Bitmap recordingConnetIcon = BitmapFactory.decodeResource(getResources(), R.drawable.ic_connect_recording);
        Bitmap recordingDisconnetIcon = BitmapFactory.decodeResource(getResources(), R.drawable.ic_disconn_recording);

        Bitmap vmsConnetIcon = BitmapFactory.decodeResource(getResources(), R.drawable.ic_connect_vms);
        Bitmap vmsDisconnetIcon = BitmapFactory.decodeResource(getResources(), R.drawable.ic_disconn_vms);

        Bitmap cmsConnetIcon = BitmapFactory.decodeResource(getResources(), R.drawable.ic_connect_cms);
        Bitmap cmsDisconnetIcon = BitmapFactory.decodeResource(getResources(), R.drawable.ic_disconn_cms);

        Bitmap accessConnetIcon = BitmapFactory.decodeResource(getResources(), R.drawable.ic_connect_access);
        Bitmap accessDisconnetIcon = BitmapFactory.decodeResource(getResources(), R.drawable.ic_disconn_access);

        Bitmap aiConnetIcon = BitmapFactory.decodeResource(getResources(), R.drawable.ic_connect_iobox);
        Bitmap aiDisconnetIcon = BitmapFactory.decodeResource(getResources(), R.drawable.ic_disconn_iobox);
        BitmapFactory.decodeResource(getResources(), R.drawable.pn300_connect);
        BitmapFactory.decodeResource(getResources(), R.drawable.pn300_disconnect);


        for (int i = 0; i < list.size(); i++) {
            // Each host is built inside its own try, so a failure on one host is printed and the
            // loop moves on to the next.
            try {
                VsmServerHostBean vsmServerHostBean = list.get(i);
                List<VsmHostCameraBean> vsmHostCameraBeanList = vsmServerHostBean.getVsmHostCameraBean();
                vsmServerHostBean.getVsmStorageList();
                List<VsmHostModulesBean> vsmHostModulesBeanList = vsmServerHostBean.getVsmHostModulesList();
                vsmServerHostBean.getVsmHostCMSList();

                List<CameraListItem> cameraItemChildList = new ArrayList<>();

                for (int k = 0; k < vsmHostCameraBeanList.size(); k++) {
                    CameraListItem cameraListItem = new CameraListItem();
                    VsmHostCameraBean vsmHostCameraBean = vsmHostCameraBeanList.get(k);
                    cameraListItem.camera_name = vsmHostCameraBean.getCameraName();

                    // Fixed POS figures with the detail row hidden; integer division makes the
                    // ratio 658 / 98765 = 0, so the text is "0".
                    cameraListItem.camera_pos_money = "98765";
                    cameraListItem.camera_pos_count = "658";
                    cameraListItem.camera_pos_people = "98765";
                    cameraListItem.camera_pos_converte = "" + (Integer.valueOf(cameraListItem.camera_pos_count) / Integer.valueOf(cameraListItem.camera_pos_people));
                    cameraListItem.linearLayout_camera_pos_detail_Visibility = View.GONE;

                    boolean cameraIsOnline = vsmHostCameraBeanList.get(k).getCameraConnected();

                    // A connected camera with NORECORD or RECORDING status gets the connected
                    // icon, connected with ABNORMAL gets the failure icon, and a disconnected
                    // camera gets the disconnected icon. A connected camera with any other status
                    // keeps the item's default icon.
                    if (cameraIsOnline && (vsmHostCameraBeanList.get(k).getCameraMonitorStatus() ==
                            tw.com.quarotor.notifyapp.common.Constants.MONITORING_STATUS.MONITORING_STATUS_NORECORD.ordinal() || vsmHostCameraBeanList.get(k).getCameraMonitorStatus() ==
                            tw.com.quarotor.notifyapp.common.Constants.MONITORING_STATUS.MONITORING_STATUS_RECORDING.ordinal())) {
                        cameraListItem.cameraIcon = cameraConnectIcon;
                    } else if (vsmHostCameraBeanList.get(k).getCameraConnected() && vsmHostCameraBeanList.get(k).getCameraMonitorStatus() ==
                            tw.com.quarotor.notifyapp.common.Constants.MONITORING_STATUS.MONITORING_STATUS_ABNORMAL.ordinal()) {
                        cameraListItem.cameraIcon = cameraFailureIcon;
                    } else if (!vsmHostCameraBeanList.get(k).getCameraConnected()) {
                        cameraListItem.cameraIcon = cameraDisconnectIcon;
                    }
                    // Every child carries the host's unread count, not a per-camera one.
                    cameraListItem.unread_count = vsmServerHostBean.getUnreadCount();
                    cameraItemChildList.add(cameraListItem);
                    cameraItemList.add(cameraListItem);
                }

                for (int j = 0; j < vsmHostModulesBeanList.size(); j++) {

                    CameraListItem cameraListItem = new CameraListItem();

                    VsmHostModulesBean vsmHostModulesBean = vsmHostModulesBeanList.get(j);
                    cameraListItem.camera_name = vsmHostModulesBean.getModulesName();
                    // Module icons depend only on the module's own connection, not on whether the
                    // host is online.
                    if (vsmHostModulesBean.getModulesConnected()) {
                        cameraListItem.cameraIcon = aiConnetIcon;
                    } else {
                        cameraListItem.cameraIcon = aiDisconnetIcon;
                    }
                    cameraListItem.unread_count = vsmServerHostBean.getUnreadCount();

                    cameraListItem.camera_pos_money = "98765";
                    cameraListItem.camera_pos_count = "658";
                    cameraListItem.camera_pos_people = "98765";
                    cameraListItem.camera_pos_converte = "" + (Integer.valueOf(cameraListItem.camera_pos_count) / Integer.valueOf(cameraListItem.camera_pos_people));
                    cameraListItem.linearLayout_camera_pos_detail_Visibility = View.GONE;


                    cameraItemChildList.add(cameraListItem);
                    cameraItemList.add(cameraListItem);
                }

                final HostInfoExpandableItem hostInfoExpandableItem = new HostInfoExpandableItem();
                GCMServerType gcmServerType = new GCMServerType(getActivity());
                hostInfoExpandableItem.server_name = vsmServerHostBean.getHostName();
                // GCMServerType turns the numeric host type into a model string, and the check
                // below compares exact strings, so hosts whose string differs from these four get
                // no group.
                hostInfoExpandableItem.server_model = gcmServerType.getServerType(vsmServerHostBean.getHostType());
                hostInfoExpandableItem.txt_server_model_Visibility = View.VISIBLE;

                // Only these four models get a group. Any other model leaves this iteration
                // through continue, with no group, position or child list stored, although its
                // rows are already in cameraItemList.
                if (hostInfoExpandableItem.server_model.equals("VMS Server") ||
                        hostInfoExpandableItem.server_model.equals("Recording Server") ||
                        hostInfoExpandableItem.server_model.equals("SNVR Server") ||
                        hostInfoExpandableItem.server_model.equals("AI GUARD")){
                    hostInfoExpandableItem.host_pos_money = "98765";
                    hostInfoExpandableItem.host_pos_count = "658";
                    hostInfoExpandableItem.host_pos_people = "98765";
                    hostInfoExpandableItem.host_pos_converte = "" + (Integer.valueOf(hostInfoExpandableItem.host_pos_count) / Integer.valueOf(hostInfoExpandableItem.host_pos_people));
                    hostInfoExpandableItem.linearLayout_host_pos_detail_Visibility = View.GONE;
                switch (hostInfoExpandableItem.server_model) {
                    case "VMS Server":
                        if (vsmServerHostBean.getHostOnline())
                            hostInfoExpandableItem.serverIcon = vmsConnetIcon;
                        else {
                            hostInfoExpandableItem.serverIcon = vmsDisconnetIcon;
                        }
                        break;
                    case "Recording Server":
                        if (!vsmServerHostBean.getHostOnline())
                            hostInfoExpandableItem.serverIcon = recordingDisconnetIcon;
                        else {
                            hostInfoExpandableItem.serverIcon = recordingConnetIcon;
                        }
                        break;
                    case "CloudCam Server":
                        if (!vsmServerHostBean.getHostOnline())
                            hostInfoExpandableItem.serverIcon = recordingDisconnetIcon;
                        else {
                            hostInfoExpandableItem.serverIcon = recordingConnetIcon;
                        }
                        break;
                    case "CMS Server":
                        if (vsmServerHostBean.getHostOnline())
                            hostInfoExpandableItem.serverIcon = cmsConnetIcon;
                        else {
                            hostInfoExpandableItem.serverIcon = cmsDisconnetIcon;
                        }
                        break;
                    case "Access Control Server":
                        if (!vsmServerHostBean.getHostOnline())
                            hostInfoExpandableItem.serverIcon = accessDisconnetIcon;
                        else {
                            hostInfoExpandableItem.serverIcon = accessConnetIcon;
                        }
                        break;
                    case "SNVR Server":
                        if (!vsmServerHostBean.getHostOnline())
                            hostInfoExpandableItem.serverIcon = recordingDisconnetIcon;
                        else {
                            hostInfoExpandableItem.serverIcon = recordingConnetIcon;
                        }
                        break;
                    case "AI GUARD":
                        if (vsmServerHostBean.getHostOnline())
                            hostInfoExpandableItem.serverIcon = vmsConnetIcon;
                        else {
                            hostInfoExpandableItem.serverIcon = vmsDisconnetIcon;
                        }
                        break;
                }
            } else {
                    // 不支援視訊的 product type 不顯示在 host list
                    hostInfoExpandableItem.server_name = "";
                    hostInfoExpandableItem.server_model = "";
                    hostInfoExpandableItem.txt_server_model_Visibility = View.GONE;
                    continue;
                }
            // The group and its host position are added together, which keeps groupHostIndexList
            // aligned with hostInfoExpandableItemList.
            hostInfoExpandableItem.isOnLine = vsmServerHostBean.getHostOnline();
            hostInfoExpandableItemList.add(hostInfoExpandableItem);
            groupHostIndexList.add(i);

            // Offline hosts get no map entry, so their groups cannot expand.
            if (vsmServerHostBean.getHostOnline()) {
                hostInfoExpandableItemHashMap.put(hostInfoExpandableItem, cameraItemChildList);
            }
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Builds POS-mode rows. For online hosts the children are the cameras and then the modules,
     * with each POS item replacing the row of the camera it maps to. The group item shows the
     * host's totals of amount, transaction count and people in. The three running totals cover one
     * host at a time and are reset after each host's group is built or skipped.
     */
    private void setPosDataToAdapter(List<VsmServerHostBean> list) {
        Bitmap cameraConnectIcon = BitmapFactory.decodeResource(getResources(), R.drawable.ic_connect_camera);
        Bitmap cameraFailureIcon = BitmapFactory.decodeResource(getResources(), R.drawable.ic_failure_camera);
        Bitmap cameraDisconnectIcon = BitmapFactory.decodeResource(getResources(), R.drawable.ic_disconn_camera);

        Bitmap recordingConnetIcon = BitmapFactory.decodeResource(getResources(), R.drawable.ic_connect_recording);
        Bitmap recordingDisconnetIcon = BitmapFactory.decodeResource(getResources(), R.drawable.ic_disconn_recording);

        Bitmap vmsConnetIcon = BitmapFactory.decodeResource(getResources(), R.drawable.ic_connect_vms);
        Bitmap vmsDisconnetIcon = BitmapFactory.decodeResource(getResources(), R.drawable.ic_disconn_vms);

        BitmapFactory.decodeResource(getResources(), R.drawable.ic_connect_access);
        BitmapFactory.decodeResource(getResources(), R.drawable.ic_disconn_access);

        Bitmap aiConnetIcon = BitmapFactory.decodeResource(getResources(), R.drawable.ic_connect_iobox);
        Bitmap aiDisconnetIcon = BitmapFactory.decodeResource(getResources(), R.drawable.ic_disconn_iobox);

        // Totals for the current host only; they are ints, so the double amounts added below are
        // truncated.
        int host_total_people = 0;
        int host_total_amount = 0;
        int host_total_count = 0;
        for (int i = 0; i < list.size(); i++) {
            try {
                VsmServerHostBean vsmServerHostBean = list.get(i);
                List<VsmHostCameraBean> vsmHostCameraBeanList = vsmServerHostBean.getVsmHostCameraBean();
                vsmServerHostBean.getVsmStorageList();
                List<VsmHostModulesBean> vsmHostModulesBeanList = vsmServerHostBean.getVsmHostModulesList();
                List<VsmHostPosBean> vsmHostPosBeanList = vsmServerHostBean.getVsmHostPosList();


                List<CameraListItem> cameraItemChildList = new ArrayList<>();

                for (int k = 0; k < vsmHostCameraBeanList.size(); k++) {
                    CameraListItem cameraListItem = new CameraListItem();
                    VsmHostCameraBean vsmHostCameraBean = vsmHostCameraBeanList.get(k);
                    cameraListItem.camera_name = vsmHostCameraBean.getCameraName();

                    cameraListItem.camera_pos_money = "0";
                    cameraListItem.camera_pos_count = "0";
                    // People in comes from the camera counter and is added to the host total only
                    // for an online host; offline hosts get no camera rows at all.
                    if (vsmServerHostBean.getHostOnline()) {
                        cameraListItem.camera_pos_people = "" + vsmHostCameraBean.getCameraCounterTotalIn();
                        host_total_people += vsmHostCameraBean.getCameraCounterTotalIn();
                    }
                    cameraListItem.camera_pos_converte = "0";
                    cameraListItem.linearLayout_camera_pos_detail_Visibility = View.VISIBLE;

                    if (vsmServerHostBean.getHostOnline()) {
                        boolean cameraIsOnline = vsmHostCameraBeanList.get(k).getCameraConnected();

                        if (cameraIsOnline && (vsmHostCameraBeanList.get(k).getCameraMonitorStatus() ==
                                tw.com.quarotor.notifyapp.common.Constants.MONITORING_STATUS.MONITORING_STATUS_NORECORD.ordinal() || vsmHostCameraBeanList.get(k).getCameraMonitorStatus() ==
                                tw.com.quarotor.notifyapp.common.Constants.MONITORING_STATUS.MONITORING_STATUS_RECORDING.ordinal())) {
                            cameraListItem.cameraIcon = cameraConnectIcon;
                        } else if (vsmHostCameraBeanList.get(k).getCameraConnected() && vsmHostCameraBeanList.get(k).getCameraMonitorStatus() ==
                                tw.com.quarotor.notifyapp.common.Constants.MONITORING_STATUS.MONITORING_STATUS_ABNORMAL.ordinal()) {
                            cameraListItem.cameraIcon = cameraFailureIcon;
                        } else if (!vsmHostCameraBeanList.get(k).getCameraConnected()) {
                            cameraListItem.cameraIcon = cameraDisconnectIcon;
                        }

                        cameraListItem.unread_count = vsmServerHostBean.getUnreadCount();
                        cameraItemChildList.add(cameraListItem);
                        posCameraItemList.add(cameraListItem);
                    }

                }

                for (int j = 0; j < vsmHostModulesBeanList.size(); j++) {

                    CameraListItem cameraListItem = new CameraListItem();

                    VsmHostModulesBean vsmHostModulesBean = vsmHostModulesBeanList.get(j);
                    cameraListItem.camera_name = vsmHostModulesBean.getModulesName();
                    // Modules are listed only for an online host, with the POS detail row hidden
                    // and zero figures.
                    boolean mouduleIsOnline = vsmServerHostBean.getHostOnline();
                    if (mouduleIsOnline) {
                        if (vsmHostModulesBean.getModulesConnected()) {
                            cameraListItem.cameraIcon = aiConnetIcon;
                        } else {
                            cameraListItem.cameraIcon = aiDisconnetIcon;
                        }
                        cameraListItem.unread_count = vsmServerHostBean.getUnreadCount();

                        cameraListItem.camera_pos_money = "0";
                        cameraListItem.camera_pos_count = "0";
                        cameraListItem.camera_pos_people = "0";
                        cameraListItem.camera_pos_converte = "0";
                        cameraListItem.linearLayout_camera_pos_detail_Visibility = View.GONE;


                        cameraItemChildList.add(cameraListItem);
                        posCameraItemList.add(cameraListItem);
                    }

                }

                // The matched camera and its index carry over to following POS items without a match.
                VsmHostCameraBean vsmHostCameraBean = null;
                int vsmHostCameraBeanIndex = -1;
                // Each POS item is tied to the camera whose camera index equals its mapped index;
                // a row is built only once some camera has been found and only while the host is
                // online.
                for (int k = 0; k < vsmHostPosBeanList.size(); k++) {
                    CameraListItem cameraListItem = new CameraListItem();//host_pos_item of VsmServerHostBean
                    VsmHostPosBean vsmHostPosBean = vsmHostPosBeanList.get(k);
                    int camIdx = vsmHostPosBean.getPosMapCameraIndex();
                    for (int f = 0; f < vsmHostCameraBeanList.size(); f++) {
                        if (vsmHostCameraBeanList.get(f).getCameraIndex() == camIdx) {
                            vsmHostCameraBean = vsmHostCameraBeanList.get(f);
                            vsmHostCameraBeanIndex = f;
                            break;
                        }
                    }

                    if (vsmHostCameraBean != null) {
                        cameraListItem.camera_name = vsmHostPosBean.getPosName();

                        if (vsmServerHostBean.getHostOnline()) {
                            boolean cameraIsOnline = vsmHostCameraBean.getCameraConnected();
                            Bitmap connectedIcon = null;
                            if (cameraIsOnline && (vsmHostCameraBean.getCameraMonitorStatus() ==
                                    tw.com.quarotor.notifyapp.common.Constants.MONITORING_STATUS.MONITORING_STATUS_NORECORD.ordinal() || vsmHostCameraBean.getCameraMonitorStatus() ==
                                    tw.com.quarotor.notifyapp.common.Constants.MONITORING_STATUS.MONITORING_STATUS_RECORDING.ordinal())) {
                                connectedIcon = cameraConnectIcon;
                            } else if (vsmHostCameraBean.getCameraConnected() && vsmHostCameraBean.getCameraMonitorStatus() ==
                                    tw.com.quarotor.notifyapp.common.Constants.MONITORING_STATUS.MONITORING_STATUS_ABNORMAL.ordinal()) {
                                connectedIcon = cameraFailureIcon;
                            } else if (!vsmHostCameraBean.getCameraConnected()) {
                                connectedIcon = cameraDisconnectIcon;
                            }
                            cameraListItem.cameraIcon = connectedIcon;

                            cameraListItem.camera_pos_people = "" + (vsmHostCameraBean != null ? vsmHostCameraBean.getCameraCounterTotalIn() : 0);
                            cameraListItem.camera_pos_count = "" + vsmHostPosBean.getPosTransCount();
                            double pos_money = vsmHostPosBean.getPosTransAmount();

                            BigDecimal bigdec0 = new BigDecimal(Double.toString(pos_money));
                            BigDecimal bigdec1 = new BigDecimal(new Double(Double.toString(1000)));
                            double pos_converte = 0;


                            // Amounts up to 1000 are shown as the double, e.g. 850.0 as "850.0".
                            // Larger ones are divided by 1000 and rounded half up to one decimal,
                            // e.g. 12345 gives "12.3k" and 12350 gives "12.4k".
                            if (pos_money <= 1000) {
                                cameraListItem.camera_pos_money = "" + pos_money;
                            } else {
                                double v = bigdec0.divide(bigdec1, 1, BigDecimal.ROUND_HALF_UP).doubleValue();
                                cameraListItem.camera_pos_money = "" + v + "k";
                            }

                            BigDecimal bigdec2 = new BigDecimal(Double.toString(vsmHostPosBean.getPosTransCount()));
                            BigDecimal bigdec3 = new BigDecimal(Double.toString(vsmHostCameraBean != null ? vsmHostCameraBean.getCameraCounterTotalIn() : 0));
                            // The rate is transactions over people in, rounded half up to two
                            // decimals, and is computed only when both are above zero, which keeps
                            // the divisor non-zero; e.g. 658 over 987 gives 0.67.
                            if (vsmHostPosBean.getPosTransCount() > 0 && (vsmHostCameraBean != null ? vsmHostCameraBean.getCameraCounterTotalIn() : 0) > 0) {
                                pos_converte = bigdec2.divide(bigdec3, 2, BigDecimal.ROUND_HALF_UP).doubleValue();
                            }

                            // The int += double compound assignment casts the sum to int, e.g. 0 +
                            // 12.75 leaves 12.
                            host_total_amount += vsmHostPosBean.getPosTransAmount();
                            host_total_count += vsmHostPosBean.getPosTransCount();

                            if (pos_converte > 0.0)
                                cameraListItem.camera_pos_converte = "" + pos_converte;
                            else
                                cameraListItem.camera_pos_converte = "0";
                            cameraListItem.linearLayout_camera_pos_detail_Visibility = View.VISIBLE;
                            // An offline POS device shows "Err" for count, amount and rate, while
                            // its figures are still added to the host totals above.
                            if (!vsmHostPosBean.getPosConnected()) {//if pos device is offline.
                                cameraListItem.camera_pos_count = "Err";
                                cameraListItem.camera_pos_money = "Err";
                                cameraListItem.camera_pos_converte = "Err";
                            }

                            // Cameras were added in order only for an online host, and this block
                            // runs only for an online host, so the camera's list index is its
                            // child position. The POS row replaces that camera row in place, at
                            // the same index in posCameraItemList too.
                            if (vsmHostCameraBeanIndex != -1) {//has Pos data item,regulear item list position.
                                cameraItemChildList.remove(vsmHostCameraBeanIndex);
                                posCameraItemList.remove(vsmHostCameraBeanIndex);
                                cameraItemChildList.add(vsmHostCameraBeanIndex, cameraListItem);
                                posCameraItemList.add(vsmHostCameraBeanIndex, cameraListItem);
                            }
                        }


                    }
                }

                final PosInfoExpandableItem posInfoExpandableItem = new PosInfoExpandableItem();
                GCMServerType gcmServerType = new GCMServerType(getActivity());
                posInfoExpandableItem.server_name = vsmServerHostBean.getHostName();
                posInfoExpandableItem.server_model = gcmServerType.getServerType(vsmServerHostBean.getHostType());
                posInfoExpandableItem.txt_server_model_Visibility = View.VISIBLE;

                // Only the four video models get a group; any other model resets the totals and
                // skips to the next host without a group or position.
                if (posInfoExpandableItem.server_model.equals("VMS Server") ||
                        posInfoExpandableItem.server_model.equals("Recording Server") ||
                        posInfoExpandableItem.server_model.equals("SNVR Server") ||
                        posInfoExpandableItem.server_model.equals("AI GUARD")) {

                    double pos_money = host_total_amount;
                    BigDecimal bigdec0 = new BigDecimal(Double.toString(pos_money));
                    BigDecimal bigdec1 = new BigDecimal(new Double(Double.toString(1000)));
                    double pos_converte = 0;

                    // The host amount uses the same thousand rule but prints the int total with no
                    // decimal below it, e.g. 850 as "850" and 1250 as "1.3k".
                    if (host_total_amount > 1000) {
                        posInfoExpandableItem.host_pos_money = "" + bigdec0.divide(bigdec1, 1, BigDecimal.ROUND_HALF_UP).doubleValue() + "k";
                    } else
                        posInfoExpandableItem.host_pos_money = "" + host_total_amount;
                    posInfoExpandableItem.host_pos_count = "" + host_total_count;
                    posInfoExpandableItem.host_pos_people = "" + host_total_people;

                    // The host rate is total transactions over total people in, rounded half up to
                    // two decimals, e.g. 30 over 120 gives 0.25; it stays "0" if either total is
                    // zero.
                    if (host_total_count > 0 && host_total_people > 0) {
                        pos_converte = new BigDecimal(Double.toString(host_total_count)).divide(new BigDecimal(Double.toString(host_total_people)), 2, BigDecimal.ROUND_HALF_UP).doubleValue();
                    }
                    if (pos_converte > 0.0)
                        posInfoExpandableItem.host_pos_converte = "" + pos_converte;
                    else
                        posInfoExpandableItem.host_pos_converte = "0";

                    switch (posInfoExpandableItem.server_model) {
                        case "VMS Server":
                            if (vsmServerHostBean.getHostOnline())
                                posInfoExpandableItem.serverIcon = vmsConnetIcon;
                            else {
                                posInfoExpandableItem.serverIcon = vmsDisconnetIcon;
                            }
                            break;
                        case "Recording Server":
                            if (!vsmServerHostBean.getHostOnline())
                                posInfoExpandableItem.serverIcon = recordingDisconnetIcon;
                            else {
                                posInfoExpandableItem.serverIcon = recordingConnetIcon;
                            }
                            break;
                        case "CloudCam Server":
                            if (!vsmServerHostBean.getHostOnline())
                                posInfoExpandableItem.serverIcon = recordingDisconnetIcon;
                            else {
                                posInfoExpandableItem.serverIcon = recordingConnetIcon;
                            }
                            break;
                        case "SNVR Server":
                            if (!vsmServerHostBean.getHostOnline())
                                posInfoExpandableItem.serverIcon = recordingDisconnetIcon;
                            else {
                                posInfoExpandableItem.serverIcon = recordingConnetIcon;
                            }
                            break;
                        case "AI GUARD":
                            if (vsmServerHostBean.getHostOnline())
                                posInfoExpandableItem.serverIcon = vmsConnetIcon;
                            else {
                                posInfoExpandableItem.serverIcon = vmsDisconnetIcon;
                            }
                            break;
                    }
                } else {
                    // 不支援視訊的 product type 不顯示在 host list
                    posInfoExpandableItem.server_name = "";
                    posInfoExpandableItem.server_model = "";
                    posInfoExpandableItem.txt_server_model_Visibility = View.GONE;
                    host_total_amount = 0;
                    host_total_count = 0;
                    host_total_people = 0;
                    continue;
                }
                // Online hosts show the POS figures in place of the model text; offline ones show
                // only the model text.
                if (vsmServerHostBean.getHostOnline()) {
                    posInfoExpandableItem.linearLayout_host_pos_detail_Visibility = View.VISIBLE;
                    posInfoExpandableItem.txt_server_model_Visibility = View.GONE;
                } else {
                    posInfoExpandableItem.linearLayout_host_pos_detail_Visibility = View.GONE;
                    posInfoExpandableItem.txt_server_model_Visibility = View.VISIBLE;
                }
                posInfoExpandableItem.isOnLine = vsmServerHostBean.getHostOnline();
                posInfoExpandableItemList.add(posInfoExpandableItem);
                groupHostIndexList.add(i);

                // A child list is stored only when it has rows and the host is online, so any
                // other group does not expand.
                if ((cameraItemChildList.size() > 0) && vsmServerHostBean.getHostOnline()) {
                    posInfoExpandableItemHashMap.put(posInfoExpandableItem, cameraItemChildList);
                }

                // Reset so the next host's totals start from zero.
                host_total_amount = 0;
                host_total_count = 0;
                host_total_people = 0;
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
    }
}
