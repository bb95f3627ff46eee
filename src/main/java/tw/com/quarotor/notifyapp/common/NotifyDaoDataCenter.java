/*
 * Keeps a process-wide, all-static cache of the signed-in account, its hosts, and each host's
 * cameras, storages, modules, POS entries and CMS devices, and merges server status reports into
 * that cache. Each setVsm…StatusList method follows the same path: make sure hostList is loaded,
 * find the host whose id matches, reload that host's rows through QueryNotifyDaoUtil, update rows
 * whose "hostId_index" key appears in the report, add the ones that don't, and move rows missing
 * from the report into the matching remove list. Each returns true only when something landed in
 * its remove list, and callers then read the lists through the getters. getHostList loads hosts by
 * accountData's username, so the account must be filled before any host work, and clearAllData
 * resets the whole cache.
 */
package tw.com.quarotor.notifyapp.common;

import android.text.TextUtils;
import android.util.Log;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.Iterator;

import tw.com.quarotor.android.GeolibFisheyeObjectKey;
import tw.com.quarotor.android.bean.CloudVsmCameraInfoBean;
import tw.com.quarotor.android.bean.CloudVsmDeviceInfoBean;
import tw.com.quarotor.android.bean.CloudVsmHostStatusInfoBean;
import tw.com.quarotor.android.bean.FisheyeControllerInfoBean;
import tw.com.quarotor.notifyapp.application.MainApplication;
import tw.com.quarotor.notifyapp.bean.VsmServerHostBean;
import tw.com.quarotor.notifyapp.geonotifdao.Account;
import tw.com.quarotor.notifyapp.geonotifdao.CMS;
import tw.com.quarotor.notifyapp.geonotifdao.Camera;
import tw.com.quarotor.notifyapp.geonotifdao.FishEye;
import tw.com.quarotor.notifyapp.geonotifdao.Host;
import tw.com.quarotor.notifyapp.geonotifdao.Message;
import tw.com.quarotor.notifyapp.geonotifdao.Modules;
import tw.com.quarotor.notifyapp.geonotifdao.Pos;
import tw.com.quarotor.notifyapp.geonotifdao.Storages;
import tw.com.quarotor.notifyapp.utils.InfoToDaoDataUtil;
import tw.com.quarotor.notifyapp.utils.QueryNotifyDaoUtil;

public class NotifyDaoDataCenter {

    /**
     * Used only as the Log.d tag when setCameraList cannot find its host.
     */
    private static final String TAG = "NotifyDaoDataCenter";

    /**
     * Key that getAccount passes to findAccount when accountData has no username; it is set
     * through setAccountName and reset to empty by clearAllData.
     */
    private static String accountName = "";
    /**
     * Shared owner object: every Host, and every Storages entry built here, points at this
     * instance and copies its username, and getHostList queries hosts by that username.
     * setAccountData fills it in place; getAccount may replace the reference, and objects built
     * earlier keep the old one.
     */
    private static Account accountData = new Account();
    /**
     * Current host object. setHostData overwrites its fields in place, and setVsmCameraList
     * re-points it at a hostList entry. The private builders setStoragesList, setModulesList,
     * setCmsList and setPosList take their key prefix and owner from it, so it must already refer
     * to the reported host when those run.
     */
    private static Host hostData = new Host();
    /**
     * Returned by getRemoveHost and deleted in clearAllData; no method here assigns it.
     */
    private static Host removeHostData = new Host();
    /**
     * Returned by getCamera and deleted in clearAllData; no method here fills it.
     */
    private static Camera cameraData = new Camera();
    /**
     * Replaced by each getPosByHostIdCameraId lookup and deleted in clearAllData.
     */
    private static Pos posData = new Pos();
    private static Message messageData = new Message();

    /**
     * Working host list. Being empty means "not loaded" to getHostList, which then refills it from
     * the database. Methods clear and refill this one instance rather than reassign it, so a
     * reference a caller got from getHostList keeps seeing later changes.
     */
    private static ArrayList<Host> hostList = new ArrayList<>();
    /**
     * Hosts dropped by the last setHostStatusList run; setRemoveHostList swaps in a shallow clone
     * instead.
     */
    private static ArrayList<Host> removeHostList = new ArrayList<>();
    /**
     * Cameras of whichever host was last loaded or reconciled; getCameraListByHostId replaces its
     * contents from the database.
     */
    private static ArrayList<Camera> cameraList = new ArrayList<>();
    /**
     * Cameras dropped by the last setVsmCameraStatusList run that had a non-empty report.
     */
    private static ArrayList<Camera> removeCameraList = new ArrayList<>();
    /**
     * Storages, modules, POS and CMS each follow the same pair pattern: a working list of the
     * current host's rows plus a list of rows the last reconcile dropped.
     */
    private static ArrayList<Storages> storagesList = new ArrayList<>();
    private static ArrayList<Storages> removeStoragesList = new ArrayList<>();
    private static ArrayList<Modules> modulesList = new ArrayList<>();
    private static ArrayList<Modules> removeModulesList = new ArrayList<>();
    private static ArrayList<Pos> posList = new ArrayList<>();
    private static ArrayList<Pos> removePosList = new ArrayList<>();
    private static ArrayList<CMS> cmsList = new ArrayList<>();
    private static ArrayList<CMS> removeCmsList = new ArrayList<>();
    private static ArrayList<Message> messageList = new ArrayList<>();
    private static ArrayList<Message> removeMessageList = new ArrayList<>();
    /**
     * The single fisheye settings row, filled in place by setFishEye.
     */
    private static FishEye fishEye = new FishEye();

    private static FisheyeControllerInfoBean fishEyeInFoBean = new FisheyeControllerInfoBean();

    /**
     * Copies login values into the shared accountData in place. mobile_id and the three timestamps
     * are parsed from strings, so null or non-numeric text throws NumberFormatException. Fields
     * set before the failing line stay changed, which leaves accountData half updated. Timestamps
     * are epoch milliseconds, for example "1000" becomes a Date one second after the epoch.
     * mapServer is stored as the mobile AP name.
     */
    public static void setAccountData(String username, String password, String mobile_token,
                                      String mobile_type,String mapServer, String last_cameralist_timestamp, String last_login_datetime, String last_get_cameralist_time, String mobile_id, String auth_server_token_id,String user_token_id){
        accountData.setUsername(username);
        accountData.setPassword(password);
        accountData.setMobile_type(mobile_type);
        accountData.setMobile_id(Integer.valueOf(mobile_id));
        accountData.setMobile_token(mobile_token);
        accountData.setAuth_server_token_id(auth_server_token_id);
        accountData.setUser_token_id(user_token_id);

        accountData.setLast_cameralist_timestamp(new Date(Long.valueOf(last_cameralist_timestamp)));
        accountData.setLast_login_datetime(new Date(Long.valueOf(last_login_datetime)));
        accountData.setLast_get_cameralist_time(new Date(Long.valueOf(last_get_cameralist_time)));
        accountData.setMobile_ap_name(mapServer);
    }

    /**
     * Lazy fallback: when accountData is null or has an empty username, it is replaced with the
     * account found by accountName. After clearAllData that name is empty, so setAccountName must
     * run first for the lookup to target a real user.
     */
    public static Account getAccount(){
        if (accountData == null || TextUtils.isEmpty(accountData.getUsername())) {
            accountData = NotifyDaoManager.getInstance(MainApplication.getAppContext()).findAccount(accountName);
        }
        return accountData;
    }

