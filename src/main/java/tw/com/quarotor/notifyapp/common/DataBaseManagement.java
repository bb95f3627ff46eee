/*
 * Keeps the app's local notify database, an in-memory VSM device list and cloud VSM data in step,
 * through one lazily created shared instance. Read methods query DAO rows for a host through
 * QueryNotifyDaoUtil and copy them into VsmHost*Bean objects for the UI. Write methods build beans
 * from cloud info, put them into the list held by GeoVSMDeviceManage, and call the insert, delete
 * and compare utilities to persist them. insertOneToDeviceDB replaces that device list, and
 * insertAccountAllHostDeviceLists then walks it by index, so status data only reaches hosts
 * already in the list. Account fields are changed on the shared account object and then saved with
 * UpdateNotifyDaoUtil.
 */
package tw.com.quarotor.notifyapp.common;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import tw.com.quarotor.android.GeolibFisheyeObjectKey;
import tw.com.quarotor.android.bean.CloudVsmCameraInfoBean;
import tw.com.quarotor.android.bean.CloudVsmDeviceInfoBean;
import tw.com.quarotor.android.bean.CloudVsmHostStatusInfoBean;
import tw.com.quarotor.android.bean.FisheyeControllerInfoBean;
import tw.com.quarotor.notifyapp.R;
import tw.com.quarotor.notifyapp.bean.VsmHostCMSBean;
import tw.com.quarotor.notifyapp.bean.VsmHostCameraBean;
import tw.com.quarotor.notifyapp.bean.VsmHostModulesBean;
import tw.com.quarotor.notifyapp.bean.VsmHostPosBean;
import tw.com.quarotor.notifyapp.bean.VsmHostStorageBean;
import tw.com.quarotor.notifyapp.bean.VsmServerHostBean;
import tw.com.quarotor.notifyapp.geonotifdao.Account;
import tw.com.quarotor.notifyapp.geonotifdao.CMS;
import tw.com.quarotor.notifyapp.geonotifdao.Camera;
import tw.com.quarotor.notifyapp.geonotifdao.FishEye;
import tw.com.quarotor.notifyapp.geonotifdao.Host;
import tw.com.quarotor.notifyapp.geonotifdao.Modules;
import tw.com.quarotor.notifyapp.geonotifdao.Pos;
import tw.com.quarotor.notifyapp.utils.DateTimeUtil;
import tw.com.quarotor.notifyapp.utils.DeleteNotifyDaoUtil;
import tw.com.quarotor.notifyapp.utils.InsertNotifyDaoUtil;
import tw.com.quarotor.notifyapp.utils.NotifyDaoDataComparisonUtil;
import tw.com.quarotor.notifyapp.utils.QueryNotifyDaoUtil;
import tw.com.quarotor.notifyapp.utils.UpdateNotifyDaoUtil;

public class DataBaseManagement {

    private final String TAG = this.getClass().getSimpleName();
    /**
     * The single shared instance. It stays null until the first getInstance call creates it.
     */
    private static DataBaseManagement dataBaseManagement;
    /**
     * Keys for updateAccountToDB. Only the keys named in its switch change a field. Any other key,
     * including the name, password, mobile token and message status keys, changes nothing, but the
     * account is still saved.
     */
    public static final String ACCOUNT_NAME ="username";
    public static final String ACCOUNT_PASSWORD = "password";
    public static final String ACCOUNT_LAST_LOGIN_DATETIME = "last_login_datetime";
    public static final String ACCOUNT_MOBILE_TOKEN = "mobile_token";
    public static final String ACCOUNT_AUTH_SERVER_TOKEN_ID = "auth_server_token_id";
    public static final String ACCOUNT_USER_TOKEN_ID = "user_token_id";
    public static final String ACCOUNT_MOBILE_ID = "mobile_id";
    public static final String ACCOUNT_LAST_CAMERALIST_TIMESTAMP = "last_cameralist_timestamp";
    public static final String CAMERALAW_DATA = "cameralist_law_data";
    public static final String HOSTLAW_DATA = "hostlist_law_data";
    public static final String ACCOUNT_LAST_GET_CAMERALIST_TIME = "last_get_cameralist_time";
    public static final String MESSAEG_STATUS_ID = "message_status_id";
    public static final String MESSAEG_SERVER_STATUS_ID = "message_server_status_id";

    /**
     * Creates the instance on the first call and returns that same object on every later call. The
     * method is synchronized on the class, so the null check and the creation cannot overlap
     * between threads.
     */
    public static synchronized DataBaseManagement getInstance(){
        if (dataBaseManagement == null) {
            synchronized (DataBaseManagement.class) {
                if (dataBaseManagement == null) {
                    dataBaseManagement = new DataBaseManagement();
                }
            }
        }
        return dataBaseManagement;
    }

    /**
     * The constructor is private, so getInstance is the only way to get an instance.
     */
    private DataBaseManagement(){

    }

