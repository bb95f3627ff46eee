package tw.com.quarotor.module.liveview.myview;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import tw.com.quarotor.android.GeoUtilityLib;
import tw.com.quarotor.android.GeolibFisheyeObjectKey;
import tw.com.quarotor.android.MyGeoUtilityLib;
import tw.com.quarotor.android.bean.DeviceConnectResultBean;
import tw.com.quarotor.android.bean.DeviceVideoInfoBaseBean;
import tw.com.quarotor.android.bean.FisheyeControllerInfoBean;
import tw.com.quarotor.android.bean.MyDeviceInfoBean;
import tw.com.quarotor.module.utility.common.Constants;
import tw.com.quarotor.module.utility.common.GeoDeviceManagement;

/**
 * Stand-in for the live-view widget of the maker's video module (tw.com.quarotor.module.liveview),
 * which decodes and draws a camera's stream and cannot be had. It shows a plain placeholder with
 * the labels the app sets, connects the device through the SDK stand-in
 * (MyGeoUtilityLib.connectDevice, in the device registry GeoDeviceManagement), sends every command
 * through MyGeoUtilityLib.sendDeviceCommand and reports each result through the app's
 * OneViewCallBackFunction on the main thread; commands given while it is still connecting wait for
 * the connection. While connected it ticks once a second (device
 * time); when the device's status in the registry leaves "connected" (licence expired, dropped)
 * it shows that status and reports it. In the fisheye mode a drag moves the dewarped view, which
 * changes the device's FisheyeControllerInfoBean.
 */
public class OneLiveView extends FrameLayout {

    public enum LIVE_VIEW_DRAWING_TYPE {
        ORDINNARY,
        FISHEYE,
        HARD_WARE_DECODE,
        HARD_WARE_DECODE_WITH_360_PLAYER
    }

    public interface OneViewCallBackFunction {
        void showConnectResult(Constants.DEVICE_CONNECT_STATUS connectResult);

        void showTextOverlapInfos(List<DeviceVideoInfoBaseBean.TextOverlapInfo> textOverlapInfos);

        void changeDeviceTime(long time);

        void changeCV2StatusCommandCallback(int cmdSn, boolean changeStatus, boolean isSendCommandSuccess);

        void changeEmailStatusCommandCallback(int cmdSn, boolean changeStatus, boolean isSendCommandSuccess);

        void getCV2StatusCommandCallback(int cmdSn, boolean changeStatus);

        void getEmailStatusCommandCallback(int cmdSn, boolean changeStatus);

        void changeDecoderCommandCallback(int cmdSn, boolean changeStatus, boolean isSendCommandSuccess);

        void twoWayAudioCommandArcDegreeCallback(int degree);

        void getMonitorStatusCommandCallback(int cmdSn, boolean changeStatus);

        void changeStreamCommandCallback(int cmdSn, boolean is1st, boolean isSendCommandSuccess);

        void twoWayAudioCommandCallback(int cmdSn, boolean changeStatus, boolean isSendCommandSuccess);

        void hdFailed_decodeCreateBufferError();

        void hdFailed_decodeTimeout();

        void hdFailed_decodeError();

        void getIoDetailInfoCallback();

        void getIoTriggerCallback();

        void alarmSpeakerCommandCallback(int cmdSn, boolean isSendCommandSuccess, boolean isEnable);

        void changeMonitorStatusCommandCallback(int cmdSn, boolean isSendCommandSuccess);

        void reFreshDockPanelFunction();

        void linceseExpired();

