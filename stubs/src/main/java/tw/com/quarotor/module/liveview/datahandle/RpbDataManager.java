package tw.com.quarotor.module.liveview.datahandle;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

import tw.com.quarotor.android.GeoUtilityLib;
import tw.com.quarotor.android.GeolibObjectKey;
import tw.com.quarotor.android.MyGeoUtilityLib;
import tw.com.quarotor.android.bean.DeviceConnectResultBean;
import tw.com.quarotor.android.bean.DeviceVideoInfoBaseBean;
import tw.com.quarotor.android.bean.MyDeviceInfoBean;

/**
 * Stand-in for the playback and heat-map engine of the maker's video module
 * (tw.com.quarotor.module.liveview), which downloads recordings from the recording host and
 * decodes them, and cannot be had. The device is reached through the SDK stand-in
 * (MyGeoUtilityLib.connectDevice).
 * <p>
 * Playback: "downloads" the recording into the folder given (a placeholder file, in steps of
 * 20 %, reported as download progress), reports the total frame count and the first frame, then
 * walks the frames at FRAMES_PER_SECOND times the speed while playing: each frame goes to
 * setImageDate(frame, totalFrames, currentFrame) with the device time. Pause, resume, seek
 * (0..1), speed, frame steps and stop act on that walk; the walk stops after the last frame. The
 * licence server always refuses, so every frame carries the trial mark.
 * <p>
 * Heat map: writes one plain image per hour of the range into the folder given, named
 * heatmap_<camera>_yyyyMMddHH.jpg (hour of the range's seconds read as UTC), then calls back.
 * All callbacks run on the main thread.
 */
public class RpbDataManager {

    public interface RpbStreamingCallBackFunction {
        void setImageDate(DeviceVideoInfoBaseBean image_data, double stream_total_frame, double stream_current_frame);

        void audioPlayer(byte[] audio_data, long timestamp, int channels, int sampleBits, int sampleRate);

        void getImageError();

        void returnStartDraw(long timestamp, boolean isStart);

        void eventCallbackDownloadProgress(double downloadProgress);

        void eventCallbackStop(boolean isPlayerStop);

        void eventCallbackNewTotalFrame(double stream_new_total_frame);

        void eventCallbackMuxerStartResult(int nMs, String videoMp4FilePath, String audioMp4FilePath);

        void eventCallbackMuxerFinalResult(GeolibObjectKey.MUXER_MP4_STATUS nStatus);

        void eventCallbackAudioAACNotSupport();
    }

    public interface RpbUiChangeCallBackFunction {
        void setConnectionInfoText(String string_connectionStatus);

        void setDeviceTime(long event_time_millisecond);

        void sendPlayRpbByDownloadCommandCallback(boolean isSendSuccess);

        void sendChangeDecodeTypeCommandCallback(boolean isSendSuccess, boolean showChangeDecodeTypeMsg);
    }

    public interface RpbHeapMapCallBackFunction {
        void queryHeatMapDataCallback(boolean isGeoIVS, int responseCode);
    }

    /** A recording played without an end time is this long. */
    private static final int DEFAULT_RECORDING_SEC = 30;
    private static final int FRAMES_PER_SECOND = 5;
    private static final int DOWNLOAD_STEP_MS = 200;

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private RpbStreamingCallBackFunction streamingCallBack;
    private RpbUiChangeCallBackFunction uiChangeCallBack;
    private RpbHeapMapCallBackFunction heatMapCallBack;
    private MyDeviceInfoBean device;

    private long startMs;
    private int totalFrames;
    private int currentFrame;
    private int downloadProgress;
    private File downloadFile;
    private boolean isDownloaded;
    private boolean isPlaying;
    private boolean isPausedByStop;
    private float speed = 1f;

    private final Runnable downloadRunnable = new Runnable() {
        @Override
        public void run() {
            downloadStep();
        }
    };

    private final Runnable frameRunnable = new Runnable() {
        @Override
        public void run() {
            if (!isPlaying) {
                return;
            }
            if (currentFrame < totalFrames) {
                currentFrame++;
                deliverFrame();
            }
            if (currentFrame >= totalFrames) {
                isPlaying = false;
                if (streamingCallBack != null) {
                    streamingCallBack.eventCallbackStop(true);
                }
                return;
            }
            mainHandler.postDelayed(this, frameIntervalMs());
        }
    };

    public RpbDataManager(Context context) {
    }

    public void setRpbStreamingCallBackFunction(RpbStreamingCallBackFunction callBack) {
        this.streamingCallBack = callBack;
    }

    public void setRpbUiChangeCallBackFunction(RpbUiChangeCallBackFunction callBack) {
        this.uiChangeCallBack = callBack;
    }