    /**
     * Overwrites the shared hostData instead of creating a Host. After setVsmCameraList has
     * pointed hostData at a hostList entry, this call rewrites that list entry as well. It links
     * the host to accountData and copies its username, so the account should be filled first.
     */
    public static void setHostData(String device_id, String hostName, int deviceType,
                                   String service_id, String uuid, String timeZoneIanaID, String timeZoneName, String localTime,
                                   boolean isOnline, long vipExpireTime,
                                   long videoDurationSec, String originalHID, String originalUID, String originalUsername, String originalUserEmail, long shareStartTime ){
        // The narrowing cast keeps only the low 32 bits, so a value above Integer.MAX_VALUE wraps;
        // for example 2147483648 becomes -2147483648.
        Integer vipTime = (int) vipExpireTime;
        hostData.setHost_id(device_id);
        hostData.setAccount(accountData);
        hostData.setUsername(accountData.getUsername());
        hostData.setHost_name(hostName);
        hostData.setHost_type(deviceType);
        hostData.setHost_service_id(service_id);
        hostData.setHost_device_id(uuid);
        hostData.setHost_on_line(isOnline);
        hostData.setHost_vipExpireTime(vipTime);
        hostData.setHost_timeZoneIanaID(timeZoneIanaID);
        hostData.setHost_timeZoneName(timeZoneName);
        hostData.setHost_localTime(localTime);
        hostData.setHost_video_duration_sec(videoDurationSec);
        hostData.setShare_original_uid(originalUID);
        hostData.setShare_original_hid(originalHID);
        hostData.setShare_original_user_name(originalUsername);
        hostData.setShare_original_user_email(originalUserEmail);
        hostData.setShare_start_time(shareStartTime);
    }

    public static Host getHost(){
        return hostData;
    }

    public static Host getRemoveHost(){
        return removeHostData;
    }

    /**
     * Rebuilds hostList from the server's device beans. Each bean is paired by position i with an
     * entry of GeoVSMDeviceManage.getDeviceList() to supply online state, VIP expiry, time zone,
     * local time and video duration. Pairing is by index, not by host id, so both lists must be in
     * the same order. An empty input leaves hostList untouched; it is not cleared.
     * setHostStatusList calls this when neither the cache nor the database holds hosts.
     */
    public static void setHostList(ArrayList<CloudVsmDeviceInfoBean> deviceInfoArrayList){
        String timeZoneIanaID ="";
        String timeZoneName ="";
        String localTime ="";
        boolean isOnline = false;
        long vipExpireTime = 0;
        Integer vipTime = (int) vipExpireTime;
        // Default video duration for a host with no status entry at its position. The else branch
        // below restores this and every other default each iteration, so one device's values never
        // carry over to the next.
        long videoDurationSec = 175;
        // The cast to ArrayList throws ClassCastException if the returned list is another List
        // type.
        ArrayList<VsmServerHostBean> hostDataList = (ArrayList<VsmServerHostBean>) GeoVSMDeviceManage.getDeviceList();

        // The clear sits inside this guard, so an empty report keeps the previous hosts.
        if (deviceInfoArrayList.size() > 0){
            hostList.clear();
            for (int i = 0; i < deviceInfoArrayList.size(); i++){
                CloudVsmDeviceInfoBean cloudVsmDevice =  deviceInfoArrayList.get(i);
                // A status entry is used only when one exists at the same position. For example,
                // with 3 devices and 2 status entries the third host gets defaults: offline, VIP
                // 0, duration 175 and empty time-zone strings.
                if (!hostDataList.isEmpty() && i < hostDataList.size()) {
                    isOnline = hostDataList.get(i).getHostOnline();
                    vipExpireTime = hostDataList.get(i).getHostVipExpireTime();
                    timeZoneIanaID = hostDataList.get(i).getHostTimeZoneIanaID();
                    timeZoneName = hostDataList.get(i).getHostTimeZoneName();
                    localTime = hostDataList.get(i).getHostLocalTime();
                    videoDurationSec = hostDataList.get(i).getVideoDurationSec();
                } else {
                    videoDurationSec = 175;
                    vipExpireTime = 0;
                    timeZoneIanaID = "";
                    timeZoneName = "";
                    localTime = "";
                    isOnline = false;
                }

                vipTime = (int) vipExpireTime;
                Host host = new Host();
                host.setHost_id(cloudVsmDevice.getHost_id());
                host.setAccount(accountData);
                host.setUsername(accountData.getUsername());
                host.setHost_name(cloudVsmDevice.getHost_name());
                // host_type arrives as a string and is parsed with Integer.valueOf. A non-numeric
                // value throws mid-loop, after hostList was already cleared, so the list keeps
                // only the hosts built so far.
                host.setHost_type(Integer.valueOf(cloudVsmDevice.getHost_type()));
                host.setHost_service_id(cloudVsmDevice.getService_id());
                host.setHost_device_id(cloudVsmDevice.getDevice_id());
                host.setHost_on_line(isOnline);
                host.setHost_vipExpireTime(vipTime);
                host.setHost_timeZoneIanaID(timeZoneIanaID);
                host.setHost_timeZoneName(timeZoneName);
                host.setHost_localTime(localTime);
                host.setHost_video_duration_sec(videoDurationSec);

                // A device counts as shared only when share_original_hid is non-empty. Otherwise
                // all five share fields are reset to 0 or "", so stored hosts never carry null
                // share values from the bean.
                if (TextUtils.isEmpty(cloudVsmDevice.getShare_original_hid())){
                    host.setShare_start_time(0L);
                    host.setShare_original_user_name("");
                    host.setShare_original_user_email("");
                    host.setShare_original_hid("");
                    host.setShare_original_uid("");
                }else {
                    host.setShare_start_time(cloudVsmDevice.getShare_start_time());
                    host.setShare_original_user_name(cloudVsmDevice.getShare_original_user_name());
                    host.setShare_original_user_email(cloudVsmDevice.getShare_original_user_email());
                    host.setShare_original_hid(cloudVsmDevice.getShare_original_hid());
                    host.setShare_original_uid(cloudVsmDevice.getShare_original_uid());
                }
                hostList.add(host);
            }
        }
    }

    /**
     * Treats an empty hostList as unloaded and fills it from the database by accountData's
     * username. If the database also has no hosts, every call queries again. The static list
     * itself is returned, so edits by callers change the cache. The reconcile methods call this
     * first so the host lookup that follows has data.
     */
    public static ArrayList<Host> getHostList(){
        if (hostList.size() == 0){
            hostList.addAll(QueryNotifyDaoUtil.getInstance().queryHostList(accountData.getUsername()));
        }

        return hostList;
    }

    public static ArrayList<Host> getRemoveHostList(){
        return removeHostList;
    }

    /**
     * ArrayList.clone is shallow: the new list holds the same Host objects. Later changes to the
     * caller's list don't reach the cache, but edits to the hosts themselves do.
     */
    public static void setRemoveHostList(ArrayList<Host> arrayList){
        removeHostList = (ArrayList<Host>) arrayList.clone();
    }

    public static Camera getCamera(){
        return cameraData;
    }

    /**
     * Points the static hostData at the hostList entry with this id, then rebuilds cameraList from
     * the server camera beans. If no entry matches, hostData keeps its previous host and the
     * cameras are keyed under it. Each camera key is "hostId_cameraIndex", for example host "H1"
     * camera 3 gives "H1_3". An empty input leaves cameraList unchanged.
     */
    public static void setVsmCameraList(ArrayList<CloudVsmCameraInfoBean.CloudVsmCameraInfo> CloudVsmCameraInfoBeanList, String hostID){
        // Called only for its side effect of loading hostList before the search.
        getHostList();

        // The loop has no break, so if two entries share the id, the later one wins.
        for (int i = 0; i < hostList.size(); i++) {
            if (hostList.get(i).getHost_id().equals(hostID)) {
                hostData = hostList.get(i);
            }
        }

        // Fixed starting values given to every camera built below: monitor status 0, both counters
        // 0, and a counter start time parsed from "0".
        Integer cameraMonitorStatus = 0;
        String cameraServerTimeStart = "0";
        Integer cameraCounterTotalIn = 0;
        Integer cameraCounterTotalOut = 0;

        if (CloudVsmCameraInfoBeanList.size() > 0) {
            cameraList.clear();
            for (int i = 0; i < CloudVsmCameraInfoBeanList.size(); i++) {
                CloudVsmCameraInfoBean.CloudVsmCameraInfo cameraInfo = CloudVsmCameraInfoBeanList.get(i);
                Camera camera = new Camera();
                camera.setHost(hostData);
                camera.setHost_id_camera_index(hostData.getHost_id() + "_" + String.valueOf(cameraInfo.getCameraIndex()));
                camera.setCamera_name(cameraInfo.getCameraName());
                camera.setCamera_monitor_enabled(cameraInfo.getMonitorEnabled());
                camera.setCamera_connected(cameraInfo.getIsConnected());
                camera.setCamera_monitor_type(cameraInfo.getMonitorType());
                camera.setCamera_monitor_status(cameraMonitorStatus);
                camera.setCamera_counter_total_out(cameraCounterTotalOut);
                camera.setCamera_counter_total_in(cameraCounterTotalIn);
                // Long.valueOf("0") gives 0, so the counter start time is the epoch itself,
                // 1970-01-01 UTC.
                camera.setCamera_counter_total_start_time(new Date(Long.valueOf(cameraServerTimeStart)));
                cameraList.add(camera);
            }
        }
    }