    /**
     * Sets one field of the shared account from NotifyDaoDataCenter, chosen by the idInfo key, and
     * then saves the account. The value is a String for every key. The numeric keys parse it, so a
     * non-numeric value throws NumberFormatException before the save happens. Date keys expect
     * epoch milliseconds: for example, "5000" becomes a Date five seconds after the epoch.
     */
    public void updateAccountToDB(String idInfo , String value){
        Account account = NotifyDaoDataCenter.getAccount();
        switch (idInfo) {
            case ACCOUNT_MOBILE_ID:
                account.setMobile_id(Integer.valueOf(value));
                break;
            case ACCOUNT_USER_TOKEN_ID:
                account.setUser_token_id(value);
                break;
            case ACCOUNT_AUTH_SERVER_TOKEN_ID:
                account.setAuth_server_token_id(value);
                break;
            case ACCOUNT_LAST_LOGIN_DATETIME:
                account.setLast_login_datetime(new Date(Long.valueOf(value)));
                break;
            case ACCOUNT_LAST_CAMERALIST_TIMESTAMP:
                // 使用目前時間，而非傳入的 value
                SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                Date now = new Date(System.currentTimeMillis());
                String dateString = df.format(now);
                long tt = DateTimeUtil.convertString_yyyymmddToMillisecondsTime( dateString );
                Date last_cameralist_timestamp = new Date(Long.valueOf(tt));
                account.setLast_cameralist_timestamp(last_cameralist_timestamp);
                break;
            case ACCOUNT_LAST_GET_CAMERALIST_TIME:
                account.setLast_get_cameralist_time(new Date(Long.valueOf(value)));
                break;
            case CAMERALAW_DATA:
                account.setCameralist_raw_data(value);
                break;
            case HOSTLAW_DATA:
                account.setHostlist_raw_data(value);
                break;
        }
        // Runs whether or not a case matched, so an unknown key still saves the account unchanged.
        UpdateNotifyDaoUtil.getInstance().updateAccount();
    }

    /**
     * 建立 VSM 帳戶下設備清單，沿用目前清單中同位置主機的時區資料
     */
    public void insertOneToDeviceDB(ArrayList<CloudVsmDeviceInfoBean> hostList) {
        // Persists the cloud host list first, then rebuilds the in-memory device list from it.
        // Both the cast and the timezone copy assume that GeoVSMDeviceManage currently holds an
        // ArrayList.
        int length = hostList.size();
        String vsmTimeZoneIanaID = "";
        String vsmTimeZoneName = "";
        String vsmLocalTime = "";
        ArrayList<VsmServerHostBean> serverHostBeanArrayList = (ArrayList<VsmServerHostBean>) GeoVSMDeviceManage.getDeviceList();
        ArrayList<VsmServerHostBean> vsmServerHostBeans = new ArrayList<>();
        InsertNotifyDaoUtil.getInstance().insertHostList( hostList );
        for (int i = 0; i < length; i++) {
            // Timezone data is copied by position, not matched by host id. For example, if the old
            // list has 2 hosts and the new one has 3, new hosts 0 and 1 get the old zones of
            // positions 0 and 1, and host 2 gets empty strings. Reordered hosts can therefore
            // receive another host's zone.
            if (!serverHostBeanArrayList.isEmpty() && i < serverHostBeanArrayList.size()) {
                vsmTimeZoneIanaID = serverHostBeanArrayList.get(i).getHostTimeZoneIanaID();
                vsmTimeZoneName = serverHostBeanArrayList.get(i).getHostTimeZoneName();
                vsmLocalTime = serverHostBeanArrayList.get(i).getHostLocalTime();
            } else {
                vsmTimeZoneIanaID = "";
                vsmTimeZoneName = "";
                vsmLocalTime = "";
            }
            VsmServerHostBean hostBean = new VsmServerHostBean();
            hostBean.setServerIcon( R.drawable.ic_device );
            hostBean.setHostId(hostList.get(i).getHost_id());
            hostBean.setHostName(hostList.get(i).getHost_name());
            // host_type arrives as text and must hold an integer, or Integer.valueOf throws
            // NumberFormatException.
            hostBean.setHostType(Integer.valueOf(hostList.get(i).getHost_type()));
            hostBean.setHostServiceId(hostList.get(i).getService_id());
            hostBean.setHostDeviceId(hostList.get(i).getDevice_id());
            // Every rebuilt host starts with an unread count of "0".
            hostBean.setUnreadCount( String.valueOf(0) );
            hostBean.setHostTimeZoneIanaID( vsmTimeZoneIanaID );
            hostBean.setHostTimeZoneName( vsmTimeZoneName );
            hostBean.setHostLocalTime( vsmLocalTime );
            vsmServerHostBeans.add(hostBean);
        }

        // Replaces the whole list. Fields not set above, such as online state, VIP expiry and
        // child device lists, start empty on the new beans.
        GeoVSMDeviceManage.setDeviceList( vsmServerHostBeans );
    }

