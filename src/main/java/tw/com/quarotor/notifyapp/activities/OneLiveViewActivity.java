/*
 * Shows the live stream of a single camera and lets the user control it through a horizontally
 * scrolling dock of buttons. The device bean and options arrive as intent extras. Each button
 * sends a command through the embedded OneLiveView, and results come back through
 * OneViewCallBackFunction callbacks. Those callbacks update flags and icons, then call
 * setDockPanelFunction to recompute which buttons are shown or enabled. A CountDownTimer limits
 * viewing time; when it runs out the device is marked DEVICE_CONNECT_STATUS_LICENSE_EXPIRE and
 * disconnected, and tapping the live view mask reconnects it. onResume reconnects and picks the
 * drawing type, onPause pauses the stream and cancels the timer while keeping the remaining time,
 * and onStop saves fisheye settings.
 */
package tw.com.quarotor.notifyapp.activities;

import android.animation.LayoutTransition;
import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.HorizontalScrollView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListPopupWindow;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;

import tw.com.quarotor.android.GeoUtilityLib;
import tw.com.quarotor.android.GeolibFisheyeObjectKey;
import tw.com.quarotor.android.bean.DeviceConnectResultBean;
import tw.com.quarotor.android.bean.DeviceConnectResultBean.IOModules;
import tw.com.quarotor.android.bean.DeviceVideoInfoBaseBean;
import tw.com.quarotor.android.bean.FisheyeControllerInfoBean;
import tw.com.quarotor.android.bean.MyDeviceInfoBean;
import tw.com.quarotor.android.bean.MyDeviceInfoBean.OutputBean;
import tw.com.quarotor.module.liveview.myview.OneLiveView;
import tw.com.quarotor.module.liveview.utils.DisplayUtil;
import tw.com.quarotor.module.liveview.utils.FileUtil;
import tw.com.quarotor.module.liveview.utils.IpCamUtil;
import tw.com.quarotor.module.liveview.utils.ThreadPoolUtil;
import tw.com.quarotor.module.utility.common.Constants;
import tw.com.quarotor.module.utility.common.GeoDeviceManagement;
import tw.com.quarotor.notifyapp.R;
import tw.com.quarotor.notifyapp.adapter.HorizontalScrollViewAdapter;
import tw.com.quarotor.notifyapp.application.MainApplication;
import tw.com.quarotor.notifyapp.bean.VsmHostCameraBean;
import tw.com.quarotor.notifyapp.bean.VsmServerHostBean;
import tw.com.quarotor.notifyapp.common.DataBaseManagement;
import tw.com.quarotor.notifyapp.common.GeoVSMDeviceManage;
import tw.com.quarotor.notifyapp.common.NotifyDaoDataCenter;
import tw.com.quarotor.notifyapp.myview.joystick.JoystickMovedListener;
import tw.com.quarotor.notifyapp.myview.joystick.JoystickView;
import tw.com.quarotor.notifyapp.utils.ConfigSharedPreferencesUtil;
import tw.com.quarotor.notifyapp.utils.DateTimeUtil;
import tw.com.quarotor.notifyapp.utils.DeleteNotifyDaoUtil;
import tw.com.quarotor.notifyapp.utils.InsertNotifyDaoUtil;

import static tw.com.quarotor.module.liveview.myview.OneLiveView.LIVE_VIEW_DRAWING_TYPE.FISHEYE;
import static tw.com.quarotor.module.liveview.myview.OneLiveView.LIVE_VIEW_DRAWING_TYPE.HARD_WARE_DECODE;
import static tw.com.quarotor.module.liveview.myview.OneLiveView.LIVE_VIEW_DRAWING_TYPE.HARD_WARE_DECODE_WITH_360_PLAYER;
import static tw.com.quarotor.module.liveview.myview.OneLiveView.LIVE_VIEW_DRAWING_TYPE.ORDINNARY;

/**
 * Activity for one camera's live view; it also receives scroll position events from
 * HorizontalScrollViewAdapter to show or hide the dock panel's edge arrows.
 */
public class OneLiveViewActivity extends AppCompatActivity implements HorizontalScrollViewAdapter.ScrollListener {

    /**
     * Intent extra keys read in onCreate; callers must put values under exactly these keys for the
     * screen to pick them up.
     */
    public static final String BUNDLE_DATA_RECORDING_SVR_TYPE = "RECODING_SERVER_TYPE_FOR_TEST";
    public static final String BUNDLE_DATA_VMS_SERVER_TYPE = "VMS_TYPE";
    public static final String BUNDLE_DATA_KEY_HOST_INDEX = "hostIndex";
    public static final String BUNDLE_DATA_KEY_CAMERA_INDEX = "cameraIndex";
    public static final String BUNDLE_DATA_KEY_DEVICE_INFO = "bean";
    public static final String BUNDLE_DATA_KEY_SUPPORT_360 = "camera_support_360";
    public static final String BUNDLE_DATA_KEY_VIDEO_DURATION_SEC = "video_duration_sec";
    private final boolean DEBUG_FLAG = false;
    private String hostName;
    private MyDeviceInfoBean deviceInfoBean;
    /**
     * Database helper, used in onStop only to check whether a fisheye row already exists for this
     * camera.
     */
    private DataBaseManagement dataBaseInsertUtil = DataBaseManagement.getInstance();
    private ViewGroup vg_ptzControlContainer;
    private ViewGroup vg_io_container;
    private OneLiveView oneLiveView;
    private View dockPanel;
    private ImageButton btn_pip;
    private ImageButton btn_changeToStream;
    private ImageButton btn_snapshot;
    private ImageButton btn_hardwareDecode;
    private ImageButton btn_fisheye;
    private ImageButton btn_fisheyeFilterSetting;
    private ImageButton btn_fisheyeViewMode;
    private ImageButton btn_fisheyeMountType;
    private ImageButton btn_audio;
    private ImageButton btn_ptz;
    private ImageButton btn_ioTrigger;
    private ImageButton btn_monitor;

    private ImageButton btn_audioCallback;
    private ImageButton btn_cv2;
    private ImageButton btn_email;
    private ImageButton btn_rpb;
    private ImageButton btn_pos;
    private ImageButton btn_ptzAutoFocus;

    private HorizontalScrollView hzscrov_dockPanel;
    private HorizontalScrollViewAdapter scrollViewAdapter;
    private View v_arrowForward;
    private View v_arrowBackward;
    private String outputName;
    private ViewGroup vg_posContainer;
    private ListView lv_pos;
    private PosListViewAdapter lv_posAdapter;
    /**
     * Log tag taken from the runtime class name.
     */
    private final String TAG = getClass().getSimpleName();
    private ProgressDialog progressDialog;
    private SharedPreferences configSharedPreferences;
    //config setting
    private boolean isShowConnectionStatusInfo;
    private boolean isShowDebugInfo;
    private boolean isShowDeviceName;
    private boolean isShowDeviceTime;
    private boolean isKeepRatio;
    private RelativeLayout vg_liveCountDownContainer;
    private ProgressBar pb_countDown;
    private TextView tv_countDown;
    /**
     * Capability flags filled from the device's connect result in onCreate and again in
     * reFreshDockPanelFunction; setDockPanelFunction reads them to decide button visibility.
     */
    private boolean isSupportFisheye;
    private boolean isSupportPTZ;
    private boolean isSupportRPB;
    private boolean isSupport360;
    private boolean isSupportDualStream;
    private boolean isSupportOneWayAudio;
    private boolean isSupportTwoWayAudio;
    private boolean isSupportIO;
    /**
     * Default viewing limit in seconds, used when the intent carries no video_duration_sec extra.
     */
    private final long DEFAULT_LIVE_STREAMING_WATCH_LIMITED_SEC = 30;
    private long videoDurationSec = DEFAULT_LIVE_STREAMING_WATCH_LIMITED_SEC;
    /**
     * Divisor that maps the timer's remaining milliseconds to a 0–100 progress value. For a 30 s
     * limit it is 300, so 15000 ms left gives a progress of 50.
     */
    private long videoCountDown = 0;

