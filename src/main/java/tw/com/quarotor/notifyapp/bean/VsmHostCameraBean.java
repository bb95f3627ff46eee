/*
 * Holds the state of one camera under a host as a plain mutable value object: name, connection and
 * monitoring flags, in/out counters with their start time, a camera type enum, an index, an unread
 * count, a host id, a combined host/camera id, an icon id and a device-info object. Callers fill
 * it through setters and read it back through getters, and no method checks or derives anything.
 * clone gives a field-by-field copy, and serialization succeeds only if every referenced object is
 * itself serializable.
 */
package tw.com.quarotor.notifyapp.bean;

import java.io.Serializable;
import java.util.Date;

import tw.com.quarotor.android.bean.CloudVsmHostStatusInfoBean;
import tw.com.quarotor.android.bean.MyDeviceInfoBean;

public class VsmHostCameraBean implements Cloneable, Serializable {

    private String camera_name;
    /**
     * These are Boolean wrappers, so they stay null until set. A caller that unboxes them to
     * boolean before then gets a NullPointerException.
     */
    private Boolean camera_connected;
    private Boolean camera_monitor_enable;
    private String camera_monitor_type;
    private int camera_monitor_status;
    private int camera_counter_total_out;
    private int camera_counter_total_in;
    /**
     * Date is mutable and the getter hands out this same reference. Changing the returned Date
     * therefore changes the bean, and clones share the same object.
     */
    private Date camera_counter_total_start_time;
    private CloudVsmHostStatusInfoBean.CloudVsmHostStatusInfo.CloudVsmHostStatusCameraInfo.CAMERA_TYPE camera_type;
    private int camera_index;
    /**
     * Stored exactly as given. Nothing here builds it from host_id and camera_index, so callers
     * must keep the three consistent.
     */
    private String hostId_CameraId;
    /**
     * Kept as a String, so any arithmetic on the count has to parse it first.
     */
    private String camera_unread_count;
    private String host_id;


    private Integer server_icon;
    private MyDeviceInfoBean deviceInfo;

    /**
     * Checked when deserializing; changing it makes previously serialized instances fail to load
     * with InvalidClassException.
     */
    private static final long serialVersionUID = 585821818880085170L;

    @Override
    public VsmHostCameraBean clone() {
        VsmHostCameraBean o = null;
        try {
            // Object.clone copies each field value as is, so the copy shares the Date and the
            // device info object with the original. Because the class implements Cloneable, this
            // call does not throw and the result is non-null.
            o = (VsmHostCameraBean) super.clone();
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
        }
        return o;
    }

    public String getCameraUnreadCount() {
        return camera_unread_count;

    }
    public void setCameraUnreadCount(String CameraUnreadCount) {

        camera_unread_count = CameraUnreadCount;
    }

    public Integer getServerIcon() {
        return server_icon;

    }
    public void setServerIcon(Integer ServerIcon) {

        server_icon = ServerIcon;
    }

    public String getHostIdCameraId() {
        return hostId_CameraId;

    }
    public void setHostIdCameraId(String HostIdCameraId) {

        hostId_CameraId = HostIdCameraId;
    }
    public String getCameraName() {
        return camera_name;

    }
    public void setCameraName(String CameraName) {

        camera_name = CameraName;
    }
    public Boolean getCameraConnected() {
        return camera_connected;

    }
    public void setCameraConnected(Boolean CameraConnected) {

        camera_connected = CameraConnected;
    }
    public Boolean getCameraMonitorEnable() {
        return camera_monitor_enable;

    }
    public void setCameraMonitorEnable(Boolean CameraMonitorEnable) {

        camera_monitor_enable = CameraMonitorEnable;
    }
    public String getCameraMonitorType() {
        return camera_monitor_type;

    }
    public void setCameraMonitorType(String CameraMonitorType) {

        camera_monitor_type = CameraMonitorType;
    }
    public int getCameraMonitorStatus() {
        return camera_monitor_status;

    }
    public void setCameraMonitorStatus(int CameraMonitorStatus) {

        camera_monitor_status = CameraMonitorStatus;
    }
    public int getCameraCounterTotalOut() {
        return camera_counter_total_out;

    }
    public void setCameraCounterTotalOut(int CameraCounterTotalOut) {

        camera_counter_total_out = CameraCounterTotalOut;
    }
    public int getCameraCounterTotalIn() {
        return camera_counter_total_in;

    }
    public void setCameraCounterTotalIn(int CameraCounterTotalIn) {

        camera_counter_total_in = CameraCounterTotalIn;
    }
    public Date getCounterTotalStartTime() {
        return camera_counter_total_start_time;

    }
    public void setCameraCounterTotalStartTime(Date CameraCounterTotalStartTime) {

        camera_counter_total_start_time = CameraCounterTotalStartTime;
    }
    public String getHostId() {
        return host_id;

    }
    public void setHostId(String HostId) {

        host_id = HostId;
    }
    public int getCameraIndex() {
        return camera_index;

    }
    public void setCameraIndex(int CameraIndex) {

        camera_index = CameraIndex;
    }
    public MyDeviceInfoBean getDeviceInfo() {
        return deviceInfo;

    }
    public void setDeviceInfo(MyDeviceInfoBean DeviceInfo) {

        deviceInfo = DeviceInfo;
    }
    /**
     * Stores a constant of the cloud status info bean's camera type enum; it reads null until this
     * setter runs.
     */
    public void setCameraTypeEnum(CloudVsmHostStatusInfoBean.CloudVsmHostStatusInfo.CloudVsmHostStatusCameraInfo.CAMERA_TYPE CameraType){
        camera_type = CameraType;
    }
    public CloudVsmHostStatusInfoBean.CloudVsmHostStatusInfo.CloudVsmHostStatusCameraInfo.CAMERA_TYPE getCameraTypeEnum(){
        return camera_type;
    }

}
