package tw.com.quarotor.notifyapp.common;

import java.util.ArrayList;
import java.util.List;

import tw.com.quarotor.notifyapp.application.MainApplication;
import tw.com.quarotor.notifyapp.bean.VsmHostCameraBean;
import tw.com.quarotor.notifyapp.bean.VsmServerHostBean;
import tw.com.quarotor.notifyapp.geonotifdao.Camera;
import tw.com.quarotor.notifyapp.geonotifdao.Pos;
import tw.com.quarotor.notifyapp.utils.QueryNotifyDaoUtil;

/**
 * In-memory list of the account's hosts (VsmServerHostBean) shown by the screens, and the camera
 * list of the host opened last.
 */
public class GeoVSMDeviceManage {

    private static ArrayList<VsmServerHostBean> deviceList = new ArrayList<>();
    private static ArrayList<VsmHostCameraBean> cameraList = new ArrayList<>();

    /** Never null; an ArrayList. */
    public static synchronized List<VsmServerHostBean> getDeviceList() {
        return deviceList;
    }

    public static synchronized void setDeviceList(List<VsmServerHostBean> list) {
        deviceList = list != null ? new ArrayList<>(list) : new ArrayList<VsmServerHostBean>();
    }

    public static synchronized void modifyCloudDeviceListByIndex(int index, VsmServerHostBean bean) {
        deviceList.set(index, bean);
    }

    /** The host with this id, or null. */
    public static synchronized VsmServerHostBean findDeviceByHostId(String hostId) {
        int index = findIndexInDeviceListByhostId(hostId);
        return index >= 0 ? deviceList.get(index) : null;
    }

    /** Position of the host in the list, or -1. */
    public static synchronized int findIndexInDeviceListByhostId(String hostId) {
        for (int i = 0; i < deviceList.size(); i++) {
            if (deviceList.get(i).getHostId() != null && deviceList.get(i).getHostId().equals(hostId)) {
                return i;
            }
        }
        return -1;
    }

    public static synchronized void setCameraList(int hostIndex, ArrayList<VsmHostCameraBean> list) {
        cameraList = list != null ? list : new ArrayList<VsmHostCameraBean>();
    }

    public static synchronized List<VsmHostCameraBean> getCameraList() {
        return cameraList;
    }

    /** Name of the stored camera with this index on the host, or "" when there is none. */
    public static String findDeviceByHostIdIndexIdDao(String hostId, int cameraIndex) {
        Camera camera = NotifyDaoManager.getInstance(MainApplication.getAppContext())
                .findCameraWithHostIdAndCameraIndex(hostId, cameraIndex);
        return camera != null && camera.getCamera_name() != null ? camera.getCamera_name() : "";
    }

    /** Name of the stored POS mapped to this camera index on the host, or "" when there is none. */
    public static String findDevicePosNameDao(String hostId, int posMapCameraIndex) {
        Pos pos = QueryNotifyDaoUtil.getInstance().queryPos(hostId + "_" + posMapCameraIndex);
        return pos != null && pos.getPos_name() != null ? pos.getPos_name() : "";
    }
}