    //result : false 表示相機清單沒有改變(沒有減少相機)
    public static boolean setVsmCameraStatusList(ArrayList<CloudVsmHostStatusInfoBean.CloudVsmHostStatusInfo.CloudVsmHostStatusCameraInfo> hostStatusCameraList,String hostID){
        // Reconciles one host's camera rows with a status report. It reloads cameraList from the
        // database, updates matching cameras through InfoToDaoDataUtil.copyToCamera, appends
        // cameras the report adds, moves cameras the report lacks into removeCameraList, and
        // writes the result back to cameraList. An empty report changes nothing and leaves
        // removeCameraList as the previous call left it, so the return value then reflects that
        // earlier call.
        getHostList();

        // This local shadows the static hostData, so the static current host is not changed by
        // this method.
        Host hostData = new Host();
        for (int i = 0; i < hostList.size(); i++) {
            if (hostList.get(i).getHost_id().equals(hostID)) {
                hostData = hostList.get(i);
            }
        }

        if (hostStatusCameraList.size() > 0){
            // Cleared only when there is a report to apply, so the return value below describes
            // this run.
            removeCameraList.clear();
            // Replaces cameraList's contents with this host's database rows; the branch below
            // depends on whether any were found.
            getCameraListByHostId(hostID);

            if (cameraList.size() > 0){
                // Working copy, so cameraList can be cleared and refilled at the end. The Camera
                // objects are shared, so copyToCamera updates are visible through both lists.
                ArrayList<Camera> newCameraList = new ArrayList<>(cameraList);

                //新增相機.
                for (CloudVsmHostStatusInfoBean.CloudVsmHostStatusInfo.CloudVsmHostStatusCameraInfo statusCameraInfo: hostStatusCameraList) {

                    boolean statusNotExist =true;

                    for (Camera camera : newCameraList) {

                        // Matched by string key, for example host "H1" with status index 2 matches
                        // the camera keyed "H1_2". The first match stops the search.
                        if (camera.getHost_id_camera_index().equals(hostData.getHost_id() + "_" + statusCameraInfo.getCameraIndex())){
                            InfoToDaoDataUtil.copyToCamera(camera,statusCameraInfo);
                            statusNotExist = false;
                            break;
                        }
                    }

                    // 如果 hostId_cameraIndex 不存在 新增
                    if (statusNotExist) {

                        // A camera new to this host gets its index, host link and key before
                        // copyToCamera fills the status fields.
                        Camera camera = new Camera();
                        camera.setCamera_index(String.valueOf(statusCameraInfo.getCameraIndex()));
                        camera.setHost(hostData);
                        camera.setHost_id_camera_index(hostData.getHost_id() + "_" + String.valueOf(statusCameraInfo.getCameraIndex()));
                        InfoToDaoDataUtil.copyToCamera(camera,statusCameraInfo);
                        newCameraList.add(camera);
                    }
                }

                //移除相機.
                for (int k = 0 ; k < newCameraList.size(); k++){

                    // Every camera, including ones just appended, is checked against the report.
                    // Any whose key matches no reported index is moved to removeCameraList.
                    boolean unfindStatus = true;
                    for (int j = 0 ; j < hostStatusCameraList.size(); j++){
                        if (newCameraList.get(k).getHost_id_camera_index().equals(hostData.getHost_id() + "_" + hostStatusCameraList.get(j).getCameraIndex())) {
                            unfindStatus = false;
                            break;
                        }
                    }

                    // 如果 hostId_cameraIndex 不存在 移除
                    if (unfindStatus){
                        if (k < newCameraList.size()){
                            removeCameraList.add(newCameraList.get(k));
                            newCameraList.remove(k);
                            // Stepping back after a removal keeps the shifted neighbour from being
                            // skipped. For example, in [A, B, C] removing B at k=1 sets k to 0,
                            // and the loop's k++ then lands on C at 1.
                            k--;
                        }
                    }
                }

                // The reconciled list becomes the cache contents in one clear-and-fill.
                cameraList.clear();
                cameraList.addAll(newCameraList);

            }else{
                // The database had no cameras for this host, so the whole report is built as new
                // cameras. Nothing is removed on this path, so the method returns false.
                if (hostID != null){
                    setCameraList(hostStatusCameraList,hostID);
                }
            }
        }

        return removeCameraList.size() > 0;
    }

    /**
     * Reconciles hostList with the server's device list. Hosts present in the report but missing
     * here are built and added, taking status values by position from GeoVSMDeviceManage. Hosts
     * absent from the report move to removeHostList. Returns true if any were removed. An empty
     * report changes nothing and leaves removeHostList from the previous call. When no hosts exist
     * even after the database load, it delegates to setHostList.
     */
    public static boolean setHostStatusList(ArrayList<CloudVsmDeviceInfoBean> deviceInfoArrayList){
        String timeZoneIanaID ="";
        String timeZoneName ="";
        String localTime ="";
        boolean isOnline = false;
        long vipExpireTime = 0;
        Integer vipTime = (int) vipExpireTime;
        long videoDurationSec = 175;

        // Loads hosts from the database when the cache is empty, so the comparison below sees
        // stored hosts.
        getHostList();

        if (!deviceInfoArrayList.isEmpty()){

            removeHostList.clear();

            if (hostList != null && !hostList.isEmpty()){

                // Copy used for both passes; it replaces hostList's contents at the end.
                ArrayList<Host> newHostList = new ArrayList<Host>(hostList);

                //新增Host.
                for (int i = 0 ; i < deviceInfoArrayList.size() ; i++){
                    CloudVsmDeviceInfoBean deviceInfo = deviceInfoArrayList.get(i);
                    boolean deviceNotExist = true;

                    for (int k = 0 ; k < newHostList.size() ; k++) {
                        // Matched by host_id only. Hosts that already exist keep their stored
                        // name, type and status; this pass neither refreshes nor re-reads them.
                        if (newHostList.get(k).getHost_id().equals(deviceInfo.getHost_id())) {
                            deviceNotExist = false;
                            break;
                        }
                    }

                    // 如果 host_id 不存在 新增
                    if (deviceNotExist){
                        // Fetched only for new hosts. Index i is the device's position in the
                        // server report, so status pairing is positional, as in setHostList.
                        ArrayList<VsmServerHostBean> hostDataList = (ArrayList<VsmServerHostBean>) GeoVSMDeviceManage.getDeviceList();
                        if (!hostDataList.isEmpty() && i < hostDataList.size()) {
                            isOnline = hostDataList.get(i).getHostOnline();
                            vipExpireTime = hostDataList.get(i).getHostVipExpireTime();
                            timeZoneIanaID = hostDataList.get(i).getHostTimeZoneIanaID();
                            timeZoneName = hostDataList.get(i).getHostTimeZoneName();
                            localTime = hostDataList.get(i).getHostLocalTime();
                            videoDurationSec = hostDataList.get(i).getVideoDurationSec();
                        } else {
                            // Defaults for a new host with no status entry at its position, reset
                            // so values from an earlier new host don't carry over.
                            videoDurationSec = 175;
                            vipExpireTime = 0;
                            timeZoneIanaID = "";
                            timeZoneName = "";
                            localTime = "";
                            isOnline = false;
                        }

                        vipTime = (int) vipExpireTime;
                        Host host = new Host();
                        host.setHost_id(deviceInfo.getHost_id());
                        host.setAccount(accountData);
                        host.setUsername(accountData.getUsername());
                        host.setHost_name(deviceInfo.getHost_name());
                        // host_type is parsed from a string, so non-numeric text throws
                        // NumberFormatException here.
                        host.setHost_type(Integer.valueOf(deviceInfo.getHost_type()));
                        host.setHost_service_id(deviceInfo.getService_id());
                        host.setHost_device_id(deviceInfo.getDevice_id());
                        host.setHost_on_line(isOnline);
                        host.setHost_vipExpireTime(vipTime);
                        host.setHost_timeZoneIanaID(timeZoneIanaID);
                        host.setHost_timeZoneName(timeZoneName);
                        host.setHost_localTime(localTime);
                        host.setHost_video_duration_sec(videoDurationSec);
                        // Same share rule as setHostList: the share fields are filled only when
                        // the device reports an original hid.
                        if (TextUtils.isEmpty(deviceInfo.getShare_original_hid())){
                            host.setShare_start_time(0L);
                            host.setShare_original_user_name("");
                            host.setShare_original_user_email("");
                            host.setShare_original_hid("");
                            host.setShare_original_uid("");
                        }else {
                            host.setShare_start_time(deviceInfo.getShare_start_time());
                            host.setShare_original_user_name(deviceInfo.getShare_original_user_name());
                            host.setShare_original_user_email(deviceInfo.getShare_original_user_email());
                            host.setShare_original_hid(deviceInfo.getShare_original_hid());
                            host.setShare_original_uid(deviceInfo.getShare_original_uid());
                        }

                        // Added to both lists. hostList is overwritten from newHostList
                        // afterwards, so newHostList is what decides the result.
                        hostList.add(host);
                        newHostList.add(host);
                    }
                }

                //移除Host.
                Iterator<Host> iterator = newHostList.iterator();
                // Removing through the iterator avoids the ConcurrentModificationException that a
                // list remove inside a for-each loop would throw.
                while (iterator.hasNext()) {

                    Host host = iterator.next();
                    boolean userNotExist = true;

                    for (int j = 0 ; j < deviceInfoArrayList.size(); j++){
                        if (host.getHost_id().equals(deviceInfoArrayList.get(j).getHost_id())) {
                            userNotExist = false;
                            break;
                        }
                    }

                    // 如果 host_id 不存在 移除
                    if (userNotExist){
                        // Every host missing from the report is recorded for the caller before it
                        // is dropped.
                        removeHostList.add(host);
                        iterator.remove();
                    }
                }

                // Replaces the cache contents with the reconciled list, keeping the same list
                // instance.
                hostList.clear();
                hostList.addAll(newHostList);
            }else {
                // First sync with no stored hosts: every reported device becomes a host.
                // removeHostList stays empty, so this returns false.
                setHostList(deviceInfoArrayList);
            }
        }
        return removeHostList.size() > 0;
    }