    public void setRpbHeapMapCallBackFunction(RpbHeapMapCallBackFunction callBack) {
        this.heatMapCallBack = callBack;
    }

    public void onCreate(MyDeviceInfoBean deviceInfoBean) {
        this.device = deviceInfoBean;
    }

    /** Goes on with a walk that onStop held. */
    public void onStart() {
        if (isPausedByStop) {
            isPausedByStop = false;
            changePlayerAction_resume();
        }
    }

    /** Holds the walk while the screen is not seen. */
    public void onStop() {
        if (isPlaying) {
            isPausedByStop = true;
            changePlayerAction_pause();
        }
    }

    public void onDestroy() {
        closeRpb();
        streamingCallBack = null;
        uiChangeCallBack = null;
        heatMapCallBack = null;
    }

    /** Ends the playback and drops the download. */
    public void closeRpb() {
        isPlaying = false;
        isDownloaded = false;
        mainHandler.removeCallbacks(downloadRunnable);
        mainHandler.removeCallbacks(frameRunnable);
    }

    // ------------------------------------------------------------------ playback

    public void playRpbByDownload(long nowMs, int startTimeSec, Integer endTimeSec, GeoUtilityLib.RPB_VIDEO_TYPE videoType,
                                  String downloadDir, Boolean isDstRollBack, boolean isNeedAudio, boolean isNeedVideo, boolean isMuxer) {
        closeRpb();
        final boolean isSent = canPlay(downloadDir);
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (uiChangeCallBack != null) {
                    uiChangeCallBack.sendPlayRpbByDownloadCommandCallback(isSent);
                }
                if (!isSent && streamingCallBack != null) {
                    streamingCallBack.getImageError();
                }
            }
        });
        if (!isSent) {
            return;
        }
        int lengthSec = endTimeSec != null && endTimeSec > startTimeSec ? endTimeSec - startTimeSec : DEFAULT_RECORDING_SEC;
        startMs = startTimeSec * 1000L;
        totalFrames = lengthSec * FRAMES_PER_SECOND;
        currentFrame = 0;
        downloadProgress = 0;
        speed = 1f;
        downloadFile = new File(downloadDir, "rpb_" + startTimeSec + ".dat");
        downloadFile.delete();
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (uiChangeCallBack != null) {
                    uiChangeCallBack.setConnectionInfoText("Downloading the recording of " + device.getHostname());
                }
            }
        });
        mainHandler.postDelayed(downloadRunnable, DOWNLOAD_STEP_MS);
    }

    /** The device must be reachable and play back, and the download folder writable. */
    private boolean canPlay(String downloadDir) {
        if (device == null || downloadDir == null) {
            return false;
        }
        DeviceConnectResultBean result = MyGeoUtilityLib.getInstance().connectDevice(device);
        File dir = new File(downloadDir);
        return result != null && result.isDevice_support_playback() && (dir.isDirectory() || dir.mkdirs());
    }

    private void downloadStep() {
        downloadProgress = Math.min(100, downloadProgress + 20);
        try (FileOutputStream out = new FileOutputStream(downloadFile, true)) {
            out.write(new byte[totalFrames * 1024 / 5]);
        } catch (IOException e) {
            if (streamingCallBack != null) {
                streamingCallBack.getImageError();
            }
            return;
        }
        if (streamingCallBack != null) {
            streamingCallBack.eventCallbackDownloadProgress(downloadProgress);
        }
        if (downloadProgress < 100) {
            mainHandler.postDelayed(downloadRunnable, DOWNLOAD_STEP_MS);
            return;
        }
        isDownloaded = true;
        if (uiChangeCallBack != null) {
            uiChangeCallBack.setConnectionInfoText("Playing the recording of " + device.getHostname());
        }
        if (streamingCallBack != null) {
            streamingCallBack.eventCallbackNewTotalFrame(totalFrames);
            streamingCallBack.returnStartDraw(startMs, true);
        }
    }

    private long frameIntervalMs() {
        return Math.max(1, Math.round(1000 / (FRAMES_PER_SECOND * speed)));
    }

    private void deliverFrame() {
        long frameMs = startMs + currentFrame * 1000L / FRAMES_PER_SECOND;
        DeviceVideoInfoBaseBean frame = new DeviceVideoInfoBaseBean();
        frame.setTrialVersion(true);
        if (uiChangeCallBack != null) {
            uiChangeCallBack.setDeviceTime(frameMs);
        }
        if (streamingCallBack != null) {
            streamingCallBack.setImageDate(frame, totalFrames, currentFrame);
        }
    }

    public void changePlayerAction_outputRawData(boolean isOutputRawData) {
    }

    public void changePlayerAction_pause() {
        isPlaying = false;
        mainHandler.removeCallbacks(frameRunnable);
    }

    public void changePlayerAction_resume() {
        if (isDownloaded && !isPlaying && currentFrame < totalFrames) {
            isPlaying = true;
            mainHandler.postDelayed(frameRunnable, frameIntervalMs());
        }
    }

    public void changePlayerAction_stop() {
        boolean wasLoaded = isDownloaded;
        changePlayerAction_pause();
        currentFrame = 0;
        if (wasLoaded && streamingCallBack != null) {
            streamingCallBack.eventCallbackStop(true);
        }
    }

    /** Jumps to a point of the recording, 0 (start) .. 1 (end), and shows its frame. */
    public void changePlayerAction_seek(double progress) {
        if (!isDownloaded) {
            return;
        }
        currentFrame = (int) Math.round(Math.max(0, Math.min(1, progress)) * (totalFrames - 1));
        deliverFrame();
    }

    public void changePlayerAction_changeSpeed(float speed) {
        if (speed > 0) {
            this.speed = speed;
        }
    }

    public void changePlayerAction_getNextFrame() {
        changePlayerAction_pause();
        if (isDownloaded && currentFrame < totalFrames - 1) {
            currentFrame++;
            deliverFrame();
        }
    }

    public void changePlayerAction_getPreFrame() {
        changePlayerAction_pause();
        if (isDownloaded && currentFrame > 0) {
            currentFrame--;
            deliverFrame();
        }
    }

    // ------------------------------------------------------------------ heat map

    /**
     * Starts the query; false when it can't start (no device, empty range, folder not writable).
     * A device the cloud can't reach answers FAIL; a range without a whole hour NO_HEATMAP_DATA.
     */
    public boolean queryHeatMapData(final String dir, final long startSec, final long endSec, final int cameraIndex, Boolean isShareDeviceAccount) {
        final File folder = dir == null ? null : new File(dir);
        if (device == null || folder == null || endSec <= startSec || !(folder.isDirectory() || folder.mkdirs())) {
            return false;
        }
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                int code = writeHeatMaps(folder, startSec, endSec, cameraIndex);
                if (heatMapCallBack != null) {
                    heatMapCallBack.queryHeatMapDataCallback(code == GeolibObjectKey.GEO_PLAYBACK_RESPONSE_CODE.K_GEO_PLAYBACK_RESPONSE_CODE_SUCCESS.value(), code);
                }
            }
        });
        return true;
    }

    private int writeHeatMaps(File folder, long startSec, long endSec, int cameraIndex) {
        if (MyGeoUtilityLib.getInstance().connectDevice(device) == null) {
            return GeolibObjectKey.GEO_PLAYBACK_RESPONSE_CODE.K_GEO_PLAYBACK_RESPONSE_CODE_FAIL.value();
        }
        SimpleDateFormat hourFormat = new SimpleDateFormat("yyyyMMddHH", Locale.US);
        hourFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(Color.WHITE);
        paint.setTextSize(28);
        int count = 0;
        for (long hourSec = startSec; hourSec + 3600 <= endSec; hourSec += 3600) {
            String hour = hourFormat.format(new Date(hourSec * 1000L));
            Bitmap bitmap = Bitmap.createBitmap(320, 180, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            // One colour per hour of the day, blue at midnight to red at noon.
            int hourOfDay = Integer.parseInt(hour.substring(8));
            int heat = 255 - Math.abs(12 - hourOfDay) * 255 / 12;
            canvas.drawColor(Color.rgb(heat, 64, 255 - heat));
            canvas.drawText("Camera " + cameraIndex + "  " + hour.substring(0, 4) + "/" + hour.substring(4, 6) + "/"
                    + hour.substring(6, 8) + " " + hour.substring(8) + ":00", 12, 96, paint);
            try (FileOutputStream out = new FileOutputStream(new File(folder, "heatmap_" + cameraIndex + "_" + hour + ".jpg"))) {
                bitmap.compress(Bitmap.CompressFormat.JPEG, 85, out);
                count++;
            } catch (IOException e) {
                return GeolibObjectKey.GEO_PLAYBACK_RESPONSE_CODE.K_GEO_PLAYBACK_RESPONSE_CODE_FAIL.value();
            }
        }
        return count > 0 ? GeolibObjectKey.GEO_PLAYBACK_RESPONSE_CODE.K_GEO_PLAYBACK_RESPONSE_CODE_SUCCESS.value()
                : GeolibObjectKey.GEO_PLAYBACK_RESPONSE_CODE.K_GEO_PLAYBACK_RESPONSE_CODE_GET_HEATMAP_FAIL_NO_HEATMAP_DATA.value();
    }
}
