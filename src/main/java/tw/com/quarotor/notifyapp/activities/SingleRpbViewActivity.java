/*
 * Plays back one recorded camera event: the launching intent supplies the device, the event's
 * local and UTC times, a DST-rollback flag and a 360 flag, and enter turns these into a one-item
 * event list. findViews wires OneRpbView and RpbDataManager to each other. Player-controller
 * callbacks drive the manager, and the manager's UI and streaming callbacks push frames, audio,
 * time text and progress back into the view. startPlayList asks the manager to download and play
 * from the event start into a temp folder, which onDestroy empties. Shared state includes
 * nowPlayIndex, the panel toggles and the snapshot flag, which the inner handler clears when a
 * snapshot finishes.
 */
package tw.com.quarotor.notifyapp.activities;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import tw.com.quarotor.android.GeoUtilityLib;
import tw.com.quarotor.android.GeolibFisheyeObjectKey;
import tw.com.quarotor.android.GeolibObjectKey;
import tw.com.quarotor.android.bean.DeviceVideoInfoBaseBean;
import tw.com.quarotor.android.bean.MyDeviceInfoBean;
import tw.com.quarotor.android.bean.PlaybackListInfoBean;
import tw.com.quarotor.module.liveview.datahandle.RpbDataManager;
import tw.com.quarotor.module.liveview.myview.OneRpbView;
import tw.com.quarotor.module.liveview.utils.DateTimeUtil;
import tw.com.quarotor.module.liveview.utils.ThreadPoolUtil;
import tw.com.quarotor.module.utility.common.Constants;
import tw.com.quarotor.notifyapp.R;
import tw.com.quarotor.notifyapp.bean.MessageInfoBean;
import tw.com.quarotor.notifyapp.utils.ConfigSharedPreferencesUtil;
import tw.com.quarotor.notifyapp.utils.FileUtil;

public class SingleRpbViewActivity extends AppCompatActivity {
    private final String TAG = this.getClass().getSimpleName();
    private static final String BUNDLE_KEY_EVENT_DEVICE_INFO_BEAN = "deviceInfoBean";
    private static final String BUNDLE_KEY_EVENT_IS_DST_ROLL_BACK = "is_dst_roll_back";
    /**
     * Read by enter but never written by newIntent. Only an intent built elsewhere with this key
     * can supply a MessageInfoBean, which then decides the start time.
     */
    private static final String BUNDLE_DATA_KEY_NOTIFY_INFO = "notify";
    private static final String BUNDLE_DATA_KEY_EVENT_LOCAL_TIME = "event_time_local_time";
    private static final String BUNDLE_DATA_KEY_EVENT_UTC_TIME = "event_time_utc_time";
    private static final String BUNDLE_DATA_KEY_SUPPORT_360 = "camera_support_360";

    /**
     * Display options are read from preferences in findViews and passed to the view in
     * setLiveViewImplement, which onResume calls after findViews has run.
     */
    private boolean isShowConnectionStatusInfo;
    private boolean isShowDeviceName;
    private boolean isShowDeviceTime;
    private boolean isShowDebugInfo;
    private boolean isKeepRatio;
    /**
     * Read from the extras in enter before findViews, which hides the PIP and snapshot buttons
     * when it is set. onResume also uses it to pick the drawing type.
     */
    private boolean isSupport360;
    /**
     * Set once the manager reports a new total frame count. From then on setImageDate divides by
     * eventCallbackNewTotalFrameCount instead of the current frame. enter does not clear it, so it
     * stays set after onNewIntent.
     */
    private boolean eventCallbackNewTotalFrame;
    private OneRpbView oneRpbView;
    private ImageButton btn_snapshot;
    private ImageButton btn_playerControllerOnOff;
    private ImageButton btn_pip;
    /**
     * Created in enter before findViews, so the snapshot listener has a handler to pass to the
     * view.
     */
    private SingleRpbViewHandler handler;

    private MyDeviceInfoBean deviceInfoBean;
    /**
     * Event times in seconds from the extras. Their difference is the SNVR offset, used as seconds
     * in startPlayList and multiplied by 1000 for milliseconds in setDeviceTime.
     */
    private long rpbEventLocalTime;
    private long rpbEventUtcTime;
    /**
     * True from a snapshot click until SingleRpbViewHandler handles the result.
     * setDockPanelFunction disables the snapshot button while it is true.
     */
    private boolean isSnapshot = false;
    /**
     * Flips only when the view confirms the PIP change. The layout listener also re-applies it
     * after every size change.
     */
    private boolean isShowPipControlPanelOn = false;
    /**
     * Starts true and is not reset by enter, so the controller panel state survives onNewIntent.
     * setDeviceTime reads it to choose between controller time and overlay time.
     */
    private boolean isOpenPlayerControllerControlPanelOn = true;
    /**
     * Created in findViews and set to null by off, so every use outside those two methods checks
     * for null.
     */
    private RpbDataManager rpbDataManager;

