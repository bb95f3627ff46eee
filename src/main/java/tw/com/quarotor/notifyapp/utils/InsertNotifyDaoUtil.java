/*
 * Writes the app's cached account and device data into the notification database. Each method
 * either stores its argument in the static NotifyDaoDataCenter cache or reads what the cache
 * already holds. It then passes the cached value, not the argument, to NotifyDaoManager, but only
 * while the cached account has a non-empty username. Otherwise the cache may change but nothing is
 * persisted. insertAccount therefore has to succeed before any other write can reach storage, and
 * the no-argument methods need the matching data to be placed in the cache beforehand.
 */
package tw.com.quarotor.notifyapp.utils;

import android.text.TextUtils;
import android.util.Log;

import java.util.ArrayList;

import tw.com.quarotor.android.bean.CloudVsmCameraInfoBean;
import tw.com.quarotor.android.bean.CloudVsmDeviceInfoBean;
import tw.com.quarotor.android.bean.FisheyeControllerInfoBean;
import tw.com.quarotor.notifyapp.application.MainApplication;
import tw.com.quarotor.notifyapp.common.NotifyDaoDataCenter;
import tw.com.quarotor.notifyapp.common.NotifyDaoManager;

/**
 * All write methods are synchronized on the single instance, so a list set into the cache cannot
 * be replaced by another call from this class before it is persisted.
 */
public class InsertNotifyDaoUtil {
    private  final String TAG = this.getClass().getSimpleName();

    private static InsertNotifyDaoUtil insertNotifyDaoUtil = null;
    /**
     * Creates the instance lazily on the first call; because the method is synchronized,
     * concurrent first calls still yield one instance.
     */
    public static synchronized InsertNotifyDaoUtil getInstance() {
        if(insertNotifyDaoUtil == null) {
            synchronized(InsertNotifyDaoUtil.class){
                if(insertNotifyDaoUtil == null){
                    insertNotifyDaoUtil = new InsertNotifyDaoUtil();
                }
            }
        }
        return insertNotifyDaoUtil;
    }

    private InsertNotifyDaoUtil(){
    }

    /**
     * Caches all eleven account fields, then persists the cached account object. A null or empty
     * username leaves the account cached but unsaved, and that same username check blocks every
     * other write in this class.
     */
    public synchronized void insertAccount(String h_ID, String sID, String username, String password, String address, String dns, String subscription_start
            , String subscription_end, String register_date, String account_expiration, String account_type) {
        NotifyDaoDataCenter.setAccountData(h_ID, sID, username, password, address, dns, subscription_start, subscription_end, register_date, account_expiration, account_type);
        if(!TextUtils.isEmpty(NotifyDaoDataCenter.getAccount().getUsername())) {
            NotifyDaoManager.getInstance(MainApplication.getAppContext()).insertAccount(NotifyDaoDataCenter.getAccount());
        }
    }

    /**
     * Persists whichever host the cache currently holds; nothing in this method sets it.
     */
    public synchronized void insertHost() {
        if(!TextUtils.isEmpty(NotifyDaoDataCenter.getAccount().getUsername())) {
            NotifyDaoManager.getInstance(MainApplication.getAppContext()).insertHost(NotifyDaoDataCenter.getHost());
        }
    }

    /**
     * A null list is ignored entirely, so neither cache nor database changes. An empty list is
     * still stored and passed on.
     */
    public synchronized void insertHostList(ArrayList<CloudVsmDeviceInfoBean> m_list) {
        if(m_list != null) {
            NotifyDaoDataCenter.setHostList(m_list);
            if(!TextUtils.isEmpty(NotifyDaoDataCenter.getAccount().getUsername())) {
                NotifyDaoManager.getInstance(MainApplication.getAppContext()).insertHostList(NotifyDaoDataCenter.getHostList());
            }
        }
    }

    public synchronized void insertCamera() {
        if(!TextUtils.isEmpty(NotifyDaoDataCenter.getAccount().getUsername())) {
            NotifyDaoManager.getInstance(MainApplication.getAppContext()).insertCamera(NotifyDaoDataCenter.getCamera());
        }
    }

    /**
     * Replaces the cached cameras for hostId, then persists only that host's list as read back
     * from the cache. There is no null check on the incoming list here.
     */
    public synchronized void insertCameraListByHostId(ArrayList<CloudVsmCameraInfoBean.CloudVsmCameraInfo> m_camera_list,
                                 String hostId) {
        NotifyDaoDataCenter.setVsmCameraList(m_camera_list, hostId);
        if(!TextUtils.isEmpty(NotifyDaoDataCenter.getAccount().getUsername())) {
            NotifyDaoManager.getInstance(MainApplication.getAppContext()).insertCameraList(NotifyDaoDataCenter.getCameraListByHostId(hostId));
        }
    }

    /**
     * Persists the cache's full camera list, in contrast to the per-host write above.
     */
    public synchronized void insertCameraList() {
        if(!TextUtils.isEmpty(NotifyDaoDataCenter.getAccount().getUsername())) {
            NotifyDaoManager.getInstance(MainApplication.getAppContext()).insertCameraList(NotifyDaoDataCenter.getCameraList());
        }
    }

    /**
     * Storages, modules, POS and CMS lists are persisted only from the cache, so they must have
     * been put there first.
     */
    public synchronized void insertStoragesList() {
        if(!TextUtils.isEmpty(NotifyDaoDataCenter.getAccount().getUsername())) {
            NotifyDaoManager.getInstance(MainApplication.getAppContext()).insertStoragesList(NotifyDaoDataCenter.getStorageList());
        }
    }

    public synchronized void insertModulesList() {
        if(!TextUtils.isEmpty(NotifyDaoDataCenter.getAccount().getUsername())) {
            NotifyDaoManager.getInstance(MainApplication.getAppContext()).insertModulesList(NotifyDaoDataCenter.getModulesList());
        }
    }

    public synchronized void insertPosList() {
        if(!TextUtils.isEmpty(NotifyDaoDataCenter.getAccount().getUsername())) {
            NotifyDaoManager.getInstance(MainApplication.getAppContext()).insertPosList(NotifyDaoDataCenter.getPosList());
        }
    }

    public synchronized void insertCmsList() {
        if(!TextUtils.isEmpty(NotifyDaoDataCenter.getAccount().getUsername())) {
            NotifyDaoManager.getInstance(MainApplication.getAppContext()).insertCmsList(NotifyDaoDataCenter.getCmsList());
        }
    }

    /**
     * A null bean is ignored. Otherwise it is cached first, and the cached copy is what gets
     * persisted.
     */
    public synchronized void insertFisheye(FisheyeControllerInfoBean fisheye_list) {
        if(fisheye_list != null) {
            NotifyDaoDataCenter.setFishEye(fisheye_list);
            // Like the other writes, this one depends on the cached account's username.
            if(!TextUtils.isEmpty(NotifyDaoDataCenter.getAccount().getUsername())) {
                Log.d(TAG, "insertFisheye...");
                NotifyDaoManager.getInstance(MainApplication.getAppContext()).insertFishEye(NotifyDaoDataCenter.getFishEye());
            }
        }
    }
}