    /**
     * 查詢帳戶的主機列表
     */
    public List<VsmServerHostBean> queryAllUnderHostDataListByAccount( String username ){
        // Returns an empty list, never null, when the account has no hosts. For each host it runs
        // four more queries, for cameras, modules, POS and CMS, so N hosts cost 1 + 4N queries.
        // Storage rows are not loaded here.
        List<Host> tempHostList = QueryNotifyDaoUtil.getInstance().queryHostList(username);
        List<VsmServerHostBean> hostList = new ArrayList<>();
        if(null != tempHostList && tempHostList.size() > 0){
            for(int i = 0; i < tempHostList.size(); i++){
                VsmServerHostBean hostBean = new VsmServerHostBean();
                hostBean.setUsername( tempHostList.get(i).getUsername() );
                hostBean.setHostId( tempHostList.get(i).getHost_id() );
                hostBean.setHostName( tempHostList.get(i).getHost_name() );
                hostBean.setHostType( tempHostList.get(i).getHost_type() );
                hostBean.setHostServiceId( tempHostList.get(i).getHost_service_id() );
                hostBean.setHostDeviceId( tempHostList.get(i).getHost_device_id() );
                hostBean.setHostOnline( tempHostList.get(i).getHost_on_line() );
                // The stored VIP expiry is narrowed with intValue(). A null stored value throws
                // NullPointerException and stops the whole listing.
                hostBean.setHostVipExpireTime( tempHostList.get(i).getHost_vipExpireTime().intValue() );
                hostBean.setHostTimeZoneIanaID( tempHostList.get(i).getHost_timeZoneIanaID() );
                hostBean.setHostTimeZoneName( tempHostList.get(i).getHost_timeZoneName() );
                hostBean.setHostLocalTime( tempHostList.get(i).getHost_localTime() );
                hostBean.setVideoDurationSec( tempHostList.get(i).getHost_video_duration_sec() );
                // Unread counts are not read from storage. Each host starts at "0".
                hostBean.setUnreadCount( String.valueOf(0) );
                // These casts hold because each query method here builds its result as a new
                // ArrayList.
                hostBean.setVsmHostCameraBean( (ArrayList<VsmHostCameraBean>) queryHostCameraList( hostBean.getHostId() ) );
                hostBean.setVsmHostModulesList( (ArrayList<VsmHostModulesBean>) queryHostModulesList( hostBean.getHostId() ) );
                hostBean.setVsmHostPosList( (ArrayList<VsmHostPosBean>) queryHostPosList( hostBean.getHostId() ) );
                hostBean.setVsmHostCMSList( (ArrayList<VsmHostCMSBean>) queryHostCMSList( hostBean.getHostId() ));
                hostList.add( hostBean );
            }
        }

        return hostList;
    }

    /**
     * 查詢主機底下的 Camera 列表
     */
    public List<VsmHostCameraBean> queryHostCameraList( String host_id ){
        // Returns an empty list, never null, when the host has no stored cameras.
        List<Camera> tempCameraList = QueryNotifyDaoUtil.getInstance().queryCameraList( host_id );
        List<VsmHostCameraBean> cameraList = new ArrayList<>();
        if( null != tempCameraList && tempCameraList.size() > 0){
            for( int i = 0; i < tempCameraList.size(); i++){
                VsmHostCameraBean cameraBean = new VsmHostCameraBean();
                cameraBean.setHostIdCameraId( tempCameraList.get(i).getHost_id_camera_index() );
                cameraBean.setHostId( tempCameraList.get(i).getHost_id() );
                cameraBean.setCameraName( tempCameraList.get(i).getCamera_name() );
                // The stored camera index is boxed or parsed through Integer.valueOf. For a String
                // column, text that is not an integer throws NumberFormatException.
                cameraBean.setCameraIndex( Integer.valueOf( tempCameraList.get(i).getCamera_index() ) );
                // The connected and monitor-enabled flags are unboxed with no null check, so a
                // null stored flag throws NullPointerException.
                if( tempCameraList.get(i).getCamera_connected() ){
                    cameraBean.setCameraConnected( true );
                }else{
                    cameraBean.setCameraConnected( false );
                }
                if( tempCameraList.get(i).getCamera_monitor_enabled() ){
                    cameraBean.setCameraMonitorEnable( true );
                }else{
                    cameraBean.setCameraMonitorEnable( false );
                }
                cameraBean.setCameraMonitorType( tempCameraList.get(i).getCamera_monitor_type() );
                cameraBean.setCameraMonitorStatus( tempCameraList.get(i).getCamera_monitor_status() );
                cameraBean.setCameraCounterTotalOut( tempCameraList.get(i).getCamera_counter_total_out() );
                cameraBean.setCameraCounterTotalIn( tempCameraList.get(i).getCamera_counter_total_in() );
                cameraBean.setCameraCounterTotalStartTime( tempCameraList.get(i).getCamera_counter_total_start_time() );
                cameraList.add( cameraBean );
            }
        }
        return cameraList;
    }

