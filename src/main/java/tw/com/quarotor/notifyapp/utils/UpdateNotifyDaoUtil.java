/*
 * Writes the in-memory account and host held by NotifyDaoDataCenter into the database through
 * NotifyDaoManager, through one lazily created shared instance.
 */
package tw.com.quarotor.notifyapp.utils;

import android.text.TextUtils;

import tw.com.quarotor.notifyapp.application.MainApplication;
import tw.com.quarotor.notifyapp.common.NotifyDaoDataCenter;
import tw.com.quarotor.notifyapp.common.NotifyDaoManager;

public class UpdateNotifyDaoUtil {

    private final String TAG = getClass().getSimpleName();

    private static UpdateNotifyDaoUtil updateNotifyDaoUtil = null;

    private UpdateNotifyDaoUtil() {

    }

    /**
     * The method is synchronized, so the inner check and lock run with the class lock already
     * held; the first call creates the instance.
     */
    public static synchronized UpdateNotifyDaoUtil getInstance() {
        if (updateNotifyDaoUtil == null) {
            synchronized (UpdateNotifyDaoUtil.class) {
                if (updateNotifyDaoUtil == null) {
                    updateNotifyDaoUtil = new UpdateNotifyDaoUtil();
                }
            }
        }
        return updateNotifyDaoUtil;
    }

    /* ---------- NotifyDao user資訊 模組 ---------- */

    public void updateAccount() { // 資料庫內帳號資料的更新
        // Skips the write when the account has an empty or null username.
        if (!TextUtils.isEmpty(NotifyDaoDataCenter.getAccount().getUsername())) {
            NotifyDaoManager.getInstance(MainApplication.getAppContext()).updateAccount(NotifyDaoDataCenter.getAccount());
        }
    }

    /* ---------- NotifyDao host資訊 模組 ---------- */

    public void updateHost() {
        // Only the host's status is written, and only when its username is non-empty.
        if (!TextUtils.isEmpty(NotifyDaoDataCenter.getHost().getUsername())) {
            NotifyDaoManager.getInstance(MainApplication.getAppContext()).updateHostStatus(NotifyDaoDataCenter.getHost());
        }
    }
}
