package tw.com.quarotor.module.liveview.myview;

import android.content.Context;
import android.graphics.Color;
import android.net.Uri;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import java.util.Arrays;

import tw.com.quarotor.android.GeolibFisheyeObjectKey;
import tw.com.quarotor.android.bean.DeviceVideoInfoBaseBean;
import tw.com.quarotor.android.bean.MyDeviceInfoBean;

/**
 * Stand-in for the playback widget of the maker's video module (tw.com.quarotor.module.liveview),
 * which draws a played-back recording and cannot be had. It shows a plain placeholder with the
 * labels the app sets, the number of frames drawn, the download progress and the trial mark, and
 * a player controller (previous / next event, previous / next frame, play-pause, stop, speed, a
 * seek bar, the time) whose buttons call the app's PlayerControllerCallBackFunction.
 */
public class OneRpbView extends FrameLayout {

    public enum LIVE_VIEW_DRAWING_TYPE {
        ORDINNARY,
        ORDINNARY_WITH_360_PLAYER
    }

    public interface OneRpbViewCallBackFunction {
        void reFreshDockPanelFunction();

        void fisheye_changeStatus(GeolibFisheyeObjectKey.GEO_FISHEYE_VIEW_MODE eMode_view, GeolibFisheyeObjectKey.GEO_FISHEYE_MOUNT_TYPE eMode_mount);

        void hdFailed_decodeTimeout();

        void hdFailed_decodeError();
    }

    public interface PlayerControllerCallBackFunction {
        void resume();

        void pause();

        void stop();

        void seek(double progress);

        void changeSpeed(float nowSpeed);

        void playNextEvent();

        void playPreEvent();

        void playNextFrame();

        void playPreFrame();
    }

    private static final float[] SPEEDS = {1f, 2f, 4f, 0.5f};

    private final PlaceholderScreen screen;
    private final TextView trialText;
    private final LinearLayout controller;
    private final Button preEventButton;
    private final Button nextEventButton;
    private final Button playPauseButton;
    private final Button speedButton;
    private final SeekBar seekBar;
    private final TextView controllerTime;
    private PlayerControllerCallBackFunction playerCallBack;
    private boolean isPlaying;
    private int speedIndex;
    private int drawnFrames;
    private boolean isSeeking;

    public OneRpbView(Context context, AttributeSet attrs) {
        super(context, attrs);
        screen = new PlaceholderScreen(this);
        screen.hideStatus();

        trialText = new TextView(context);
        trialText.setText("TRIAL");
        trialText.setTextSize(28);
        trialText.setTextColor(Color.argb(160, 255, 80, 80));
        trialText.setVisibility(GONE);
        addView(trialText, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));