    /**
     * Always returns a bean, never null. When the host has no fisheye row, the bean is returned
     * with no view mode, mount type or sub-objects set. Only quad and 360-panorama pan, tilt and
     * zoom, plus the view and mount modes, come from the stored row. The other parts are fixed
     * values.
     */
    public FisheyeControllerInfoBean queryFishEyeBean( String host_id ){
        FisheyeControllerInfoBean result = new FisheyeControllerInfoBean();
        FishEye fishEye = QueryNotifyDaoUtil.getInstance().queryFishEye( host_id );

        if( null != fishEye ) {
            FisheyeControllerInfoBean.Quad  quad = new FisheyeControllerInfoBean.Quad();

            // Only the lengths of these arrays are used: 4 values per quad axis and 3 per
            // 360-panorama axis.
            float [] q_pan = { 0,0,0,0 };
            float [] q_tilt = { 0,0,0,0 };
            float [] q_zoom = { 100,100,100,100 };
            // The first argument is the fallback used when parsing fails. With 0 here, an
            // unreadable quad zoom string gives zoom values of 0, not 100.
            quad.setPan( convertStringToFloatArray(0, q_pan.length, fishEye.getQUAD_PAN() ) );
            quad.setTilt( convertStringToFloatArray(0, q_tilt.length, fishEye.getQUAD_TILT() ) );
            quad.setZoom( convertStringToFloatArray(0, q_zoom.length, fishEye.getQUAD_ZOOM() ) );

            FisheyeControllerInfoBean.Panorama_360  panorama_360 = new FisheyeControllerInfoBean.Panorama_360() ;

            float [] panorama_360_pan = { 0,0,0 };
            float [] panorama_360_tilt = { 0,0,0 };
            float [] panorama_360_zoom = { 100,100,100 };
            panorama_360.setPan( convertStringToFloatArray(0, panorama_360_pan.length, fishEye.getPANORAMA_360_PAN() ));
            panorama_360.setTilt( convertStringToFloatArray(0, panorama_360_tilt.length, fishEye.getPANORAMA_360_TILT() ));
            // The 360-panorama zoom falls back to 100 for every element when its stored string
            // cannot be parsed, while its pan and tilt fall back to 0.
            panorama_360.setZoom( convertStringToFloatArray( 100, panorama_360_zoom.length, fishEye.getPANORAMA_360_ZOOM() ));

            FisheyeControllerInfoBean.Panorama_180  panorama_180 = new FisheyeControllerInfoBean.Panorama_180();
            // The 180-panorama, PTZ and source-filter settings are fixed defaults, not read from
            // the stored row.
            panorama_180.setPan( 0.0f );

            FisheyeControllerInfoBean.Ptz  ptz = new FisheyeControllerInfoBean.Ptz();
            ptz.setPan( 0.0f );
            ptz.setTilt( 0.0f );
            ptz.setZoom( 100.0f );

            FisheyeControllerInfoBean.Source_filter source_filter = new FisheyeControllerInfoBean.Source_filter();
            source_filter.setCenter_x(  0.5f );
            source_filter.setCenter_y(  0.5f );
            source_filter.setRadius( 0.25f );

            result.setPanorama_180( panorama_180 );
            result.setPanorama_360( panorama_360 );
            result.setPtz( ptz );
            result.setQuad( quad );
            result.setSource_filter( source_filter );

            // The stored view and mount values are mapped to the bean's form through
            // GeolibFisheyeObjectKey.
            result.setView_mode( GeolibFisheyeObjectKey.conversion_viewMode(fishEye.getVIEW_MODE()) );
            result.setMount_type( GeolibFisheyeObjectKey.conversion_mountType(fishEye.getMOUNT_TYPE()) );

        }

        return result;

    }

    /**
     * 查詢主機底下的 Modules 列表
     */
    public List<VsmHostModulesBean> queryHostModulesList( String host_id ){
        // Returns an empty list, never null, when the host has no stored modules.
        List<Modules> tempModulesList = QueryNotifyDaoUtil.getInstance().queryModulesList( host_id );
        List<VsmHostModulesBean> modulesList = new ArrayList<>();
        if(null != tempModulesList && tempModulesList.size() > 0 ){
            for( int i = 0; i < tempModulesList.size(); i++ ){
                VsmHostModulesBean modulesBean = new VsmHostModulesBean();
                modulesBean.setHostIdModulesIndex( tempModulesList.get(i).getHost_id_modules_index() );
                modulesBean.setHostId( tempModulesList.get(i).getHost_id() );
                modulesBean.setModulesName( tempModulesList.get(i).getModules_name() );
                modulesBean.setModulesIndex( tempModulesList.get(i).getModules_index() );
                // The connected flag is unboxed with no null check, so a null value throws
                // NullPointerException.
                if( tempModulesList.get(i).getModules_connected() ){
                    modulesBean.setModulesConnected( true );
                }else {
                    modulesBean.setModulesConnected( false );
                }
                // Unlike the connected flag, a null monitor-enabled value is skipped, which leaves
                // the bean's own default in place.
                if( tempModulesList.get(i).getModules_monitor_enabled() != null ){
                    if( tempModulesList.get(i).getModules_monitor_enabled() ){
                        modulesBean.setMonitorEnable( true );
                    }else{
                        modulesBean.setMonitorEnable( false );
                    }
                }
                modulesBean.setModulesToggleMode( tempModulesList.get(i).getModules_toggle_mode() );
                modulesList.add(modulesBean);
            }
        }
        return modulesList;
    }

    /**
     * 查詢主機底下的 POS 列表
     */
    public List<VsmHostPosBean> queryHostPosList( String host_id ){
        // Returns an empty list, never null, when the host has no stored POS rows. The key read
        // here is host_id_camera_index, which the insert path builds from the host id and the
        // mapped camera index.
        List<Pos> tempPosList = QueryNotifyDaoUtil.getInstance().queryPosList( host_id );
        List<VsmHostPosBean> posList = new ArrayList<>();
        if( null != tempPosList && tempPosList.size() > 0 ){
            for( int i = 0; i < tempPosList.size(); i++ ){
                VsmHostPosBean posBean = new VsmHostPosBean();
                posBean.setHostIdCameraIndex( tempPosList.get(i).getHost_id_camera_index() );
                posBean.setHostId( tempPosList.get(i).getHost_id() );
                posBean.setPosName( tempPosList.get(i).getPos_name() );
                posBean.setPosIndex( tempPosList.get(i).getPos_index() );
                posBean.setPosMapCameraIndex( tempPosList.get(i).getPos_map_cam_index() );
                // The connected flag is unboxed with no null check, so a null value throws
                // NullPointerException.
                if( tempPosList.get(i).getPos_connected() ){
                    posBean.setPosConnected( true );
                }else {
                    posBean.setPosConnected( false );
                }
                // The stored transaction start Date is turned into epoch milliseconds. A null
                // start time throws NullPointerException.
                posBean.setPosTransStartTime( tempPosList.get(i).getPos_trans_start_time().getTime() );
                posBean.setPosTransAmount( tempPosList.get(i).getPos_trans_amount() );
                posBean.setPosTransCount( tempPosList.get(i).getPos_trans_count() );
                posList.add(posBean);
            }
        }
        return posList;
    }