    // Resizes the PIP view once after the live view layout has changed
    private ViewTreeObserver.OnGlobalLayoutListener onGlobalLayoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
        @TargetApi(16)
        @Override
        public void onGlobalLayout() {
            int width = oneLiveView.getWidth();
            int height = oneLiveView.getHeight();
            // setLiveViewImplement resets the recorded size to 0, so the first layout after a
            // drawing-type change always counts as a change.
            if (liveViewGroupLayoutWidth != width || liveViewGroupLayoutHeight != height) {
                if (oneLiveView != null) {
                    oneLiveView.resetLiveViewPIPViewSize(width, height);
                    oneLiveView.setLiveViewPIPVisible(isShowPIP_controlPanel_on);
                    oneLiveView.setLoadingViewOpen();
                    reGetScrollStatus();
                }
                liveViewGroupLayoutWidth = width;
                liveViewGroupLayoutHeight = height;
                // The listener removes itself here; onConfigurationChanged, setLiveViewImplement
                // and the IO toggle re-add it whenever a new resize may be needed.
                oneLiveView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            }
        }
    };
    /**
     * Last live view size handled by the layout listener; 0 means no size has been recorded since
     * the last drawing-type change.
     */
    private int liveViewGroupLayoutWidth;
    private int liveViewGroupLayoutHeight;
    /**
     * Text overlay lines currently shown in the POS list. The adapter holds this same list
     * instance, so changing it and calling notifyDataSetChanged updates the list view.
     */
    private final List<String> lv_posList = new ArrayList<>();
    private ViewGroup v_disableMaskForDockPanel;
    private View v_disableMaskForLiveView;

    /**
     * True while a snapshot is being taken; setDockPanelFunction disables the snapshot button
     * while it is set, which prevents overlapping captures.
     */
    private boolean isSnapshot = false;
    /**
     * True when hardware decoding is active. Only changeDecoderCommandCallback changes it, after
     * the device confirms the switch.
     */
    private boolean isHDecode = false;
    private boolean isStream1 = false;
    private boolean isPTZ_controlPanel_on = false;
    /**
     * PIP starts on; the flag flips only when the live view reports that its visibility actually
     * changed.
     */
    private boolean isShowPIP_controlPanel_on = true;
    private boolean isOutput_controlPanel_on = false;
    private boolean isAudio_controlPanel_on = false;
    private boolean isShowFisheye_controlPanel_on = false;
    private boolean isShowFisheye_filter_setting_controlPanel_on = false;
    private boolean isTwoWayAudio_controlPanel_on = false;
    private boolean isPOS_controlPanel_on = false;
    private boolean isCV2Enable = false;
    private boolean isEmailEnable = false;
    private boolean isPOSEnable = false;
    /**
     * PTZ speed preference, turned into a PTZ_CONTROL_MOVE_SPEED each time a move, zoom or focus
     * command is sent.
     */
    private int preference_ptz_speed = -1;
    /**
     * Set when the countdown ends. While it is set, onResume does not reconnect and onDestroy
     * skips disconnectDevice, because the timer's onFinish has already disconnected.
     */
    private boolean isTimeOut = false;//當時間為0，就要換狀態
    /**
     * Remaining countdown time in milliseconds, saved on every tick so onResume can restart the
     * timer with what was left after a pause; 0 means no countdown is running.
     */
    private long recordLiveViewTimerSec = 0;
    private LiveViewTimer liveViewTimer;
    /**
     * Position of the host in GeoVSMDeviceManage's device list, plus the camera index; onStop uses
     * both to find the host and to build the fisheye record key.
     */
    private int hostIndex = -1;
    private int cameraIndex = -1;
    private ListPopupWindow listPopupWindow_fisheyeViewMode;
    private ListPopupWindow listPopupWindow_fisheyeMountType;
    private boolean isRecordingServer = false;
    private boolean isVmsServer = false;
    /**
     * Counts decoder switch requests made through changeOnce; only the call made while it is 0
     * sends a command.
     */
    private int lock = 0;
    /**
     * Receives the snapshot result from the worker thread. A missing snapShotResult (as sent by
     * sendEmptyMessage(0) on error) reads as false and shows the failure toast.
     */
    private Handler snapshotCallBackHandler = new Handler() {
        public void handleMessage(Message msg) {
            if (!Thread.currentThread().isInterrupted()) {
                Boolean snapShotResult = msg.getData().getBoolean("snapShotResult");

                if (snapShotResult) {
                    Toast.makeText(OneLiveViewActivity.this, getString(R.string.dialog_snapshot_success), Toast.LENGTH_SHORT).show();
                    final String filePath = msg.getData().getString("snapShotFilePath");
                    // Asks the media scanner to index the saved file so it appears in gallery
                    // apps.
                    MediaScannerConnection.scanFile(OneLiveViewActivity.this, new String[]{filePath}, null, null);
                } else {
                    Toast.makeText(OneLiveViewActivity.this, getString(R.string.dialog_snapshot_failed), Toast.LENGTH_SHORT).show();
                }
                // Clears the in-progress flag before refreshing the dock, so the snapshot button
                // becomes enabled again.
                isSnapshot = false;
                setDockPanelFunction();
            }
        }
    };
    private JoystickView joystick;
    private OutputListAdapter outPutListAdapter;
    private ImageView iv_reload;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.one_live_view_activity);
        Intent intent = getIntent();
        Bundle bundle = intent.getExtras();
        isSupport360 = bundle.getBoolean(BUNDLE_DATA_KEY_SUPPORT_360, false);
        // A 360 camera always starts on stream 1.
        if (isSupport360) isStream1 = true;
        deviceInfoBean = (MyDeviceInfoBean) bundle.getSerializable(BUNDLE_DATA_KEY_DEVICE_INFO);
        hostIndex = bundle.getInt(BUNDLE_DATA_KEY_HOST_INDEX);
        cameraIndex = bundle.getInt(BUNDLE_DATA_KEY_CAMERA_INDEX);
        isRecordingServer = bundle.getBoolean(BUNDLE_DATA_RECORDING_SVR_TYPE);
        isVmsServer = bundle.getBoolean(BUNDLE_DATA_VMS_SERVER_TYPE);
        videoDurationSec = bundle.getLong(BUNDLE_DATA_KEY_VIDEO_DURATION_SEC, DEFAULT_LIVE_STREAMING_WATCH_LIMITED_SEC);
        hostName = deviceInfoBean.getHostname();
        // Without a connect result every capability is treated as unsupported; the two audio flags
        // keep their false defaults.
        if (deviceInfoBean.getDeviceConnectResultBean() == null) {
            isSupportFisheye = false;
            isSupportPTZ = false;
            isSupportRPB = false;
            isSupportIO = false;
            isSupportDualStream = false;
            Log.e(TAG, "AAA_deviceInfoBean: Null");
        } else {
            isSupportFisheye = deviceInfoBean.getDeviceConnectResultBean().isDevice_support_fisheye();
            isSupportPTZ = deviceInfoBean.getDeviceConnectResultBean().isDevice_support_ptz();
            isSupportRPB = deviceInfoBean.getDeviceConnectResultBean().isDevice_support_playback();
            isSupportDualStream = deviceInfoBean.getDeviceConnectResultBean().isDevice_support_dual_stream();
            isSupportOneWayAudio = deviceInfoBean.getDeviceConnectResultBean().isDevice_support_audio_one_way();
            isSupportTwoWayAudio = deviceInfoBean.getDeviceConnectResultBean().isDevice_support_audio_two_way();
            // IO support means the device reports at least one output name.
            isSupportIO = deviceInfoBean.getDeviceConnectResultBean().getOutputNameList().size() > 0;
            Log.e(TAG, "AAA_deviceInfoBean: " + deviceInfoBean.getDeviceConnectResultBean().isDevice_support_fisheye());
        }
        outputName = "";
        findViews();
    }

    @Override
    protected void onStart() {
        super.onStart();
        if (!isTimeOut) {
            this.isShowFisheye_controlPanel_on = false;
            this.isShowFisheye_filter_setting_controlPanel_on = false;
            setDockPanelFunction();
        }
        // Keeps the screen on only when the user preference asks for it, and clears the flag
        // otherwise, so a changed preference takes effect on return.
        if ( ConfigSharedPreferencesUtil.isDisableScreenOff(this,PreferenceManager.getDefaultSharedPreferences(this))) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        } else {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }
    }

    /**
     * Sends the raw-data decoder command on the first call only and returns true; later calls send
     * nothing and return false. It is synchronized so two concurrent callers cannot both see lock
     * as 0.
     */
    private synchronized boolean changeOnce(){
        if(lock == 0) {
            oneLiveView.sendChangeDecoderCommand_RawData();
            lock++;
            return true;
        }else{
            return false;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        Log.d(TAG, "recordLiveViewTimerSec: " + recordLiveViewTimerSec);
        // A remaining time above 0 means the timer was cancelled by onPause partway through, so a
        // new timer resumes from that point.
        if (oneLiveView != null && recordLiveViewTimerSec > 0) {
            isTimeOut = false;
            if (liveViewTimer == null) {
                liveViewTimer = new LiveViewTimer(recordLiveViewTimerSec, 1000);
                // Rescales the progress bar so it starts at 100 for the remaining time. For
                // example, with 12000 ms left the divisor is 120, so the first tick shows 100.
                videoCountDown = recordLiveViewTimerSec / 100;
                liveViewTimer.start();
            }
        }

        if (oneLiveView != null && !isTimeOut) {
            oneLiveView.onResume(deviceInfoBean, isStream1, isAudio_controlPanel_on);
            // For a 360 camera, the first resume sends the decoder command, and its callback later
            // installs the 360 player. On later resumes the command has already been sent, so the
            // 360 player is set directly.
            if(isSupport360){
                if(!changeOnce())
                    setLiveViewImplement(HARD_WARE_DECODE_WITH_360_PLAYER);
            }else {
                if (isHDecode) setLiveViewImplement(HARD_WARE_DECODE);
                else setLiveViewImplement(ORDINNARY);
            }
            oneLiveView.getMonitorStatus();
            // Turns AV buffering back on for normal viewing; the PTZ panel turns it off while
            // open.
            oneLiveView.sendChangeAvBufferingCommand(true);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (oneLiveView != null) {
            oneLiveView.onPause();
        }
        if (liveViewTimer != null) {
            liveViewTimer.cancel();
            liveViewTimer = null;
        }

    }

    @Override
    protected void onStop() {
        super.onStop();
        if(isSupportFisheye) {
            FisheyeControllerInfoBean fisheyeControllerInfoBean = this.deviceInfoBean.getFisheyeControllerInfo();
            // Copies the current camera list into the host bean and writes that bean back at the
            // same index before the fisheye row is saved.
            List<VsmHostCameraBean> vsmHostCameraBeans = GeoVSMDeviceManage.getCameraList();
            VsmServerHostBean vsmServerHostBean = (VsmServerHostBean) GeoVSMDeviceManage.getDeviceList().get(hostIndex);
            vsmServerHostBean.setVsmHostCameraBean((ArrayList<VsmHostCameraBean>) vsmHostCameraBeans);
            GeoVSMDeviceManage.modifyCloudDeviceListByIndex(hostIndex, vsmServerHostBean);
            if (fisheyeControllerInfoBean!=null) {
                // Deletes an existing row first, so the insert below does not collide with the
                // same key.
                boolean isFisheyeExists = dataBaseInsertUtil.isFisheyeExist(vsmServerHostBean.getHostId() + "_" + cameraIndex);
                if (isFisheyeExists) {
                    DeleteNotifyDaoUtil.getInstance().deleteFisheyeByPrimaryKey(vsmServerHostBean.getHostId() + "_" + cameraIndex);
                } else {
                    Log.d(TAG, "AAA_Fisheye is null : " + "false");
                }
            }
            NotifyDaoDataCenter.getFishEye().setHost_id_camera_index(vsmServerHostBean.getHostId() + "_" + cameraIndex);
            InsertNotifyDaoUtil.getInstance().insertFisheye(this.deviceInfoBean.getFisheyeControllerInfo());
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (liveViewTimer != null) {
            liveViewTimer.cancel();
            liveViewTimer = null;
        }
        if (oneLiveView != null) {
            oneLiveView.sendChangeAvBufferingCommand(true);
            // Disconnects only while viewing had not timed out; after a timeout,
            // LiveViewTimer.onFinish has already disconnected the device.
            if (!isTimeOut) {
                oneLiveView.disconnectDevice();
            }
            oneLiveView.onDestroy();
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (oneLiveView != null) {
            oneLiveView.getViewTreeObserver().addOnGlobalLayoutListener(onGlobalLayoutListener);
        }
    }

    /**
     * Recomputes the visibility and enabled state of every dock button from the capability flags,
     * the panel toggles, the decoder state and the connection overlay. Each command callback calls
     * it after changing state. The order of blocks matters: the hardware-decode block below
     * overrides the stream button's enabled state set in the fisheye block.
     */
    private void setDockPanelFunction() {
        // 360 playback has its own player, so decoder, stream, PIP and snapshot buttons are hidden
        // entirely.
        if(isSupport360){
            btn_hardwareDecode.setVisibility(View.GONE);
            btn_changeToStream.setVisibility(View.GONE);
            btn_pip.setVisibility(View.GONE);
            btn_snapshot.setVisibility(View.GONE);
        }else {
            // While fisheye dewarping is shown, its sub-buttons appear, and decoder, PIP and
            // stream switching are disabled because they would replace the fisheye drawing.
            if (isShowFisheye_controlPanel_on) {
                btn_fisheye.setImageResource(R.drawable.btn_fisheye_on_selector);
                btn_fisheyeFilterSetting.setVisibility(View.VISIBLE);
                btn_fisheyeViewMode.setVisibility(View.VISIBLE);
                btn_fisheyeMountType.setVisibility(View.VISIBLE);
                btn_hardwareDecode.setEnabled(false);
                btn_pip.setEnabled(false);
                btn_changeToStream.setEnabled(false);
            } else {
                btn_fisheye.setImageResource(R.drawable.btn_fisheye_off_selector);
                btn_fisheyeViewMode.setVisibility(View.GONE);
                btn_fisheyeMountType.setVisibility(View.GONE);
                btn_fisheyeFilterSetting.setVisibility(View.GONE);
                btn_fisheyeFilterSetting.setImageResource(R.drawable.btn_fisheye_filter_setting_off_selector);
                btn_hardwareDecode.setEnabled(true);
                btn_pip.setEnabled(true);
                btn_changeToStream.setEnabled(true);
                // The stream toggle appears only for dual-stream devices and when the live view
                // does not report the Tegra2 resize case.
                if (isSupportDualStream && !oneLiveView.isTegra2AndNeedResize()) {
                    btn_changeToStream.setVisibility(View.VISIBLE);
                    btn_changeToStream.setEnabled(true);
                } else {
                    btn_changeToStream.setVisibility(View.GONE);
                }
            }
        }

        btn_audio.setEnabled(isSupportOneWayAudio);
        if(isSupportTwoWayAudio) {
            btn_audioCallback.setEnabled(true);
            btn_audioCallback.setVisibility(View.VISIBLE);
        } else {
            btn_audioCallback.setEnabled(false);
            btn_audioCallback.setVisibility(View.GONE);
        }

        btn_ioTrigger.setVisibility(View.GONE);
        btn_ioTrigger.setEnabled(false);
        // Outside fisheye mode, hardware decoding disables the fisheye toggle and stream switching
        // until software decoding is restored.
        if (!isShowFisheye_controlPanel_on) {
            if (isHDecode) {
                btn_fisheye.setEnabled(false);
                btn_changeToStream.setEnabled(false);
            } else {
                btn_fisheye.setEnabled(true);
                btn_changeToStream.setEnabled(true);
            }
        }
        if (isSupportFisheye) {
            btn_fisheye.setVisibility(View.VISIBLE);
        } else {
            btn_fisheye.setVisibility(View.GONE);
        }
        String modelId = null;
        if (deviceInfoBean != null) {
            modelId = deviceInfoBean.getModelID();
        }
        boolean tIsIpcam = false;
        // A null or non-numeric model ID makes Integer.valueOf throw NumberFormatException; it is
        // caught, so the device counts as not an IP camera and the monitor button is hidden.
        try {
            tIsIpcam = IpCamUtil.isIpcamDevice(Integer.valueOf(modelId));
        } catch (ClassCastException e) {
        } catch (NumberFormatException e) {
        }
        if (tIsIpcam) {
            btn_monitor.setVisibility(View.VISIBLE);
        } else {
            btn_monitor.setVisibility(View.GONE);
        }
        modelId = null;
        if (deviceInfoBean != null) {
            modelId = deviceInfoBean.getModelID();
        }
        try {
            IpCamUtil.isVMS(Integer.valueOf(modelId));
        } catch (ClassCastException e) {
        } catch (NumberFormatException e) {
        }
        if (isSupportPTZ) {
            btn_ptz.setVisibility(View.VISIBLE);
            btn_ptz.setEnabled(true);
        } else {
            btn_ptz.setVisibility(View.GONE);
        }

        //設定panel function可點選與否的狀態
        if (oneLiveView.getConnection_status_container().getVisibility() == View.VISIBLE) {
            v_disableMaskForDockPanel.setVisibility(View.VISIBLE);
            v_disableMaskForLiveView.setVisibility(View.VISIBLE);
            iv_reload.setVisibility(View.GONE);
            if (Constants.DEVICE_CONNECT_STATUS.DEVICE_CONNECT_STATUS_LICENSE_EXPIRE.equals(deviceInfoBean.getConnectStatus())) {
                vg_liveCountDownContainer.setVisibility(View.GONE);
                iv_reload.setVisibility(View.VISIBLE);
                Log.d(TAG, "aaa_vg_liveCountDownContainer.setVisibility(View.GONE)");
            }
            btn_snapshot.setEnabled(false);
        } else {
            v_disableMaskForDockPanel.setVisibility(View.GONE);
            v_disableMaskForLiveView.setVisibility(View.GONE);
            iv_reload.setVisibility(View.GONE);
            // Outside the overlay, the snapshot button is enabled only when no snapshot is in
            // progress.
            btn_snapshot.setEnabled(!isSnapshot);
        }
    }

    /**
     * Applies the display options and switches the live view drawing type. It re-arms the layout
     * listener and zeroes the recorded size, so the next layout pass always resizes the PIP
     * overlay for the new renderer.
     */
    private void setLiveViewImplement(OneLiveView.LIVE_VIEW_DRAWING_TYPE liveViewDrawingType) {
        oneLiveView.setLiveViewParameter(isShowConnectionStatusInfo, isShowDeviceName, isShowDeviceTime, isShowDebugInfo, isKeepRatio, isShowPIP_controlPanel_on);
        oneLiveView.setLiveViewImplement(liveViewDrawingType);
        oneLiveView.getViewTreeObserver().addOnGlobalLayoutListener(onGlobalLayoutListener);
        liveViewGroupLayoutWidth = 0;
        liveViewGroupLayoutHeight = 0;
    }

    /**
     * Starts the viewing countdown when the device first connects. The default 30 s gives a 30000
     * ms timer with 1000 ms ticks and a progress divisor of 300.
     */
    private void startExecuteCountDownTimer() {
        Log.i(TAG, "startExecuteCountDownTimer()_videoDurationSec:" + videoDurationSec);
        // Rotation from 360° to 90° around pivot (250, 0), played once on the progress bar as the
        // countdown appears.
        Animation animLeft = new RotateAnimation(360f, 90f, 250, 0);
        animLeft.setFillBefore(true);
        vg_liveCountDownContainer.setVisibility(View.VISIBLE);
        pb_countDown.startAnimation(animLeft);

        // A duration of 0 or less leaves videoCountDown at its previous value.
        if (videoDurationSec > 0) videoCountDown = videoDurationSec * 10;
        liveViewTimer = new LiveViewTimer(videoDurationSec * 1000, 1000);
        liveViewTimer.start();
    }

    /**
     * Loads preferences, binds every view, wires all callbacks and listeners, and ends by calling
     * setDockPanelFunction. It must run before any lifecycle method touches the dock buttons or
     * oneLiveView.
     */
    private void findViews() {
        configSharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);
        isShowConnectionStatusInfo = ConfigSharedPreferencesUtil.isShowConnectionStatusInfo(this, configSharedPreferences);
        // Debug labels are shown exactly when connection status info is enabled.
        isShowDebugInfo = isShowConnectionStatusInfo;
        isShowDeviceName = ConfigSharedPreferencesUtil.isShowDeviceName(this, configSharedPreferences);
        isShowDeviceTime = ConfigSharedPreferencesUtil.isShowDeviceTime(this, configSharedPreferences);
        isKeepRatio = ConfigSharedPreferencesUtil.isKeepRatio(this, configSharedPreferences);
        preference_ptz_speed = ConfigSharedPreferencesUtil.getPreference_ptz_speed(this, configSharedPreferences);
        oneLiveView = (OneLiveView) findViewById(R.id.oneLiveView);
        vg_liveCountDownContainer = (RelativeLayout) findViewById(R.id.vg_coundown_container);

        oneLiveView.setOneViewCallBackFunction(new OneLiveView.OneViewCallBackFunction() {
            @Override
            public void showConnectResult(Constants.DEVICE_CONNECT_STATUS connectResult) {
                if (oneLiveView != null) {
                    oneLiveView.refreshMyDeviceInfoBean(deviceInfoBean);
                }
                if (Constants.DEVICE_CONNECT_STATUS.DEVICE_CONNECT_STATUS_CONNECTED.equals(connectResult) && liveViewTimer == null) {
                    startExecuteCountDownTimer();
                }
            }

            @Override
            public void showTextOverlapInfos(final List<DeviceVideoInfoBaseBean.TextOverlapInfo> textOverlapInfos) {
                // Rebuilds the POS list only when the overlay text differs in count or in any
                // position, so notifyDataSetChanged is not called on every identical update. A
                // null or empty list clears the POS list. Changes are posted to the UI thread
                // because this callback may arrive on another thread.
                if (textOverlapInfos != null && !textOverlapInfos.isEmpty()) {
                    boolean isDifferentPosItems = textOverlapInfos.size() != lv_posList.size();
                    if (!isDifferentPosItems) {
                        ITEM_OBJECT:
                        for (int i = 0; i < textOverlapInfos.size(); i++) {
                            if (!textOverlapInfos.get(i).getText().equals(lv_posList.get(i))) {
                                isDifferentPosItems = true;
                                break ITEM_OBJECT;
                            }
                        }
                    }
                    if (isDifferentPosItems) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                lv_posList.clear();
                                for (DeviceVideoInfoBaseBean.TextOverlapInfo textOverlapInfo : textOverlapInfos) {
                                    lv_posList.add(textOverlapInfo.getText());
                                }
                                if (lv_posAdapter != null) {
                                    lv_posAdapter.notifyDataSetChanged();
                                }
                            }
                        });
                    }
                } else {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            lv_posList.clear();
                            if (lv_posAdapter != null) {
                                lv_posAdapter.notifyDataSetChanged();
                            }
                        }
                    });
                }
            }

            @Override
            public void changeDeviceTime(long time) {
                if (oneLiveView != null) {
                    // Device time in milliseconds is formatted to a date-time string for the
                    // overlay label.
                    String datetime = DateTimeUtil.convertMillisecondsTimeToString_yyyymmdd_hhmmss(time);
                    oneLiveView.setDeviceTime(datetime);
                }
            }

            @Override
            public void changeCV2StatusCommandCallback(int cmdSn, boolean changeStatus, boolean isSendCommandSuccess) {
                // Each command callback closes the wait dialog opened by its button; state and
                // icon change only when the device accepted the command.
                closeProgressBarDialog();
                if (isSendCommandSuccess) {
                    if (changeStatus) {
                        btn_cv2.setImageResource(R.drawable.btn_cv2_on_selector);
                    } else {
                        btn_cv2.setImageResource(R.drawable.btn_cv2_off_selector);
                    }
                    isCV2Enable = changeStatus;
                } else {
                    Toast.makeText(OneLiveViewActivity.this, R.string.dialog_send_command_changehardecode_failed, Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void changeEmailStatusCommandCallback(int cmdSn, boolean changeStatus, boolean isSendCommandSuccess) {
                closeProgressBarDialog();
                if (isSendCommandSuccess) {
                    if (changeStatus) {
                        btn_email.setImageResource(R.drawable.btn_email_on_selector);
                    } else {
                        btn_email.setImageResource(R.drawable.btn_email_off_selector);
                    }
                    isEmailEnable = changeStatus;
                } else {
                    Toast.makeText(OneLiveViewActivity.this, R.string.dialog_send_command_changehardecode_failed, Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void getCV2StatusCommandCallback(int cmdSn, boolean changeStatus) {
                if (changeStatus) {
                    btn_cv2.setImageResource(R.drawable.btn_cv2_on_selector);
                } else {
                    btn_cv2.setImageResource(R.drawable.btn_cv2_off_selector);
                }
                isCV2Enable = changeStatus;
            }

            @Override
            public void getEmailStatusCommandCallback(int cmdSn, boolean changeStatus) {
                if (changeStatus) {
                    btn_email.setImageResource(R.drawable.btn_email_on_selector);
                } else {
                    btn_email.setImageResource(R.drawable.btn_email_off_selector);
                }
                isEmailEnable = changeStatus;
            }

            @Override
            public void changeDecoderCommandCallback(int cmdSn, boolean changeStatus, boolean isSendCommandSuccess) {
                // For a 360 camera this answers the raw-data command sent by changeOnce. On
                // success the 360 player is installed and stream 1 is selected; on failure the
                // screen closes.
                if(isSupport360){
                    if(isSendCommandSuccess) {
                        setLiveViewImplement(HARD_WARE_DECODE_WITH_360_PLAYER);
                        oneLiveView.changeToStreaming1();
                    }else {
                        Toast.makeText(OneLiveViewActivity.this, R.string.dialog_hardware_decode_failed, Toast.LENGTH_SHORT).show();
                        onBackPressed();
                    }
                }else {
                    if (isSendCommandSuccess) {
                        // Here changeStatus true means the device is now in software decoding, so
                        // isHDecode becomes its inverse. The icon shows the action the next tap
                        // will take.
                        if (changeStatus) {
                            btn_hardwareDecode.setImageResource(R.drawable.btn_hardware_decode_off_selector);
                            if (isShowDebugInfo) {
                                oneLiveView.setLableDeviceName(hostName + ":" + deviceInfoBean.getDeviceId() + " 已連線(showView:software Decode)");
                            }
                        } else {
                            btn_hardwareDecode.setImageResource(R.drawable.btn_hardware_decode_on_selector);
                            if (isShowDebugInfo) {
                                oneLiveView.setLableDeviceName(hostName + ":" + deviceInfoBean.getDeviceId() + " 已連線(showView:hardware Decode)");
                            }
                        }
                        isHDecode = !changeStatus;
                        // The dock is refreshed before switching renderer, so the fisheye and
                        // stream buttons reflect the new decoder state.
                        setDockPanelFunction();// 重新設定
                        if (isHDecode) {
                            setLiveViewImplement(HARD_WARE_DECODE);
                        } else {
                            setLiveViewImplement(ORDINNARY);
                        }
                    } else {
                        String message = getString(R.string.dialog_send_command_changehardecode_failed);
                        Toast.makeText(OneLiveViewActivity.this, message, Toast.LENGTH_SHORT).show();
                    }
                }
            }

            @Override
            public void twoWayAudioCommandArcDegreeCallback(int degree) {
            }

            @Override
            public void getMonitorStatusCommandCallback(int cmdSn, boolean changeStatus) {
                closeProgressBarDialog();
                if (changeStatus) {
                    btn_monitor.setImageResource(R.drawable.btn_monitor_on_selector);
                } else {
                    btn_monitor.setImageResource(R.drawable.btn_monitor_off_selector);
                }
            }

            @Override
            public void changeStreamCommandCallback(int cmdSn, boolean is1st, boolean isSendCommandSuccess) {
                // The stream icon and isStream1 change only when the device accepted the switch;
                // the wait dialog is closed in either case.
                if (isSendCommandSuccess) {
                    if (is1st) {
                        btn_changeToStream.setImageResource(R.drawable.btn_change_stream1_on_selector);
                    } else {
                        btn_changeToStream.setImageResource(R.drawable.btn_change_stream2_off_selector);
                    }
                    isStream1 = is1st;
                } else {
                    Toast.makeText(OneLiveViewActivity.this, R.string.dialog_send_command_changehardecode_failed, Toast.LENGTH_SHORT).show();
                }
                closeProgressBarDialog();
            }

            @Override
            public void twoWayAudioCommandCallback(int cmdSn, boolean changeStatus, boolean isSendCommandSuccess) {
                closeProgressBarDialog();
                if (isSendCommandSuccess) {
                    // Orientation is locked while two-way audio is active, so a rotation does not
                    // disturb the call, and unlocked when it ends.
                    if (changeStatus) {
                        btn_audioCallback.setImageResource(R.drawable.btn_audio_callback_on_selector);
                        DisplayUtil.lockOrientation(OneLiveViewActivity.this);
                    } else {
                        btn_audioCallback.setImageResource(R.drawable.btn_audio_callback_off_selector);
                        DisplayUtil.unlockOrientation(OneLiveViewActivity.this);
                    }
                    // The flag is toggled rather than set from changeStatus, so it relies on each
                    // request asking for the opposite of the current state.
                    isTwoWayAudio_controlPanel_on = !isTwoWayAudio_controlPanel_on;
                } else {
                    Toast.makeText(OneLiveViewActivity.this, R.string.dialog_send_command_changehardecode_failed, Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void hdFailed_decodeCreateBufferError() {
            }

            @Override
            public void hdFailed_decodeTimeout() {
                if(isSupport360){
                    Toast.makeText(OneLiveViewActivity.this, getResources().getText(R.string.dialog_hardware_decode_failed), Toast.LENGTH_SHORT).show();
                    onBackPressed();
                }else {
                    changeHardDecodeTimeOutError();
                    btn_hardwareDecode.performClick();
                }
            }

            @Override
            public void hdFailed_decodeError() {
                if(isSupport360){
                    Toast.makeText(OneLiveViewActivity.this, getResources().getText(R.string.dialog_hardware_decode_failed), Toast.LENGTH_SHORT).show();
                    onBackPressed();
                }else {
                    changeHardDecodeError();
                    btn_hardwareDecode.performClick();
                }
            }

            @Override
            public void getIoDetailInfoCallback() {
            }

            @Override
            public void getIoTriggerCallback() {
            }

            @Override
            public void alarmSpeakerCommandCallback(int cmdSn, boolean isSendCommandSuccess, boolean isEnable) {
            }

            @Override
            public void changeMonitorStatusCommandCallback(int cmdSn, boolean isSendCommandSuccess) {
                if (!isSendCommandSuccess){
                    Toast.makeText(OneLiveViewActivity.this, getString(R.string.dialog_change_monitor_status_failed), Toast.LENGTH_LONG).show();
                }
                closeProgressBarDialog();
            }

            @Override
            public void reFreshDockPanelFunction() {
                // Reloads the device by its ID. If no device is found, the current deviceInfoBean
                // and the previous capability flags are kept.
                MyDeviceInfoBean refreshedDeviceInfoBean = GeoDeviceManagement.findDeviceByDeviceId(deviceInfoBean.getDeviceId());
                if (refreshedDeviceInfoBean != null) {
                    deviceInfoBean = refreshedDeviceInfoBean;
                    DeviceConnectResultBean deviceConnectResultBean = deviceInfoBean.getDeviceConnectResultBean();
                    if (deviceConnectResultBean == null) {
                        isSupportFisheye = false;
                        isSupportPTZ = false;
                        isSupportRPB = false;
                        isSupportIO = false;
                        isSupportDualStream = false;
                        Log.e(TAG, "reFreshDockPanelFunction deviceInfoBean.getDeviceConnectResultBean() == null");
                    } else {
                        isSupportFisheye = deviceInfoBean.getDeviceConnectResultBean().isDevice_support_fisheye();
                        isSupportPTZ = deviceInfoBean.getDeviceConnectResultBean().isDevice_support_ptz();
                        isSupportRPB = deviceInfoBean.getDeviceConnectResultBean().isDevice_support_playback();
                        isSupportDualStream = deviceInfoBean.getDeviceConnectResultBean().isDevice_support_dual_stream();
                        isSupportOneWayAudio = deviceInfoBean.getDeviceConnectResultBean().isDevice_support_audio_one_way();
                        isSupportTwoWayAudio = deviceInfoBean.getDeviceConnectResultBean().isDevice_support_audio_two_way();
                        isSupportIO = deviceInfoBean.getDeviceConnectResultBean().getOutputNameList().size() > 0;
                    }
                }
                Log.d(TAG, "reFreshDockPanelFunction isSupportFisheye:" + isSupportFisheye + ",support2Way:" + isSupportTwoWayAudio);
                setDockPanelFunction();
            }

            @Override
            public void linceseExpired() {
                // Reloads the device bean so its connect status reflects the expiry;
                // setDockPanelFunction and the live view mask use that status.
                deviceInfoBean = GeoDeviceManagement.findDeviceByDeviceId(deviceInfoBean.getDeviceId());
            }

            @Override
            public void fisheye_changeStatus(final GeolibFisheyeObjectKey.GEO_FISHEYE_VIEW_MODE viewMode, final GeolibFisheyeObjectKey.GEO_FISHEYE_MOUNT_TYPE mountType) {
                Resources resources = OneLiveViewActivity.this.getResources();
                TypedArray viewModeTypedArray = resources.obtainTypedArray(R.array.FishEyeViewMode);
                Drawable viewModeDrawable = viewModeTypedArray.getDrawable(viewMode.ordinal());
                viewModeTypedArray.recycle();
                btn_fisheyeViewMode.setImageDrawable(viewModeDrawable);
                TypedArray mountTypeTypedArray = resources.obtainTypedArray(R.array.FishEyeMountType);
                Drawable mountTypeDrawable = mountTypeTypedArray.getDrawable(mountType.ordinal());
                mountTypeTypedArray.recycle();
                btn_fisheyeMountType.setImageDrawable(mountTypeDrawable);
            }
        });

        findViewById(R.id.vg_debug_flag_container).setVisibility(View.GONE);
        // Spaces pad the host name on the overlay label.
        oneLiveView.setLableDeviceName(" " + hostName + " ");

        ViewGroup patrentItem = (ViewGroup) findViewById(R.id.vg_parent);
        LayoutTransition layoutTransition = new LayoutTransition();
        // Animates child views in vg_parent when they appear or disappear, such as the PTZ, IO and
        // POS panels.
        patrentItem.setLayoutTransition(layoutTransition);

        v_disableMaskForLiveView = ((View) findViewById(R.id.v_disable_mask_for_live_view));
        // Tapping the masked live view reconnects only when the device is in the license-expired
        // state. It resets the stored status to NONE, resumes the stream and reapplies the current
        // drawing type, mirroring onResume. The countdown then restarts from showConnectResult on
        // connection.
        v_disableMaskForLiveView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (Constants.DEVICE_CONNECT_STATUS.DEVICE_CONNECT_STATUS_LICENSE_EXPIRE.equals(deviceInfoBean.getConnectStatus())) {
                    Log.d(TAG, "aaaaa_reconnect");
                    isTimeOut = false;
                    if (oneLiveView != null) {
                        GeoDeviceManagement.UpdateDeviceConnectStatusByDeviceId(deviceInfoBean.getDeviceId(), Constants.DEVICE_CONNECT_STATUS.DEVICE_CONNECT_STATUS_NONE);
                        oneLiveView.onResume(deviceInfoBean, isStream1, isAudio_controlPanel_on);
                        if(isSupport360){
                            setLiveViewImplement(HARD_WARE_DECODE_WITH_360_PLAYER);
                        }else {
                            if (isHDecode) setLiveViewImplement(HARD_WARE_DECODE);
                            else setLiveViewImplement(ORDINNARY);
                        }
                        oneLiveView.getMonitorStatus();
                    }
                }
            }
        });

        vg_ptzControlContainer = (ViewGroup) findViewById(R.id.vg_ptz_control_container);

        vg_io_container = (ViewGroup) findViewById(R.id.vg_io_container);
        vg_posContainer = (ViewGroup) findViewById(R.id.vg_pos_container);
        lv_pos = (ListView) findViewById(R.id.lv_pos);
        lv_pos.setEmptyView(findViewById(R.id.tv_empty_element));
        // The adapter wraps lv_posList itself, so showTextOverlapInfos updates the list without
        // building a new adapter.
        lv_posAdapter = new PosListViewAdapter(this, android.R.layout.simple_list_item_1, lv_posList);
        lv_pos.setAdapter(lv_posAdapter);

        dockPanel = findViewById(R.id.dockPanel);
        v_disableMaskForDockPanel = (ViewGroup) dockPanel.findViewById(R.id.view_disable_mask_for_dock_panel);
        // An empty click listener makes the mask consume taps, so the dock buttons beneath it
        // cannot be pressed while the device is not connected.
        v_disableMaskForDockPanel.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
        hzscrov_dockPanel = (HorizontalScrollView) dockPanel.findViewById(R.id.scrollView_dockpanel);
        // Posted so it runs after the first layout, when widths and scroll offsets are known. It
        // creates the scroll adapter that reGetScrollStatus depends on and sets the initial arrow
        // state.
        hzscrov_dockPanel.post(new Runnable() {
            @Override
            public void run() {
                scrollViewAdapter = new HorizontalScrollViewAdapter(hzscrov_dockPanel);
                scrollViewAdapter.setScrollListener(OneLiveViewActivity.this);
                View view = hzscrov_dockPanel.getChildAt(hzscrov_dockPanel.getChildCount() - 1);
                // Distance from the visible right edge to the right edge of the last child. With
                // child right 900, view width 600 and scrollX 0, diff is 300, so more content lies
                // to the right.
                int diff = (view.getRight() - (hzscrov_dockPanel.getWidth() + hzscrov_dockPanel.getScrollX()));
                // If the content fits entirely within the view, neither arrow is needed.
                if (hzscrov_dockPanel.getWidth() > view.getWidth()) {
                    v_arrowForward.setVisibility(View.INVISIBLE);
                    v_arrowBackward.setVisibility(View.INVISIBLE);
                } else {
                    if (hzscrov_dockPanel.getScrollX() == 0) {
                        v_arrowForward.setVisibility(View.INVISIBLE);
                    }
                    if (diff <= 0) {
                        v_arrowBackward.setVisibility(View.INVISIBLE);
                    }
                }

            }
        });
        btn_changeToStream = (ImageButton) dockPanel.findViewById(R.id.togglebtn_change_to_stream);
        btn_snapshot = (ImageButton) dockPanel.findViewById(R.id.btn_snapshot);
        btn_pip = (ImageButton) dockPanel.findViewById(R.id.btn_pip_toggle);
        btn_hardwareDecode = (ImageButton) dockPanel.findViewById(R.id.btn_hardware_decode_toggle);
        btn_fisheyeViewMode = (ImageButton) dockPanel.findViewById(R.id.btn_fisheye_viewMode);
        btn_fisheyeMountType = (ImageButton) dockPanel.findViewById(R.id.btn_fisheye_mountType);
        btn_fisheyeFilterSetting = (ImageButton) dockPanel.findViewById(R.id.btn_fisheye_filter_setting);
        btn_audio = (ImageButton) dockPanel.findViewById(R.id.btn_audio);
        btn_ptz = (ImageButton) dockPanel.findViewById(R.id.btn_ptz_on_off);
        btn_fisheye = (ImageButton) dockPanel.findViewById(R.id.btn_fisheye_dewarp_on_off);
        btn_audioCallback = (ImageButton) dockPanel.findViewById(R.id.btn_audio_callback);
        btn_cv2 = (ImageButton) dockPanel.findViewById(R.id.btn_cv2_toggle);
        btn_email = (ImageButton) dockPanel.findViewById(R.id.btn_email_toggle);
        btn_pos = (ImageButton) dockPanel.findViewById(R.id.btn_pos_detail);
        btn_pos.setVisibility(View.GONE);
        btn_ioTrigger = (ImageButton) dockPanel.findViewById(R.id.btn_iotrigger_on_off);
        btn_monitor = (ImageButton) dockPanel.findViewById(R.id.btn_monitor);
        btn_rpb = (ImageButton) dockPanel.findViewById(R.id.btn_rpb_on_off);
        btn_ptzAutoFocus = (ImageButton) dockPanel.findViewById(R.id.btn_ptz_autofoucs);
        v_arrowForward = dockPanel.findViewById(R.id.img_arrow_forward);
        v_arrowBackward = dockPanel.findViewById(R.id.img_arrow_backward);

        btn_changeToStream.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // The wait dialog stays open until changeStreamCommandCallback closes it; the
                // request simply asks for whichever stream is not current.
                OneLiveViewActivity.this.openProgressBarDialog();
                if (isStream1) {
                    if (oneLiveView != null) {
                        oneLiveView.changeToStreaming2();
                    }
                } else {
                    if (oneLiveView != null) {
                        oneLiveView.changeToStreaming1();
                    }
                }
            }

        });
        btn_snapshot.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // The capture runs on a pool thread, and the live view reports back through
                // snapshotCallBackHandler. The flag is set first, so the dock refresh at the end
                // of this handler disables the button.
                if (oneLiveView != null) {
                    isSnapshot = true;
                    ThreadPoolUtil.getThreadPoolExecutor().execute(new Runnable() {
                        @Override
                        public void run() {
                            if (oneLiveView != null) {
                                try {
                                    Calendar calendar = Calendar.getInstance();
                                    // File name from the current time in whole seconds, e.g.
                                    // 12345678 ms gives "snapshot_12345.jpg".
                                    String snapShotFileName = "snapshot_" + calendar.getTimeInMillis() / 1000 + ".jpg";
                                    Uri createImageUri = FileUtil.createPictureUri(OneLiveViewActivity.this, "image/jpeg", snapShotFileName, "snapshot");
                                    oneLiveView.snapShotAndSaveToSdCard(createImageUri, snapshotCallBackHandler);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    // Any failure sends an empty message, which the handler reads
                                    // as a failed snapshot, so the flag is still cleared and the
                                    // button re-enabled.
                                    snapshotCallBackHandler.sendEmptyMessage(0);
                                }
                            }
                        }
                    });
                }
                OneLiveViewActivity.this.setDockPanelFunction();// 重新設定
            }
        });
        btn_fisheye.setOnClickListener(new OnClickListener() {
            // Toggles fisheye dewarping. Turning it off restores the hardware or software renderer
            // according to isHDecode; turning it on installs the fisheye renderer and scrolls the
            // dock to the fisheye buttons. The flag flips before setDockPanelFunction, so the dock
            // shows the new mode, and the filter panel is always reset to off.
            public void onClick(View v) {
                if (oneLiveView != null) {
                    oneLiveView.setLoadingViewOpen();
                }
                Log.e(TAG, "isShowFisheye_controlPanel_on:" + isShowFisheye_controlPanel_on);
                if (isShowFisheye_controlPanel_on) {
                    if (isHDecode) {
                        setLiveViewImplement(HARD_WARE_DECODE);
                    } else {
                        setLiveViewImplement(ORDINNARY);
                    }
                } else {
                    setLiveViewImplement(FISHEYE);
                    FisheyeControllerInfoBean fisheyeControllerInfo = deviceInfoBean.getFisheyeControllerInfo();
                    // The scroll is posted so it runs after the fisheye buttons have been laid out
                    // and have a valid left position.
                    hzscrov_dockPanel.post(new Runnable() {
                        public void run() {
                            ViewGroup fisheye_btnBarContainer = (ViewGroup) (dockPanel.findViewById(R.id.fisheye_btn_container));
                            hzscrov_dockPanel.smoothScrollTo(fisheye_btnBarContainer.getLeft(), 0);
                        }
                    });
                }
                reGetScrollStatus();
                isShowFisheye_controlPanel_on = !isShowFisheye_controlPanel_on;
                setDockPanelFunction();// 重新設定
                isShowFisheye_filter_setting_controlPanel_on = false;
            }
        });
        btn_fisheyeFilterSetting.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // With the filter panel open, the view mode and mount type buttons are hidden and
                // dewarping is turned off; closing it restores both and turns dewarping back on.
                if (isShowFisheye_filter_setting_controlPanel_on) {
                    ((ImageView) v).setImageResource(R.drawable.btn_fisheye_filter_setting_off_selector);
                    btn_fisheyeViewMode.setVisibility(View.VISIBLE);
                    btn_fisheyeMountType.setVisibility(View.VISIBLE);
                    oneLiveView.setFisheyeDewrapToggle(true);
                } else {
                    btn_fisheyeViewMode.setVisibility(View.GONE);
                    btn_fisheyeMountType.setVisibility(View.GONE);
                    ((ImageView) v).setImageResource(R.drawable.btn_fisheye_filter_setting_on_selector);
                    oneLiveView.setFisheyeDewrapToggle(false);
                }
                reGetScrollStatus();
                isShowFisheye_filter_setting_controlPanel_on = !isShowFisheye_filter_setting_controlPanel_on;
            }
        });
        btn_fisheyeViewMode.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                listPopupWindow_fisheyeViewMode.show();
            }
        });
        btn_fisheyeMountType.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                listPopupWindow_fisheyeMountType.show();
            }
        });
        btn_audio.setOnClickListener(new OnClickListener() {
            // The icon changes at once, while the on or off command is sent from a pool thread;
            // the flag flips regardless of whether the command succeeds.
            public void onClick(View v) {
                if (isAudio_controlPanel_on) {
                    ((ImageView) v).setImageResource(R.drawable.btn_audio_off_selector);
                    ThreadPoolUtil.getThreadPoolExecutor().execute(new Runnable() {
                        @Override
                        public void run() {
                            if (oneLiveView != null) {
                                oneLiveView.sendTriggerAudioCommand_off();
                            }
                        }
                    });
                } else {
                    ((ImageView) v).setImageResource(R.drawable.btn_audio_on_selector);
                    ThreadPoolUtil.getThreadPoolExecutor().execute(new Runnable() {
                        @Override
                        public void run() {
                            if (oneLiveView != null) {
                                oneLiveView.sendTriggerAudioCommand_on();
                            }
                        }
                    });
                }
                isAudio_controlPanel_on = !isAudio_controlPanel_on;

            }
        });
        btn_ptz.setOnClickListener(new OnClickListener() {
            // Opening the PTZ panel turns AV buffering off and shows the joystick panel and
            // auto-focus button; closing restores buffering. The dock then scrolls to the PTZ
            // button group after layout.
            public void onClick(View v) {
                if (isPTZ_controlPanel_on) {
                    oneLiveView.sendChangeAvBufferingCommand(true);
                    ((ImageView) v).setImageResource(R.drawable.btn_ptz_off_selector);
                    btn_ptzAutoFocus.setVisibility(View.GONE);
                    vg_ptzControlContainer.setVisibility(View.GONE);
                } else {
                    oneLiveView.sendChangeAvBufferingCommand(false);
                    ((ImageView) v).setImageResource(R.drawable.btn_ptz_on_selector);
                    btn_ptzAutoFocus.setVisibility(View.VISIBLE);
                    vg_ptzControlContainer.setVisibility(View.VISIBLE);
                }
                hzscrov_dockPanel.post(new Runnable() {
                    public void run() {
                        ViewGroup ptz_btnBarContainer = (ViewGroup) (dockPanel.findViewById(R.id.ptz_btn_container));
                        hzscrov_dockPanel.smoothScrollTo(ptz_btnBarContainer.getLeft(), 0);
                    }
                });
                reGetScrollStatus();
                isPTZ_controlPanel_on = !isPTZ_controlPanel_on;
            }
        });
        btn_ptzAutoFocus.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {

                if (oneLiveView != null) {
                    oneLiveView.sendPtzCommandAutoFocus();
                }

            }
        });
        btn_pip.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                boolean isSuccess;
                // The icon switches on every tap, but the flag flips only if the live view reports
                // success.
                if (isShowPIP_controlPanel_on) {// 開->關
                    ((ImageView) view).setImageResource(R.drawable.btn_pip_off_selector);
                    isSuccess = oneLiveView.setLiveViewPIPVisible(false);
                } else {
                    ((ImageView) view).setImageResource(R.drawable.btn_pip_on_selector);
                    isSuccess = oneLiveView.setLiveViewPIPVisible(true);
                }
                if (isSuccess) {
                    isShowPIP_controlPanel_on = !isShowPIP_controlPanel_on;
                }
            }
        });
        btn_hardwareDecode.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only sends the decoder switch; isHDecode, the icon and the renderer change later
                // in changeDecoderCommandCallback once the device answers.
                if (isHDecode) {
                    if (oneLiveView != null) {
                        oneLiveView.sendChangeDecoderCommand_YUV();
                    }
                } else {
                    if (oneLiveView != null) {
                        oneLiveView.sendChangeDecoderCommand_RawData();
                    }
                }

            }
        });
        // The popup list takes its labels from one string array and its icons from a typed array
        // at the same positions.
        FisheyeViewListPopupWindowAdapter adapter = new FisheyeViewListPopupWindowAdapter(this, android.R.layout.simple_spinner_item,
                getResources().getStringArray(R.array.one_view_fun_fisheye_viewmode), R.array.FishEyeViewMode);
        listPopupWindow_fisheyeViewMode = new ListPopupWindow(this);
        listPopupWindow_fisheyeViewMode.setAdapter(adapter);
        listPopupWindow_fisheyeViewMode.setAnchorView(btn_fisheyeViewMode);
        listPopupWindow_fisheyeViewMode.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The list position is converted to a view mode, and the button icon is picked by
                // that mode's ordinal, so position and ordinal must map to matching entries.
                GeolibFisheyeObjectKey.GEO_FISHEYE_VIEW_MODE geoFisheyeViewMode = GeolibFisheyeObjectKey.conversion_viewMode(position);
                oneLiveView.setFisheyesetViewMode(geoFisheyeViewMode);
                Resources resources = OneLiveViewActivity.this.getResources();
                TypedArray typedArray = resources.obtainTypedArray(R.array.FishEyeViewMode);
                Drawable drawable = typedArray.getDrawable(geoFisheyeViewMode.ordinal());
                typedArray.recycle();
                btn_fisheyeViewMode.setImageDrawable(drawable);
                listPopupWindow_fisheyeViewMode.dismiss();
            }
        });
        FisheyeViewListPopupWindowAdapter adapter2 = new FisheyeViewListPopupWindowAdapter(this, android.R.layout.simple_spinner_item,
                getResources().getStringArray(R.array.one_view_fun_fisheye_mounttype), R.array.FishEyeMountType);
        listPopupWindow_fisheyeMountType = new ListPopupWindow(this);
        listPopupWindow_fisheyeMountType.setAdapter(adapter2);
        listPopupWindow_fisheyeMountType.setAnchorView(btn_fisheyeMountType);
        listPopupWindow_fisheyeMountType.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                GeolibFisheyeObjectKey.GEO_FISHEYE_MOUNT_TYPE geoFisheyeMountType = GeolibFisheyeObjectKey.conversion_mountType(position);
                oneLiveView.setFisheyesetMountType(geoFisheyeMountType);
                Resources resources = OneLiveViewActivity.this.getResources();
                TypedArray typedArray = resources.obtainTypedArray(R.array.FishEyeMountType);
                Drawable drawable = typedArray.getDrawable(geoFisheyeMountType.ordinal());
                typedArray.recycle();
                btn_fisheyeMountType.setImageDrawable(drawable);
                listPopupWindow_fisheyeMountType.dismiss();
            }
        });
        btn_rpb.setOnClickListener(new OnClickListener() {
            public void onClick(View view) {
                Toast.makeText(OneLiveViewActivity.this, "RPB Page not implement", Toast.LENGTH_SHORT).show();
            }
        });
        btn_ioTrigger.setOnClickListener(new OnClickListener() {
            // Opening the IO panel rebuilds the output list from the device's connect result each
            // time, then applies saved names and keys from the device's output bean list.
            public void onClick(View view) {
                if (isOutput_controlPanel_on) {
                    vg_io_container.setVisibility(View.GONE);
                    btn_ioTrigger.setImageResource(R.drawable.btn_iotrigger_off_selector);
                } else {
                    btn_ioTrigger.setImageResource(R.drawable.btn_iotrigger_on_selector);
                    vg_io_container.setVisibility(View.VISIBLE);
                    ListView tmpListView = (ListView) vg_io_container.findViewById(R.id.lv_io);
                    List<OutputLiveViewData> iList = new ArrayList<OutputLiveViewData>();
                    List<IOModules> ioModulesList = deviceInfoBean.getDeviceConnectResultBean().getIoModulesList();
                    // Without IO modules, each output name becomes one entry under module 0,
                    // indexed by its position.
                    if (ioModulesList == null || ioModulesList.isEmpty()) {
                        ArrayList<String> outputNames = deviceInfoBean.getDeviceConnectResultBean().getOutputNameList();
                        for (int oIdx = 0; oIdx < outputNames.size(); oIdx++) {
                            String outputName = outputNames.get(oIdx);
                            OutputLiveViewData outputLiveViewData = new OutputLiveViewData();
                            MyDeviceInfoBean.OutputBean outputBean = new OutputBean();
                            outputBean.setModule_index(0);
                            outputBean.setDisplayname(outputName);
                            outputBean.setCameraId(deviceInfoBean.getKeyId());
                            outputBean.setKeyId(null);
                            outputBean.setOutput_index(oIdx);
                            outputLiveViewData.setOutputBean(outputBean);
                            iList.add(outputLiveViewData);
                        }
                    } else {
                        // With IO modules, entries are numbered per module; modules [A with 2
                        // outputs, B with 1] give (module, output) pairs (0,0), (0,1), (1,0). Null
                        // modules or modules without a name list are skipped.
                        for (int mIdx = 0; mIdx < ioModulesList.size(); mIdx++) {
                            IOModules ioModules = ioModulesList.get(mIdx);
                            if(ioModules==null || ioModules.getOutputNameList()==null ){
                                continue;
                            }
                            for (int oIdx = 0; oIdx < ioModules.getOutputNameList().size(); oIdx++) {
                                String outputName = (String) ioModules.getOutputNameList().get(oIdx);
                                String moduleDetailName = "Module" + (mIdx + 1) + "_" + outputName;
                                OutputLiveViewData outputLiveViewData = new OutputLiveViewData();
                                MyDeviceInfoBean.OutputBean outputBean = new OutputBean();
                                outputBean.setModule_index(mIdx);
                                outputBean.setDisplayname(outputName);
                                outputBean.setCameraId(deviceInfoBean.getKeyId());
                                outputBean.setKeyId(null);
                                outputBean.setOutput_index(oIdx);
                                outputLiveViewData.setOutputBean(outputBean);
                                iList.add(outputLiveViewData);
                            }
                        }
                    }
                    // Any saved bean with the same module and output index supplies its key ID and
                    // display name, so a renamed output keeps its user name across openings.
                    for (OutputLiveViewData item : iList) {
                        MyDeviceInfoBean.OutputBean outputBean = item.getOutputBean();
                        for (OutputBean bean : deviceInfoBean.getOutputBeanList()) {
                            if (bean.getOutput_index() == outputBean.getOutput_index() && bean.getModule_index() == outputBean.getModule_index()) {
                                outputBean.setKeyId(bean.getKeyId());
                                outputBean.setDisplayname(bean.getDisplayname());
                                String moduleDetailName = "Module" + (bean.getModule_index() + 1) + "_" + bean.getDisplayname();
                            }
                        }
                    }
                    outPutListAdapter = new OutputListAdapter(OneLiveViewActivity.this, R.layout.one_output_view_list_item, iList);
                    tmpListView.setAdapter(outPutListAdapter);
                }
                if (oneLiveView != null) {
                    // Showing or hiding the IO panel changes the live view size, so the resize
                    // listener is re-armed.
                    oneLiveView.getViewTreeObserver().addOnGlobalLayoutListener(onGlobalLayoutListener);
                }
                isOutput_controlPanel_on = !isOutput_controlPanel_on;

            }
        });
        btn_monitor.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (oneLiveView == null) {
                    return;
                }
                openProgressBarDialog();
            }
        });
        btn_audioCallback.setOnClickListener(new OnClickListener() {
            public void onClick(View view) {
                // Requests the opposite of the current two-way audio state;
                // twoWayAudioCommandCallback closes the dialog and flips the flag on success.
                oneLiveView.triggerTwoWayAudio(!isTwoWayAudio_controlPanel_on);
                openProgressBarDialog();
            }
        });
        btn_cv2.setOnClickListener(new OnClickListener() {
            public void onClick(View view) {
                oneLiveView.sendCommandToChangeCv2Status(!isCV2Enable);
                openProgressBarDialog();
            }
        });
        btn_email.setOnClickListener(new OnClickListener() {
            public void onClick(View view) {
                oneLiveView.sendCommandToChangeEmailStatus(!isEmailEnable);
                openProgressBarDialog();
            }
        });

        iv_reload = (ImageView) findViewById(R.id.iv_reload);
        //prograssbar && countdown string view
        pb_countDown = (ProgressBar) findViewById(R.id.pb_timer);
        tv_countDown = (TextView) findViewById(R.id.tv_view_countdown);

        setDockPanelFunction();

        joystick = (JoystickView) findViewById(R.id.joystickView);
        // Constraint mode 1 is passed to the joystick view; OnMoved receives pan and tilt values
        // from it.
        joystick.setMovementConstraint(1);
        joystick.setOnJostickMovedListener(new JoystickMovedListener() {

            // lastMove is the last direction sent to the camera; a command is sent only when the
            // newly computed direction differs, so continuous drags do not flood the device.
            private GeoUtilityLib.PTZ_CONTROL_MOVE lastMove = null;
            private GeoUtilityLib.PTZ_CONTROL_MOVE move = null;

            @Override
            public void OnMoved(int pan, int tilt) {
                //b           a
                //c           d
                int a = 0;
                int b = 0;
                int c = 0;
                int d = 0;

                int tmpZero = (a + b + c + d) / 4;

                // Tilt is negated so that pushing the stick up gives a positive tilt.
                tilt = -tilt;
                tilt += tmpZero;
                pan += tmpZero;

                // atan2(pan, tilt) measures the angle clockwise from straight up: 0° up, 90°
                // right, −90° left, ±180° down. For example, pan 10 and tilt 10 give 45°, which
                // falls in the 22.5–67.5 sector and maps to up-right.
                double angle = Math.toDegrees(Math.atan2(pan, tilt));

                // Pure axis movements are classified directly. At the exact center both pan and
                // tilt are 0, which clears both fields so the next movement is sent again.
                if (pan == 0 || tilt == 0) {
                    if (tilt > 0 && pan == 0) {
                        this.move = GeoUtilityLib.PTZ_CONTROL_MOVE.PTZ_CONTROL_MOVE_UP;//上
                    } else if (tilt < 0 && pan == 0) {
                        this.move = GeoUtilityLib.PTZ_CONTROL_MOVE.PTZ_CONTROL_MOVE_DOWN;//下
                    } else if (pan < 0 && tilt == 0) {
                        this.move = GeoUtilityLib.PTZ_CONTROL_MOVE.PTZ_CONTROL_MOVE_LEFT;//左
                    } else if (pan > 0 && tilt == 0) {
                        this.move = GeoUtilityLib.PTZ_CONTROL_MOVE.PTZ_CONTROL_MOVE_RIGHT;//右
                    } else {
                        this.lastMove = null;
                        this.move = null;
                    }
                } else {
                    // The circle is split into eight 45° sectors centered on the four axes and
                    // four diagonals.
                    if (angle < 22.5 && angle >= -22.5) {
                        this.move = GeoUtilityLib.PTZ_CONTROL_MOVE.PTZ_CONTROL_MOVE_UP;//上
                    } else if (angle < 67.5 && angle >= 22.5) {
                        this.move = GeoUtilityLib.PTZ_CONTROL_MOVE.PTZ_CONTROL_MOVE_UP_RIGHT;//右上
                    } else if (angle < 112.5 && angle >= 67.5) {
                        this.move = GeoUtilityLib.PTZ_CONTROL_MOVE.PTZ_CONTROL_MOVE_RIGHT;//右
                    } else if (angle < 157.5 && angle >= 112.5) {
                        this.move = GeoUtilityLib.PTZ_CONTROL_MOVE.PTZ_CONTROL_MOVE_DOWN_RIGHT;//右下
                    } else if (angle < -22.5 && angle >= -67.5) {
                        this.move = GeoUtilityLib.PTZ_CONTROL_MOVE.PTZ_CONTROL_MOVE_UP_LEFT;//左上
                    } else if (angle < -67.5 && angle >= -112.5) {
                        this.move = GeoUtilityLib.PTZ_CONTROL_MOVE.PTZ_CONTROL_MOVE_LEFT;//左
                    } else if (angle < -112.5 && angle >= -157.5) {
                        this.move = GeoUtilityLib.PTZ_CONTROL_MOVE.PTZ_CONTROL_MOVE_DOWN_LEFT;//左下
                    } else if ((angle < -157.5 && angle >= -180) || (angle < 180 && angle >= 157.5)) {
                        this.move = GeoUtilityLib.PTZ_CONTROL_MOVE.PTZ_CONTROL_MOVE_DOWN;//下
                    }
                }

                if (this.lastMove != this.move) {
                    this.lastMove = this.move;

                    if (oneLiveView != null) {
                        GeoUtilityLib.PTZ_CONTROL_MOVE_SPEED speed = GeoUtilityLib.convert_ptz_control_move_speed(preference_ptz_speed);
                        oneLiveView.sendPtzCommandMove(this.move, speed);
                    }
                }
            }

            @Override
            public void OnReleased() {
                Log.d(TAG, "ptz_joystick_released");
            }

            @Override
            public void OnReturnedToCenter() {
                Log.d(TAG, "ptz_joystick_StopSlope");

                if (oneLiveView != null) {
                    oneLiveView.sendPtzCommandStopSlope();
                }

                this.lastMove = null;
                this.move = null;
            }
        });

        final ImageButton btn_gohome = (ImageButton) findViewById(R.id.btn_gohome);
        btn_gohome.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Go-home is sent on press only; returning false leaves the event to the button's
                // default touch handling.
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    if (oneLiveView != null) {
                        oneLiveView.sendPtzCommandGoHome();
                    }
                    v.setBackgroundResource(R.drawable.btn_home_down);
                    return false;
                } else if (event.getAction() == MotionEvent.ACTION_UP) {
                    v.setBackgroundResource(R.drawable.btn_home_normal);
                    return false;
                }
                return false;
            }
        });

        final ImageButton btn_presetgo = (ImageButton) findViewById(R.id.btn_presetgo);
        btn_presetgo.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    presetGo();
                    v.setBackgroundResource(R.drawable.btn_presetgo_down);
                    return false;
                } else if (event.getAction() == MotionEvent.ACTION_UP) {
                    v.setBackgroundResource(R.drawable.btn_presetgo_normal);
                    return false;
                }
                return false;
            }
        });

        final ImageButton btn_zoomin = (ImageButton) findViewById(R.id.btn_zoomin);
        btn_zoomin.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Zooming runs while the button is held: it starts on ACTION_DOWN with the
                // preferred speed and stops on ACTION_UP. Returning true keeps the gesture, so the
                // up event that stops zooming is delivered here.
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    if (oneLiveView != null) {
                        GeoUtilityLib.PTZ_CONTROL_MOVE_SPEED speed = GeoUtilityLib.convert_ptz_control_move_speed(preference_ptz_speed);
                        oneLiveView.sendPtzCommandZoomIn(speed);
                    }

                    v.setBackgroundResource(R.drawable.btn_zoomin_down);
                    return true;
                } else if (event.getAction() == MotionEvent.ACTION_UP) {
                    if (oneLiveView != null) {
                        oneLiveView.sendPtzCommandStopZoom();
                    }

                    v.setBackgroundResource(R.drawable.btn_zoomin_normal);
                    return true;
                }

                return false;
            }
        });

        final ImageButton btn_zoomout = (ImageButton) findViewById(R.id.btn_zoomout);
        btn_zoomout.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Same hold-to-zoom pattern in the other direction: zoom out on press, stop zoom
                // on release.
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    if (oneLiveView != null) {
                        GeoUtilityLib.PTZ_CONTROL_MOVE_SPEED speed = GeoUtilityLib.convert_ptz_control_move_speed(preference_ptz_speed);
                        oneLiveView.sendPtzCommandZoomOut(speed);
                    }

                    v.setBackgroundResource(R.drawable.btn_zoomout_down);
                    return false;
                } else if (event.getAction() == MotionEvent.ACTION_UP) {
                    if (oneLiveView != null) {
                        oneLiveView.sendPtzCommandStopZoom();
                    }

                    v.setBackgroundResource(R.drawable.btn_zoomout_normal);
                }
                return false;
            }
        });

        final ImageButton btn_focusin = (ImageButton) findViewById(R.id.btn_focusin);
        btn_focusin.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Focus works like zoom: focus in while held, and a stop-focus command on release.
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    if (oneLiveView != null) {
                        GeoUtilityLib.PTZ_CONTROL_MOVE_SPEED speed = GeoUtilityLib.convert_ptz_control_move_speed(preference_ptz_speed);
                        oneLiveView.sendPtzCommandFocusIn(speed);
                    }

                    v.setBackgroundResource(R.drawable.btn_focusin_down);
                    return false;
                } else if (event.getAction() == MotionEvent.ACTION_UP) {
                    if (oneLiveView != null) {
                        oneLiveView.sendPtzCommandStopFocus();
                    }

                    v.setBackgroundResource(R.drawable.btn_focusin_normal);
                }
                return false;
            }
        });

        final ImageButton btn_focusout = (ImageButton) findViewById(R.id.btn_focusout);
        btn_focusout.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    if (oneLiveView != null) {
                        GeoUtilityLib.PTZ_CONTROL_MOVE_SPEED speed = GeoUtilityLib.convert_ptz_control_move_speed(preference_ptz_speed);
                        oneLiveView.sendPtzCommandFocusOut(speed);
                    }

                    v.setBackgroundResource(R.drawable.btn_focusout_down);
                    return false;
                } else if (event.getAction() == MotionEvent.ACTION_UP) {
                    if (oneLiveView != null) {
                        oneLiveView.sendPtzCommandStopFocus();
                    }

                    v.setBackgroundResource(R.drawable.btn_focusout_normal);
                }
                return false;
            }
        });

    }

    private void changeHardDecodeError() {
        Toast.makeText(this, getString(R.string.dialog_changehardecode_error), Toast.LENGTH_LONG).show();
        Log.e(TAG, "Hardware decode error: changeHardDecodeError");
    }

    private void changeHardDecodeTimeOutError() {
        Toast.makeText(this, getString(R.string.dialog_changehardecode_timeout_error), Toast.LENGTH_LONG).show();
        Log.e(TAG, "Hardware decode error: changeHardDecodeTimeOutError");
    }

    /**
     * Lists the device's preset names in a dialog; the chosen row index is sent as the preset
     * number, so list order must match the device's preset order.
     */
    private void presetGo() {
        DeviceConnectResultBean deviceConnectResultBean = deviceInfoBean.getDeviceConnectResultBean();
        int presetCount = deviceConnectResultBean.getPresetNameList().size();
        String[] presetNames = new String[presetCount];
        for (int i = 0; i < presetCount; i++) {
            presetNames[i] = (String) deviceConnectResultBean.getPresetNameList().get(i);
        }

        AlertDialog alertDialog = new AlertDialog.Builder(this)
                .setTitle(getString(R.string.dialog_select_presetgo_index))
                .setItems(presetNames, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        if (oneLiveView != null) {
                            oneLiveView.sendPtzCommandPresetGo(which);
                        }
                    }
                }).create();

        alertDialog.show();
    }

    /**
     * Shows a single non-cancelable wait dialog on the UI thread. While one is open, further calls
     * do nothing, so nested requests do not stack dialogs.
     */
    private void openProgressBarDialog() {
        OneLiveViewActivity.this.runOnUiThread(new Runnable() {
            public void run() {
                if (progressDialog == null) {
                    progressDialog = ProgressDialog.show(OneLiveViewActivity.this, "", getResources().getString(R.string.dialog_please_wait), true);
                    progressDialog.setCancelable(false);
                }
            }
        });
    }

    /**
     * Closes the wait dialog and clears the reference so the next open creates a fresh one; it
     * does nothing if no dialog is open.
     */
    private void closeProgressBarDialog() {
        OneLiveViewActivity.this.runOnUiThread(new Runnable() {
            public void run() {
                if (progressDialog != null) {
                    progressDialog.cancel();
                    progressDialog = null;
                }
            }
        });
    }

    /**
     * Posted so the scroll adapter measures the dock after pending visibility changes have been
     * laid out. It relies on scrollViewAdapter, which the posted runnable in findViews creates.
     */
    private void reGetScrollStatus() {
        hzscrov_dockPanel.post(new Runnable() {
            public void run() {
                scrollViewAdapter.reGetScrollStatus();
            }
        });
    }

    /**
     * At the start position, only the backward arrow is shown; both are hidden when the content
     * fits within the view.
     */
    @Override
    public void onScrollStart(HorizontalScrollView view) {
        View rightItem = view.getChildAt(view.getChildCount() - 1);
        if (view.getWidth() > rightItem.getWidth()) {
            v_arrowForward.setVisibility(View.INVISIBLE);
            v_arrowBackward.setVisibility(View.INVISIBLE);
        } else {
            v_arrowForward.setVisibility(View.INVISIBLE);
            v_arrowBackward.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onScrollEnded(HorizontalScrollView view) {
        View rightItem = view.getChildAt(view.getChildCount() - 1);
        if (view.getWidth() > rightItem.getWidth()) {
            v_arrowForward.setVisibility(View.INVISIBLE);
            v_arrowBackward.setVisibility(View.INVISIBLE);
        } else {
            v_arrowForward.setVisibility(View.VISIBLE);
            v_arrowBackward.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void onScrollMiddle(HorizontalScrollView view) {
        View rightItem = view.getChildAt(view.getChildCount() - 1);
        if (view.getWidth() > rightItem.getWidth()) {
            v_arrowForward.setVisibility(View.INVISIBLE);
            v_arrowBackward.setVisibility(View.INVISIBLE);
        } else {
            if (v_arrowForward.getVisibility() != View.VISIBLE || v_arrowBackward.getVisibility() != View.VISIBLE) {
                v_arrowForward.setVisibility(View.VISIBLE);
                v_arrowBackward.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Countdown that limits how long the live stream may be watched; it ticks every 1000 ms on the
     * main thread and ends the session when it finishes.
     */
    public class LiveViewTimer extends CountDownTimer {

        public LiveViewTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {
            liveViewTimer = null;
            isTimeOut = true;
            recordLiveViewTimerSec = 0;
            GeoDeviceManagement.UpdateDeviceConnectStatusByDeviceId(deviceInfoBean.getDeviceId(), Constants.DEVICE_CONNECT_STATUS.DEVICE_CONNECT_STATUS_LICENSE_EXPIRE);
            MyDeviceInfoBean myDeviceInfoBean = GeoDeviceManagement.findDeviceByDeviceId(deviceInfoBean.getDeviceId());
            MainApplication.getGeoLib().disconnectDevice(myDeviceInfoBean, false);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Converts remaining milliseconds to progress: with videoCountDown 300, 15000 ms gives
            // 50.
            int barVal = (int) (millisUntilFinished / videoCountDown);
            recordLiveViewTimerSec = millisUntilFinished;
            Log.d(TAG, "LiveViewTimer onTick millisUntilFinished: " + millisUntilFinished + " videoCountDown: " + videoCountDown + " barVal: " + barVal);
            pb_countDown.setProgress(barVal);
            // Shows whole seconds left, truncated: 14500 ms displays "14".
            tv_countDown.setText("" + millisUntilFinished / 1000);
        }
    }

    /**
     * Adapter for the fisheye view mode and mount type popups. It is built without a backing list,
     * so count and items come from the label array, and each row's icon is taken from the typed
     * array at the same position.
     */
    private class FisheyeViewListPopupWindowAdapter extends ArrayAdapter {
        private String[] fisheye_view;
        private Context mContext;
        private int fisheye_view_icon;

        public FisheyeViewListPopupWindowAdapter(@NonNull Context context, @LayoutRes int resource, String[] fisheye_view, int fisheye_view_icon) {
            super(context, resource);
            this.mContext = context;
            this.fisheye_view = fisheye_view;
            this.fisheye_view_icon = fisheye_view_icon;
        }

        @Override
        public int getCount() {
            return fisheye_view.length;
        }

        @Override
        public String getItem(int position) {
            return fisheye_view[position];
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @NonNull
        @Override
        public View getView(int position, View convertView, @NonNull ViewGroup parent) {
            ViewHolder viewHolder;
            if (convertView == null) {
                // Rows are inflated once and their child views cached in a ViewHolder tag for
                // reuse.
                convertView = LayoutInflater.from(getContext()).inflate(R.layout.fisheye_view_popupwindow_list_item_content, null);
                viewHolder = new ViewHolder();
                viewHolder.fisheyeView = (TextView) convertView.findViewById(R.id.tv_simple_list_item_icon);
                viewHolder.fisheyeView_icon = (ImageView) convertView.findViewById(R.id.fisheye_view);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }
            Resources resources = OneLiveViewActivity.this.getResources();
            TypedArray typedArray = resources.obtainTypedArray(fisheye_view_icon);

            Drawable drawable = typedArray.getDrawable(position);
            typedArray.recycle();
            viewHolder.fisheyeView.setText(getItem(position));
            viewHolder.fisheyeView_icon.setImageDrawable(drawable);
            return convertView;
        }

        class ViewHolder {
            TextView fisheyeView;
            ImageView fisheyeView_icon;
        }
    }

    /**
     * String adapter over the shared POS text list; each row shows one overlay line in the
     * platform's simple list item layout.
     */
    private class PosListViewAdapter extends ArrayAdapter<String> {
        private List<String> mItems;

        public PosListViewAdapter(@NonNull Context context, @LayoutRes int resource, List<String> items) {
            super(context, resource, items);
            mItems = items;
        }

        @Override
        public String getItem(int position) {
            return mItems.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @NonNull
        @Override
        public View getView(int position, View convertView, @NonNull ViewGroup parent) {
            View view = super.getView(position, convertView, parent);
            TextView textView = (TextView) view.findViewById(android.R.id.text1);
            textView.setText(getItem(position));
            return view;
        }
    }

    /**
     * Adapter for the IO output panel. Each row shows "Module{m+1}_{name}", a trigger status icon
     * and a rename button. Holding a row triggers the output on the device for as long as it is
     * pressed.
     */
    private class OutputListAdapter extends ArrayAdapter<OutputLiveViewData> {
        private List<OutputLiveViewData> mOutputData;
        private Context mContext;

        public OutputListAdapter(@NonNull Context context, @LayoutRes int resource, List<OutputLiveViewData> outputData) {
            super(context, resource, outputData);
            this.mOutputData = outputData;
            this.mContext = context;
        }

        @Override
        public int getCount() {
            return mOutputData.size();
        }

        @Override
        public OutputLiveViewData getItem(int position) {
            return mOutputData.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @NonNull
        @Override
        public View getView(final int position, View convertView, @NonNull ViewGroup parent) {
            ViewHolder viewHolder;
            if (convertView == null) {
                convertView = LayoutInflater.from(getContext()).inflate(R.layout.one_output_view_list_item_content, null);
                viewHolder = new ViewHolder();
                viewHolder.txt_outputName = (TextView) convertView.findViewById(R.id.tv_simple_list_item_icon);
                viewHolder.btn_imageEdit = (ImageView) convertView.findViewById(R.id.iv_rename);
                viewHolder.img_outputStatus = (ImageView) convertView.findViewById(R.id.iv_trigger_status);
                viewHolder.container = (RelativeLayout) convertView.findViewById(R.id.outputPanel);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }

            int iModuleIndex = mOutputData.get(position).getOutputBean().getModule_index();
            int iOutputIndex = mOutputData.get(position).getOutputBean().getOutput_index();
            // Labels are 1-based for modules: module_index 0 with display name "Door" shows
            // "Module1_Door".
            String outputName = "Module" + (iModuleIndex + 1) + "_" + mOutputData.get(position).getOutputBean().getDisplayname();
            viewHolder.img_outputStatus.setImageDrawable( mOutputData.get(position).getDrawable());
            viewHolder.txt_outputName.setText(outputName);
            // The position is stored on the edit button so the rename dialog can still find its
            // row after the view is recycled.
            viewHolder.btn_imageEdit.setTag(position);
            final ViewHolder holder = viewHolder;
            viewHolder.btn_imageEdit.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    final int index = (int) (Integer)v.getTag();
                    String displayName = mOutputData.get(index).getOutputBean().getDisplayname();
                    View layout = LayoutInflater.from(OneLiveViewActivity.this).inflate(R.layout.one_output_view_list_item_edit_outputname, null);
                    final EditText output_name = (EditText) layout.findViewById(R.id.etv_name);
                    output_name.setText(displayName);
                    new AlertDialog.Builder(OneLiveViewActivity.this).setTitle(getString(R.string.dialog_input_outputname))
                            .setView(layout)
                            .setPositiveButton(getString(R.string.g_save), new DialogInterface.OnClickListener() {
                                // Saving writes the new name to the row's bean and to every
                                // matching bean (same module and output index) in the device's
                                // output bean list. If none matches, a new bean is appended for
                                // this camera, and the list is set back on the device so the name
                                // survives the next panel rebuild.
                                public void onClick(DialogInterface dialog, int which) {
                                    int iIndex = (int) (Integer)holder.btn_imageEdit.getTag();
                                    mOutputData.get(iIndex).getOutputBean().setDisplayname(output_name.getText().toString());
                                    ArrayList<MyDeviceInfoBean.OutputBean> outputBeans = deviceInfoBean.getOutputBeanList();
                                    MyDeviceInfoBean.OutputBean newInsertOutputBean = null;
                                    if (outputBeans != null && !outputBeans.isEmpty()) {
                                        MyDeviceInfoBean.OutputBean findOutputBean = mOutputData.get(iIndex).getOutputBean();
                                        for (MyDeviceInfoBean.OutputBean iterOutputBean : outputBeans) {
                                            if (iterOutputBean.getModule_index() == findOutputBean.getModule_index() && iterOutputBean.getOutput_index() == findOutputBean.getOutput_index()) {
                                                iterOutputBean.setDisplayname(output_name.getText().toString());
                                                newInsertOutputBean = iterOutputBean;
                                            }
                                        }
                                    }
                                    if (newInsertOutputBean == null) {
                                        OutputBean outputBean = mOutputData.get(iIndex) == null ? null : mOutputData.get(iIndex).getOutputBean();
                                        if (outputBean != null) {
                                            newInsertOutputBean = new OutputBean();
                                            newInsertOutputBean.setCameraId(deviceInfoBean.getKeyId());
                                            newInsertOutputBean.setOutput_index(outputBean.getOutput_index());
                                            newInsertOutputBean.setModule_index(outputBean.getModule_index());
                                            newInsertOutputBean.setDisplayname(output_name.getText().toString());
                                            outputBeans.add(newInsertOutputBean);
                                        }
                                    }
                                    deviceInfoBean.setOutputBeanList(outputBeans);
                                    notifyDataSetChanged();
                                }
                            }).show();
                }
            });
            viewHolder.container.setOnTouchListener(new OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    Log.e(TAG, "(event.getAction():" + event.getAction());
                    int module_index = 0;
                    int output_index = 0;
                    OutputLiveViewData outputLiveViewData = mOutputData.get(position);
                    MyDeviceInfoBean.OutputBean outputBean = outputLiveViewData != null ? outputLiveViewData.getOutputBean() : null;
                    module_index = outputBean.getModule_index();
                    output_index = outputBean.getOutput_index();
                    if (event.getAction() == MotionEvent.ACTION_DOWN) {
                        v.setBackgroundResource(R.color.io_list_item_bg_pressed);
                        if (oneLiveView != null) {
                            oneLiveView.sendTriggerOutputCommand(module_index + 1,  output_index+1,true);
                        }
                        // The row's status icon is stored in its data object rather than the view,
                        // so recycled rows show the right state after notifyDataSetChanged.
                        mOutputData.get(position).setDrawable(mContext.getResources().getDrawable(R.drawable.io_trigger_on));
                        notifyDataSetChanged();
                        String number = "" + (position + 1);
                        HashMap<String, String> parameterMap = new HashMap<String, String>();
                        parameterMap.put("io_trigger_number", "" + number);
                    } else if (event.getAction() == MotionEvent.ACTION_CANCEL || event.getAction() == MotionEvent.ACTION_UP) {
                        v.setBackgroundResource(R.color.io_dialog_bg);
                        if (oneLiveView != null) {
                            oneLiveView.sendTriggerOutputCommand(module_index+1, output_index+1, false);
                        }
                        mOutputData.get(position).setDrawable(mContext.getResources().getDrawable(R.drawable.io_trigger_off));
                        notifyDataSetChanged();
                    }
                    return true;
                }
            });

            return convertView;
        }

        class ViewHolder {
            TextView txt_outputName;
            ImageView btn_imageEdit;
            ImageView img_outputStatus;
            RelativeLayout container;
        }
    }

    /**
     * One IO output row: the output bean plus its current status icon, which starts as the
     * trigger-off drawable. It is an inner class, so getResources comes from the enclosing
     * activity.
     */
    public class OutputLiveViewData {
        private OutputBean outputBean;
        private Drawable drawable = getResources().getDrawable(R.drawable.io_trigger_off);
        public Drawable getDrawable() {
            return drawable;
        }

        public void setDrawable(Drawable drawable) {
            this.drawable = drawable;
        }

        public OutputBean getOutputBean() {
            return outputBean;
        }

        public void setOutputBean(OutputBean outputBean) {
            this.outputBean = outputBean;
        }

    }

}