    /**
     * Events in play order. enter always builds it with exactly one element, and nowPlayIndex
     * indexes into it.
     */
    private List<PlaybackListInfoBean.RpbEventListData> eventPlayList;
    /**
     * Moved by playNextEvent, playPreEvent and setImageDate. The two controller callbacks clamp it
     * back into 0 to size-1 after an overshoot.
     */
    private int nowPlayIndex = 0;

    private double eventCallbackNewTotalFrameCount = 0;

    //monitor LiveViewView onLayout
    private int liveViewGroupLayoutWidth;
    private int liveViewGroupLayoutHeight;
    /**
     * Counts layout passes that changed the view size. The listener removes itself once this
     * exceeds 5 and then resets it to 0.
     */
    private int callOnGlobalLayoutCounter = 0;

    /**
     * Returns null instead of an intent when packageContext is null, so callers must check before
     * starting it. The times are stored as longs and later read as seconds.
     */
    public static Intent newIntent(Context packageContext, MyDeviceInfoBean deviceInfoBean_p, boolean isDstRollback, long localTime, long utcTime, boolean isBoolean_support_360) {
        if (packageContext != null) {
            Intent intent = new Intent();
            intent.setClass(packageContext, SingleRpbViewActivity.class);

            Bundle bundle = new Bundle();
            bundle.putSerializable(BUNDLE_KEY_EVENT_DEVICE_INFO_BEAN, deviceInfoBean_p);
            bundle.putBoolean(BUNDLE_KEY_EVENT_IS_DST_ROLL_BACK, isDstRollback);
            bundle.putLong(BUNDLE_DATA_KEY_EVENT_LOCAL_TIME, localTime);
            bundle.putLong(BUNDLE_DATA_KEY_EVENT_UTC_TIME, utcTime);
            bundle.putBoolean(BUNDLE_DATA_KEY_SUPPORT_360, isBoolean_support_360);
            intent.putExtras(bundle);


            return intent;
        } else {
            return null;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // First launch and onNewIntent both run the same enter path, so all setup lives there.
        enter();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        // Tears down the current view and manager first, then replaces the intent so enter reads
        // the new extras. enter creates a new manager because off left the field null.
        off();
        setIntent(intent);
        enter();
    }

    /**
     * Inflates the layout, reads the extras, builds the event list, then wires the views and
     * starts playback. Order matters: handler and isSupport360 must be set before findViews.
     * findViews must run before the null checks below, because it finds oneRpbView and creates
     * rpbDataManager.
     */
    private void enter() {
        //2.設定ContentView
        setContentView(R.layout.single_rpb_view_activity);
        //3.取得相關Bundle參數
        Bundle bundle = getIntent().getExtras();
        // getExtras must return a bundle here; an intent without extras fails on this first read.
        MessageInfoBean messageInfoBean = (MessageInfoBean) bundle.getSerializable(BUNDLE_DATA_KEY_NOTIFY_INFO);
        deviceInfoBean = (MyDeviceInfoBean) bundle.getSerializable(BUNDLE_KEY_EVENT_DEVICE_INFO_BEAN);
        rpbEventLocalTime = bundle.getLong(BUNDLE_DATA_KEY_EVENT_LOCAL_TIME);
        rpbEventUtcTime = bundle.getLong(BUNDLE_DATA_KEY_EVENT_UTC_TIME);
        // getBoolean returns false when the key is absent, so a missing flag means a normal event.
        Boolean isDstRollbackEvent = bundle.getBoolean(BUNDLE_KEY_EVENT_IS_DST_ROLL_BACK);
        //3.1 有推播訊息時使用訊息事件時間，否則依主機類型使用UTC時間或本地時間
        long startTime = messageInfoBean != null ? DateTimeUtil.convertString_yyyymmddToMillisecondsTime(messageInfoBean.getMessage_event_time()) / 1000 : (Constants.CLOUD_CENTER_HOST_TYPE.HTYPE_SNVR.equals(deviceInfoBean.getCloudCenter_type())) ? rpbEventUtcTime : rpbEventLocalTime;

        // startTime is in seconds: the message time string becomes milliseconds and is divided by
        // 1000, e.g. 1,234,567,890,000 ms gives 1,234,567,890. When there is no message,
        // deviceInfoBean must be non-null, because the host-type check dereferences it.
        List<PlaybackListInfoBean.RpbEventListData> rpbEventListData_list = new ArrayList<>();
        PlaybackListInfoBean.RpbEventListData rpbEventListData = new PlaybackListInfoBean.RpbEventListData();
        rpbEventListData.setIsDstRollbackEvent(isDstRollbackEvent);
        // The cast to int keeps second counts up to 2,147,483,647 intact.
        rpbEventListData.setStartTime((int) startTime);
        rpbEventListData_list.add(rpbEventListData);
        eventPlayList = rpbEventListData_list;
        // Playback always restarts at the first event when the intent changes.
        nowPlayIndex = 0;
        //4.handle 初次建立
        handler = new SingleRpbViewHandler(this);
        //5.是否有360鏡頭
        isSupport360 = bundle.getBoolean(BUNDLE_DATA_KEY_SUPPORT_360, false);
        //6.UI 初次建立
        findViews();
        //7.DataManager 初始化
        if (rpbDataManager != null) {
            rpbDataManager.onCreate(deviceInfoBean);
        }
        if (oneRpbView != null) {
            oneRpbView.onCreate(deviceInfoBean);
        }

        //設定按鈕狀態
        if (oneRpbView != null) {
            // Restores the panel and icons from the stored toggles. This matters after
            // onNewIntent, where setContentView inflated fresh buttons showing their default
            // images.
            if (isOpenPlayerControllerControlPanelOn) {
                oneRpbView.setPlayerController(true);
                btn_playerControllerOnOff.setImageResource(R.drawable.btn_player_controller_on_selector);
            } else {
                oneRpbView.setPlayerController(false);
                btn_playerControllerOnOff.setImageResource(R.drawable.btn_player_controller_off_selector);
            }

            if (isShowPipControlPanelOn) {
                btn_pip.setImageResource(R.drawable.btn_pip_on_selector);
            } else {
                btn_pip.setImageResource(R.drawable.btn_pip_off_selector);
            }
        }



        //8.初次開始播放
        if (rpbDataManager != null && oneRpbView != null) {
            // startPlayList also shows the loading view and sets the pre/next event buttons for
            // index 0.
            startPlayList(nowPlayIndex);
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        //讓螢幕起亮(RPB/LIVE VIEW 不鎖螢幕)
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);
        // The preference is read on every start, so a changed setting applies when the user
        // returns. The flag is cleared explicitly in the other case so that an earlier add does
        // not linger on the window.
        boolean isDisableScreenOff = ConfigSharedPreferencesUtil.isDisableScreenOff(this, sharedPreferences);
        if (isDisableScreenOff) {
            this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        } else {
            this.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }
        if (rpbDataManager != null) {
            rpbDataManager.onStart();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (oneRpbView != null) {
            // The drawing type is re-applied on each resume. setLiveViewImplement also
            // re-registers the layout listener and zeroes the stored size, so the next layout pass
            // resizes the PIP.
            oneRpbView.onResume();


            if (isSupport360) {
                setLiveViewImplement(OneRpbView.LIVE_VIEW_DRAWING_TYPE.ORDINNARY_WITH_360_PLAYER);
            } else {
                setLiveViewImplement(OneRpbView.LIVE_VIEW_DRAWING_TYPE.ORDINNARY);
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
        Log.i(TAG,"ccc_onStop>>>");
        if (rpbDataManager != null) {
            // Only the manager is stopped here; the view and the downloaded files stay until
            // onDestroy.
            rpbDataManager.onStop();
        }

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Log.i(TAG,"ccc_onDestroy>>>");
        // off runs first so the manager closes the playback that writes into the temp folder
        // before it is emptied. The path matches the one startPlayList passes to
        // playRpbByDownload.
        off();
        FileUtil.delAllFile(getExternalFilesDir("temp/rpb_download/").getAbsolutePath());
    }

    /**
     * Shared by onNewIntent and onDestroy. The player is stopped before the stream is closed and
     * the manager destroyed. Nulling the field makes every later callback and lifecycle call skip
     * the manager until enter creates a new one.
     */
    private void off() {
        if (oneRpbView != null) {
            oneRpbView.onDestroy();
        }
        if (rpbDataManager != null) {
            rpbDataManager.changePlayerAction_stop();
            rpbDataManager.closeRpb();
            rpbDataManager.onDestroy();
            rpbDataManager = null;
        }
    }

    private void findViews() {
        //讀取SharedPreferences
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);
        // Debug info follows the connection-status setting rather than a preference of its own.
        isShowConnectionStatusInfo = ConfigSharedPreferencesUtil.isShowConnectionStatusInfo(this, sharedPreferences);
        isShowDebugInfo = isShowConnectionStatusInfo;

        isShowDeviceName = ConfigSharedPreferencesUtil.isShowDeviceName(this, sharedPreferences);
        isShowDeviceTime = ConfigSharedPreferencesUtil.isShowDeviceTime(this, sharedPreferences);
        isKeepRatio = ConfigSharedPreferencesUtil.isKeepRatio(this, sharedPreferences);
        //直播強制顯示DeviceName與DeviceTime
        isShowDeviceName = true;
        isShowDeviceTime = true;


        //1.直播畫面
        oneRpbView = findViewById(R.id.oneRpbView);

        oneRpbView.setPlayerController_changeSpeedIsVisible(false);
        // The view's other callbacks are left empty here, so dock refresh, fisheye status changes
        // and HD decode failures have no effect on this screen.
        oneRpbView.setOneRpbViewCallBackFunction(new OneRpbView.OneRpbViewCallBackFunction() {
            @Override
            public void reFreshDockPanelFunction() {

            }

            @Override
            public void fisheye_changeStatus(GeolibFisheyeObjectKey.GEO_FISHEYE_VIEW_MODE eMode_view, GeolibFisheyeObjectKey.GEO_FISHEYE_MOUNT_TYPE eMode_mount) {

            }

            @Override
            public void hdFailed_decodeTimeout() {

            }

            @Override
            public void hdFailed_decodeError() {

            }
        });

        //PCB 功能
        oneRpbView.setPlayerControllerCallBackFunction(new OneRpbView.PlayerControllerCallBackFunction() {
            // Controller callbacks forward to the manager. Each checks for null because off may
            // have cleared it while the view still exists.
            @Override
            public void resume() {
                if (rpbDataManager != null) {
                    rpbDataManager.changePlayerAction_resume();
                }
            }

            @Override
            public void pause() {
                if (rpbDataManager != null) {
                    rpbDataManager.changePlayerAction_pause();
                }
            }

            @Override
            public void stop() {
                if (rpbDataManager != null) {
                    rpbDataManager.changePlayerAction_stop();
                }
            }

            @Override
            public void seek(double progress) {
                if (rpbDataManager != null) {
                    rpbDataManager.changePlayerAction_seek(progress);
                }
            }

            @Override
            public void changeSpeed(float nowSpeed) {
                if (rpbDataManager != null) {
                    rpbDataManager.changePlayerAction_changeSpeed(nowSpeed);
                }
            }

            @Override
            public void playNextEvent() {
                // The index is advanced first and then checked; on overshoot it is clamped back to
                // the last element. With the one-element list from enter, 0 becomes 1, fails size
                // > 1, returns to 0 and shows the end toast.
                nowPlayIndex++;

                if (eventPlayList.size() > nowPlayIndex) {
                    PlaybackListInfoBean.RpbEventListData rpbEventListData = eventPlayList.get(nowPlayIndex);
                    if (rpbEventListData != null) {
                        if (oneRpbView != null) {
                            // The controller is reset before starting, so progress from the
                            // previous event is not carried over.
                            oneRpbView.resetPlayerController();
                        }
                        startPlayList(nowPlayIndex);
                    }
                } else {
                    nowPlayIndex = eventPlayList.size() - 1;
                    Toast.makeText(SingleRpbViewActivity.this, R.string.dialog_it_is_end, Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void playPreEvent() {
                // Mirrors playNextEvent: 0 becomes -1, fails the check, is restored to 0 and shows
                // the first-event toast.
                nowPlayIndex--;
                if (nowPlayIndex >= 0) {
                    PlaybackListInfoBean.RpbEventListData rpbEventListData = eventPlayList.get(nowPlayIndex);
                    if (rpbEventListData != null) {
                        if (oneRpbView != null) {
                            oneRpbView.resetPlayerController();
                        }
                        startPlayList(nowPlayIndex);
                    }
                } else {
                    nowPlayIndex = 0;
                    Toast.makeText(SingleRpbViewActivity.this, R.string.dialog_it_is_first, Toast.LENGTH_SHORT).show();
                }

            }

            @Override
            public void playNextFrame() {
                // Frame stepping leaves the player paused, so the view's controller status is set
                // to match.
                if (rpbDataManager != null) {
                    rpbDataManager.changePlayerAction_getNextFrame();
                }
                if (oneRpbView != null) {
                    oneRpbView.setPlayerStatusToPause();
                }
            }

            @Override
            public void playPreFrame() {
                if (rpbDataManager != null) {
                    rpbDataManager.changePlayerAction_getPreFrame();
                }
                if (oneRpbView != null) {
                    oneRpbView.setPlayerStatusToPause();
                }
            }
        });

        //2.實作DataManage
        rpbDataManager = new RpbDataManager(this);
        // View updates from these callbacks are posted with runOnUiThread, which runs them at once
        // if the caller is already on the main thread.
        rpbDataManager.setRpbUiChangeCallBackFunction(new RpbDataManager.RpbUiChangeCallBackFunction() {
            @Override
            public void setConnectionInfoText(String string_connectionStatus) {
                if (oneRpbView != null) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // Checked again inside the runnable, because the runnable may run
                            // later than the outer check.
                            if (oneRpbView != null) {
                                oneRpbView.setConnectionInfoText(string_connectionStatus);
                            }
                        }
                    });
                }
            }

            @Override
            public void setDeviceTime(long event_time_millisecond_versionFor32Hex) {

                // For SNVR the offset is in seconds and is scaled to milliseconds before
                // formatting as hh:mm:ss.SSS. For example, local 1,000,028,800 minus UTC
                // 1,000,000,000 is 28,800 s, so 28,800,000 ms is added to the device timestamp.
                // Other hosts use the timestamp unchanged.
                if (oneRpbView != null) {
                    //如果是SNVR，需要把 Timestamp_msTime_deviceTime + (主機時間 - UTC時間)
                    long rpb_millis = (Constants.CLOUD_CENTER_HOST_TYPE.HTYPE_SNVR.equals(deviceInfoBean.getCloudCenter_type())) ? event_time_millisecond_versionFor32Hex + ((rpbEventLocalTime - rpbEventUtcTime) * 1000L) : event_time_millisecond_versionFor32Hex;
                    final String timeStr = DateTimeUtil.convertMillisecondsTimeToString_hhmmssSSS(rpb_millis);

                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // The time goes to the controller bar when the panel is on and to the
                            // view overlay otherwise, following the toggle's value when the
                            // runnable runs.
                            if (isOpenPlayerControllerControlPanelOn) {
                                oneRpbView.setPlayerControllerTime(timeStr);
                            } else {
                                oneRpbView.setDeviceTime(timeStr);
                            }
                        }
                    });
                }
            }

            @Override
            public void sendPlayRpbByDownloadCommandCallback(boolean isSendSuccess) {
                // A failed send leaves the controller status unchanged.
                if (isSendSuccess) {
                    if (oneRpbView != null) {
                        oneRpbView.setPlayerStatusToPlaying();
                    }
                }
            }

            @Override
            public void sendChangeDecodeTypeCommandCallback(boolean isSendSuccess, boolean showChangeDecodeTypeMsg) {

            }
        });