    /**
     * 查詢主機底下的 CMS 列表
     */
    public List<VsmHostCMSBean> queryHostCMSList( String host_id ){
        // Returns an empty list, never null, when the host has no stored CMS devices.
        List<CMS> tempCmsList = QueryNotifyDaoUtil.getInstance().queryCmsList( host_id );
        List<VsmHostCMSBean> cmsList = new ArrayList<>();
        if( null != tempCmsList && tempCmsList.size() > 0 ){
            for( int i = 0; i < tempCmsList.size(); i++ ){
                VsmHostCMSBean cmsBean = new VsmHostCMSBean();
                cmsBean.setHostIdCmsDeviceId( tempCmsList.get(i).getHost_id_cms_device_id() );
                cmsBean.setHostId( tempCmsList.get(i).getHost_id() );
                cmsBean.setCmsName( tempCmsList.get(i).getCms_name() );
                cmsBean.setCmsDeviceType( tempCmsList.get(i).getCms_type() );
                cmsBean.setCmsDeviceId( tempCmsList.get(i).getCms_device_Id() );
                // The connected flag is unboxed with no null check, so a null value throws
                // NullPointerException.
                if( tempCmsList.get(i).getCms_connected() ){
                    cmsBean.setCmsConnected( true );
                }else {
                    cmsBean.setCmsConnected( false );
                }
                cmsList.add(cmsBean);
            }
        }
        return cmsList;
    }

    /**
     * 查詢該主機底下是否存在 Fisheye 資料
     */
    public boolean isFisheyeExist( String hostId ){
        // True exactly when queryFishEye finds a row for the host.
        Boolean result = false;
        FishEye fishEye = QueryNotifyDaoUtil.getInstance().queryFishEye( hostId );
        if( null != fishEye ){
            result = true;
        }else{
            result = false;
        }
        return result;
    }

