/*
 * Stand-in for the maker's SDK (geolib) bean of the same name: the cloud servers and the SDK
 * cannot be had, so this plain Serializable holder carries what the app reads. Filled by
 * GeoUtilityLib (the cloud stand-in) from the cloud state file.
 */
package tw.com.quarotor.android.bean;

import java.io.Serializable;
import java.util.ArrayList;

/** The notification status of the account's hosts (reply 58): which hosts have unread messages. */
public class CloudVsmHostNotificationStatusInfoBean implements Serializable {
    private static final long serialVersionUID = 1L;

    private ArrayList<HostNotificationStatus> hostNotificationStatusList = new ArrayList<>();

    public ArrayList<HostNotificationStatus> getHostNotificationStatusList() { return hostNotificationStatusList; }

    public static class HostNotificationStatus implements Serializable {
        private static final long serialVersionUID = 1L;

        private String host_id;
        /** how many of the host's messages are unread */
        private int unread_count;

        public String getHost_id() { return host_id; }
        public void setHost_id(String host_id) { this.host_id = host_id; }
        public int getUnread_count() { return unread_count; }
        public void setUnread_count(int unread_count) { this.unread_count = unread_count; }
    }
}