        void fisheye_changeStatus(GeolibFisheyeObjectKey.GEO_FISHEYE_VIEW_MODE viewMode, GeolibFisheyeObjectKey.GEO_FISHEYE_MOUNT_TYPE mountType);
    }

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final PlaceholderScreen screen;
    private OneViewCallBackFunction callBack;
    private MyDeviceInfoBean device;
    private LIVE_VIEW_DRAWING_TYPE drawingType = LIVE_VIEW_DRAWING_TYPE.ORDINNARY;
    private volatile boolean connected;
    private boolean isStream1;
    private boolean isHardwareDecode;
    private boolean isDewarp = true;
    private boolean isConnecting;
    private final List<Runnable> waitingCommands = new ArrayList<>();
    private int commandSn;
    private float lastTouchX, lastTouchY;

    private final Runnable connectRunnable = new Runnable() {
        @Override
        public void run() {
            connect();
        }
    };

    private final Runnable tickRunnable = new Runnable() {
        @Override
        public void run() {
            tick();
        }
    };

    public OneLiveView(Context context, AttributeSet attrs) {
        super(context, attrs);
        screen = new PlaceholderScreen(this);
        screen.showStatus("No device");
    }

    public void setOneViewCallBackFunction(OneViewCallBackFunction callBack) {
        this.callBack = callBack;
    }

    // ------------------------------------------------------------------ connection

    public void onResume(MyDeviceInfoBean deviceInfoBean, boolean isStream1, boolean isAudioOn) {
        this.device = deviceInfoBean;
        this.isStream1 = isStream1;
        stopStreaming();
        isConnecting = true;
        screen.showStatus("Connecting to " + deviceInfoBean.getHostname() + " …");
        screen.infoLabel.setText(streamText() + (isAudioOn ? ", audio on" : ""));
        mainHandler.post(connectRunnable);
    }

    public void onPause() {
        stopStreaming();
    }

    public void onDestroy() {
        stopStreaming();
        callBack = null;
    }

    public void disconnectDevice() {
        stopStreaming();
        if (device != null) {
            MyGeoUtilityLib.getInstance().disconnectDevice(registered(), false);
        }
        screen.showStatus("Disconnected");
    }

    public void refreshMyDeviceInfoBean(MyDeviceInfoBean deviceInfoBean) {
        this.device = deviceInfoBean;
    }

    public View getConnection_status_container() {
        return screen.statusContainer;
    }

    /** The registry's bean for this device (the one the app and the SDK update), else the view's own. */
    private MyDeviceInfoBean registered() {
        MyDeviceInfoBean bean = GeoDeviceManagement.findDeviceByDeviceId(device.getDeviceId());
        return bean != null ? bean : device;
    }

    private void connect() {
        if (device == null) {
            return;
        }
        MyDeviceInfoBean target = registered();
        if (Constants.DEVICE_CONNECT_STATUS.DEVICE_CONNECT_STATUS_LICENSE_EXPIRE.equals(target.getConnectStatus())) {
            stopStreaming();
            reportLost(target.getConnectStatus());
            return;
        }
        DeviceConnectResultBean result = MyGeoUtilityLib.getInstance().connectDevice(target);
        if (result != null && result.isDevice_support_fisheye()) {
            fillFisheyeDefaults(target);
        }
        if (target != device) {
            device.setDeviceConnectResultBean(target.getDeviceConnectResultBean());
            device.setConnectStatus(target.getConnectStatus());
            device.setFisheyeControllerInfo(target.getFisheyeControllerInfo());
        }
        if (result == null) {
            screen.showStatus("Connection failed");
            if (callBack != null) {
                callBack.showConnectResult(target.getConnectStatus());
            }
        } else {
            connected = true;
            screen.hideStatus();
            if (callBack != null) {
                callBack.showConnectResult(Constants.DEVICE_CONNECT_STATUS.DEVICE_CONNECT_STATUS_CONNECTED);
            }
            if (callBack != null) {
                callBack.reFreshDockPanelFunction();
            }
            mainHandler.postDelayed(tickRunnable, 1000);
        }
        List<Runnable> commands;
        synchronized (waitingCommands) {
            isConnecting = false;
            commands = new ArrayList<>(waitingCommands);
            waitingCommands.clear();
        }
        for (Runnable command : commands) {
            command.run();
        }
    }