        controller = new LinearLayout(context);
        controller.setOrientation(LinearLayout.VERTICAL);
        controller.setBackgroundColor(Color.argb(160, 0, 0, 0));
        LinearLayout seekRow = new LinearLayout(context);
        seekRow.setGravity(Gravity.CENTER_VERTICAL);
        seekBar = new SeekBar(context);
        seekBar.setMax(1000);
        seekRow.addView(seekBar, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        controllerTime = new TextView(context);
        controllerTime.setTextColor(Color.WHITE);
        seekRow.addView(controllerTime);
        controller.addView(seekRow);
        LinearLayout buttons = new LinearLayout(context);
        preEventButton = button(buttons, "|<", v -> playerCallBack().playPreEvent());
        button(buttons, "<", v -> playerCallBack().playPreFrame());
        playPauseButton = button(buttons, "Play", v -> {
            if (isPlaying) {
                setPlayerStatusToPause();
                playerCallBack().pause();
            } else {
                setPlayerStatusToPlaying();
                playerCallBack().resume();
            }
        });
        button(buttons, ">", v -> playerCallBack().playNextFrame());
        nextEventButton = button(buttons, ">|", v -> playerCallBack().playNextEvent());
        button(buttons, "Stop", v -> {
            setPlayerStatusToPause();
            playerCallBack().stop();
        });
        speedButton = button(buttons, "1x", v -> {
            speedIndex = (speedIndex + 1) % SPEEDS.length;
            showSpeed();
            playerCallBack().changeSpeed(SPEEDS[speedIndex]);
        });
        controller.addView(buttons);
        addView(controller, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));

        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                isSeeking = true;
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                isSeeking = false;
                playerCallBack().seek(seekBar.getProgress() / (double) seekBar.getMax());
            }
        });
    }

    private Button button(LinearLayout parent, String text, View.OnClickListener listener) {
        Button button = new Button(getContext());
        button.setText(text);
        button.setAllCaps(false);
        button.setMinWidth(0);
        button.setMinimumWidth(0);
        button.setPadding(0, 0, 0, 0);
        button.setOnClickListener(listener);
        parent.addView(button, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        return button;
    }

    /** The app's controller callback, or one that does nothing before the app sets it. */
    private PlayerControllerCallBackFunction playerCallBack() {
        if (playerCallBack != null) {
            return playerCallBack;
        }
        return new PlayerControllerCallBackFunction() {
            public void resume() { }
            public void pause() { }
            public void stop() { }
            public void seek(double progress) { }
            public void changeSpeed(float nowSpeed) { }
            public void playNextEvent() { }
            public void playPreEvent() { }
            public void playNextFrame() { }
            public void playPreFrame() { }
        };
    }

    public void setOneRpbViewCallBackFunction(OneRpbViewCallBackFunction callBack) {
    }

    public void setPlayerControllerCallBackFunction(PlayerControllerCallBackFunction callBack) {
        this.playerCallBack = callBack;
    }

    // ------------------------------------------------------------------ life cycle and drawing

    public void onCreate(MyDeviceInfoBean deviceInfoBean) {
        screen.infoLabel.setText(deviceInfoBean.getHostname() + ", camera " + deviceInfoBean.getCameraIndex());
    }

    public void onResume() {
    }

    public void onDestroy() {
        playerCallBack = null;
    }

    public void setLiveViewImplement(LIVE_VIEW_DRAWING_TYPE liveViewDrawingType) {
        screen.commandLabel.setText(liveViewDrawingType.name());
    }

    public void setLiveViewParameter(boolean isShowConnectionStatusInfo, boolean isShowDeviceName, boolean isShowDeviceTime,
                                     boolean isShowDebugInfo, boolean isKeepRatio) {
        screen.nameLabel.setVisibility(isShowDeviceName ? VISIBLE : GONE);
        screen.timeLabel.setVisibility(isShowDeviceTime ? VISIBLE : GONE);
        screen.infoLabel.setVisibility(isShowConnectionStatusInfo || isShowDebugInfo ? VISIBLE : GONE);
    }

    public boolean setLiveViewPIPVisible(boolean isVisible) {
        screen.pip.setVisibility(isVisible ? VISIBLE : GONE);
        return true;
    }

    public void resetLiveViewPIPViewSize(int width, int height) {
        screen.setPipSize(width, height);
    }

    /** Draws one frame: the placeholder counts the frames drawn. */
    public void setImageDate(DeviceVideoInfoBaseBean imageData) {
        drawnFrames++;
        screen.commandLabel.setText("Frames drawn: " + drawnFrames);
    }

    /** Audio of the recording: the placeholder has no speaker. */
    public void audioPlayer(byte[] audioData, long timestamp, int channels, int sampleBits, int sampleRate) {
    }

    public void clearScreen() {
        drawnFrames = 0;
        screen.commandLabel.setText("");
    }

    public void setConnectionInfoText(String text) {
        screen.infoLabel.setText(text);
    }

    public void setDeviceTime(String time) {
        screen.timeLabel.setText(time);
    }

    public void setLableDeviceName(String name) {
        screen.nameLabel.setText(name);
    }

    public void setLoadingView_for_imageLoading(boolean isLoading) {
        screen.loadingText.setVisibility(isLoading ? VISIBLE : GONE);
    }

    public void setDownloadProgress(double progress) {
        screen.statusText.setText("Downloading " + Math.round(progress) + " %");
        screen.statusContainer.setVisibility(progress < 100 ? VISIBLE : GONE);
    }

    public void setTrialVersionTxtVisibility(boolean isVisible) {
        trialText.setVisibility(isVisible ? VISIBLE : GONE);
    }

    // ------------------------------------------------------------------ player controller

    public void setPlayerController(boolean isVisible) {
        controller.setVisibility(isVisible ? VISIBLE : GONE);
    }

    public void resetPlayerController() {
        seekBar.setProgress(0);
        controllerTime.setText("");
        speedIndex = 0;
        showSpeed();
        setPlayerStatusToPause();
    }

    public void setPlayerControllerTime(String time) {
        controllerTime.setText(time);
    }

    /** Progress 0..1 of the recording. */
    public void setPlayerProgress(double progress) {
        if (!isSeeking && !Double.isNaN(progress)) {
            seekBar.setProgress((int) Math.round(Math.max(0, Math.min(1, progress)) * seekBar.getMax()));
        }
    }

    public void setPlayerStatusToPause() {
        isPlaying = false;
        playPauseButton.setText("Play");
    }

    public void setPlayerStatusToPlaying() {
        isPlaying = true;
        playPauseButton.setText("Pause");
    }

    public void setPlayerController_changeSpeedIsVisible(boolean isVisible) {
        speedButton.setVisibility(isVisible ? VISIBLE : GONE);
    }

    public void setPlayerController_preEventIsEnable(boolean isEnable) {
        preEventButton.setEnabled(isEnable);
    }

    public void setPlayerController_nextEventIsEnable(boolean isEnable) {
        nextEventButton.setEnabled(isEnable);
    }

    private void showSpeed() {
        float speed = SPEEDS[speedIndex];
        speedButton.setText((speed == (int) speed ? String.valueOf((int) speed) : String.valueOf(speed)) + "x");
    }

    // ------------------------------------------------------------------ snapshot

    /** Called off the main thread: draws the current picture into a JPEG at the Uri. */
    public void snapShotAndSaveToSdCard(Uri uri, Handler handler) {
        PlaceholderScreen.snapshot(getContext(), getWidth(), getHeight(),
                Arrays.asList(String.valueOf(screen.nameLabel.getText()), String.valueOf(screen.timeLabel.getText()),
                        String.valueOf(screen.commandLabel.getText())), uri, handler);
    }
}
