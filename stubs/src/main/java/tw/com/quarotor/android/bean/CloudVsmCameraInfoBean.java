/*
 * Stand-in for the maker's SDK (geolib) bean of the same name: the cloud servers and the SDK
 * cannot be had, so this plain Serializable holder carries what the app reads. Filled by
 * GeoUtilityLib (the cloud stand-in) from the cloud state file.
 */
package tw.com.quarotor.android.bean;

import java.io.Serializable;

/** A host's camera list (older form of the camera part of the host status). */
public class CloudVsmCameraInfoBean implements Serializable {
    private static final long serialVersionUID = 1L;

    public static class CloudVsmCameraInfo implements Serializable {
        private static final long serialVersionUID = 1L;

        private int cameraIndex;
        private String cameraName;
        private Boolean isConnected;
        private Boolean monitorEnabled;
        private String monitorType;

        public int getCameraIndex() { return cameraIndex; }
        public String getCameraName() { return cameraName; }
        public Boolean getIsConnected() { return isConnected; }
        public Boolean getMonitorEnabled() { return monitorEnabled; }
        public String getMonitorType() { return monitorType; }
    }
}