    /**
     * Discards the current cameraList and fills it with this host's database rows. It returns the
     * static list itself, so the caller's reference changes with any later reload or reconcile.
     */
    public static  ArrayList<Camera> getCameraListByHostId(String hostID){
        cameraList.clear();
        cameraList.addAll(QueryNotifyDaoUtil.getInstance().queryCameraList(hostID));
        return cameraList;
    }

    public static ArrayList<Camera> getCameraList(){
        return cameraList;
    }

    public static ArrayList<Camera> getRemoveCameraList(){
        return removeCameraList;
    }

    public static void setRemoveCameraList(ArrayList<Camera> cameraArrayList){
        // Shallow clone: a new list holding the caller's Camera objects.
        removeCameraList = (ArrayList<Camera>) cameraArrayList.clone();
    }

    /**
     * 取得最新資料的Storages（把最新的status更新到原本沒有更新到的資料），並回傳是否有資料被刪除
     * @param cloudVsmHostStatusStorageInfoArrayList 在ws更新完後的資料類
     * @param hostID host的id
     * @return 有沒有storages清單資料被刪除
     */
    public static boolean setVsmStoragesStatusList(ArrayList<CloudVsmHostStatusInfoBean.CloudVsmHostStatusInfo.CloudVsmHostStatusStorageInfo> cloudVsmHostStatusStorageInfoArrayList,String hostID){
        // Unlike the other reconcilers, this returns false without touching any list when no hosts
        // exist even after the database load.
        getHostList();
        Host hostData = new Host();
        // hostList from Db
        if (!hostList.isEmpty()) {
            for (int i = 0; i < hostList.size(); i++) {
                if (hostList.get(i).getHost_id().equals(hostID)) {
                    hostData = hostList.get(i);
                }
            }
            if (cloudVsmHostStatusStorageInfoArrayList.size() > 0) {
                removeStoragesList.clear();

                // storagesList from Db
                getStoragesListByHostId(hostID);
                // 已經先創過資料了，才會做更新的動作，沒創過就直接儲存全部的資料(setStoragesList)
                if (storagesList.size() > 0) {
                    // Working copy of the stored rows; storagesList is cleared and refilled from
                    // it at the end.
                    ArrayList<Storages> newStoragesList = new ArrayList<>();
                    newStoragesList.addAll(storagesList);

                    for (int i = 0; i < cloudVsmHostStatusStorageInfoArrayList.size(); i++) {

                        CloudVsmHostStatusInfoBean.CloudVsmHostStatusInfo.CloudVsmHostStatusStorageInfo cloudVsmHostStatusStorageInfo = cloudVsmHostStatusStorageInfoArrayList.get(i);
                        boolean statusNotExist =true;
                        // DB 裡面是否存在已存的storage && storage_index
                        for (int j = 0; j < newStoragesList.size(); j++) {
                            // No break here, so every stored row with a matching key, for example
                            // "H1_0" for host H1 storage 0, is updated, duplicates included.
                            if (newStoragesList.get(j).getHost_id_storages_index().equals(hostData.getHost_id() + "_" + cloudVsmHostStatusStorageInfo.getStorageIndex())) {
                                newStoragesList.get(j).setStorages_name(cloudVsmHostStatusStorageInfo.getStorageName());
                                newStoragesList.get(j).setStorages_recycle_enabled(cloudVsmHostStatusStorageInfo.getRecycelEnabled());
                                newStoragesList.get(j).setStorages_recycle_thresholdKB(cloudVsmHostStatusStorageInfo.getRecycleThresholdKB());
                                newStoragesList.get(j).setStorages_recycle_keepday(cloudVsmHostStatusStorageInfo.getRecycleKeepday());
                                statusNotExist = false;
                            }
                        }
                        // 如果 hostId_storages_index 不存在 新增
                        if (statusNotExist) {
                            // New storage rows are linked to both accountData and the host, unlike
                            // modules, POS and CMS rows, which get only the host.
                            Storages storages = new Storages();
                            storages.setHost_id_storages_index(hostData.getHost_id() + "_" + String.valueOf(cloudVsmHostStatusStorageInfo.getStorageIndex()));
                            storages.setAccount(accountData);
                            storages.setHost(hostData);
                            storages.setStorages_name(cloudVsmHostStatusStorageInfo.getStorageName());
                            storages.setStorages_index(cloudVsmHostStatusStorageInfo.getStorageIndex());
                            storages.setStorages_recycle_enabled(cloudVsmHostStatusStorageInfo.getRecycelEnabled());
                            storages.setStorages_recycle_thresholdKB(cloudVsmHostStatusStorageInfo.getRecycleThresholdKB());
                            storages.setStorages_recycle_keepday(cloudVsmHostStatusStorageInfo.getRecycleKeepday());

                            newStoragesList.add(storages);
                        }
                    }

                    //移除Storage.
                    for (int k = 0 ; k < newStoragesList.size(); k++){

                        // Removal pass over all rows, including ones just added, which always
                        // match. Unmatched rows move to removeStoragesList.
                        boolean unfindStorage = true;
                        for (int j = 0 ; j < cloudVsmHostStatusStorageInfoArrayList.size(); j++){
                            if (newStoragesList.get(k).getHost_id_storages_index().equals(hostData.getHost_id() + "_" + cloudVsmHostStatusStorageInfoArrayList.get(j).getStorageIndex())) {
                                unfindStorage = false;
                                break;
                            }
                        }

                        // 如果 hostId_storages_index 不存在 移除
                        if (unfindStorage){
                            if (k < newStoragesList.size()){
                                removeStoragesList.add(newStoragesList.get(k));
                                newStoragesList.remove(k);
                                // Steps back so the element shifted into position k is checked
                                // next.
                                k--;
                            }
                        }
                    }

                    // The reconciled rows become storagesList's contents.
                    storagesList.clear();
                    storagesList.addAll(newStoragesList);
                } else {
                    // 沒創過資料，就直接新增整個資料
                    setStoragesList(cloudVsmHostStatusStorageInfoArrayList);
                }
            }
            // Reached only when hosts exist. With an empty report, removeStoragesList still holds
            // the previous call's result.
            return removeStoragesList.size() > 0;
        }
        return false;
    }