    /**
     * 處理入庫 API，將最後一台主機的 camera list 當返回值
     */
    public ArrayList<VsmHostCameraBean> insertAccountAllHostDeviceLists(HashMap<String, ArrayList<CloudVsmHostStatusInfoBean.CloudVsmHostStatusInfo.CloudVsmHostStatusCameraInfo>> cameraHostInfoList,
                                                  HashMap<String, ArrayList<CloudVsmHostStatusInfoBean.CloudVsmHostStatusInfo.CloudVsmHostStatusStorageInfo>> storagesHostInfoList,
                                                  HashMap<String, ArrayList<CloudVsmHostStatusInfoBean.CloudVsmHostStatusInfo.CloudVsmHostStatusModulesInfo>> modulesHostInfoList,
                                                  HashMap<String, ArrayList<CloudVsmHostStatusInfoBean.CloudVsmHostStatusInfo.CloudVsmHostStatusPosInfo>> posHostInfoList,
                                                  HashMap<String, ArrayList<CloudVsmHostStatusInfoBean.CloudVsmHostStatusInfo.CloudVsmHostStatusCMSDeviceInfo>> cmsDeviceHostInfoList){
        // Walks the in-memory device list in order and looks up each host's id in all five cloud
        // maps. It builds new camera, storage, module, POS and CMS lists for the host and persists
        // them. It returns the camera list of the last host walked. That list is null when the
        // device list is empty, and an empty list when the last host has no camera entry. Hosts
        // missing from the device list are never read from the maps.
        ArrayList<VsmHostCameraBean> vsmHostCameraBeanList = null;
        ArrayList<VsmServerHostBean> tempVsmServerHostBeanList = (ArrayList<VsmServerHostBean>) GeoVSMDeviceManage.getDeviceList();
        for(int i = 0; i < tempVsmServerHostBeanList.size(); i++){
            //ADD CAMERA DATA...
            vsmHostCameraBeanList = new ArrayList<>();
            ArrayList<VsmHostStorageBean> vsmStoragesBeanList = new ArrayList<>();
            ArrayList<VsmHostModulesBean> vsmModulesBeanList = new ArrayList<>();
            ArrayList<VsmHostPosBean> vsmHostPosBeanList = new ArrayList<>();
            ArrayList<VsmHostCMSBean> vsmHostCMSBeanList = new ArrayList<>();

            //ADD CAMERA DAO DATA...
            VsmServerHostBean vsmServerHostBean = tempVsmServerHostBeanList.get(i);
            // The maps are keyed by host id. A host with no key yields null here and gets an empty
            // camera list.
            ArrayList<CloudVsmHostStatusInfoBean.CloudVsmHostStatusInfo.CloudVsmHostStatusCameraInfo> tempCloudHostCameraList = cameraHostInfoList.get(vsmServerHostBean.getHostId());
            if( null != tempCloudHostCameraList){
                for( int j=0; j < tempCloudHostCameraList.size(); j++){
                    CloudVsmHostStatusInfoBean.CloudVsmHostStatusInfo.CloudVsmHostStatusCameraInfo vsmCameraInfo = tempCloudHostCameraList.get(j);
                    VsmHostCameraBean vsmHostCameraBean = new VsmHostCameraBean();
                    vsmHostCameraBean.setServerIcon( R.drawable.ic_device );
                    // The camera key joins the host id and camera index with "_". For example,
                    // host "H1" with camera index 2 gives "H1_2".
                    vsmHostCameraBean.setHostIdCameraId( vsmServerHostBean.getHostId()+"_"+vsmCameraInfo.getCameraIndex() );
                    vsmHostCameraBean.setHostId( vsmServerHostBean.getHostId() );
                    vsmHostCameraBean.setCameraName( vsmCameraInfo.getCameraName() );
                    vsmHostCameraBean.setCameraIndex( vsmCameraInfo.getCameraIndex() );
                    vsmHostCameraBean.setCameraConnected( vsmCameraInfo.getIsConnected() );
                    vsmHostCameraBean.setCameraMonitorEnable( vsmCameraInfo.getMonitorEnabled() );
                    vsmHostCameraBean.setCameraMonitorType( vsmCameraInfo.getMonitorType() );
                    vsmHostCameraBean.setCameraMonitorStatus( vsmCameraInfo.getRecStatus() );
                    vsmHostCameraBean.setCameraCounterTotalOut( vsmCameraInfo.getCounterTotalOut() );
                    vsmHostCameraBean.setCameraCounterTotalIn( vsmCameraInfo.getCounterTotalIn() );
                    // The cloud counter start time is read as epoch milliseconds.
                    vsmHostCameraBean.setCameraCounterTotalStartTime( new Date(vsmCameraInfo.getCounterStartTime()) );
                    vsmHostCameraBean.setCameraTypeEnum( vsmCameraInfo.getCameraTypeEnum() );
                    vsmHostCameraBeanList.add( vsmHostCameraBean );
                }
            }
            // Cameras are persisted only when the cloud list has entries. The delete and insert
            // calls take no arguments, and they always follow the comparison for this same host.
            // When the comparison returns true, the stored camera list is deleted before
            // inserting. Otherwise it is only inserted.
            if (null != tempCloudHostCameraList && !tempCloudHostCameraList.isEmpty()) {
                boolean result = NotifyDaoDataComparisonUtil.getInstance().isDaoVsmCameraListComparison( tempCloudHostCameraList , vsmServerHostBean.getHostId() );
                if( result ){
                    DeleteNotifyDaoUtil.getInstance().deleteCameraList();
                    InsertNotifyDaoUtil.getInstance().insertCameraList();
                }else{
                    InsertNotifyDaoUtil.getInstance().insertCameraList();
                }
            }
            vsmServerHostBean.setVsmHostCameraBean( vsmHostCameraBeanList );

            //ADD STORAGES DATA...
            ArrayList<CloudVsmHostStatusInfoBean.CloudVsmHostStatusInfo.CloudVsmHostStatusStorageInfo> tempCloudHostStorageList = storagesHostInfoList.get( vsmServerHostBean.getHostId() );
            if( null != tempCloudHostStorageList && !tempCloudHostStorageList.isEmpty()){
                for( int j=0; j < tempCloudHostStorageList.size(); j++){
                    CloudVsmHostStatusInfoBean.CloudVsmHostStatusInfo.CloudVsmHostStatusStorageInfo vsmStorageInfo = tempCloudHostStorageList.get(j);
                    VsmHostStorageBean vsmHostStorageBean = new VsmHostStorageBean();
                    vsmHostStorageBean.setHostIdStoragesIndex( vsmServerHostBean.getHostId()+"_"+vsmStorageInfo.getStorageIndex() );
                    vsmHostStorageBean.setHostId( vsmServerHostBean.getHostId() );
                    vsmHostStorageBean.setStoragesName(vsmStorageInfo.getStorageName());
                    vsmHostStorageBean.setStoragesIndex(vsmStorageInfo.getStorageIndex());
                    vsmHostStorageBean.setStoragesRecycleEnabled(vsmStorageInfo.getRecycelEnabled());
                    vsmHostStorageBean.setStoragesRecycleThresholdKB(vsmStorageInfo.getRecycleThresholdKB());
                    vsmHostStorageBean.setStoragesRecycleKeepDay(vsmStorageInfo.getRecycleKeepday());
                    vsmStoragesBeanList.add( vsmHostStorageBean );
                }
            }
            //顯示所有主機，有的主機底下沒有 hard disk
            vsmServerHostBean.setVsmStorageList( vsmStoragesBeanList );
            // Unlike cameras, a storage list that is present but empty still reaches the
            // comparison and the insert. Only a missing map entry skips persistence.
            if( null != tempCloudHostStorageList ){
                boolean result = NotifyDaoDataComparisonUtil.getInstance().isDaoVsmStoragesStatusListComparison( tempCloudHostStorageList , vsmServerHostBean.getHostId() );
                if( result ){
                    DeleteNotifyDaoUtil.getInstance().deleteStoragesList();
                    InsertNotifyDaoUtil.getInstance().insertStoragesList();
                }else{
                    InsertNotifyDaoUtil.getInstance().insertStoragesList();
                }
            }

            //ADD MODULES DATA...
            ArrayList<CloudVsmHostStatusInfoBean.CloudVsmHostStatusInfo.CloudVsmHostStatusModulesInfo> tempCloudHostModulesList = modulesHostInfoList.get( vsmServerHostBean.getHostId());
            if( null != tempCloudHostModulesList && !tempCloudHostModulesList.isEmpty() ){
                for( int j =0; j < tempCloudHostModulesList.size(); j++){
                    CloudVsmHostStatusInfoBean.CloudVsmHostStatusInfo.CloudVsmHostStatusModulesInfo vsmModulesInfo = tempCloudHostModulesList.get(j);
                    VsmHostModulesBean vsmHostModulesBean = new VsmHostModulesBean();
                    // The module key joins the host id and module index with "_". For example,
                    // "H1" and module 1 give "H1_1".
                    vsmHostModulesBean.setHostIdModulesIndex( vsmServerHostBean.getHostId()+"_"+String.valueOf(vsmModulesInfo.getModuleIndex()) );
                    vsmHostModulesBean.setHostId( vsmServerHostBean.getHostId() );
                    vsmHostModulesBean.setModulesName( vsmModulesInfo.getModuleName() );
                    vsmHostModulesBean.setModulesIndex( vsmModulesInfo.getModuleIndex() );
                    vsmHostModulesBean.setModulesConnected( vsmModulesInfo.getConnected() );
                    vsmHostModulesBean.setMonitorEnable( vsmModulesInfo.getMonitorEnabled() );
                    vsmHostModulesBean.setModulesToggleMode( vsmModulesInfo.getToggleMode() );
                    vsmModulesBeanList.add( vsmHostModulesBean );
                }
            }
            //顯示所有主機，有的主機底下沒有 modules
            vsmServerHostBean.setVsmHostModulesList( vsmModulesBeanList );
            // Modules are persisted only for a non-empty cloud list, using the same compare,
            // optional delete, then insert order as cameras.
            if( null != tempCloudHostModulesList && !tempCloudHostModulesList.isEmpty() ){
                boolean result = NotifyDaoDataComparisonUtil.getInstance().isDaoVsmModulesStatusListComparison( tempCloudHostModulesList , vsmServerHostBean.getHostId() );
                if( result ){
                    DeleteNotifyDaoUtil.getInstance().deleteModulesList();
                    InsertNotifyDaoUtil.getInstance().insertModulesList();
                }else{
                    InsertNotifyDaoUtil.getInstance().insertModulesList();
                }
            }

            //ADD POS DATA...
            ArrayList<CloudVsmHostStatusInfoBean.CloudVsmHostStatusInfo.CloudVsmHostStatusPosInfo> tempCloudHostPosList = posHostInfoList.get( vsmServerHostBean.getHostId() );
            if( null != tempCloudHostPosList && !tempCloudHostPosList.isEmpty() ){
                for( int j = 0; j < tempCloudHostPosList.size(); j++){
                    CloudVsmHostStatusInfoBean.CloudVsmHostStatusInfo.CloudVsmHostStatusPosInfo vsmPosInfo = tempCloudHostPosList.get(j);
                    VsmHostPosBean vsmHostPosBean = new VsmHostPosBean();
                    // The POS key uses the mapped camera index, not the POS index. For example,
                    // host "H1" with map camera 3 gives "H1_3", so two POS entries mapped to the
                    // same camera get the same key.
                    vsmHostPosBean.setHostIdCameraIndex( vsmServerHostBean.getHostId()+"_"+vsmPosInfo.getMapCamIndex() );
                    vsmHostPosBean.setHostId( vsmServerHostBean.getHostId() );
                    vsmHostPosBean.setPosName( vsmPosInfo.getPosName() );
                    vsmHostPosBean.setPosIndex( vsmPosInfo.getPosIndex() );
                    vsmHostPosBean.setPosMapCameraIndex( vsmPosInfo.getMapCamIndex() );
                    vsmHostPosBean.setPosConnected( vsmPosInfo.getIsConnected() );
                    vsmHostPosBean.setPosTransStartTime( vsmPosInfo.getTransStartTime() );
                    vsmHostPosBean.setPosTransAmount( vsmPosInfo.getTransAmount() );
                    vsmHostPosBean.setPosTransCount( vsmPosInfo.getTransCount() );
                    vsmHostPosBeanList.add( vsmHostPosBean );
                }
            }
            //顯示所有主機，有的主機底下沒有 POS
            vsmServerHostBean.setVsmHostPosList( vsmHostPosBeanList );
            // POS rows are persisted only for a non-empty cloud list, using the same compare,
            // optional delete, then insert order.
            if( null != tempCloudHostPosList && !tempCloudHostPosList.isEmpty() ){
                boolean result = NotifyDaoDataComparisonUtil.getInstance().isDaoVsmPosStatusListComparison( tempCloudHostPosList , vsmServerHostBean.getHostId() );
                if( result ){
                    DeleteNotifyDaoUtil.getInstance().deletePosList();
                    InsertNotifyDaoUtil.getInstance().insertPosList();
                }else{
                    InsertNotifyDaoUtil.getInstance().insertPosList();
                }
            }

            //ADD CMS DATA...
            ArrayList<CloudVsmHostStatusInfoBean.CloudVsmHostStatusInfo.CloudVsmHostStatusCMSDeviceInfo> tempCloudHostCMSList = cmsDeviceHostInfoList.get( vsmServerHostBean.getHostId() );
            if( null != tempCloudHostCMSList && !tempCloudHostCMSList.isEmpty() ){
                for( int j = 0; j < tempCloudHostCMSList.size(); j++ ){
                    CloudVsmHostStatusInfoBean.CloudVsmHostStatusInfo.CloudVsmHostStatusCMSDeviceInfo vsmCmsDeviceInfo = tempCloudHostCMSList.get(j);
                    VsmHostCMSBean vsmHostCMSBean = new VsmHostCMSBean();
                    // The CMS key joins the host id and cloud device ID with "_".
                    vsmHostCMSBean.setHostIdCmsDeviceId( vsmServerHostBean.getHostId()+"_"+vsmCmsDeviceInfo.getDeviceID() );
                    vsmHostCMSBean.setHostId( vsmServerHostBean.getHostId() );
                    vsmHostCMSBean.setCmsName( vsmCmsDeviceInfo.getDeviceName() );
                    vsmHostCMSBean.setCmsDeviceType( vsmCmsDeviceInfo.getDeviceType() );
                    vsmHostCMSBean.setCmsDeviceId( vsmCmsDeviceInfo.getDeviceID() );
                    vsmHostCMSBean.setCmsConnected( vsmCmsDeviceInfo.getConnected() );
                    vsmHostCMSBeanList.add(vsmHostCMSBean);
                }
            }
            //顯示所有主機，有的主機底下沒有 CMS
            vsmServerHostBean.setVsmHostCMSList( vsmHostCMSBeanList );
            // CMS devices are persisted only for a non-empty cloud list, using the same compare,
            // optional delete, then insert order.
            if( null != tempCloudHostCMSList && !tempCloudHostCMSList.isEmpty() ){
                boolean result = NotifyDaoDataComparisonUtil.getInstance().isDaoVsmCmsStatusListComparison( tempCloudHostCMSList , vsmServerHostBean.getHostId() );
                if( result ){
                    DeleteNotifyDaoUtil.getInstance().deleteCmsList();
                    InsertNotifyDaoUtil.getInstance().insertCmsList();
                }else{
                    InsertNotifyDaoUtil.getInstance().insertCmsList();
                }
            }

            // Writes the host bean, now carrying all five child lists, back to the same position i
            // in the shared device list.
            GeoVSMDeviceManage.modifyCloudDeviceListByIndex( i , vsmServerHostBean );
        }
        return vsmHostCameraBeanList;
    }

