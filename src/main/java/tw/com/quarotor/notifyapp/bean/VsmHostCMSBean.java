/*
 * Serializable, cloneable record linking a host ID to one CMS device, with the device's ID, type,
 * name and a connected flag. clone gives a field-by-field copy, and since the fields are Strings
 * and a boolean, changing the copy leaves the original unchanged.
 */
package tw.com.quarotor.notifyapp.bean;

import java.io.Serializable;

public class VsmHostCMSBean implements Cloneable, Serializable {
    private static final long	serialVersionUID	= -7478885486900676803L;

    private String host_id;
    /**
     * Stored on its own: setHostId and setCmsDeviceId do not update it, so callers must set it
     * themselves to keep it consistent.
     */
    private String hostId_CmsDeviceId;

    private String cms_deviceId;
    private String cms_deviceType;
    private String cms_name;
    /**
     * Defaults to false until setCmsConnected is called.
     */
    private boolean cms_connected;


    @Override
    public VsmHostCMSBean clone() {
        try {
            return (VsmHostCMSBean) super.clone();
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
            return null;
        }
    }

    public String getHostId() {
        return host_id;
    }

    public void setHostId(String host_id) {
        this.host_id = host_id;
    }

    public String getHostIdCmsDeviceId() {
        return hostId_CmsDeviceId;
    }

    public void setHostIdCmsDeviceId(String hostId_CmsDeviceId) {
        this.hostId_CmsDeviceId = hostId_CmsDeviceId;
    }

    public String getCmsName() {
        return cms_name;
    }

    public void setCmsName(String cms_name) {
        this.cms_name = cms_name;
    }

    public String getCmsDeviceType() {
        return cms_deviceType;
    }

    public void setCmsDeviceType(String cms_deviceType) {
        this.cms_deviceType = cms_deviceType;
    }

    public String getCmsDeviceId() {
        return cms_deviceId;
    }

    public void setCmsDeviceId(String cms_deviceId) {
        this.cms_deviceId = cms_deviceId;
    }

    public boolean getCmsConnected() {
        return cms_connected;
    }

    public void setCmsConnected(boolean cms_connected) {
        this.cms_connected = cms_connected;
    }

}
