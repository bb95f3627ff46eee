/*
 * Stand-in for the Google Play billing service behind IabHelper (In-app Billing v3: the
 * IInAppBillingService of the Play store app, which Google has switched off). There is no store
 * here and nobody pays: set-up succeeds, an inventory query holds the details of the SKUs asked
 * for (the store listing that the cloud state file keeps with the products) and no purchase, and a purchase flow ends unpaid, as when the buyer leaves the store's
 * purchase screen without paying. Only code among the tests can make the buyer pay (the
 * package-private field `paid`); nothing in the app or its settings can.
 */
package com.quarotor.notifyapp.utils.googleplaybilling;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import tw.com.quarotor.notifyapp.application.MainApplication;

public class IabHelper {
    private static final String TAG = "IabHelper";

    private static final int BILLING_RESPONSE_RESULT_OK = 0;
    private static final int BILLING_RESPONSE_RESULT_ITEM_NOT_OWNED = 8;
    private static final int IABHELPER_BAD_RESPONSE = -1002;
    private static final int IABHELPER_USER_CANCELLED = -1005;


    /** Whether the buyer pays in the purchase screen. Set by test code only. */
    static boolean paid = false;
    /** The purchases the buyer owns, by SKU: kept by the store until they are consumed. */
    static final Map<String, Purchase> owned = new HashMap<>();

    private final Context mContext;
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private boolean mDisposed = false;

    // the purchase flow under way
    private int mRequestCode;
    private String mPurchasingSku;
    private String mPurchasePayload;
    private OnIabPurchaseFinishedListener mPurchaseListener;

    public interface OnIabSetupFinishedListener {
        void onIabSetupFinished(IabResult result);
    }

    public interface QueryInventoryFinishedListener {
        void onQueryInventoryFinished(IabResult result, Inventory inv);
    }

    public interface OnIabPurchaseFinishedListener {
        void onIabPurchaseFinished(IabResult result, Purchase info);
    }

    public interface OnConsumeFinishedListener {
        void onConsumeFinished(Purchase purchase, IabResult result);
    }

    /** The public key would check the store's signatures; this store signs nothing. */
    public IabHelper(Context ctx, String base64PublicKey) {
        mContext = ctx.getApplicationContext();
    }

    public void startSetup(final OnIabSetupFinishedListener listener) {
        post(new Runnable() {
            public void run() {
                if (listener != null) listener.onIabSetupFinished(new IabResult(BILLING_RESPONSE_RESULT_OK, "Setup successful."));
            }
        });
    }

    public void queryInventoryAsync(final boolean querySkuDetails, final List<String> moreSkus,
                                    final QueryInventoryFinishedListener listener) {
        post(new Runnable() {
            public void run() {
                Inventory inv = new Inventory();
                IabResult result = new IabResult(BILLING_RESPONSE_RESULT_OK, "Inventory refresh successful.");
                try {
                    for (Purchase p : owned.values()) inv.addPurchase(p);
                    if (querySkuDetails && moreSkus != null) {
                        for (String sku : moreSkus) {
                            SkuDetails details = storeDetails(sku);
                            if (details != null) inv.addSkuDetails(details);
                        }
                    }
                } catch (JSONException e) {
                    result = new IabResult(IABHELPER_BAD_RESPONSE, "Error parsing JSON response while refreshing inventory.");
                }
                listener.onQueryInventoryFinished(result, inv);
            }
        });
    }