    /** Runs a command now, or once the connection being made is up (or has failed). */
    private void whenConnected(Runnable command) {
        synchronized (waitingCommands) {
            if (isConnecting) {
                waitingCommands.add(command);
                return;
            }
        }
        command.run();
    }

    private void tick() {
        if (!connected || device == null) {
            return;
        }
        Constants.DEVICE_CONNECT_STATUS status = registered().getConnectStatus();
        if (!Constants.DEVICE_CONNECT_STATUS.DEVICE_CONNECT_STATUS_CONNECTED.equals(status)) {
            connected = false;
            reportLost(status);
            return;
        }
        if (callBack != null) {
            callBack.changeDeviceTime(System.currentTimeMillis());
        }
        mainHandler.postDelayed(tickRunnable, 1000);
    }

    private void reportLost(Constants.DEVICE_CONNECT_STATUS status) {
        boolean isLicenseExpired = Constants.DEVICE_CONNECT_STATUS.DEVICE_CONNECT_STATUS_LICENSE_EXPIRE.equals(status);
        screen.showStatus(isLicenseExpired ? "Licence expired: tap to watch again" : "Disconnected");
        if (callBack != null) {
            callBack.showConnectResult(status);
        }
        if (isLicenseExpired && callBack != null) {
            callBack.linceseExpired();
        }
        if (callBack != null) {
            callBack.reFreshDockPanelFunction();
        }
    }

    private void stopStreaming() {
        connected = false;
        synchronized (waitingCommands) {
            isConnecting = false;
            waitingCommands.clear();
        }
        mainHandler.removeCallbacks(connectRunnable);
        mainHandler.removeCallbacks(tickRunnable);
    }

    // ------------------------------------------------------------------ drawing and labels

    public void setLiveViewImplement(LIVE_VIEW_DRAWING_TYPE liveViewDrawingType) {
        drawingType = liveViewDrawingType;
        screen.infoLabel.setText(streamText());
        if (liveViewDrawingType == LIVE_VIEW_DRAWING_TYPE.FISHEYE && device != null) {
            FisheyeControllerInfoBean info = fillFisheyeDefaults(device);
            if (callBack != null) {
                callBack.fisheye_changeStatus(info.getView_mode(), info.getMount_type());
            }
        }
    }

    public void setLiveViewParameter(boolean isShowConnectionStatusInfo, boolean isShowDeviceName, boolean isShowDeviceTime,
                                     boolean isShowDebugInfo, boolean isKeepRatio, boolean isShowPIP) {
        screen.nameLabel.setVisibility(isShowDeviceName ? VISIBLE : GONE);
        screen.timeLabel.setVisibility(isShowDeviceTime ? VISIBLE : GONE);
        screen.infoLabel.setVisibility(isShowConnectionStatusInfo || isShowDebugInfo ? VISIBLE : GONE);
        screen.pip.setVisibility(isShowPIP ? VISIBLE : GONE);
    }

    public boolean setLiveViewPIPVisible(boolean isVisible) {
        screen.pip.setVisibility(isVisible ? VISIBLE : GONE);
        return true;
    }

    public void resetLiveViewPIPViewSize(int width, int height) {
        screen.setPipSize(width, height);
    }

