package tw.com.quarotor.module.liveview.utils;

/**
 * Stand-in for the device-model helpers of the maker's video module
 * (tw.com.quarotor.module.liveview), which is not available. A device's model id
 * (MyDeviceInfoBean.getModelID, set when the SDK stand-in connects it) is read as: 1-999 an IP
 * camera reached directly, 1000-1999 a camera of a video management host (VMS); other ids are
 * neither.
 */
public class IpCamUtil {

    public static boolean isIpcamDevice(Integer modelId) {
        return modelId != null && modelId >= 1 && modelId < 1000;
    }

    public static boolean isVMS(Integer modelId) {
        return modelId != null && modelId >= 1000 && modelId < 2000;
    }
}
