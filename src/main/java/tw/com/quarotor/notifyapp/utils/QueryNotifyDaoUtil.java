/*
 * Reads stored account, host and per-host device records back from the notification database.
 * Every method calls NotifyDaoManager, obtained with the application context, and returns its
 * result directly. The class holds no state beyond the lazily created singleton. Only queryAccount
 * and queryFishEye check their key and catch exceptions; the others pass the key and any exception
 * straight through.
 */
package tw.com.quarotor.notifyapp.utils;

import android.text.TextUtils;

import java.util.ArrayList;

import tw.com.quarotor.notifyapp.application.MainApplication;
import tw.com.quarotor.notifyapp.common.NotifyDaoManager;
import tw.com.quarotor.notifyapp.geonotifdao.Account;
import tw.com.quarotor.notifyapp.geonotifdao.CMS;
import tw.com.quarotor.notifyapp.geonotifdao.Camera;
import tw.com.quarotor.notifyapp.geonotifdao.FishEye;
import tw.com.quarotor.notifyapp.geonotifdao.Host;
import tw.com.quarotor.notifyapp.geonotifdao.Modules;
import tw.com.quarotor.notifyapp.geonotifdao.Pos;
import tw.com.quarotor.notifyapp.geonotifdao.Storages;

public class QueryNotifyDaoUtil {
    private  final String TAG = this.getClass().getSimpleName();

    private static QueryNotifyDaoUtil queryNotifyDaoUtil = null;

    /**
     * Created lazily on the first call; the method is synchronized, so only one instance is made.
     */
    public static synchronized QueryNotifyDaoUtil getInstance() {
        if(queryNotifyDaoUtil == null) {
            synchronized(InsertNotifyDaoUtil.class){
                if(queryNotifyDaoUtil == null){
                    queryNotifyDaoUtil = new QueryNotifyDaoUtil();
                }
            }
        }
        return queryNotifyDaoUtil;
    }

    private QueryNotifyDaoUtil(){
    }

    /**
     * Returns null when username is null or empty, or when the lookup throws; the exception is
     * only printed.
     */
    public Account queryAccount(String username){
        Account account = null;
        if(!TextUtils.isEmpty(username)) {
            try {
                account = NotifyDaoManager.getInstance(MainApplication.getAppContext()).findAccount(username);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return account;
    }

    /**
     * There is no empty-id check here, so whatever findHost returns or throws for an unknown id
     * reaches the caller.
     */
    public Host queryHost(String hostId){
        return NotifyDaoManager.getInstance(MainApplication.getAppContext()).findHost(hostId);
    }

    /**
     * Hosts are looked up by account username, while the device lists below are keyed by host id.
     */
    public ArrayList<Host> queryHostList(String username){
        return NotifyDaoManager.getInstance(MainApplication.getAppContext()).findHostList(username);
    }

    public ArrayList<Camera> queryCameraList(String hostId){
        return NotifyDaoManager.getInstance(MainApplication.getAppContext()).findCameraList(hostId);
    }

    public ArrayList<Storages> queryStoragesList(String hostId){
        return NotifyDaoManager.getInstance(MainApplication.getAppContext()).findStoragesList(hostId);
    }

    public ArrayList<Modules> queryModulesList(String hostId){
        return NotifyDaoManager.getInstance(MainApplication.getAppContext()).findModulesList(hostId);
    }

    public ArrayList<Pos> queryPosList(String hostId){
        return NotifyDaoManager.getInstance(MainApplication.getAppContext()).findPosList(hostId);
    }

    /**
     * Looks up a single POS record by its own id rather than by host.
     */
    public Pos queryPos(String posId){
        return NotifyDaoManager.getInstance(MainApplication.getAppContext()).findPos(posId);
    }

    public ArrayList<CMS> queryCmsList(String hostId){
        return NotifyDaoManager.getInstance(MainApplication.getAppContext()).findCmsList(hostId);
    }

    /**
     * Starts from a blank FishEye, so an empty hostId or a failed lookup returns that blank object
     * instead of null. A successful lookup replaces it with whatever findFishEye returns.
     */
    public FishEye queryFishEye(String hostId) {
        FishEye fisheye = new FishEye();
        if(!TextUtils.isEmpty(hostId)) {
            try {
                fisheye = NotifyDaoManager.getInstance(MainApplication.getAppContext()).findFishEye(hostId);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return fisheye;
    }

}
