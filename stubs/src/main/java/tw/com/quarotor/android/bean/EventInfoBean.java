/*
 * Stand-in for the maker's SDK (geolib) bean of the same name: the cloud servers and the SDK
 * cannot be had, so this plain Serializable holder carries what the app reads. Filled by
 * GeoUtilityLib (the cloud stand-in) from the cloud state file.
 */
package tw.com.quarotor.android.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/** One page of an event query (reply 55), newest first; last_key is null on the last page. */
public class EventInfoBean implements Serializable {
    private static final long serialVersionUID = 1L;

    private String last_key;
    private ArrayList<EventInfo> eventInfoList = new ArrayList<>();

    public String getLast_key() { return last_key; }
    public void setLast_key(String last_key) { this.last_key = last_key; }
    public ArrayList<EventInfo> getEventInfoList() { return eventInfoList; }

    public static class EventInfo implements Serializable {
        private static final long serialVersionUID = 1L;

        /** the event's id in the event mapping (its description) */
        private long event_id;
        /** the event's type (category) in the event mapping, e.g. 20 face, 21 PVD */
        private long event_type;
        /** the host's local time of the event, as posix seconds */
        private long event_time;
        /** the event's UTC time, posix seconds */
        private long event_utc_time;
        private boolean is_dst_rollback;
        private Boolean is_read;
        private String host_id;
        private String host_name;
        private String dev_name;
        private String snapshot_url;
        private int index1;
        private String time_zone_id;
        private List<String> ex_infoArrayList = new ArrayList<>();
        /** the camera the event is mapped to (null when it has none) */
        private CamMap camMap;

        public long getEvent_id() { return event_id; }
        public void setEvent_id(long event_id) { this.event_id = event_id; }
        public long getEvent_type() { return event_type; }
        public void setEvent_type(long event_type) { this.event_type = event_type; }
        public long getEvent_time() { return event_time; }
        public void setEvent_time(long event_time) { this.event_time = event_time; }
        public long getEvent_utc_time() { return event_utc_time; }
        public void setEvent_utc_time(long event_utc_time) { this.event_utc_time = event_utc_time; }
        public boolean isIs_dst_rollback() { return is_dst_rollback; }
        public void setIs_dst_rollback(boolean is_dst_rollback) { this.is_dst_rollback = is_dst_rollback; }
        public Boolean is_read() { return is_read; }
        public void setIs_read(Boolean is_read) { this.is_read = is_read; }
        public String getHost_id() { return host_id; }
        public void setHost_id(String host_id) { this.host_id = host_id; }
        public String getHost_name() { return host_name; }
        public void setHost_name(String host_name) { this.host_name = host_name; }
        public String getDev_name() { return dev_name; }
        public void setDev_name(String dev_name) { this.dev_name = dev_name; }
        public String getSnapshot_url() { return snapshot_url; }
        public void setSnapshot_url(String snapshot_url) { this.snapshot_url = snapshot_url; }
        public int getIndex1() { return index1; }
        public void setIndex1(int index1) { this.index1 = index1; }
        public String getTime_zone_id() { return time_zone_id; }
        public void setTime_zone_id(String time_zone_id) { this.time_zone_id = time_zone_id; }
        public List<String> getEx_infoArrayList() { return ex_infoArrayList; }
        public void setEx_infoArrayList(List<String> ex_infoArrayList) { this.ex_infoArrayList = ex_infoArrayList; }
        public CamMap getCamMap() { return camMap; }
        public void setCamMap(CamMap camMap) { this.camMap = camMap; }
    }

    /** The camera (host and camera index) an event is mapped to. */
    public static class CamMap implements Serializable {
        private static final long serialVersionUID = 1L;

        private String host_id;
        private int index;

        public String getHost_id() { return host_id; }
        public void setHost_id(String host_id) { this.host_id = host_id; }
        public int getIndex() { return index; }
        public void setIndex(int index) { this.index = index; }
    }
}
