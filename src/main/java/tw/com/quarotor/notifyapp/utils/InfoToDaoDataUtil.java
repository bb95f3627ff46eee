package tw.com.quarotor.notifyapp.utils;

import java.util.Date;

import tw.com.quarotor.android.bean.CloudVsmHostStatusInfoBean;
import tw.com.quarotor.notifyapp.geonotifdao.Camera;

/**
 * Copies a camera's status from the host status reply into a Camera row. The caller sets the
 * row's key, index and host.
 */
public class InfoToDaoDataUtil {

    public static void copyToCamera(Camera camera, CloudVsmHostStatusInfoBean.CloudVsmHostStatusInfo.CloudVsmHostStatusCameraInfo info) {
        camera.setCamera_name(info.getCameraName());
        camera.setCamera_connected(info.getIsConnected());
        camera.setCamera_monitor_enabled(info.getMonitorEnabled());
        camera.setCamera_monitor_type(info.getMonitorType());
        camera.setCamera_monitor_status(info.getRecStatus());
        camera.setCamera_counter_total_out(info.getCounterTotalOut());
        camera.setCamera_counter_total_in(info.getCounterTotalIn());
        camera.setCamera_counter_total_start_time(new Date(info.getCounterStartTime()));
        if (info.getCameraTypeEnum() != null) {
            camera.setCamera_type(info.getCameraTypeEnum().getValue());
        }
    }
}
