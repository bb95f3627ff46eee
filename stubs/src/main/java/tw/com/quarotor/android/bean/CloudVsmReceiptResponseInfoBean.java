/*
 * Stand-in for the maker's SDK (geolib) bean of the same name: the cloud servers and the SDK
 * cannot be had, so this plain Serializable holder carries what the app reads. Filled by
 * GeoUtilityLib (the cloud stand-in) from the cloud state file.
 */
package tw.com.quarotor.android.bean;

import java.io.Serializable;

/** The licence server's answer to a purchase receipt (reply 54). */
public class CloudVsmReceiptResponseInfoBean implements Serializable {
    private static final long serialVersionUID = 1L;

    /** seconds; 0 = no subscription granted */
    private long vipExpireTime;

    public long getVipExpireTime() { return vipExpireTime; }
    public void setVipExpireTime(long vipExpireTime) { this.vipExpireTime = vipExpireTime; }
}
