package tw.com.quarotor.module.utility.common;

import java.util.ArrayList;
import java.util.List;

import tw.com.quarotor.android.bean.MyDeviceInfoBean;

/**
 * The one registry of the devices (MyDeviceInfoBean) that the live view and playback screens open;
 * the app fills it and the video module looks devices up here by id.
 */
public class GeoDeviceManagement {

    private static final ArrayList<MyDeviceInfoBean> deviceList = new ArrayList<>();

    public static synchronized void setDeviceList(List<MyDeviceInfoBean> list) {
        deviceList.clear();
        if (list != null) {
            deviceList.addAll(list);
        }
    }

    public static synchronized void appendDeviceListFromMyDeviceInfoBean(List<MyDeviceInfoBean> list) {
        if (list != null) {
            deviceList.addAll(list);
        }
    }

    public static synchronized List<MyDeviceInfoBean> getDeviceList() {
        return deviceList;
    }

    /** The device with this id, or null. */
    public static synchronized MyDeviceInfoBean findDeviceByDeviceId(String deviceId) {
        for (MyDeviceInfoBean bean : deviceList) {
            if (bean.getDeviceId() != null && bean.getDeviceId().equals(deviceId)) {
                return bean;
            }
        }
        return null;
    }

    public static synchronized void UpdateDeviceConnectStatusByDeviceId(String deviceId, Constants.DEVICE_CONNECT_STATUS status) {
        MyDeviceInfoBean bean = findDeviceByDeviceId(deviceId);
        if (bean != null) {
            bean.setConnectStatus(status);
        }
    }
}