    /**
     * Clears storagesList and fills it from the database for this host, returning the static list
     * itself.
     */
    public static  ArrayList<Storages> getStoragesListByHostId(String hostID){
        storagesList.clear();
        storagesList.addAll(QueryNotifyDaoUtil.getInstance().queryStoragesList(hostID));
        return storagesList;
    }

    public static ArrayList<Storages> getStorageList(){
        return storagesList;
    }

    public static ArrayList<Storages> getRemoveStoragesList(){
        return removeStoragesList;
    }

    /**
     * Reconciles one host's modules by "hostId_moduleIndex" key. Unlike the other reconcilers, it
     * runs the removal pass before the update-and-add pass, so new modules are never re-checked.
     * modulesList ends up holding the reconciled rows. An empty report changes nothing and keeps
     * removeModulesList from the previous call.
     */
    public static boolean setVsmModulesStatusList(ArrayList<CloudVsmHostStatusInfoBean.CloudVsmHostStatusInfo.CloudVsmHostStatusModulesInfo> cloudVsmHostStatusModulesInfoArrayList, String hostID){
        getHostList();
        Host hostData = new Host();
        for (int i = 0; i < hostList.size(); i++){
            if (hostList.get(i).getHost_id().equals(hostID)){
                hostData = hostList.get(i);
            }
        }
        if (!cloudVsmHostStatusModulesInfoArrayList.isEmpty() && cloudVsmHostStatusModulesInfoArrayList != null){
            removeModulesList.clear();
            // This call also refreshes the static modulesList. The list it returns is a separate
            // list holding the same Modules objects.
            ArrayList<Modules> modulesListDb = getModulesListByHostId(hostID);

            if (!modulesListDb.isEmpty() && modulesListDb != null){
                ArrayList<Modules> newModulesList = new ArrayList<>();
                newModulesList.addAll(modulesListDb);

                //移除Modules.
                for (int i = 0; i < newModulesList.size(); i++) {
                    // Any stored module whose key matches no reported index moves to
                    // removeModulesList.
                    boolean unfindModule = true;
                    for (int j = 0 ; j < cloudVsmHostStatusModulesInfoArrayList.size(); j++){
                        if (newModulesList.get(i).getHost_id_modules_index().equals(hostData.getHost_id() + "_" + cloudVsmHostStatusModulesInfoArrayList.get(j).getModuleIndex())) {
                            unfindModule = false;
                            break;
                        }
                    }
                    // 如果 hostId_modulesIndex 不存在 移除
                    if (unfindModule){
                        if (i < newModulesList.size()){
                            removeModulesList.add(newModulesList.get(i));
                            newModulesList.remove(i);
                            // Steps back so the module shifted into position i is checked next.
                            i--;
                        }
                    }
                }
                // modulesListDb is the local list returned by getModulesListByHostId, so refilling
                // it does not change the static modulesList.
                modulesListDb.clear();
                modulesListDb.addAll(newModulesList);

                for (int i = 0; i < cloudVsmHostStatusModulesInfoArrayList.size(); i++){
                    CloudVsmHostStatusInfoBean.CloudVsmHostStatusInfo.CloudVsmHostStatusModulesInfo cloudVsmHostStatusModulesInfo =  cloudVsmHostStatusModulesInfoArrayList.get(i);

                    boolean unfindModule = true;
                    for (int j = 0; j < newModulesList.size(); j++){
                        // No break: every stored module with this key is updated. Each one also
                        // gets host_id set to the hostID argument.
                        if (newModulesList.get(j).getHost_id_modules_index().equals(hostData.getHost_id() + "_" + cloudVsmHostStatusModulesInfo.getModuleIndex())){
                            newModulesList.get(j).setModules_name(cloudVsmHostStatusModulesInfo.getModuleName());
                            newModulesList.get(j).setModules_connected(cloudVsmHostStatusModulesInfo.getConnected());
                            newModulesList.get(j).setModules_monitor_enabled(cloudVsmHostStatusModulesInfo.getMonitorEnabled());
                            newModulesList.get(j).setModules_toggle_mode(cloudVsmHostStatusModulesInfo.getToggleMode());
                            newModulesList.get(j).setHost_id(hostID);
                            unfindModule = false;
                        }
                    }
                    if (unfindModule) {
                        // A module new to this host gets its key, host link and status fields. No
                        // account link is set.
                        Modules modules = new Modules();
                        modules.setHost_id_modules_index(hostData.getHost_id() + "_" + String.valueOf(cloudVsmHostStatusModulesInfo.getModuleIndex()));
                        modules.setHost(hostData);
                        modules.setModules_name(cloudVsmHostStatusModulesInfo.getModuleName());
                        modules.setModules_index(cloudVsmHostStatusModulesInfo.getModuleIndex());
                        modules.setModules_connected(cloudVsmHostStatusModulesInfo.getConnected());
                        modules.setModules_monitor_enabled(cloudVsmHostStatusModulesInfo.getMonitorEnabled());
                        modules.setModules_toggle_mode(cloudVsmHostStatusModulesInfo.getToggleMode());
                        newModulesList.add(modules);
                    }
                    // Rebuilt on every pass of the report loop, so after the last pass modulesList
                    // holds the full reconciled list.
                    modulesList.clear();
                    modulesList.addAll(newModulesList);
                }
            }else {
                // No stored modules: setModulesList appends every reported module to modulesList,
                // which getModulesListByHostId has just cleared.
                setModulesList(cloudVsmHostStatusModulesInfoArrayList);
            }
        }
        return removeModulesList.size() > 0;
    }

    /**
     * Clears the static modulesList and loads this host's rows into it. A null or empty database
     * result leaves it empty. The rows are also copied into a new list that is returned, so
     * callers can clear or refill the returned list without touching the cache.
     */
    public static ArrayList<Modules> getModulesListByHostId(String hostID){
        ArrayList<Modules> currentModulesList = new ArrayList<>();
        modulesList.clear();
        currentModulesList.clear();
        ArrayList<Modules> modulesListDb = QueryNotifyDaoUtil.getInstance().queryModulesList(hostID);
        if (modulesListDb != null && !modulesListDb.isEmpty()){
            modulesList.addAll(modulesListDb);
            currentModulesList.addAll(modulesListDb);
        }
        return currentModulesList;
    }

    public static ArrayList<Modules> getModulesList(){
        return modulesList;
    }

    public static ArrayList<Modules> getRemoveModulesList(){
        return removeModulesList;
    }


