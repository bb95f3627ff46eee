/*
 * Stand-in for the maker's SDK (geolib) bean of the same name: the cloud servers and the SDK
 * cannot be had, so this plain Serializable holder carries what the app reads. Filled by
 * GeoUtilityLib (the cloud stand-in) from the cloud state file.
 */
package tw.com.quarotor.android.bean;

import java.io.Serializable;
import java.util.ArrayList;

/** The status of the hosts asked for (reply 51): online state, cameras, storages, IO modules, POS, CMS. */
public class CloudVsmHostStatusInfoBean implements Serializable {
    private static final long serialVersionUID = 1L;

    private ArrayList<CloudVsmHostStatusInfo> hostInfo = new ArrayList<>();

    public ArrayList<CloudVsmHostStatusInfo> getHostInfo() { return hostInfo; }

    public static class CloudVsmHostStatusInfo implements Serializable {
        private static final long serialVersionUID = 1L;

        private String hostID;
        private boolean online;
        /** seconds; 0 = never subscribed */
        private long vipExpireTime;
        private long cameraLastUpdateTime;
        private String timeZoneIanaID;
        private String timeZoneName;
        private long videoDurationSec;
        private ArrayList<CloudVsmHostStatusCameraInfo> cameraInfo = new ArrayList<>();
        private ArrayList<CloudVsmHostStatusStorageInfo> storageInfo = new ArrayList<>();
        private ArrayList<CloudVsmHostStatusModulesInfo> moduleInfo = new ArrayList<>();
        private ArrayList<CloudVsmHostStatusPosInfo> postInfo = new ArrayList<>();
        private ArrayList<CloudVsmHostStatusCMSDeviceInfo> cmsDeviceInfo = new ArrayList<>();

        public String getHostID() { return hostID; }
        public void setHostID(String hostID) { this.hostID = hostID; }
        public boolean getOnline() { return online; }
        public void setOnline(boolean online) { this.online = online; }
        public long getVipExpireTime() { return vipExpireTime; }
        public void setVipExpireTime(long vipExpireTime) { this.vipExpireTime = vipExpireTime; }
        public long getCameraLastUpdateTime() { return cameraLastUpdateTime; }
        public void setCameraLastUpdateTime(long cameraLastUpdateTime) { this.cameraLastUpdateTime = cameraLastUpdateTime; }
        public String getTimeZoneIanaID() { return timeZoneIanaID; }
        public void setTimeZoneIanaID(String timeZoneIanaID) { this.timeZoneIanaID = timeZoneIanaID; }
        public String getTimeZoneName() { return timeZoneName; }
        public void setTimeZoneName(String timeZoneName) { this.timeZoneName = timeZoneName; }
        public long getVideoDurationSec() { return videoDurationSec; }
        public void setVideoDurationSec(long videoDurationSec) { this.videoDurationSec = videoDurationSec; }
        public ArrayList<CloudVsmHostStatusCameraInfo> getCameraInfo() { return cameraInfo; }
        public ArrayList<CloudVsmHostStatusStorageInfo> getStorageInfo() { return storageInfo; }
        public ArrayList<CloudVsmHostStatusModulesInfo> getModuleInfo() { return moduleInfo; }
        public ArrayList<CloudVsmHostStatusPosInfo> getPostInfo() { return postInfo; }
        public ArrayList<CloudVsmHostStatusCMSDeviceInfo> getCmsDeviceInfo() { return cmsDeviceInfo; }

        public static class CloudVsmHostStatusCameraInfo implements Serializable {
            private static final long serialVersionUID = 1L;

            /** The camera's kind; the app stores getValue() in Camera.camera_type. */
            public enum CAMERA_TYPE {
                CAMERA_TYPE_NORMAL(0),
                CAMERA_TYPE_360(1),
                CAMERA_TYPE_PTZ(2);

                private final int value;

                CAMERA_TYPE(int value) {
                    this.value = value;
                }

                public int getValue() {
                    return value;
                }
            }

            private int cameraIndex;
            private String cameraName;
            private Boolean isConnected;
            private Boolean monitorEnabled;
            private String monitorType;
            private int recStatus;
            private int counterTotalOut;
            private int counterTotalIn;
            /** milliseconds */
            private long counterStartTime;
            private CAMERA_TYPE cameraTypeEnum = CAMERA_TYPE.CAMERA_TYPE_NORMAL;

