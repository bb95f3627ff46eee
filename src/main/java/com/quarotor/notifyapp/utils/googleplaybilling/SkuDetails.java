package com.quarotor.notifyapp.utils.googleplaybilling;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The store's details of one product (SKU), read from the JSON the billing service gives:
 * productId, title and the formatted price.
 */
public class SkuDetails {
    String mSku;
    String mTitle;
    String mPrice;
    String mJson;

    public SkuDetails(String jsonSkuDetails) throws JSONException {
        mJson = jsonSkuDetails;
        JSONObject o = new JSONObject(mJson);
        mSku = o.optString("productId");
        mTitle = o.optString("title");
        mPrice = o.optString("price");
    }

    public String getSku() { return mSku; }
    public String getTitle() { return mTitle; }
    public String getPrice() { return mPrice; }
}