    /**
     * Opens the store's purchase screen. It answers at once, and its answer reaches
     * handleActivityResult as the screen's activity result would: cancelled, unless test code
     * made the buyer pay.
     */
    public void launchPurchaseFlow(Activity act, String sku, final int requestCode,
                                   OnIabPurchaseFinishedListener listener, String extraData) {
        mRequestCode = requestCode;
        mPurchasingSku = sku;
        mPurchasePayload = extraData;
        mPurchaseListener = listener;
        post(new Runnable() {
            public void run() {
                if (!paid) {
                    handleActivityResult(requestCode, Activity.RESULT_CANCELED, null);
                    return;
                }
                Intent data = new Intent();
                data.putExtra("RESPONSE_CODE", BILLING_RESPONSE_RESULT_OK);
                data.putExtra("INAPP_PURCHASE_DATA", purchaseData(mPurchasingSku, mPurchasePayload));
                handleActivityResult(requestCode, Activity.RESULT_OK, data);
            }
        });
    }

    /** Ends the purchase flow under way with the purchase screen's result; false if it is not its result. */
    public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode != mRequestCode || mPurchaseListener == null) return false;
        OnIabPurchaseFinishedListener listener = mPurchaseListener;
        mPurchaseListener = null;

        String purchaseData = data == null ? null : data.getStringExtra("INAPP_PURCHASE_DATA");
        if (resultCode != Activity.RESULT_OK || purchaseData == null) {
            Log.d(TAG, "Purchase canceled - Response: " + resultCode);
            listener.onIabPurchaseFinished(new IabResult(IABHELPER_USER_CANCELLED, "User canceled."), null);
            return true;
        }
        try {
            Purchase purchase = new Purchase(purchaseData);
            owned.put(purchase.getSku(), purchase);
            listener.onIabPurchaseFinished(new IabResult(BILLING_RESPONSE_RESULT_OK, "Success"), purchase);
        } catch (JSONException e) {
            listener.onIabPurchaseFinished(new IabResult(IABHELPER_BAD_RESPONSE, "Failed to parse purchase data."), null);
        }
        return true;
    }

    public void consumeAsync(final Purchase purchase, final OnConsumeFinishedListener listener) {
        post(new Runnable() {
            public void run() {
                IabResult result;
                if (purchase != null && owned.remove(purchase.getSku()) != null) {
                    result = new IabResult(BILLING_RESPONSE_RESULT_OK, "Successful consume of sku " + purchase.getSku());
                } else {
                    result = new IabResult(BILLING_RESPONSE_RESULT_ITEM_NOT_OWNED, "Error consuming sku "
                            + (purchase == null ? null : purchase.getSku()));
                }
                if (listener != null) listener.onConsumeFinished(purchase, result);
            }
        });
    }

    /** Ends the connection: answers not yet given are dropped. */
    public void dispose() {
        mDisposed = true;
        mPurchaseListener = null;
        mHandler.removeCallbacksAndMessages(null);
    }

    /** The store's answers come on the main thread, after the call, as the real helper's do. */
    private void post(final Runnable answer) {
        mHandler.post(new Runnable() {
            public void run() {
                if (!mDisposed) answer.run();
            }
        });
    }

    /**
     * The store's listing of a product: the title and price the developer entered for it, which
     * the cloud state file keeps beside the VSM server's product list. Null for a SKU the store
     * does not sell.
     */
    private SkuDetails storeDetails(String sku) throws JSONException {
        String[] titleAndPrice = MainApplication.getGeoLib().getStoreProductDetails(sku);
        if (titleAndPrice == null) return null;
        JSONObject o = new JSONObject();
        o.put("productId", sku);
        o.put("type", "inapp");
        o.put("title", titleAndPrice[0]);
        o.put("price", titleAndPrice[1]);
        return new SkuDetails(o.toString());
    }

    private String purchaseData(String sku, String payload) {
        try {
            JSONObject o = new JSONObject();
            o.put("orderId", "GPA." + UUID.randomUUID());
            o.put("packageName", mContext.getPackageName());
            o.put("productId", sku);
            o.put("purchaseTime", System.currentTimeMillis());
            o.put("purchaseState", 0);
            o.put("developerPayload", payload);
            o.put("purchaseToken", UUID.randomUUID().toString());
            return o.toString();
        } catch (JSONException e) {
            return null;
        }
    }
}