    /**
     * Reconciles one host's POS rows. The key is "hostId_mapCamIndex", which uses the camera index
     * the POS maps to, not the POS index. For example, host "H1" with a POS mapped to camera 4
     * gives "H1_4". It updates, then adds, then removes. An empty report changes nothing and keeps
     * removePosList from the previous call.
     */
    public static boolean setVsmPosStatusList(ArrayList<CloudVsmHostStatusInfoBean.CloudVsmHostStatusInfo.CloudVsmHostStatusPosInfo> hostStatusPosInfoArrayList, String hostId) {
        getHostList();
        Host hostData = new Host();

        for (int i = 0; i < hostList.size(); i++) {
            if (hostList.get(i).getHost_id().equals(hostId)) {
                hostData = hostList.get(i);
            }
        }
        if (hostStatusPosInfoArrayList.size() > 0) {
            removePosList.clear();
            // Refreshes the static posList and returns a separate list, which is the one edited
            // here.
            ArrayList<Pos> posListByDb = getPosListByHostId(hostId);

            if (posListByDb != null && !posListByDb.isEmpty()) {
                ArrayList<Pos> newStatusPosList = new ArrayList<>();
                newStatusPosList.addAll(posListByDb);

                for (int i = 0; i < hostStatusPosInfoArrayList.size(); i++) {
                    CloudVsmHostStatusInfoBean.CloudVsmHostStatusInfo.CloudVsmHostStatusPosInfo cloudVsmHostStatusPosInfo = hostStatusPosInfoArrayList.get(i);
                    boolean unfindPos = true;
                    for (int j = 0; j < newStatusPosList.size(); j++) {
                        // No break: every stored POS with this key is updated.
                        if (newStatusPosList.get(j).getHost_id_camera_index().equals(hostData.getHost_id() + "_" + cloudVsmHostStatusPosInfo.getMapCamIndex())) {
                            newStatusPosList.get(j).setPos_name(cloudVsmHostStatusPosInfo.getPosName());
                            newStatusPosList.get(j).setPos_connected(cloudVsmHostStatusPosInfo.getIsConnected());
                            // The transaction start time is passed to new Date as milliseconds
                            // since the epoch, so 0 becomes the epoch itself.
                            newStatusPosList.get(j).setPos_trans_start_time(new Date(cloudVsmHostStatusPosInfo.getTransStartTime()));
                            newStatusPosList.get(j).setPos_trans_amount(cloudVsmHostStatusPosInfo.getTransAmount());
                            newStatusPosList.get(j).setPos_trans_count(cloudVsmHostStatusPosInfo.getTransCount());
                            unfindPos = false;
                        }
                    }
                    // 如果 host_id_map_cam_index 不存在 新增 pos
                    if (unfindPos){
                        // A POS new to this host stores its POS index and mapped camera index
                        // separately, while the key uses only the mapped camera index.
                        Pos pos = new Pos();
                        pos.setHost_id_camera_index(hostData.getHost_id() + "_" + cloudVsmHostStatusPosInfo.getMapCamIndex());
                        pos.setHost(hostData);
                        pos.setPos_name(cloudVsmHostStatusPosInfo.getPosName());
                        pos.setPos_index(cloudVsmHostStatusPosInfo.getPosIndex());
                        pos.setPos_map_cam_index(cloudVsmHostStatusPosInfo.getMapCamIndex());
                        pos.setPos_connected(cloudVsmHostStatusPosInfo.getIsConnected());
                        pos.setPos_trans_start_time(new Date(cloudVsmHostStatusPosInfo.getTransStartTime()));
                        pos.setPos_trans_amount(cloudVsmHostStatusPosInfo.getTransAmount());
                        pos.setPos_trans_count(cloudVsmHostStatusPosInfo.getTransCount());
                        newStatusPosList.add(pos);
                    }
                }

                for (int i = 0; i < newStatusPosList.size(); i++) {
                    // Removal pass: any POS whose mapped-camera key is missing from the report
                    // moves to removePosList.
                    boolean unfindPos = true;
                    for (int j = 0 ; j < hostStatusPosInfoArrayList.size(); j++){
                        if (newStatusPosList.get(i).getHost_id_camera_index().equals(hostData.getHost_id() + "_" + hostStatusPosInfoArrayList.get(j).getMapCamIndex())) {
                            unfindPos = false;
                            break;
                        }
                    }
                    // 如果 host_id_map_cam_index 不存在 移除 pos
                    if (unfindPos){
                        if (i < newStatusPosList.size()){
                            removePosList.add(newStatusPosList.get(i));
                            newStatusPosList.remove(i);
                            // Steps back so the POS shifted into position i is checked next.
                            i--;
                        }
                    }
                }
                // posList is replaced with the reconciled rows.
                posList.clear();
                posList.addAll(newStatusPosList);

            }else {
                // No stored POS rows: setPosList appends every reported POS to posList, which
                // getPosListByHostId has just cleared.
                setPosList(hostStatusPosInfoArrayList);
            }
        }
        return removePosList.size() > 0;
    }

    /**
     * Clears posList and fills it from one database query, then fills the returned list from a
     * second query. The caller therefore gets a list distinct from posList.
     */
    public static ArrayList<Pos> getPosListByHostId(String hostID){
        ArrayList<Pos> currentPosList = new ArrayList<>();
        posList.clear();
        // posListDb
        posList.addAll(QueryNotifyDaoUtil.getInstance().queryPosList(hostID));
        currentPosList.addAll(QueryNotifyDaoUtil.getInstance().queryPosList(hostID));
        return currentPosList;
    }

    /**
     * Looks up one POS by its "hostId_mapCamIndex" key and keeps it in posData, which clearAllData
     * later deletes.
     */
    public static Pos getPosByHostIdCameraId(String hostCameraId){
        posData = QueryNotifyDaoUtil.getInstance().queryPos(hostCameraId);
        return posData;
    }

    public static ArrayList<Pos> getPosList(){
        return posList;
    }

    public static ArrayList<Pos> getRemovePosList() {
        return removePosList;
    }

    /**
     * Reconciles one host's CMS devices by "hostId_deviceID" key, for example host "H1" with
     * device "D7" gives "H1_D7". It updates matches, adds new devices, then moves unreported ones
     * to removeCmsList. Returns true if any were removed. An empty report changes nothing.
     */
    public static boolean setVsmCmsStatusList(ArrayList<CloudVsmHostStatusInfoBean.CloudVsmHostStatusInfo.CloudVsmHostStatusCMSDeviceInfo> cloudVsmHostStatusCMSDeviceInfoArrayList, String hostID){
        getHostList();
        Host hostData = new Host();

        for (int i = 0; i < hostList.size(); i++){
            if (hostList.get(i).getHost_id().equals(hostID)){
                hostData = hostList.get(i);
            }
        }

        if (cloudVsmHostStatusCMSDeviceInfoArrayList.size() > 0){
            removeCmsList.clear();
            // Loads this host's stored CMS rows into cmsList; whether any exist decides the branch
            // below.
            getCmsListByHostId(hostID);

            if (cmsList.size() > 0){
                ArrayList<CMS> newCmsList = new ArrayList<>();
                // Working copy; cmsList is cleared and refilled from it at the end.
                newCmsList.addAll(cmsList);

                for (int i = 0; i < cloudVsmHostStatusCMSDeviceInfoArrayList.size(); i++){
                    CloudVsmHostStatusInfoBean.CloudVsmHostStatusInfo.CloudVsmHostStatusCMSDeviceInfo cloudVsmHostStatusCMSDeviceInfo = cloudVsmHostStatusCMSDeviceInfoArrayList.get(i);

                    boolean unFind = true;
                    for (int j = 0; j < newCmsList.size(); j++) {
                        // No break: every stored row with this key is updated, including its
                        // device id.
                        if (newCmsList.get(j).getHost_id_cms_device_id().equals(hostData.getHost_id() + "_" + cloudVsmHostStatusCMSDeviceInfo.getDeviceID())) {
                            newCmsList.get(j).setCms_name(cloudVsmHostStatusCMSDeviceInfo.getDeviceName());
                            newCmsList.get(j).setCms_type(cloudVsmHostStatusCMSDeviceInfo.getDeviceType());
                            newCmsList.get(j).setCms_device_Id(cloudVsmHostStatusCMSDeviceInfo.getDeviceID());
                            newCmsList.get(j).setCms_connected(cloudVsmHostStatusCMSDeviceInfo.getConnected());
                            unFind = false;
                        }
                    }
                    // 如果 host_id_cms_device_id 不存在 新增 cms
                    if (unFind){
                        // A device new to this host is keyed under the host and linked to it.
                        CMS cms = new CMS();
                        cms.setHost_id_cms_device_id(hostData.getHost_id() + "_" + cloudVsmHostStatusCMSDeviceInfo.getDeviceID());
                        cms.setHost(hostData);
                        cms.setCms_name(cloudVsmHostStatusCMSDeviceInfo.getDeviceName());
                        cms.setCms_type(cloudVsmHostStatusCMSDeviceInfo.getDeviceType());
                        cms.setCms_device_Id(cloudVsmHostStatusCMSDeviceInfo.getDeviceID());
                        cms.setCms_connected(cloudVsmHostStatusCMSDeviceInfo.getConnected());
                        newCmsList.add(cms);
                    }
                }

                //移除cms.
                for (int i = 0; i < newCmsList.size(); i++){
                    // Removal pass: rows whose key matches no reported device id move to
                    // removeCmsList.
                    boolean unFind = true;
                    for (int j = 0 ; j < cloudVsmHostStatusCMSDeviceInfoArrayList.size(); j++){
                        if (newCmsList.get(i).getHost_id_cms_device_id().equals(hostData.getHost_id() + "_" + cloudVsmHostStatusCMSDeviceInfoArrayList.get(j).getDeviceID())) {
                            unFind = false;
                            break;
                        }
                    }

                    // 如果 host_id_cms_device_id 不存在 移除
                    if (unFind){
                        if (i < newCmsList.size()){
                            removeCmsList.add(newCmsList.get(i));
                            newCmsList.remove(i);
                            // Steps back so the row shifted into position i is checked next.
                            i--;
                        }
                    }
                }

                // cmsList now holds the reconciled rows.
                cmsList.clear();
                cmsList.addAll(newCmsList);
            }else{
                // No stored CMS rows: setCmsList appends every reported device to the cmsList that
                // was just reloaded empty.
                setCmsList(cloudVsmHostStatusCMSDeviceInfoArrayList);
            }
        }

        return removeCmsList.size() > 0;
    }

