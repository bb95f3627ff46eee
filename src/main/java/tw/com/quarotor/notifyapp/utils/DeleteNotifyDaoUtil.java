/*
 * Turns the remove lists held by NotifyDaoDataCenter into database deletes through the
 * NotifyDaoManager singleton, and does nothing while the cached account's username is null or
 * empty. Every delete method is synchronized on the single instance, so two callers never run
 * deletes through it at the same time. A host delete first removes the camera, storage, module,
 * POS and CMS rows found under each removed host id, and then removes the hosts themselves. The
 * fisheye delete skips the account check and removes one row by its key.
 */
package tw.com.quarotor.notifyapp.utils;

import android.text.TextUtils;

import java.util.ArrayList;

import tw.com.quarotor.notifyapp.application.MainApplication;
import tw.com.quarotor.notifyapp.common.NotifyDaoDataCenter;
import tw.com.quarotor.notifyapp.common.NotifyDaoManager;
import tw.com.quarotor.notifyapp.geonotifdao.Host;

/**
 * Singleton that deletes from the database the rows NotifyDaoDataCenter collected as removed
 * (the remove lists filled by the comparisons of NotifyDaoDataComparisonUtil). Nothing is
 * deleted while the cached account has an empty username.
 */
public class DeleteNotifyDaoUtil {
    private final String TAG = this.getClass().getSimpleName();

    /**
     * Created lazily on the first call. getInstance is synchronized, so two threads that arrive
     * together still share one object.
     */
    private static DeleteNotifyDaoUtil deleteNotifyDaoUtil = null;

    public static synchronized DeleteNotifyDaoUtil getInstance() {
        if (deleteNotifyDaoUtil == null) {
            deleteNotifyDaoUtil = new DeleteNotifyDaoUtil();
        }
        return deleteNotifyDaoUtil;
    }

    private DeleteNotifyDaoUtil() {
    }

    /**
     * TextUtils.isEmpty treats null and "" alike, so an account with either value blocks every
     * list delete below.
     */
    private boolean hasAccount() {
        return !TextUtils.isEmpty(NotifyDaoDataCenter.getAccount().getUsername());
    }

    /**
     * Looked up on each call with the application context instead of being kept in a field.
     */
    private NotifyDaoManager manager() {
        return NotifyDaoManager.getInstance(MainApplication.getAppContext());
    }

    /** Deletes the hosts that left the account, with their cameras, storages, modules, POS and CMS rows. */
    public synchronized void deleteHostList() {
        if (hasAccount()) {
            ArrayList<Host> removed = NotifyDaoDataCenter.getRemoveHostList();
            NotifyDaoManager manager = manager();
            // For each removed host, its child rows are found by host id and deleted first, so
            // none of them is left carrying a host id whose host row is gone.
            for (Host host : removed) {
                String hostId = host.getHost_id();
                manager.deleteCameraList(manager.findCameraList(hostId));
                manager.deleteStoragesList(manager.findStoragesList(hostId));
                manager.deleteModulesList(manager.findModulesList(hostId));
                manager.deletePosList(manager.findPosList(hostId));
                manager.deleteCmsList(manager.findCmsList(hostId));
            }
            // The host list goes in one call, and only after the loop has cleared the child rows
            // of every host in it.
            manager.deleteHostList(removed);
        }
    }

    public synchronized void deleteCameraList() {
        if (hasAccount()) {
            manager().deleteCameraList(NotifyDaoDataCenter.getRemoveCameraList());
        }
    }

    public synchronized void deleteStoragesList() {
        if (hasAccount()) {
            manager().deleteStoragesList(NotifyDaoDataCenter.getRemoveStoragesList());
        }
    }

    public synchronized void deleteModulesList() {
        if (hasAccount()) {
            manager().deleteModulesList(NotifyDaoDataCenter.getRemoveModulesList());
        }
    }

    public synchronized void deletePosList() {
        if (hasAccount()) {
            manager().deletePosList(NotifyDaoDataCenter.getRemovePosList());
        }
    }

    public synchronized void deleteCmsList() {
        if (hasAccount()) {
            manager().deleteCmsList(NotifyDaoDataCenter.getRemoveCmsList());
        }
    }

    /**
     * Unlike the list deletes, this runs even when no account is cached.
     */
    public synchronized void deleteFisheyeByPrimaryKey(String hostIdCameraIndex) {
        manager().deleteFishEyeByPrimaryKey(hostIdCameraIndex);
    }
}
