package com.quarotor.notifyapp.utils.googleplaybilling;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One purchase of a product, read from the purchase data (JSON) the billing service gives. The
 * original JSON is kept as it came: it is the receipt sent on to the VSM server.
 */
public class Purchase {
    String mSku;
    int mPurchaseState;
    String mToken;
    String mOriginalJson;

    public Purchase(String jsonPurchaseInfo) throws JSONException {
        mOriginalJson = jsonPurchaseInfo;
        JSONObject o = new JSONObject(mOriginalJson);
        mSku = o.optString("productId");
        mPurchaseState = o.optInt("purchaseState");
        mToken = o.optString("purchaseToken");
    }

    public String getSku() { return mSku; }
    /** 0 = purchased. */
    public int getPurchaseState() { return mPurchaseState; }
    public String getToken() { return mToken; }
    public String getOriginalJson() { return mOriginalJson; }
}
