/*
 * Hands freshly fetched host and per-host status lists to the NotifyDaoDataCenter cache and
 * reports whether the cache judged them changed. Each method passes its list, plus the host id
 * where there is one, to the matching cache setter. It returns that setter's boolean unchanged, so
 * both the comparison and the storing happen inside the cache. All methods are synchronized on the
 * single lazily created instance, so two status updates never interleave through this class.
 */
package tw.com.quarotor.notifyapp.utils;

import java.util.ArrayList;

import tw.com.quarotor.android.bean.CloudVsmDeviceInfoBean;
import tw.com.quarotor.android.bean.CloudVsmHostStatusInfoBean;
import tw.com.quarotor.notifyapp.common.NotifyDaoDataCenter;

public class NotifyDaoDataComparisonUtil {
    private  final String TAG = this.getClass().getSimpleName();

    private static NotifyDaoDataComparisonUtil notifyDaoDataComparisonUtil = null;

    public static synchronized NotifyDaoDataComparisonUtil getInstance() {
        if(notifyDaoDataComparisonUtil == null) {
            synchronized(NotifyDaoDataComparisonUtil.class){
                if(notifyDaoDataComparisonUtil == null){
                    notifyDaoDataComparisonUtil = new NotifyDaoDataComparisonUtil();
                }
            }
        }
        return notifyDaoDataComparisonUtil;
    }

    private NotifyDaoDataComparisonUtil(){
    }

    /**
     * The if/else only passes the setter's result through. The list has already been handed to the
     * cache, whether the answer is true or false.
     */
    public synchronized boolean isDaoVsmCameraListComparison(ArrayList<CloudVsmHostStatusInfoBean.CloudVsmHostStatusInfo.CloudVsmHostStatusCameraInfo> m_camera_list, String hostId) {
        boolean isChange = NotifyDaoDataCenter.setVsmCameraStatusList(m_camera_list, hostId);
        if(isChange) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Host-level variant that takes the whole device list without a host id.
     */
    public synchronized boolean isDaoHostListComparison(ArrayList<CloudVsmDeviceInfoBean> m_list) {
        boolean isChange = NotifyDaoDataCenter.setHostStatusList(m_list);
        if(isChange) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * The storage, module, POS and CMS variants below follow the same pattern, each scoped to one
     * hostId.
     */
    public synchronized boolean isDaoVsmStoragesStatusListComparison(ArrayList<CloudVsmHostStatusInfoBean.CloudVsmHostStatusInfo.CloudVsmHostStatusStorageInfo> m_storages_list, String hostId) {
        boolean isChange = NotifyDaoDataCenter.setVsmStoragesStatusList(m_storages_list, hostId);
        if(isChange) {
            return true;
        } else {
            return false;
        }
    }

    public synchronized boolean isDaoVsmModulesStatusListComparison(ArrayList<CloudVsmHostStatusInfoBean.CloudVsmHostStatusInfo.CloudVsmHostStatusModulesInfo> m_modules_list, String hostId) {
        boolean isChange = NotifyDaoDataCenter.setVsmModulesStatusList(m_modules_list, hostId);
        if(isChange) {
            return true;
        } else {
            return false;
        }
    }

    public synchronized boolean isDaoVsmPosStatusListComparison(ArrayList<CloudVsmHostStatusInfoBean.CloudVsmHostStatusInfo.CloudVsmHostStatusPosInfo> m_pos_list, String hostId) {
        boolean isChange = NotifyDaoDataCenter.setVsmPosStatusList(m_pos_list, hostId);
        if(isChange) {
            return true;
        } else {
            return false;
        }
    }

    public synchronized boolean isDaoVsmCmsStatusListComparison(ArrayList<CloudVsmHostStatusInfoBean.CloudVsmHostStatusInfo.CloudVsmHostStatusCMSDeviceInfo> m_cms_list, String hostId) {
        boolean isChange = NotifyDaoDataCenter.setVsmCmsStatusList(m_cms_list, hostId);
        if(isChange) {
            return true;
        } else {
            return false;
        }
    }
}