    /**
     * Clears cmsList, fills it from the database for this host, and returns the static list
     * itself.
     */
    public static  ArrayList<CMS> getCmsListByHostId(String hostID){
        cmsList.clear();
        cmsList.addAll(QueryNotifyDaoUtil.getInstance().queryCmsList(hostID));
        return cmsList;
    }

    public static ArrayList<CMS> getCmsList(){
        return cmsList;
    }

    public static ArrayList<CMS> getRemoveCmsList(){
        return removeCmsList;
    }

    public static ArrayList<Message> getRemoveMessageList() {
        return removeMessageList;
    }

    public static void setRemoveMessageList(ArrayList<Message> messageArrayList) {
        // Shallow clone: a new list holding the caller's Message objects.
        removeMessageList = (ArrayList<Message>) messageArrayList.clone();
    }

    public static String getAccountName() {
        return accountName;
    }

    /**
     * The name set here is what getAccount looks up when accountData has no username.
     */
    public static void setAccountName(String accountName) {
        NotifyDaoDataCenter.accountName = accountName;
    }

    /**
     * Copies a fisheye controller bean into the single FishEye row. The quad and 360-panorama pan,
     * tilt and zoom arrays are flattened to comma-separated strings, and the scalar values are
     * copied as they are. View mode and mount type are stored as enum ordinals, so reordering
     * those enum constants changes what stored numbers mean. Each sub-object of the bean is
     * dereferenced, so a null one throws NullPointerException.
     */
    public static void setFishEye(FisheyeControllerInfoBean fishEyeInfoBean){
        float[] quadZeroArray = new float[]{0,0,0,0};
        float[] panoramaZeroArray = new float[]{0,0,0,0};
        float[] panorama180DefaultArray = new float[]{100,100,100,100};
        float[] ptzZeroArray = new float[]{0,0,0};
        float[] sourceZeroArray = new float[]{0,0,0};
        float[] sourceDefaultArray = new float[]{100,100,100};

        FisheyeControllerInfoBean.Quad defaultQuad = fishEyeInfoBean.getQuad();
        FisheyeControllerInfoBean.Panorama_360 defaultPanorama360 = fishEyeInfoBean.getPanorama_360();
        FisheyeControllerInfoBean.Panorama_180 defaultPanorama180 = fishEyeInfoBean.getPanorama_180();
        FisheyeControllerInfoBean.Ptz defaultPtz = fishEyeInfoBean.getPtz();
        FisheyeControllerInfoBean.Source_filter defaultSourceFilter = fishEyeInfoBean.getSource_filter();
        GeolibFisheyeObjectKey.GEO_FISHEYE_VIEW_MODE defaultViewMode = fishEyeInfoBean.getView_mode();
        GeolibFisheyeObjectKey.GEO_FISHEYE_MOUNT_TYPE defaultMountType = fishEyeInfoBean.getMount_type();
        float[] QUAD_PAN = defaultQuad.getPan();
        float[] QUAD_TILT = defaultQuad.getTilt();
        float[] QUAD_ZOOM = defaultQuad.getZoom();
        float[] PANORAMA_360_PAN = defaultPanorama360.getPan();
        float[] PANORAMA_360_TILT = defaultPanorama360.getTilt();
        float[] PANORAMA_360_ZOOM = defaultPanorama360.getZoom();
        float PANORAMA_180_PAN = defaultPanorama180.getPan();
        float PTZ_PAN = defaultPtz.getPan();
        float PTZ_TILT = defaultPtz.getTilt();
        float PTZ_ZOOM = defaultPtz.getZoom();
        float SOURCE_FILTER_CIRLCECENTER_X = defaultSourceFilter.getCenter_x();
        float SOURCE_FILTER_CIRLCECENTER_Y = defaultSourceFilter.getCenter_y();
        float SOURCE_FILTER_CIRLCERADIUS = defaultSourceFilter.getRadius();
        // ordinal() is the constant's declaration position, for example 0 for the first constant.
        int VIEW_MODE = defaultViewMode.ordinal();
        int MOUNT_TYPE = defaultMountType.ordinal();

        // Arrays.toString gives "[1.0, 2.5]", and the regex removes brackets and spaces, leaving
        // "1.0,2.5".
        fishEye.setQUAD_PAN(Arrays.toString(QUAD_PAN).replaceAll("[\\[\\] ]", ""));
        fishEye.setQUAD_TILT(Arrays.toString(QUAD_TILT).replaceAll("[\\[\\] ]", ""));
        fishEye.setQUAD_ZOOM(Arrays.toString(QUAD_ZOOM).replaceAll("[\\[\\] ]", ""));
        fishEye.setPANORAMA_360_PAN(Arrays.toString(PANORAMA_360_PAN).replaceAll("[\\[\\] ]", ""));
        fishEye.setPANORAMA_360_TILT(Arrays.toString(PANORAMA_360_TILT).replaceAll("[\\[\\] ]", ""));
        fishEye.setPANORAMA_360_ZOOM(Arrays.toString(PANORAMA_360_ZOOM).replaceAll("[\\[\\] ]", ""));
        fishEye.setPANORAMA_180_PAN(PANORAMA_180_PAN);
        fishEye.setPTZ_PAN(PTZ_PAN);
        fishEye.setPTZ_TILT(PTZ_TILT);
        fishEye.setPTZ_ZOOM(PTZ_ZOOM);
        fishEye.setSOURCE_FILTER_CIRLCECENTER_X(SOURCE_FILTER_CIRLCECENTER_X);
        fishEye.setSOURCE_FILTER_CIRLCECENTER_Y(SOURCE_FILTER_CIRLCECENTER_Y);
        fishEye.setSOURCE_FILTER_CIRLCERADIUS(SOURCE_FILTER_CIRLCERADIUS);
        fishEye.setMOUNT_TYPE(MOUNT_TYPE);
        fishEye.setVIEW_MODE(VIEW_MODE);
    }

    public static FishEye getFishEye(){
        return fishEye;
    }

