/*
 * Aggregates one host: identity (database row id, host id, name, type, service and device ids,
 * username), status (online flag, unread count, time zone and local time, VIP expiry, video
 * duration, last camera update) and five lists of child beans for cameras, storages, modules, POS
 * links and CMS entries. Everything is set and read through pass-through accessors with no checks.
 * clone is shallow, so a cloned host and the original share the same list objects and the child
 * beans inside them.
 */
package tw.com.quarotor.notifyapp.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class VsmServerHostBean implements Cloneable, Serializable {

    /**
     * The database row id is kept alongside host_id, but no link between the two is enforced here.
     */
    private long hostDB_Id;
    private String host_id;
    private String host_name;
    /**
     * A String, like the per-camera and per-module counts. Nothing here sums those into this
     * value.
     */
    private String unread_count;
    private int host_type;
    private String host_service_id;
    private String host_device_id;
    private Integer server_icon;
    private String username;
    private boolean host_on_line;
    /**
     * Plain longs with no unit handling here; they read 0 until set.
     */
    private long videoDurationSec;
    private long cameraLastUpdateTime;

    /**
     * The time zone fields are stored independently. Nothing checks that the name matches the IANA
     * id, or that host_localTime uses either.
     */
    private String host_timeZoneIanaID;
    private String host_timeZoneName;
    private String host_localTime;
    private long host_vipExpireTime;

    /**
     * Each list stays null until its setter runs, and the getters then return null rather than an
     * empty list.
     */
    private ArrayList<VsmHostCameraBean> vsmCameraList;
    private ArrayList<VsmHostStorageBean> vsmStorageList;
    private ArrayList<VsmHostModulesBean> VsmHostModulesList;
    private ArrayList<VsmHostPosBean> VsmHostPosList;
    private ArrayList<VsmHostCMSBean> VsmHostCMSList;

    private static final long serialVersionUID = 3954757193957323549L;

    @Override
    public VsmServerHostBean clone() {
        VsmServerHostBean o = null;
        try {
            // super.clone copies the list references, not the lists. Adding or removing a camera
            // through the clone's list also changes the original's, so a caller that wants
            // independent lists has to copy each list itself.
            o = (VsmServerHostBean) super.clone();
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
        }
        return o;
    }


    public long getHostDB_Id() {
        return hostDB_Id;
    }

    public void setHostDB_Id(long HostDB_Id) {
        hostDB_Id = HostDB_Id;
    }

    public String getHostId() {
        return host_id;
    }

    public void setHostId(String HostId) {

        host_id = HostId;
    }

    public String getHostName() {
        return host_name;
    }

    public void setHostName(String HostName) {
        host_name = HostName;
    }

    public String getUnreadCount() {
        return unread_count;
    }

    public void setUnreadCount(String UnreadCount) {
        unread_count = UnreadCount;
    }

    public int getHostType() {
        return host_type;
    }

    public void setHostType(int HostType) {
        host_type = HostType;
    }

    public String getHostServiceId() {


        return host_service_id;
    }

    public void setHostServiceId(String HostServiceId) {

        host_service_id = HostServiceId;
    }

    public String getHostDeviceId() {


        return host_device_id;
    }

    public void setHostDeviceId(String HostDeviceId) {

        host_device_id = HostDeviceId;
    }

    public Integer getServerIcon() {
        return server_icon;
    }

    public void setServerIcon(Integer ServerIcon) {
        server_icon = ServerIcon;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String Username) {
        username = Username;
    }

    public boolean getHostOnline() {
        return host_on_line;
    }

    public void setHostOnline(boolean HostOnline) {
        host_on_line = HostOnline;
    }
    public long getHostVipExpireTime() {
        return host_vipExpireTime;
    }

    public void setHostVipExpireTime(long HostVipExpireTime) {
        host_vipExpireTime = HostVipExpireTime;
    }


    public long getVideoDurationSec() {
        return videoDurationSec;
    }

    public void setVideoDurationSec(long VideoDurationSec) {
        videoDurationSec = VideoDurationSec;
    }
    public long getCameraLastUpdateTime() {
        return cameraLastUpdateTime;
    }

    public void setCameraLastUpdateTime(long CameraLastUpdateTime) {
        cameraLastUpdateTime = CameraLastUpdateTime;
    }
    public String getHostTimeZoneIanaID() {
        return host_timeZoneIanaID;
    }

    public void setHostTimeZoneIanaID(String HostTimeZoneIanaID) {
        host_timeZoneIanaID = HostTimeZoneIanaID;
    }
    public String getHostTimeZoneName() {
        return host_timeZoneName;
    }

    public void setHostTimeZoneName(String HostTimeZoneName) {
        host_timeZoneName = HostTimeZoneName;
    }
    public String getHostLocalTime() {
        return host_localTime;
    }

    public void setHostLocalTime(String HostLocalTime) {
        host_localTime = HostLocalTime;
    }

    /**
     * Returns the stored list itself, so callers change this host's cameras directly. Despite the
     * HostCameraBean name, these accessors carry the whole camera list.
     */
    public ArrayList<VsmHostCameraBean> getVsmHostCameraBean(){
        return vsmCameraList;
    }

    public void setVsmHostCameraBean(ArrayList<VsmHostCameraBean> VsmCameraList){
        vsmCameraList = VsmCameraList;
    }

    public ArrayList<VsmHostStorageBean> getVsmStorageList(){
        return vsmStorageList;
    }

    public void setVsmStorageList(ArrayList<VsmHostStorageBean> VsmStorageList){
        vsmStorageList = VsmStorageList;
    }

    public ArrayList<VsmHostModulesBean> getVsmHostModulesList(){
        return VsmHostModulesList;
    }

    /**
     * Setters keep the caller's list object, not a copy, so later changes the caller makes to it
     * show up in this bean.
     */
    public void setVsmHostModulesList(ArrayList<VsmHostModulesBean>value){
        VsmHostModulesList = value;
    }

    public ArrayList<VsmHostPosBean> getVsmHostPosList(){
        return VsmHostPosList;
    }

    public void setVsmHostPosList(ArrayList<VsmHostPosBean>value){
        VsmHostPosList = value;
    }

    public ArrayList<VsmHostCMSBean> getVsmHostCMSList(){
        return VsmHostCMSList;
    }

    public void setVsmHostCMSList(ArrayList<VsmHostCMSBean>value){
        VsmHostCMSList = value;
    }
}
