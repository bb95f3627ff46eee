package tw.com.quarotor.module.liveview.utils;

/**
 * Stand-in for the device-model helpers of the maker's video module
 * (tw.com.quarotor.module.liveview), which is not available. The model ids the live-view
 * stand-in reports (see OneLiveView) fall in two ranges: IP cameras 1-999, and cameras reached
 * through a video management host (VMS) 1000-1999.
 */
public class IpCamUtil {

    public static boolean isIpcamDevice(Integer modelId) {
        return modelId != null && modelId >= 1 && modelId < 1000;
    }

    public static boolean isVMS(Integer modelId) {
        return modelId != null && modelId >= 1000 && modelId < 2000;
    }
}
