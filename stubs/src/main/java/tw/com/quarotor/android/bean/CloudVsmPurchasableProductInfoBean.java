/*
 * Stand-in for the maker's SDK (geolib) bean of the same name: the cloud servers and the SDK
 * cannot be had, so this plain Serializable holder carries what the app reads. Filled by
 * GeoUtilityLib (the cloud stand-in) from the cloud state file.
 */
package tw.com.quarotor.android.bean;

import java.io.Serializable;
import java.util.ArrayList;

/** The store products offered for one host type (reply 53). */
public class CloudVsmPurchasableProductInfoBean implements Serializable {
    private static final long serialVersionUID = 1L;

    private int host_type;
    private ArrayList<String> productIDArray = new ArrayList<>();

    public int getHost_type() { return host_type; }
    public void setHost_type(int host_type) { this.host_type = host_type; }
    public ArrayList<String> getProductIDArray() { return productIDArray; }
}