    /** Shows "Loading…" until the next tick of the stream. */
    public void setLoadingViewOpen() {
        screen.loadingText.setVisibility(VISIBLE);
        mainHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                screen.loadingText.setVisibility(GONE);
            }
        }, 500);
    }

    public boolean isTegra2AndNeedResize() {
        return false;
    }

    public void setLableDeviceName(String name) {
        screen.nameLabel.setText(name);
    }

    public void setDeviceTime(String time) {
        screen.timeLabel.setText(time);
    }

    private String streamText() {
        return (isStream1 ? "Stream 1" : "Stream 2") + ", " + drawingType.name() + (isHardwareDecode ? ", hardware decode" : "");
    }

    // ------------------------------------------------------------------ commands

    /** Sends one command through the SDK stand-in and shows it with its result. */
    private boolean command(String name) {
        final boolean isAccepted = device != null && MyGeoUtilityLib.getInstance().sendDeviceCommand(registered(), name);
        final String line = name + (isAccepted ? ": sent" : ": refused");
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                screen.commandLabel.setText(line);
            }
        });
        return isAccepted;
    }

    /** Sends a command that has no reply, once connected; any thread. */
    private void send(final String name) {
        whenConnected(new Runnable() {
            @Override
            public void run() {
                command(name);
            }
        });
    }

    private interface Reply {
        void to(OneViewCallBackFunction callBack, int cmdSn, boolean isAccepted);
    }

    /** Sends a command once connected and delivers its reply to the app's callback on the main thread. */
    private void send(final String name, final Reply reply) {
        whenConnected(new Runnable() {
            @Override
            public void run() {
                final boolean isAccepted = command(name);
                final int cmdSn = ++commandSn;
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (callBack != null) {
                            reply.to(callBack, cmdSn, isAccepted);
                        }
                    }
                });
            }
        });
    }

    public void changeToStreaming1() {
        changeStream(true);
    }

    public void changeToStreaming2() {
        changeStream(false);
    }

    private void changeStream(final boolean toStream1) {
        send(toStream1 ? "stream_1" : "stream_2", (callBack, cmdSn, ok) -> {
            if (ok) {
                isStream1 = toStream1;
                screen.infoLabel.setText(streamText());
            }
            callBack.changeStreamCommandCallback(cmdSn, toStream1, ok);
        });
    }

    public void sendChangeAvBufferingCommand(boolean isOn) {
        send(isOn ? "av_buffering_on" : "av_buffering_off");
    }

    public void sendChangeDecoderCommand_RawData() {
        changeDecoder(true);
    }

    public void sendChangeDecoderCommand_YUV() {
        changeDecoder(false);
    }

    /** Raw data is decoded by the phone's hardware decoder; YUV comes decoded (software). */
    private void changeDecoder(final boolean toRawData) {
        send(toRawData ? "decoder_raw_data" : "decoder_yuv", (callBack, cmdSn, ok) -> {
            if (ok) {
                isHardwareDecode = toRawData;
            }
            callBack.changeDecoderCommandCallback(cmdSn, !toRawData, ok);
        });
    }

    public void sendTriggerAudioCommand_on() {
        send("audio_on");
    }

    public void sendTriggerAudioCommand_off() {
        send("audio_off");
    }

    public void triggerTwoWayAudio(final boolean isOn) {
        send(isOn ? "two_way_audio_on" : "two_way_audio_off", (callBack, cmdSn, ok) -> callBack.twoWayAudioCommandCallback(cmdSn, isOn, ok));
    }

    public void sendCommandToChangeCv2Status(final boolean isOn) {
        send(isOn ? "cv2_on" : "cv2_off", (callBack, cmdSn, ok) -> callBack.changeCV2StatusCommandCallback(cmdSn, isOn, ok));
    }

    public void sendCommandToChangeEmailStatus(final boolean isOn) {
        send(isOn ? "email_on" : "email_off", (callBack, cmdSn, ok) -> callBack.changeEmailStatusCommandCallback(cmdSn, isOn, ok));
    }

    /** The device answers whether it is being monitored (a device that answers is). */
    public void getMonitorStatus() {
        send("get_monitor_status", (callBack, cmdSn, ok) -> callBack.getMonitorStatusCommandCallback(cmdSn, ok));
    }

    public void sendTriggerOutputCommand(int module, int output, boolean isOn) {
        send("output_" + module + "_" + output + (isOn ? "_on" : "_off"));
    }

    // ------------------------------------------------------------------ PTZ

    private static String speedText(GeoUtilityLib.PTZ_CONTROL_MOVE_SPEED speed) {
        return speed == null ? "" : " speed " + (speed.ordinal() + 1);
    }

    public void sendPtzCommandMove(GeoUtilityLib.PTZ_CONTROL_MOVE move, GeoUtilityLib.PTZ_CONTROL_MOVE_SPEED speed) {
        send("ptz_" + (move == null ? "stop" : move.name().substring("PTZ_CONTROL_".length()).toLowerCase()) + speedText(speed));
    }

    public void sendPtzCommandStopSlope() {
        send("ptz_stop");
    }

    public void sendPtzCommandZoomIn(GeoUtilityLib.PTZ_CONTROL_MOVE_SPEED speed) {
        send("ptz_zoom_in" + speedText(speed));
    }

    public void sendPtzCommandZoomOut(GeoUtilityLib.PTZ_CONTROL_MOVE_SPEED speed) {
        send("ptz_zoom_out" + speedText(speed));
    }

    public void sendPtzCommandStopZoom() {
        send("ptz_zoom_stop");
    }

    public void sendPtzCommandFocusIn(GeoUtilityLib.PTZ_CONTROL_MOVE_SPEED speed) {
        send("ptz_focus_in" + speedText(speed));
    }

    public void sendPtzCommandFocusOut(GeoUtilityLib.PTZ_CONTROL_MOVE_SPEED speed) {
        send("ptz_focus_out" + speedText(speed));
    }

    public void sendPtzCommandStopFocus() {
        send("ptz_focus_stop");
    }

    public void sendPtzCommandAutoFocus() {
        send("ptz_auto_focus");
    }

    public void sendPtzCommandGoHome() {
        send("ptz_go_home");
    }

    public void sendPtzCommandPresetGo(int presetIndex) {
        send("ptz_preset_go " + presetIndex);
    }

    // ------------------------------------------------------------------ fisheye

    public void setFisheyeDewrapToggle(boolean isDewarp) {
        this.isDewarp = isDewarp;
        screen.infoLabel.setText(streamText() + (isDewarp ? "" : ", source circle"));
    }

    public void setFisheyesetViewMode(GeolibFisheyeObjectKey.GEO_FISHEYE_VIEW_MODE viewMode) {
        FisheyeControllerInfoBean info = fillFisheyeDefaults(device);
        info.setView_mode(viewMode);
        showFisheye(info);
    }

    public void setFisheyesetMountType(GeolibFisheyeObjectKey.GEO_FISHEYE_MOUNT_TYPE mountType) {
        FisheyeControllerInfoBean info = fillFisheyeDefaults(device);
        info.setMount_type(mountType);
        showFisheye(info);
    }

    private void showFisheye(FisheyeControllerInfoBean info) {
        String line = info.getView_mode().name() + ", " + info.getMount_type().name();
        if (info.getView_mode() == GeolibFisheyeObjectKey.GEO_FISHEYE_VIEW_MODE.GEO_FISHEYE_VIEW_MODE_QUAD) {
            line += ", pan " + Arrays.toString(info.getQuad().getPan()) + ", tilt " + Arrays.toString(info.getQuad().getTilt());
        }
        screen.commandLabel.setText(line);
    }

    /** The device's fisheye settings, with the module's defaults put in where parts are missing. */
    private static FisheyeControllerInfoBean fillFisheyeDefaults(MyDeviceInfoBean bean) {
        FisheyeControllerInfoBean info = bean.getFisheyeControllerInfo();
        if (info == null) {
            info = new FisheyeControllerInfoBean();
            bean.setFisheyeControllerInfo(info);
        }
        if (info.getQuad() == null) {
            FisheyeControllerInfoBean.Quad quad = new FisheyeControllerInfoBean.Quad();
            quad.setPan(new float[]{0, 0, 0, 0});
            quad.setTilt(new float[]{0, 0, 0, 0});
            quad.setZoom(new float[]{100, 100, 100, 100});
            info.setQuad(quad);
        }
        if (info.getPanorama_360() == null) {
            FisheyeControllerInfoBean.Panorama_360 panorama360 = new FisheyeControllerInfoBean.Panorama_360();
            panorama360.setPan(new float[]{0, 0, 0});
            panorama360.setTilt(new float[]{0, 0, 0});
            panorama360.setZoom(new float[]{100, 100, 100});
            info.setPanorama_360(panorama360);
        }
        if (info.getPanorama_180() == null) {
            info.setPanorama_180(new FisheyeControllerInfoBean.Panorama_180());
        }
        if (info.getPtz() == null) {
            FisheyeControllerInfoBean.Ptz ptz = new FisheyeControllerInfoBean.Ptz();
            ptz.setZoom(100);
            info.setPtz(ptz);
        }
        if (info.getSource_filter() == null) {
            FisheyeControllerInfoBean.Source_filter sourceFilter = new FisheyeControllerInfoBean.Source_filter();
            sourceFilter.setCenter_x(0.5f);
            sourceFilter.setCenter_y(0.5f);
            sourceFilter.setRadius(0.25f);
            info.setSource_filter(sourceFilter);
        }
        if (info.getView_mode() == null) {
            info.setView_mode(GeolibFisheyeObjectKey.conversion_viewMode(0));
        }
        if (info.getMount_type() == null) {
            info.setMount_type(GeolibFisheyeObjectKey.conversion_mountType(0));
        }
        return info;
    }

    /** In the fisheye mode, a drag pans and tilts the dewarped view under the finger. */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (drawingType != LIVE_VIEW_DRAWING_TYPE.FISHEYE || !isDewarp || !connected || getWidth() == 0 || getHeight() == 0) {
            return super.onTouchEvent(event);
        }
        if (event.getActionMasked() == MotionEvent.ACTION_MOVE) {
            float pan = (event.getX() - lastTouchX) * 180f / getWidth();
            float tilt = (event.getY() - lastTouchY) * 90f / getHeight();
            FisheyeControllerInfoBean info = fillFisheyeDefaults(device);
            switch (info.getView_mode()) {
                case GEO_FISHEYE_VIEW_MODE_QUAD:
                    int quarter = (lastTouchX < getWidth() / 2f ? 0 : 1) + (lastTouchY < getHeight() / 2f ? 0 : 2);
                    info.getQuad().getPan()[quarter] += pan;
                    info.getQuad().getTilt()[quarter] += tilt;
                    break;
                case GEO_FISHEYE_VIEW_MODE_PANORAMA_360:
                    for (int i = 0; i < info.getPanorama_360().getPan().length; i++) {
                        info.getPanorama_360().getPan()[i] += pan;
                    }
                    break;
                case GEO_FISHEYE_VIEW_MODE_PANORAMA_180:
                    info.getPanorama_180().setPan(info.getPanorama_180().getPan() + pan);
                    break;
                case GEO_FISHEYE_VIEW_MODE_PTZ:
                    info.getPtz().setPan(info.getPtz().getPan() + pan);
                    info.getPtz().setTilt(info.getPtz().getTilt() + tilt);
                    break;
                default:
                    break;
            }
            showFisheye(info);
        }
        lastTouchX = event.getX();
        lastTouchY = event.getY();
        return true;
    }

    // ------------------------------------------------------------------ snapshot

    /** Called off the main thread: draws the current picture into a JPEG at the Uri. */
    public void snapShotAndSaveToSdCard(Uri uri, Handler handler) {
        PlaceholderScreen.snapshot(getContext(), getWidth(), getHeight(),
                Arrays.asList(String.valueOf(screen.nameLabel.getText()), String.valueOf(screen.timeLabel.getText()),
                        String.valueOf(screen.infoLabel.getText())), uri, handler);
    }
}
