/*
 * Stand-in for the maker's SDK (geolib) bean of the same name: the cloud servers and the SDK
 * cannot be had, so this plain Serializable holder carries what the app reads. Filled by
 * GeoUtilityLib (the cloud stand-in) from the cloud state file.
 */
package tw.com.quarotor.android.bean;

import java.io.Serializable;

/** One host of the account, as the VSM server lists it (reply 50). */
public class CloudVsmDeviceInfoBean implements Serializable {
    private static final long serialVersionUID = 1L;

    private String host_id;
    private String host_name;
    /** the host type number, as a string (module.utility.common.Constants.CLOUD_CENTER_HOST_TYPE) */
    private String host_type;
    private String service_id;
    private String device_id;
    private String share_original_hid;
    private String share_original_uid;
    private String share_original_user_name;
    private String share_original_user_email;
    private Long share_start_time;

    public String getHost_id() { return host_id; }
    public void setHost_id(String host_id) { this.host_id = host_id; }
    public String getHost_name() { return host_name; }
    public void setHost_name(String host_name) { this.host_name = host_name; }
    public String getHost_type() { return host_type; }
    public void setHost_type(String host_type) { this.host_type = host_type; }
    public String getService_id() { return service_id; }
    public void setService_id(String service_id) { this.service_id = service_id; }
    public String getDevice_id() { return device_id; }
    public void setDevice_id(String device_id) { this.device_id = device_id; }
    public String getShare_original_hid() { return share_original_hid; }
    public void setShare_original_hid(String share_original_hid) { this.share_original_hid = share_original_hid; }
    public String getShare_original_uid() { return share_original_uid; }
    public void setShare_original_uid(String share_original_uid) { this.share_original_uid = share_original_uid; }
    public String getShare_original_user_name() { return share_original_user_name; }
    public void setShare_original_user_name(String share_original_user_name) { this.share_original_user_name = share_original_user_name; }
    public String getShare_original_user_email() { return share_original_user_email; }
    public void setShare_original_user_email(String share_original_user_email) { this.share_original_user_email = share_original_user_email; }
    public Long getShare_start_time() { return share_start_time; }
    public void setShare_start_time(Long share_start_time) { this.share_start_time = share_start_time; }
}
