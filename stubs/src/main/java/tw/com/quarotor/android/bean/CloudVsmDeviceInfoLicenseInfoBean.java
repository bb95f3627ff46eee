/*
 * Stand-in for the maker's SDK (geolib) bean of the same name: the cloud servers and the SDK
 * cannot be had, so this plain Serializable holder carries what the app reads. Filled by
 * GeoUtilityLib (the cloud stand-in) from the cloud state file.
 */
package tw.com.quarotor.android.bean;

import java.io.Serializable;

/** The account's licence information sent with the host list (reply 50). */
public class CloudVsmDeviceInfoLicenseInfoBean implements Serializable {
    private static final long serialVersionUID = 1L;

    public enum SUBSCRIBED_STATUS {
        SUBSCRIBED_STATUS_NOT_SUBSCRIBED(0),
        SUBSCRIBED_STATUS_SUBSCRIBED(1),
        SUBSCRIBED_STATUS_EXPIRED(2);

        private final int value;

        SUBSCRIBED_STATUS(int value) {
            this.value = value;
        }

        public Integer getValue() {
            return value;
        }
    }

    private SUBSCRIBED_STATUS subscribedStatusEnum = SUBSCRIBED_STATUS.SUBSCRIBED_STATUS_NOT_SUBSCRIBED;
    private long displayTime;
    private long expireTime;
    private boolean demoAccount;

    public SUBSCRIBED_STATUS getSubscribedStatusEnum() { return subscribedStatusEnum; }
    public void setSubscribedStatusEnum(SUBSCRIBED_STATUS subscribedStatusEnum) { this.subscribedStatusEnum = subscribedStatusEnum; }
    public long getDisplayTime() { return displayTime; }
    public void setDisplayTime(long displayTime) { this.displayTime = displayTime; }
    public long getExpireTime() { return expireTime; }
    public void setExpireTime(long expireTime) { this.expireTime = expireTime; }
    public boolean isDemoAccount() { return demoAccount; }
    public void setDemoAccount(boolean demoAccount) { this.demoAccount = demoAccount; }
}