    /**
     * Resets the cache on sign-out. delete() is called on each non-null single-object holder, and
     * every list is only cleared in memory, without calling delete on its entries. The holder
     * references are not reassigned, so the getters keep returning the same objects. fishEye is
     * left as it is.
     */
    public static void clearAllData() {
        accountName = "";
        if (accountData != null) {
            accountData.delete();
        }
        if (hostData != null) {
            hostData.delete();
        }
        if (cameraData != null) {
            cameraData.delete();
        }
        if (removeHostData != null) {
            removeHostData.delete();
        }
        if (posData != null) {
            posData.delete();
        }
        if (messageData != null) {
            messageData.delete();
        }

        // Clearing hostList makes the next getHostList reload from the database.
        hostList.clear();
        removeHostList.clear();
        cameraList.clear();
        removeCameraList.clear();
        storagesList.clear();
        removeStoragesList.clear();
        modulesList.clear();
        removeModulesList.clear();
        posList.clear();
        removePosList.clear();
        cmsList.clear();
        removeCmsList.clear();
        messageList.clear();
        removeMessageList.clear();
    }

    /**
     * Builds cameras for hostID from a status report and appends them to cameraList without
     * clearing it first. setVsmCameraStatusList calls this right after an empty reload. Keys use
     * the hostID argument, so they are correct even when the host is not found, but the host link
     * may then be null.
     */
    private static void setCameraList(ArrayList<CloudVsmHostStatusInfoBean.CloudVsmHostStatusInfo.CloudVsmHostStatusCameraInfo> hostCameraList,String hostID){

        Host hostData = null;

        getHostList();
        for (int i = 0; i < hostList.size(); i++) {
            if (hostList.get(i).getHost_id().equals(hostID)) {
                hostData = hostList.get(i);
            }
        }

        // When no cached host matches, each cached host id is logged, and the cameras below are
        // built with a null host.
        if(hostData == null){
            for (int i = 0; i<hostList.size(); i++){
                Log.d(TAG,"DB host id: "+hostList.get(i).getHost_id());
            }
        }

        for (CloudVsmHostStatusInfoBean.CloudVsmHostStatusInfo.CloudVsmHostStatusCameraInfo info: hostCameraList){
            Camera camera = new Camera();
            camera.setCamera_index(String.valueOf(info.getCameraIndex()));
            camera.setHost(hostData);
            camera.setHost_id_camera_index(hostID + "_" + String.valueOf(info.getCameraIndex()));
            InfoToDaoDataUtil.copyToCamera(camera,info);
            cameraList.add(camera);
        }
    }

    /**
     * Appends one Storages row per report entry without clearing storagesList. The key prefix and
     * host link come from the static hostData, not from a hostID, so this is correct only when
     * hostData already refers to the reported host. Each row is also linked to accountData.
     */
    private static void setStoragesList(ArrayList<CloudVsmHostStatusInfoBean.CloudVsmHostStatusInfo.CloudVsmHostStatusStorageInfo> cloudVsmHostStatusStorageInfoArrayList){
        for (int i = 0;i < cloudVsmHostStatusStorageInfoArrayList.size(); i++){
            CloudVsmHostStatusInfoBean.CloudVsmHostStatusInfo.CloudVsmHostStatusStorageInfo cloudVsmHostStatusStorageInfo = cloudVsmHostStatusStorageInfoArrayList.get(i);
            Storages storages = new Storages();
            storages.setHost_id_storages_index(hostData.getHost_id() + "_" + String.valueOf(cloudVsmHostStatusStorageInfo.getStorageIndex()));
            storages.setAccount(accountData);
            storages.setHost(hostData);
            storages.setStorages_name(cloudVsmHostStatusStorageInfo.getStorageName());
            storages.setStorages_index(cloudVsmHostStatusStorageInfo.getStorageIndex());
            storages.setStorages_recycle_enabled(cloudVsmHostStatusStorageInfo.getRecycelEnabled());
            storages.setStorages_recycle_thresholdKB(cloudVsmHostStatusStorageInfo.getRecycleThresholdKB());
            storages.setStorages_recycle_keepday(cloudVsmHostStatusStorageInfo.getRecycleKeepday());

            storagesList.add(storages);
        }
    }

    /**
     * Appends one Modules row per non-null report entry to modulesList, keyed and linked through
     * the static hostData, so that field must already refer to the reported host.
     */
    private static void setModulesList(ArrayList<CloudVsmHostStatusInfoBean.CloudVsmHostStatusInfo.CloudVsmHostStatusModulesInfo> cloudVsmHostStatusModulesInfoArrayList){
        for (int i = 0; i < cloudVsmHostStatusModulesInfoArrayList.size(); i++){
            CloudVsmHostStatusInfoBean.CloudVsmHostStatusInfo.CloudVsmHostStatusModulesInfo cloudVsmHostStatusModulesInfo = cloudVsmHostStatusModulesInfoArrayList.get(i);
            // Null report entries are skipped rather than allowed to throw.
            if (cloudVsmHostStatusModulesInfo != null) {
                Modules modules = new Modules();
                modules.setHost_id_modules_index(hostData.getHost_id() + "_" + String.valueOf(cloudVsmHostStatusModulesInfo.getModuleIndex()));
                modules.setHost(hostData);
                modules.setModules_name(cloudVsmHostStatusModulesInfo.getModuleName());
                modules.setModules_index(cloudVsmHostStatusModulesInfo.getModuleIndex());
                modules.setModules_connected(cloudVsmHostStatusModulesInfo.getConnected());
                modules.setModules_monitor_enabled(cloudVsmHostStatusModulesInfo.getMonitorEnabled());
                modules.setModules_toggle_mode(cloudVsmHostStatusModulesInfo.getToggleMode());
                modulesList.add(modules);
            }
        }
    }

    /**
     * Appends one CMS row per reported device to cmsList, keyed "hostId_deviceID" with the static
     * hostData's id, so that field must already refer to the reported host.
     */
    private static void setCmsList(ArrayList<CloudVsmHostStatusInfoBean.CloudVsmHostStatusInfo.CloudVsmHostStatusCMSDeviceInfo> cloudVsmHostStatusCMSDeviceInfos){
        for (int i = 0 ; i < cloudVsmHostStatusCMSDeviceInfos.size(); i++){
            CloudVsmHostStatusInfoBean.CloudVsmHostStatusInfo.CloudVsmHostStatusCMSDeviceInfo cloudVsmHostStatusCMSDeviceInfo = cloudVsmHostStatusCMSDeviceInfos.get(i);
            CMS cms = new CMS();
            cms.setHost_id_cms_device_id(hostData.getHost_id() + "_" + cloudVsmHostStatusCMSDeviceInfo.getDeviceID());
            cms.setHost(hostData);
            cms.setCms_name(cloudVsmHostStatusCMSDeviceInfo.getDeviceName());
            cms.setCms_type(cloudVsmHostStatusCMSDeviceInfo.getDeviceType());
            cms.setCms_device_Id(cloudVsmHostStatusCMSDeviceInfo.getDeviceID());
            cms.setCms_connected(cloudVsmHostStatusCMSDeviceInfo.getConnected());
            cmsList.add(cms);
        }
    }

    public static Message getMessage(){
        return messageData;
    }

    /**
     * Appends one Pos row per report entry to posList, keyed by the static hostData's id plus the
     * mapped camera index. The transaction start is read as epoch milliseconds.
     */
    private static void setPosList(ArrayList<CloudVsmHostStatusInfoBean.CloudVsmHostStatusInfo.CloudVsmHostStatusPosInfo> hostStatusPosArrayList){
        for (int i = 0 ; i < hostStatusPosArrayList.size(); i++){
            CloudVsmHostStatusInfoBean.CloudVsmHostStatusInfo.CloudVsmHostStatusPosInfo hostStatusPosInfo = hostStatusPosArrayList.get(i);
            Pos pos = new Pos();
            pos.setHost_id_camera_index(hostData.getHost_id() + "_" + hostStatusPosInfo.getMapCamIndex());
            pos.setHost(hostData);
            pos.setPos_name(hostStatusPosInfo.getPosName());
            pos.setPos_index(hostStatusPosInfo.getPosIndex());
            pos.setPos_map_cam_index(hostStatusPosInfo.getMapCamIndex());
            pos.setPos_connected(hostStatusPosInfo.getIsConnected());
            pos.setPos_trans_start_time(new Date(hostStatusPosInfo.getTransStartTime()));
            pos.setPos_trans_amount(hostStatusPosInfo.getTransAmount());
            pos.setPos_trans_count(hostStatusPosInfo.getTransCount());
            posList.add(pos);
        }
    }
}