    /**
     * 處理主機 Camera 列表入庫，並將 Camera List 當返回值
     */
    public ArrayList<VsmHostCameraBean> insertToCameraDeviceDB( ArrayList<CloudVsmCameraInfoBean.CloudVsmCameraInfo> cameraInfoList , String hostID ){
        // Builds beans with only the identity, connection and monitor fields. Monitor status and
        // counters are left unset. It then passes the raw cloud list to insertCameraListByHostId.
        // An empty input gives an empty result, and the insert call still runs.
        ArrayList<VsmHostCameraBean> hostCameraBeans = new ArrayList<>();
        for( int i = 0 ; i < cameraInfoList.size(); i++ ){
            CloudVsmCameraInfoBean.CloudVsmCameraInfo cloudVsmCameraInfo = cameraInfoList.get(i);
            VsmHostCameraBean vsmHostCameraBean = new VsmHostCameraBean();
            vsmHostCameraBean.setServerIcon( R.drawable.ic_device );
            // The key uses the same host id + "_" + camera index format as
            // insertAccountAllHostDeviceLists, for example "H1_2".
            vsmHostCameraBean.setHostIdCameraId( hostID+"_"+cloudVsmCameraInfo.getCameraIndex() );
            vsmHostCameraBean.setHostId( hostID );
            vsmHostCameraBean.setCameraName( cloudVsmCameraInfo.getCameraName() );
            vsmHostCameraBean.setCameraIndex( cloudVsmCameraInfo.getCameraIndex() );
            vsmHostCameraBean.setCameraConnected( cloudVsmCameraInfo.getIsConnected() );
            vsmHostCameraBean.setCameraMonitorEnable( cloudVsmCameraInfo.getMonitorEnabled() );
            vsmHostCameraBean.setCameraMonitorType( cloudVsmCameraInfo.getMonitorType() );
            hostCameraBeans.add( vsmHostCameraBean );
        }
        InsertNotifyDaoUtil.getInstance().insertCameraListByHostId( cameraInfoList , hostID );
        return hostCameraBeans;
    }

    /**
     * Splits content on commas and parses only the first length tokens. For example, "10,20,30,40"
     * with length 4 gives [10, 20, 30, 40], and "1,2,3,4,5" ignores the 5. Any failure resets
     * every element to default_value, even ones already parsed. Fewer tokens than length, such as
     * "10,20" for length 4, or a null content, therefore gives all defaults.
     */
    public static float[] convertStringToFloatArray( float default_value, int length , String content ){
        float [] result = new float[length];
        try {
            String [] tempstr = content.split(",");
            for(int i = 0; i < length; i++ ){
                // Float.parseFloat ignores leading and trailing whitespace, so "1, 2, 3" parses
                // the same as "1,2,3".
                float f = Float.parseFloat(tempstr[i]);
                result[i] = f;
            }
        }catch (NumberFormatException e){
            e.printStackTrace();
            for(int i = 0 ; i < length; i++){
                result[i] = default_value;
            }
        }catch (Exception e){
            e.printStackTrace();
            for(int i = 0 ; i < length; i++){
                result[i] = default_value;
            }
        }
        return result;
    }

}