            public int getCameraIndex() { return cameraIndex; }
            public void setCameraIndex(int cameraIndex) { this.cameraIndex = cameraIndex; }
            public String getCameraName() { return cameraName; }
            public void setCameraName(String cameraName) { this.cameraName = cameraName; }
            public Boolean getIsConnected() { return isConnected; }
            public void setIsConnected(Boolean isConnected) { this.isConnected = isConnected; }
            public Boolean getMonitorEnabled() { return monitorEnabled; }
            public void setMonitorEnabled(Boolean monitorEnabled) { this.monitorEnabled = monitorEnabled; }
            public String getMonitorType() { return monitorType; }
            public void setMonitorType(String monitorType) { this.monitorType = monitorType; }
            public int getRecStatus() { return recStatus; }
            public void setRecStatus(int recStatus) { this.recStatus = recStatus; }
            public int getCounterTotalOut() { return counterTotalOut; }
            public void setCounterTotalOut(int counterTotalOut) { this.counterTotalOut = counterTotalOut; }
            public int getCounterTotalIn() { return counterTotalIn; }
            public void setCounterTotalIn(int counterTotalIn) { this.counterTotalIn = counterTotalIn; }
            public long getCounterStartTime() { return counterStartTime; }
            public void setCounterStartTime(long counterStartTime) { this.counterStartTime = counterStartTime; }
            public CAMERA_TYPE getCameraTypeEnum() { return cameraTypeEnum; }
            public void setCameraTypeEnum(CAMERA_TYPE cameraTypeEnum) { this.cameraTypeEnum = cameraTypeEnum; }
        }

        public static class CloudVsmHostStatusStorageInfo implements Serializable {
            private static final long serialVersionUID = 1L;

            private int storageIndex;
            private String storageName;
            private Boolean recycelEnabled;
            private Long recycleThresholdKB;
            private Integer recycleKeepday;

            public int getStorageIndex() { return storageIndex; }
            public void setStorageIndex(int storageIndex) { this.storageIndex = storageIndex; }
            public String getStorageName() { return storageName; }
            public void setStorageName(String storageName) { this.storageName = storageName; }
            public Boolean getRecycelEnabled() { return recycelEnabled; }
            public void setRecycelEnabled(Boolean recycelEnabled) { this.recycelEnabled = recycelEnabled; }
            public Long getRecycleThresholdKB() { return recycleThresholdKB; }
            public void setRecycleThresholdKB(Long recycleThresholdKB) { this.recycleThresholdKB = recycleThresholdKB; }
            public Integer getRecycleKeepday() { return recycleKeepday; }
            public void setRecycleKeepday(Integer recycleKeepday) { this.recycleKeepday = recycleKeepday; }
        }

        public static class CloudVsmHostStatusModulesInfo implements Serializable {
            private static final long serialVersionUID = 1L;

            private Integer moduleIndex;
            private String moduleName;
            private Boolean connected;
            private Boolean monitorEnabled;
            private Integer toggleMode;

            public Integer getModuleIndex() { return moduleIndex; }
            public void setModuleIndex(Integer moduleIndex) { this.moduleIndex = moduleIndex; }
            public String getModuleName() { return moduleName; }
            public void setModuleName(String moduleName) { this.moduleName = moduleName; }
            public Boolean getConnected() { return connected; }
            public void setConnected(Boolean connected) { this.connected = connected; }
            public Boolean getMonitorEnabled() { return monitorEnabled; }
            public void setMonitorEnabled(Boolean monitorEnabled) { this.monitorEnabled = monitorEnabled; }
            public Integer getToggleMode() { return toggleMode; }
            public void setToggleMode(Integer toggleMode) { this.toggleMode = toggleMode; }
        }

        public static class CloudVsmHostStatusPosInfo implements Serializable {
            private static final long serialVersionUID = 1L;

            private Integer posIndex;
            private String posName;
            private Integer mapCamIndex;
            private Boolean isConnected;
            /** milliseconds */
            private long transStartTime;
            private Double transAmount;
            private Integer transCount;

            public Integer getPosIndex() { return posIndex; }
            public void setPosIndex(Integer posIndex) { this.posIndex = posIndex; }
            public String getPosName() { return posName; }
            public void setPosName(String posName) { this.posName = posName; }
            public Integer getMapCamIndex() { return mapCamIndex; }
            public void setMapCamIndex(Integer mapCamIndex) { this.mapCamIndex = mapCamIndex; }
            public Boolean getIsConnected() { return isConnected; }
            public void setIsConnected(Boolean isConnected) { this.isConnected = isConnected; }
            public long getTransStartTime() { return transStartTime; }
            public void setTransStartTime(long transStartTime) { this.transStartTime = transStartTime; }
            public Double getTransAmount() { return transAmount; }
            public void setTransAmount(Double transAmount) { this.transAmount = transAmount; }
            public Integer getTransCount() { return transCount; }
            public void setTransCount(Integer transCount) { this.transCount = transCount; }
        }

        public static class CloudVsmHostStatusCMSDeviceInfo implements Serializable {
            private static final long serialVersionUID = 1L;

            private String deviceID;
            private String deviceName;
            private String deviceType;
            private Boolean connected;

            public String getDeviceID() { return deviceID; }
            public void setDeviceID(String deviceID) { this.deviceID = deviceID; }
            public String getDeviceName() { return deviceName; }
            public void setDeviceName(String deviceName) { this.deviceName = deviceName; }
            public String getDeviceType() { return deviceType; }
            public void setDeviceType(String deviceType) { this.deviceType = deviceType; }
            public Boolean getConnected() { return connected; }
            public void setConnected(Boolean connected) { this.connected = connected; }
        }
    }
}