        rpbDataManager.setRpbStreamingCallBackFunction(new RpbDataManager.RpbStreamingCallBackFunction() {
            @Override
            public void setImageDate(final DeviceVideoInfoBaseBean image_data, double stream_current_frame, double stream_total_frame) {
                // When the current frame is nonzero and not above the total, this callback
                // advances nowPlayIndex. It then starts the next event, or shows the end toast on
                // the main thread when none is left. Only in the other case is the image handed to
                // the view and the loading view hidden.
                if (stream_current_frame != 0 && stream_current_frame <= stream_total_frame) {
                    nowPlayIndex++;
                    //播放下一段
                    if (eventPlayList.size() > nowPlayIndex) {
                        Log.e(TAG, "[rpb]_播放下一筆");
                        PlaybackListInfoBean.RpbEventListData rpbEventListData = eventPlayList.get(nowPlayIndex);
                        if (rpbEventListData != null) {
                            startPlayList(eventPlayList.indexOf(rpbEventListData));

                        }
                    } else {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                Toast.makeText(SingleRpbViewActivity.this, R.string.dialog_it_is_end, Toast.LENGTH_SHORT).show();
                            }
                        });

                    }
                } else {
                    if (oneRpbView != null) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                oneRpbView.setLoadingView_for_imageLoading(false);
                            }
                        });
                        // Only the loading-view change is posted to the main thread; the image
                        // itself is passed on the calling thread.
                        oneRpbView.setImageDate(image_data);
                    }
                }

                if (oneRpbView != null) {
                    // Progress is the total divided by the reported new total once one has
                    // arrived, otherwise the total divided by the current frame. For example,
                    // total 300 with a new total of 600 gives 0.5.
                    if (eventCallbackNewTotalFrame) {
                        oneRpbView.setPlayerProgress(stream_total_frame / eventCallbackNewTotalFrameCount);
                    } else {
                        oneRpbView.setPlayerProgress(stream_total_frame / stream_current_frame);
                    }
                }
                if (oneRpbView != null) {
                    // image_data is dereferenced here without a check, so the manager must always
                    // supply a frame bean to this callback.
                    oneRpbView.setTrialVersionTxtVisibility(image_data.isTrialVersion());
                }
            }

            @Override
            public void audioPlayer(byte[] audio_data, long timestamp, int channels, int sampleBits, int sampleRate) {
                if (oneRpbView != null) {
                    oneRpbView.audioPlayer(audio_data, timestamp, channels, sampleBits, sampleRate);
                }
            }

            @Override
            public void getImageError() {
                if (oneRpbView != null) {
                    oneRpbView.setLoadingView_for_imageLoading(false);
                    oneRpbView.clearScreen();
                }

                oneRpbView.setPlayerController(false);
                btn_playerControllerOnOff.setEnabled(false);
                btn_snapshot.setEnabled(false);
                btn_pip.setEnabled(false);


                Toast.makeText(SingleRpbViewActivity.this, getResources().getString(R.string.dialog_rpb_getimage_error), Toast.LENGTH_LONG).show();

            }

            @Override
            public void returnStartDraw(long timestamp, boolean isStart) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (oneRpbView != null) {
                            oneRpbView.setLoadingView_for_imageLoading(false);
                        }
                        Log.d(TAG, " [sendFavorDevicesPlaybackRequest] 收到到一張frame, 所以要強制執行 resume()");
                        if (rpbDataManager != null) {
                            rpbDataManager.changePlayerAction_resume();
                        }
                    }
                });
            }

            @Override
            public void eventCallbackDownloadProgress(double downloadProgress) {
                if (oneRpbView != null) {
                    oneRpbView.setDownloadProgress(downloadProgress);
                }
                // Progress is compared to exactly 100. When the download completes, the loading
                // view is shown again until a later callback hides it.
                if (downloadProgress == 100) {
                    if (oneRpbView != null) {
                        oneRpbView.setLoadingView_for_imageLoading(true);
                    }
                }
            }

            @Override
            public void eventCallbackStop(boolean isPlayerStop) {
                // Only a reported stop resets the controller; false is ignored.
                if (isPlayerStop) {
                    if (oneRpbView != null) {
                        oneRpbView.resetPlayerController();
                    }
                }
            }

            @Override
            public void eventCallbackNewTotalFrame(double stream_new_total_frame) {
                Log.e(TAG, "cc_eventCallbackNewTotalFrame: " + "stream_new_total_frame:" + stream_new_total_frame);
                // Switches setImageDate's progress formula to use this count.
                eventCallbackNewTotalFrame = true;
                eventCallbackNewTotalFrameCount = stream_new_total_frame;
                if (oneRpbView != null) {
                    oneRpbView.setLoadingView_for_imageLoading(false);
                }
            }

            // Muxer and AAC callbacks are left empty, so their results have no effect on this
            // screen.
            @Override
            public void eventCallbackMuxerStartResult(int nMs, String videoMp4FilePath, String audioMp4FilePath) {

            }

            @Override
            public void eventCallbackMuxerFinalResult(GeolibObjectKey.MUXER_MP4_STATUS nStatus) {

            }

            @Override
            public void eventCallbackAudioAACNotSupport() {

            }
        });

        // Dock buttons are looked up inside the dock panel view rather than the whole layout.
        View view = findViewById(R.id.dockPanel);


        btn_snapshot = view.findViewById(R.id.btn_snapshot);
        btn_playerControllerOnOff = view.findViewById(R.id.btn_player_controller_on_off);
        btn_pip = view.findViewById(R.id.btn_pip_toggle);
        //360鏡頭隱藏PIP與快照按鈕
        if (isSupport360) {
            btn_pip.setVisibility(View.GONE);
            btn_snapshot.setVisibility(View.GONE);
        }
        // The view and icon are updated before the flag flips, so afterwards the flag names the
        // state just shown.
        btn_playerControllerOnOff.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (oneRpbView != null) {
                    if (isOpenPlayerControllerControlPanelOn) {
                        oneRpbView.setPlayerController(false);
                        ImageView btn = (ImageView) v;
                        btn.setImageResource(R.drawable.btn_player_controller_off_selector);
                    } else {
                        oneRpbView.setPlayerController(true);
                        ImageView btn = (ImageView) v;
                        btn.setImageResource(R.drawable.btn_player_controller_on_selector);
                    }
                    isOpenPlayerControllerControlPanelOn = !isOpenPlayerControllerControlPanelOn;
                }
            }
        });
        //dockPanelButton-Snapshot
        btn_snapshot.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (oneRpbView != null) {
                    // Set before the background task starts, so setDockPanelFunction at the end of
                    // onClick disables the button at once. SingleRpbViewHandler clears it.
                    isSnapshot = true;
                    //快照
                    ThreadPoolUtil.getThreadPoolExecutor().execute(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                if (oneRpbView != null) {

                                    // 產生檔名
                                    long timeInMillis_string = Calendar.getInstance().getTimeInMillis();
                                    // The file name uses the click time in seconds:
                                    // 1,234,567,890,123 ms gives snapshot_1234567890.jpg.
                                    String fileName = "snapshot_" + timeInMillis_string / 1000 + ".jpg";
                                    Uri fileUri = tw.com.quarotor.module.liveview.utils.FileUtil.createPictureUri(SingleRpbViewActivity.this, "image/jpeg", fileName, "snapshot");

                                    oneRpbView.snapShotAndSaveToSdCard(fileUri, handler);

                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                                // An empty message carries no snapShotResult, which reads as
                                // false. Any exception therefore shows the failure toast and
                                // re-enables the button.
                                handler.sendEmptyMessage(0);
                            }
                        }
                    });
                }
                setDockPanelFunction();
            }
        });
        //dockPanelButton-Pip
        btn_pip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The PIP flag flips only when setLiveViewPIPVisible returns true; the icon is
                // changed before that result is known.
                boolean has_setPIP_sYNCCommand = false;

                if (isShowPipControlPanelOn) {
                    ImageView btn = (ImageView) v;
                    btn.setImageResource(R.drawable.btn_pip_off_selector);
                    if (oneRpbView != null) {
                        has_setPIP_sYNCCommand = oneRpbView.setLiveViewPIPVisible(false);
                    }
                } else {
                    ImageView btn = (ImageView) v;
                    btn.setImageResource(R.drawable.btn_pip_on_selector);
                    if (oneRpbView != null) {
                        has_setPIP_sYNCCommand = oneRpbView.setLiveViewPIPVisible(true);
                    }
                }

                if (has_setPIP_sYNCCommand) {
                    isShowPipControlPanelOn = !isShowPipControlPanelOn;
                }
            }
        });

        Calendar calendar = Calendar.getInstance();//获得日历对象
        calendar.set(Calendar.HOUR_OF_DAY, 0);//设置小时
        calendar.set(Calendar.MINUTE, 0);//设置分钟
        calendar.set(Calendar.SECOND, 0);//设置秒数
    }

    //監聽旋轉螢幕 - 重置PIP大小
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        // Rotation changes the view size, so the listener is re-added to resize the PIP on the
        // following layouts. The stored size is not zeroed here, so only a real size change is
        // counted.
        if (oneRpbView != null) {
            oneRpbView.getViewTreeObserver().addOnGlobalLayoutListener(onGlobalLayoutListener);
        }
    }

    //由後台推播訊息播放
    private void startPlayList(int index) {
        //設定播放時間
        if (eventPlayList != null && !eventPlayList.isEmpty() && index != -1) {
            // Callers pass an index below eventPlayList.size(); -1 and an empty list are rejected.
            // The label shows the event time, shifted for SNVR by the local-minus-UTC offset in
            // seconds. For example, start 1,000,000,000 with offset 28,800 is formatted from
            // 1,000,028,800.
            PlaybackListInfoBean.RpbEventListData rpbEventListData = eventPlayList.get(index);
            if (rpbEventListData != null) {

                long startTime = rpbEventListData.getStartTime();
                //如果是SNVR，需要把startTime + (主機時間 - UTC時間)
                long event_time_utc = (Constants.CLOUD_CENTER_HOST_TYPE.HTYPE_SNVR.equals(deviceInfoBean.getCloudCenter_type())) ? startTime + (rpbEventLocalTime - rpbEventUtcTime) : startTime;

                //訊息播放時間以本地時間呈現，但需換算RPB播放時間為UTC時間
                String eventTime = DateTimeUtil.convertUTCPosixTimeToString_yyyymmdd_hhmmss(event_time_utc);
                if (oneRpbView != null) {
                    oneRpbView.setLableDeviceName(" " + eventTime + " ");
                }
            }

            if (eventPlayList != null && eventPlayList.size() > index) {
                String path = getExternalFilesDir("temp/rpb_download/").getAbsolutePath();
                // An event without a rollback flag is played as a normal event.
                Boolean isDstRollBack = false;

                // 判斷是否為彈跳事件時間
                if (eventPlayList.get(index) != null && eventPlayList.get(index).getIsDstRollbackEvent() != null) {
                    isDstRollBack = eventPlayList.get(index).getIsDstRollbackEvent();
                }

                Integer endTime;
                // The last event is requested with no end time; any earlier event ends where the
                // next one starts.
                if (index >= (eventPlayList.size() - 1)) {
                    endTime = null;
                } else {
                    endTime = eventPlayList.get(index + 1).getStartTime();
                }

                if (rpbDataManager != null) {
                    // now is wall-clock milliseconds, while the start time is in seconds. The
                    // unshifted start time is sent, not the SNVR-adjusted label time.
                    long now = Calendar.getInstance().getTimeInMillis(); //UTC TIME
                    rpbDataManager.playRpbByDownload(
                            now,
                            eventPlayList.get(index).getStartTime(), // utc time
                            endTime,
                            GeoUtilityLib.RPB_VIDEO_TYPE.RPB_VIDEO_TYPE_BY_FRAME,
                            path,
                            isDstRollBack,
                            true,
                            true,
                            false);

                    // Raw data output is turned off after every new playback request.
                    rpbDataManager.changePlayerAction_outputRawData(false);
                }
                if (oneRpbView != null) {
                    // The old frame is cleared so it is not shown while the new event loads; the
                    // loading view stays until a frame or callback hides it.
                    oneRpbView.setLoadingView_for_imageLoading(true);
                    oneRpbView.clearScreen();
                }
            }
            // Button state is refreshed whenever the list guard passed, even if no manager exists.
            checkHasFrameNextAndPreFrame(index);
        }
    }


    //畫面大小改變時重置PIP大小，最多處理數次後移除監聽
    private ViewTreeObserver.OnGlobalLayoutListener onGlobalLayoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
        @Override
        public void onGlobalLayout() {
            // Only passes whose size differs from the last stored size are counted. Each such pass
            // resizes the PIP and re-applies its visibility. The sixth change makes the counter 6
            // > 5, so the listener removes itself and resets the counter for the next
            // registration.
            int measuredWidth = oneRpbView.getWidth();
            int measuredHeight = oneRpbView.getHeight();


            if (liveViewGroupLayoutWidth != measuredWidth||liveViewGroupLayoutHeight != measuredHeight) {
                callOnGlobalLayoutCounter++;

                if (oneRpbView != null) {
                    oneRpbView.resetLiveViewPIPViewSize(measuredWidth, measuredHeight);
                    oneRpbView.setLiveViewPIPVisible(isShowPipControlPanelOn);
                }

                liveViewGroupLayoutWidth = measuredWidth;
                liveViewGroupLayoutHeight = measuredHeight;

                if (callOnGlobalLayoutCounter > 5) {
                    SingleRpbViewActivity.this.oneRpbView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    callOnGlobalLayoutCounter = 0;
                }
            }
        }
    };

    /**
     * Parameters are pushed before the drawing type is applied. Zeroing the stored size makes the
     * next layout pass count as a change, so the PIP is sized even if the view keeps its old
     * dimensions.
     */
    private void setLiveViewImplement(OneRpbView.LIVE_VIEW_DRAWING_TYPE type_LiveViewDrawingType) {
        oneRpbView.setLiveViewParameter(isShowConnectionStatusInfo, isShowDeviceName, isShowDeviceTime, isShowDebugInfo, isKeepRatio);
        oneRpbView.setLiveViewImplement(type_LiveViewDrawingType);
        oneRpbView.getViewTreeObserver().addOnGlobalLayoutListener(onGlobalLayoutListener);
        liveViewGroupLayoutWidth = 0;
        liveViewGroupLayoutHeight = 0;
    }


    /**
     * Called after a snapshot click and again by the handler when it finishes. The button is
     * enabled exactly when no snapshot is pending.
     */
    private void setDockPanelFunction() {
        //當快照功能被選取時，快照按鈕會被反灰。直到生成快照為止重新反紅
        btn_snapshot.setEnabled(!isSnapshot);
    }


    /**
     * Static, holding the activity through a weak reference, so queued snapshot messages do not
     * keep a finished activity alive. Messages are dropped once the activity is collected.
     */
    private static class SingleRpbViewHandler extends Handler {
        private WeakReference<SingleRpbViewActivity> activityWeakReference;

        SingleRpbViewHandler(SingleRpbViewActivity activity) {
            activityWeakReference = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(final Message msg) {
            final SingleRpbViewActivity activity = activityWeakReference.get();
            if (activity != null) {
                // The result is skipped when the handling thread has been interrupted.
                if (!Thread.currentThread().isInterrupted()) {
                    // The result and file path are read from the message data; a missing result
                    // counts as failure.
                    boolean snapShotResult = msg.getData().getBoolean("snapShotResult");
                    if (snapShotResult) {
                        Toast.makeText(activity, activity.getString(R.string.dialog_snapshot_success), Toast.LENGTH_SHORT).show();
                        // A saved file is passed to the media scanner so media apps can find it;
                        // no scan-completion callback is used.
                        MediaScannerConnection.scanFile(activity, new String[]{msg.getData().getString("snapShotFilePath")}, null, null);
                    } else {
                        Toast.makeText(activity, activity.getString(R.string.dialog_snapshot_failed), Toast.LENGTH_SHORT).show();
                    }
                    // Clearing the flag and then calling setDockPanelFunction re-enables the
                    // snapshot button for both outcomes.
                    activity.isSnapshot = false;
                    activity.setDockPanelFunction();

                }
            }
        }
    }

    /**
     * check按鈕狀態
     * 1.單一事件 → 上一事件、下一事件反灰
     * 2.首事件 → 上一事件反灰、下一事件添亮
     * 3.末事件 → 上一事件添亮、下一事件反灰
     * 4.中間事件 → 上一事件、下一事件添亮
     */
    private void checkHasFrameNextAndPreFrame(int nowIndex) {

        // Only the pre/next-event buttons change. With the one-element list from enter, the first
        // branch always applies and both are disabled.
        if (!eventPlayList.isEmpty() && oneRpbView != null) {
            if (eventPlayList.size() == 1) {
                oneRpbView.setPlayerController_preEventIsEnable(false);
                oneRpbView.setPlayerController_nextEventIsEnable(false);
            } else if (nowIndex == 0) { //2.首事件
                oneRpbView.setPlayerController_preEventIsEnable(false);
                oneRpbView.setPlayerController_nextEventIsEnable(true);
            } else if (nowIndex == (eventPlayList.size() - 1)) { //3.末事件
                oneRpbView.setPlayerController_preEventIsEnable(true);
                oneRpbView.setPlayerController_nextEventIsEnable(false);
            } else { //4.中間事件
                oneRpbView.setPlayerController_preEventIsEnable(true);
                oneRpbView.setPlayerController_nextEventIsEnable(true);
            }
        }
    }
}
