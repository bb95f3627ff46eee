/*
 * Stand-in for the maker's SDK (geolib) bean of the same name: the cloud servers and the SDK
 * cannot be had, so this plain Serializable holder carries what the app and the cloud stand-in
 * (GeoUtilityLib) exchange.
 */
package tw.com.quarotor.android.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * One host's part of a statistics query (request 47): the device indexes (counter cameras or POS
 * devices) and the range, in posix seconds shifted by the phone's zone offset (local wall-clock
 * time written as UTC).
 */
public class QueryStatisticDataSelectedDeviceBean_v2 implements Serializable {
    private static final long serialVersionUID = 1L;

    private String hostId;
    private List<Integer> indexArray = new ArrayList<>();
    private long queryStartTime;
    private long queryEndTime;

    public String getHostId() { return hostId; }
    public void setHostId(String hostId) { this.hostId = hostId; }
    public List<Integer> getIndexArray() { return indexArray; }
    public void setIndexArray(List<Integer> indexArray) { this.indexArray = indexArray; }
    public long getQueryStartTime() { return queryStartTime; }
    public void setQueryStartTime(long queryStartTime) { this.queryStartTime = queryStartTime; }
    public long getQueryEndTime() { return queryEndTime; }
    public void setQueryEndTime(long queryEndTime) { this.queryEndTime = queryEndTime; }
}
