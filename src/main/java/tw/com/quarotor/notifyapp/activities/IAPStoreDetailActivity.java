/*
 * Shows the subscription plans that can be bought for one cloud host, lets the user buy or consume
 * one, and reports each purchase receipt to a server through the geo library. onCreate reads the
 * stored credentials, shows a progress dialog and asks the server for purchasable product IDs. The
 * reply reaches geolibCallBackHandler as message 53, which keeps the IDs for this host's type and
 * starts billing setup. Setup queries the inventory, and that query's listener rebuilds the SKU
 * and purchase collections and fills the list. A purchase sends its receipt and queries again; the
 * server's reply, message 54, stores the new VIP expiry in every host row and, after a button
 * purchase, consumes the item and closes the screen.
 */
package tw.com.quarotor.notifyapp.activities;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.quarotor.notifyapp.utils.googleplaybilling.IabHelper;
import com.quarotor.notifyapp.utils.googleplaybilling.IabResult;
import com.quarotor.notifyapp.utils.googleplaybilling.Inventory;
import com.quarotor.notifyapp.utils.googleplaybilling.Purchase;
import com.quarotor.notifyapp.utils.googleplaybilling.SkuDetails;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import tw.com.quarotor.android.bean.CloudVsmPurchasableProductInfoBean;
import tw.com.quarotor.android.bean.CloudVsmReceiptResponseInfoBean;
import tw.com.quarotor.notifyapp.R;
import tw.com.quarotor.notifyapp.application.MainApplication;
import tw.com.quarotor.notifyapp.bean.VsmServerHostBean;
import tw.com.quarotor.notifyapp.common.GeoVSMDeviceManage;
import tw.com.quarotor.notifyapp.common.NotifyDaoDataCenter;
import tw.com.quarotor.notifyapp.geonotifdao.Account;
import tw.com.quarotor.notifyapp.geonotifdao.Host;
import tw.com.quarotor.notifyapp.utils.ConfigSharedPreferencesUtil;
import tw.com.quarotor.notifyapp.utils.DateTimeUtil;
import tw.com.quarotor.notifyapp.utils.QueryNotifyDaoUtil;
import tw.com.quarotor.notifyapp.utils.UpdateNotifyDaoUtil;

public class IAPStoreDetailActivity extends AppCompatActivity {
    private final String TAG = this.getClass().getSimpleName();
    private Button btn_purchase;
    private ProgressDialog progressDialog;

    // IAP
    private IabHelper mHelper;
    /**
     * Product IDs for this host's type, filled only by message 53; it starts empty, so a reply
     * with no matching host type leads to connectFailed.
     */
    private List<String> productIdentifyList = new ArrayList<>();
    /**
     * SKU details in product-ID order, holding only IDs for which the inventory had details; the
     * adapter draws one row per entry, and the selected row index reads from it.
     */
    private ArrayList<SkuDetails> skuList;
    /**
     * Owned flag per product ID, in productIdentifyList order; doPurchaseBehavior and
     * doConsumeBehavior read it at the adapter's selected index to choose between buying and
     * consuming.
     */
    private ArrayList<Boolean> skuStatusList;
    /**
     * Purchases whose state equals 0, gathered during an inventory query; these are the receipts
     * resent to the server.
     */
    private ArrayList<Purchase> productPurchase;
    /**
     * Every purchase found in the inventory, keyed by product ID; doConsumeBehavior looks up the
     * purchase to consume here.
     */
    private Map<String, Purchase> productPurchaseInfo;
    private MyAdapter lv_myListViewAdapter;
    private ListView lv_myListView;
    private TextView tv_targetName;
    private TextView tv_reviewText;
    private Button btn_consume;

    // gv favors
    private long gvVSMFavorDeviceId = -1;
    private String username;
    private String password;
    /**
     * Set to true only by the purchase button. While false, inventory queries resend receipts of
     * owned purchases. Once true, a successful message 54 consumes the item and finishes the
     * activity.
     */
    private boolean retrySendRecepit ;

    private Intent myIntent;
    /**
     * Position of this host in GeoVSMDeviceManage's device list, taken from the intent extra
     * "index" (default 0); the updated bean is written back at this position.
     */
    private int currentIndex;
    /**
     * The selected host. Its type filters product IDs, its host id goes with every receipt, and
     * its VIP expiry is the base date for the expiry preview.
     */
    private VsmServerHostBean vsmServerHostBean;

    //Callback
    private Handler geolibCallBackHandler = new Handler() {
        // Receives geo-library results on the thread whose looper was current when the activity
        // was built. It is registered in getPurchaseInfoFormServer and unregistered in onStop.
        @Override
        public void handleMessage(Message msg) {
            Bundle bundle = msg.getData();
            boolean requestResult;
            // Messages are handled only while the current thread is not interrupted;
            // super.handleMessage runs in either case.
            if(!Thread.currentThread().isInterrupted()){
                switch (msg.what){
                    // Purchasable product info received from the VSM server
                    case 53:{
                        requestResult = bundle.getBoolean("requestResult");
                        if(requestResult){
                            List<CloudVsmPurchasableProductInfoBean> purchasableProductInfoList;
                            purchasableProductInfoList = (ArrayList<CloudVsmPurchasableProductInfoBean>)bundle.getSerializable("cloudVsmPurchasableProductInfoBean");
                            List<String> lProductIDInfoArray = new ArrayList<>();
                            for(int i = 0; i < purchasableProductInfoList.size();i++) {
                                CloudVsmPurchasableProductInfoBean cloudVsmPurchasableProductInfoBean = purchasableProductInfoList.get(i);
                                int hostTypeValue = cloudVsmPurchasableProductInfoBean.getHost_type();
                                // Each bean whose host type equals this host's type replaces the
                                // list with a clone of its IDs, so when several match, the last
                                // one wins.
                                if(vsmServerHostBean.getHostType() == hostTypeValue){
                                    ArrayList<String> productIDArray =  cloudVsmPurchasableProductInfoBean.getProductIDArray();
                                    productIdentifyList = (ArrayList<String>)productIDArray.clone();
                                }
                             }
                            // Billing setup and both button listeners start only when IDs were
                            // found. Setup continues asynchronously and is not waited for here.
                            if(!productIdentifyList.isEmpty()){
                                setupIAP();
                                setupPurchaseBtnBehavior();
                                setupConsumeBtnBehavior();
                            }else{
                                // The dialog is dismissed first because connectFailed leaves the
                                // screen through onBackPressed.
                                if(progressDialog != null) {
                                    progressDialog.dismiss();
                                    progressDialog = null;
                                }
                                connectFailed();
                            }
                            // Cancel progressDialog
                            if(progressDialog != null) {
                                // Also reached on the success path, so the dialog closes before
                                // the inventory query returns and the list is filled later.
                                progressDialog.dismiss();
                                progressDialog = null;
                            }
                        }else{
                            if(progressDialog != null) {
                                progressDialog.dismiss();
                                progressDialog = null;
                            }
                            connectFailed();
                        }
                    }
                    break;
                    // Response to a receipt sent to the VSM server
                    case 54: {
                        requestResult = bundle.getBoolean("requestResult");
                        // The receipt was accepted; the response bean carries the new VIP expiry
                        // time.
                        if (true == requestResult) {
                            CloudVsmReceiptResponseInfoBean cloudVsmReceiptResponseInfoBean;
                            cloudVsmReceiptResponseInfoBean = (CloudVsmReceiptResponseInfoBean) bundle.getSerializable("cloudVsmReceiptResponseInfoBean");

                            if(progressDialog != null) {
                                progressDialog.dismiss();
                                progressDialog = null;
                            }

                            // Kept in the bean so later list redraws preview the expiry from the
                            // new date rather than from now.
                            long expiredTime = cloudVsmReceiptResponseInfoBean.getVipExpireTime();
                            Log.e(TAG, "purchase expiredTime:"+expiredTime);
                            vsmServerHostBean.setHostVipExpireTime(expiredTime);
                           ArrayList<Host> mHostList;
                            // Every host row of this user is rewritten with the new expiry, not
                            // only the purchased host; the other fields are copied from the row,
                            // with an empty string and 175L passed in the positions shown.
                            mHostList = QueryNotifyDaoUtil.getInstance().queryHostList(username);
                            for (int i = 0; i < mHostList.size(); i++) {
                                Boolean isHostOnline = mHostList.get(i).getHost_on_line();
                                String shareOriginalHId = mHostList.get(i).getShare_original_hid();
                                String shareOriginalUId =  mHostList.get(i).getShare_original_uid();
                                String shareOriginalUserName =  mHostList.get(i).getShare_original_user_name();
                                String shareOriginalUserEmail  =  mHostList.get(i).getShare_original_user_email();
                                long shareStartTime = mHostList.get(i).getShare_start_time();
                                long shareExpiredTime = mHostList.get(i).getShare_start_time();
                                NotifyDaoDataCenter.setHostData(mHostList.get(i).getHost_id(), mHostList.get(i).getHost_name(), mHostList.get(i).getHost_type(),
                                        mHostList.get(i).getHost_service_id(), mHostList.get(i).getHost_device_id(), mHostList.get(i).getHost_timeZoneIanaID(), mHostList.get(i).getHost_timeZoneName(),
                                        "", isHostOnline, expiredTime, 175L, shareOriginalHId, shareOriginalUId, shareOriginalUserName, shareOriginalUserEmail, shareStartTime);

                                // Runs once per host, directly after that host's setHostData call.
                                UpdateNotifyDaoUtil.getInstance().updateHost();
                            }

                            // Only after a purchase-button flow: store the updated bean at
                            // currentIndex, run the hidden consume button's listener through
                            // performClick so the plan can be bought again, then close the screen.
                            if(retrySendRecepit){
                                GeoVSMDeviceManage.modifyCloudDeviceListByIndex(currentIndex, vsmServerHostBean);
                                btn_consume.performClick();
                                finish();
                            }

                        }
                        else{
                            // The dialog is left open here; onStop dismisses it when connectFailed
                            // leaves the activity.
                            Toast.makeText(IAPStoreDetailActivity.this,  "Server return fail!" ,Toast.LENGTH_SHORT).show();
                            connectFailed();
                        }
                    }
                    break;
                }
            }
            super.handleMessage(msg);
        }
    };

    // Listener that's called when we finish querying the items and subscriptions we own
    IabHelper.QueryInventoryFinishedListener mQueryFinishedListener = new IabHelper.QueryInventoryFinishedListener() {
        public void onQueryInventoryFinished(IabResult result, Inventory inventory) {
            // On failure nothing is rebuilt and the list is not filled, so the collections keep
            // their earlier values (null on the first query).
            if (result.isFailure()) {
                // Handle failure
                 Log.d("Tag","Query IAP item From Google Error!!");
            }else {
                // All four collections are recreated on each successful query, so a query after a
                // purchase or consume replaces the old state instead of appending to it.
                productPurchase = new ArrayList<>();
                skuList = new ArrayList<>();
                skuStatusList = new ArrayList<>();
                productPurchaseInfo = new HashMap<>();

                for (int i = 0; i < productIdentifyList.size(); i++) {

                    // A missing SKU is only logged. skuList then holds fewer entries than the ID
                    // list, while skuStatusList below still gets one flag for every ID.
                    SkuDetails skuDetails = inventory.getSkuDetails(productIdentifyList.get(i));
                    if(skuDetails== null){
                        Log.d("Tag", "NO " + productIdentifyList.get(i));
                    }else{
                        Log.d("Tag", skuDetails.getPrice());
                        skuList.add(skuDetails);
                    }
                    // One flag is added per product ID whether or not its details were found.
                    boolean bought = inventory.hasPurchase(productIdentifyList.get(i));
                    skuStatusList.add(bought);

                    Purchase purchaseInfo = inventory.getPurchase(productIdentifyList.get(i));
                    if(purchaseInfo!=null){
                        productPurchaseInfo.put(productIdentifyList.get(i),purchaseInfo);
                        Log.e(TAG, "purchaseInfo.getPurchaseState():"+purchaseInfo.getPurchaseState() );
                        // Only purchases whose state is 0 are kept for resending; every purchase
                        // found still goes into productPurchaseInfo.
                        if(purchaseInfo.getPurchaseState() == 0){
                            productPurchase.add(purchaseInfo);
                         }
                    }


                    // Receipts are resent only while retrySendRecepit is false, that is, before
                    // the purchase button was pressed, so plans already owned when the screen
                    // opens are reported to the server; replies arrive as message 54.
                    if(!productPurchase.isEmpty() && (retrySendRecepit == false )){
                        ArrayList<String> originalPurchaseSkuArray = new ArrayList<>();
                        for(int j = 0; j <productPurchase.size();j++) {
                            long sockHandle = MainApplication.getGeoLib().sendReceiptDataToGvVSMServer(gvVSMFavorDeviceId, vsmServerHostBean.getHostId(), productPurchase.get(j).getSku(), productPurchase.get(j).getToken(),
                                    productPurchase.get(j).getOriginalJson(), true);
                            originalPurchaseSkuArray.add(productPurchase.get(j).getSku());
                        }
                    }
                }
                Log.d("Tag", "mapsize:"+productPurchaseInfo.size());
                // A new adapter is set on each query, so the selection goes back to the first row.
                prepareListView();
            }
        }
    };

    // Callback for when a purchase is finished
    IabHelper.OnIabPurchaseFinishedListener mPurchaseFinishedListener = new IabHelper.OnIabPurchaseFinishedListener() {
        public void onIabPurchaseFinished(IabResult result, Purchase purchase) {
            // Failures, including a cancelled flow, are only logged; no dialog is shown and
            // nothing is sent.
            if (result.isFailure()) {
                Log.d("Tag", "Error purchasing: " + result);
                return;
            }else {
                Log.e(TAG, "send cmd!");
                // Sends the new purchase's receipt; a handle above 0 means the request was issued,
                // and the reply comes back as message 54.
                long sockHandle =  MainApplication.getGeoLib().sendReceiptDataToGvVSMServer( gvVSMFavorDeviceId, vsmServerHostBean.getHostId(), purchase.getSku(), purchase.getToken(),
                        purchase.getOriginalJson(),   true);
                if(sockHandle > 0) {
                    // Shown until message 54 dismisses it, or until onStop does.
                    if(progressDialog == null) {
                        progressDialog = new ProgressDialog(IAPStoreDetailActivity.this);
                        progressDialog.setIndeterminate(true);
                        progressDialog.setMessage(IAPStoreDetailActivity.this.getString(R.string.dialog_please_wait));
                        progressDialog.setCancelable(false);
                        progressDialog.show();
                    }
                    // Queries again so the owned flags and the purchase map include the new
                    // purchase; retrySendRecepit is already true, so this query does not resend
                    // receipts.
                    mHelper.queryInventoryAsync( true, productIdentifyList,mQueryFinishedListener) ;
                }

            }

         }
    };


    // Consume product so that user able to purchase whenever
    // Callback for when a purchase is cosumed
    IabHelper.OnConsumeFinishedListener mConsumeFinishedListener = new IabHelper.OnConsumeFinishedListener() {
        public void onConsumeFinished(Purchase purchase, IabResult result) {
            // After a successful consume, the inventory is queried again so the item shows as not
            // owned and can be bought again.
            if (result.isSuccess()) {
                Toast.makeText(IAPStoreDetailActivity.this, "Consume Success" + purchase.getSku(), Toast.LENGTH_SHORT).show();
                mHelper.queryInventoryAsync( true, productIdentifyList,mQueryFinishedListener) ;
            } else {
                // handle error
                Toast.makeText(IAPStoreDetailActivity.this, "Error consuming product: " + result, Toast.LENGTH_SHORT).show();
            }
        }
    };

    /**
     * Order matters: findView must run before setupTargetName writes the host name, and the dialog
     * is shown before the server request so that it covers the whole load.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Set layout
        setContentView(R.layout.iap_store_detail_activity);
        setTitle(getString(R.string.activity_purchase_notification_service_title));

        findView();
        setupTargetName();

        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);
        username = ConfigSharedPreferencesUtil.getUserName(this, sharedPreferences);
        password = ConfigSharedPreferencesUtil.getPassword(this, sharedPreferences);

        if(progressDialog == null) {
            progressDialog = new ProgressDialog(IAPStoreDetailActivity.this);
            progressDialog.setIndeterminate(true);
            progressDialog.setMessage(getString(R.string.dialog_please_wait));
            progressDialog.setCancelable(false);
            progressDialog.show();
        }

        // Starts the chain: the reply with product IDs arrives later as message 53.
        getPurchaseInfoFormServer(username, password);

    }

    @Override
    protected void onResume() {
        super.onResume();
        if (null == mHelper){

        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases the billing helper; nulling it lets setupIAP create a new one if needed.
        if(mHelper != null) mHelper.dispose();
        mHelper = null;
    }

    /**
     * Applied on every start so that a changed keep-screen-on preference takes effect when the
     * user returns.
     */
    @Override
    public void onStart() {
        super.onStart();
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);
        if(ConfigSharedPreferencesUtil.isDisableScreenOff(this, sharedPreferences)) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }
        else {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }
    }

    @Override
    public  void onStop(){
        super.onStop();
        // Unregisters the handler and drops the dialog so it does not outlive the visible
        // activity.
        MainApplication.getGeoLib().removeFromHandlerList(geolibCallBackHandler);
        if(progressDialog != null) {
            progressDialog.dismiss();
            progressDialog = null;
        }
    }

    /**
     * The purchase flow started with request code 10001 returns here; the helper handles it and
     * then calls mPurchaseFinishedListener.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode,
                                    Intent data) {
        Log.d("Tag", "onActivityResult(" + requestCode + "," + resultCode + "," + data);

        // Pass on the activity result to the helper for handling
        if (!mHelper.handleActivityResult(requestCode, resultCode, data)) {
            // not handled, so handle it ourselves (here's where you'd
            // perform any handling of activity results not related to in-app
            // billing...
            super.onActivityResult(requestCode, resultCode, data);
        }
        else {
            Log.d("Tag", "onActivityResult handled by IABUtil.");
        }
    }

    /**
     * Reads the host index from the intent (0 if absent), picks that bean from the shared device
     * list, and shows its name.
     */
    private void setupTargetName(){
        myIntent = getIntent();
        ArrayList<VsmServerHostBean> gvHelperCloudPortal;
        gvHelperCloudPortal =  (ArrayList<VsmServerHostBean>)GeoVSMDeviceManage.getDeviceList();
        currentIndex = myIntent.getIntExtra("index", 0);
        vsmServerHostBean = gvHelperCloudPortal.get(currentIndex);
        tv_targetName.setText(vsmServerHostBean.getHostName());
    }
    //--- Platform function ---

    private void setupIAP() {
        // Only one helper per activity, so a second product reply does not start setup again.
        if(null != mHelper) return;
        String base64EncodedPublicKey =
            "MIIBIjANBgkqhkiG9w0BAQEFAAOCAQ8AMIIBCgKCAQEAhbWFXegsBl1pF+Dv3mb0niKGfqV4y1qPZ7Xg/dGNZYLgYqR+pymFuMyXYzQsFRR6AoJRhCD0ghQqcj14ala2tWUTSmNTtl8TL5m+fWzf3POs3zI6ZeUNXsc4S0RS2LWjqn9IxNkyTpQ2yuXV8BBjHWiRNs++RUOIM5fY56i3kdyb+gefbNLXNS4BjBWqLthhxqC2A2k6RhgcwBIatKAVcFcP8bdCmf2Qamu6vPTyocLtQKldKzC6/JeGrWyCw8k4O29t6esLCkcP/4TPvrLZw6SwsTHOsshG3POqUXHlAi4fPIWNhbceYkHIIE3regPdLpHyqXV3I7oTLlnptPnaPQIDAQAB";

        mHelper = new IabHelper(this, base64EncodedPublicKey);

        // Start setup. This is Asynchronous and the specified listener
        // Will be called once setup completes.
        mHelper.startSetup(new IabHelper.OnIabSetupFinishedListener() {
            public void onIabSetupFinished(IabResult result) {
                // The inventory query is issued whether or not setup succeeded; a failed setup is
                // only logged.
                if (!result.isSuccess()) {
                    Log.d("TAG","Problem setting up In-app Billing: " + result);
                }
                mHelper.queryInventoryAsync( true, productIdentifyList,  mQueryFinishedListener) ;
            }
        });
    }

    /**
     * The consume button is hidden; its listener runs only through performClick after a successful
     * receipt reply.
     */
    private void findView(){
        lv_myListView = (ListView)findViewById(R.id.lv_mylistview);
        tv_targetName = (TextView)findViewById(R.id.tv_target_name);
        tv_reviewText = (TextView)findViewById(R.id.tv_review_text);
        btn_purchase = (Button)findViewById(R.id.btn_purchase);
        btn_consume = (Button)findViewById(R.id.btn_consume);
        btn_consume.setVisibility(View.GONE);
    }

    //--- Purchase Action function ---

    private void prepareListView(){

        //new a adapter calss
        lv_myListViewAdapter = new MyAdapter(this);
        // A row tap only moves the selection and redraws; buying waits for the purchase button.
        lv_myListView.setAdapter(lv_myListViewAdapter);

        lv_myListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent,
                                    View itemView,
                                    int position,
                                    long id) {
                // Set the currently selected item
                lv_myListViewAdapter.setSelectedItem(position);
            }
        });
    }

    private void setupPurchaseBtnBehavior() {
        btn_purchase.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Set before the flow starts so that the receipt reply for this purchase consumes
                // the item and closes the screen.
                retrySendRecepit  = true;
                doPurchaseBehavior();
            }
        });
    }

    private void setupConsumeBtnBehavior() {
        btn_consume.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                doConsumeBehavior();
            }
        });
    }

    /**
     * Returns quietly until the first successful inventory query has created skuList and the
     * adapter and setup has created mHelper.
     */
    private void doPurchaseBehavior() {
        if(null == skuList || null == mHelper || null == lv_myListViewAdapter) return;
        // Get selected Sku
        SkuDetails productIdentify = skuList.get(lv_myListViewAdapter.getSelectedItemIndex());

        if(productIdentify == null) return;
        // Handling Purchased item
        if (skuStatusList.get(lv_myListViewAdapter.getSelectedItemIndex())) {
            Toast.makeText(this, "You already own this item.", Toast.LENGTH_SHORT).show();
        }

        // Launch the purchase UI flow.
        else {
            // Developer payload string passed with the purchase; 10001 is the request code that
            // onActivityResult hands back to the helper.
            String payload = "bGoa+V7g/yqDXvKRqq+JTFn4uQZbPiQJo4pf9RzJ";
            mHelper.launchPurchaseFlow(this, productIdentify.getSku(), 10001,   mPurchaseFinishedListener,  payload);
        }

    }

    /**
     * Needs the purchase map from a successful query; the purchase to consume is looked up by the
     * selected SKU's product ID.
     */
    private void doConsumeBehavior() {
        if(null == productPurchaseInfo || null == mHelper ||null == lv_myListViewAdapter) return;

        // Get selected Sku
        SkuDetails productIdentify = skuList.get(lv_myListViewAdapter.getSelectedItemIndex());
        if(productIdentify == null) return;

        // Only an owned item is consumed; otherwise the user just gets a toast.
        if (skuStatusList.get(lv_myListViewAdapter.getSelectedItemIndex())) {
            Purchase purchaseInfo = productPurchaseInfo.get(productIdentify.getSku());
            // Consume the purchase here
            mHelper.consumeAsync(purchaseInfo, mConsumeFinishedListener);
        }else{
            Toast.makeText(this, "You haven't buy this item.", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Registers the handler before any request so the reply cannot arrive unheard. Any failure
     * (missing tokens, device id ≤ 0, op id ≤ 0) dismisses the dialog and calls connectFailed.
     * That call sits inside the dialog check, so it happens only while the dialog is still
     * showing.
     */
    private void getPurchaseInfoFormServer(String user_id, String password){

        MainApplication.getGeoLib().addToHandlerList(geolibCallBackHandler);

        Account user;
        user = QueryNotifyDaoUtil.getInstance().queryAccount(user_id);
        String userToken = user.getUser_token_id();
        String authToken = user.getAuth_server_token_id();

        if(!TextUtils.isEmpty(userToken) && !TextUtils.isEmpty(authToken)){
            // A value above 0 is the handle used for every later server call, including receipt
            // sends.
            gvVSMFavorDeviceId = MainApplication.getGeoLib().createGvVSMFavorDevice(userToken, authToken);
            if(gvVSMFavorDeviceId <= 0) {
                if(progressDialog != null) {
                    progressDialog.dismiss();
                    progressDialog = null;
                    connectFailed();
                }
            }else{

                // A value of 0 or less means the request was not issued; otherwise the answer
                // arrives as message 53.
                long op_id = MainApplication.getGeoLib().getPurchasableProductInfoFromGvVSMServer(gvVSMFavorDeviceId);
                if(op_id <= 0){
                    if(progressDialog != null) {
                        progressDialog.dismiss();
                        progressDialog = null;
                        connectFailed();
                    }
                }
            }

        }else{
            Log.e(TAG, "userToken and authToken is null !! userToken empty : "+TextUtils.isEmpty(userToken)+"authToken empty :" +TextUtils.isEmpty(authToken));
            if(progressDialog != null) {
                progressDialog.dismiss();
                progressDialog = null;
                connectFailed();
            }
        }

    }

    /**
     * Two-digit zero padding for dates, e.g. 7 gives "07" and 12 gives "12".
     */
    private static String pad(int c) {
        if (c >= 10)
            return String.valueOf(c);
        else
            return "0" + String.valueOf(c);
    }

    /**
     * Shows the connection-error toast and leaves the screen through the back action.
     */
    private void connectFailed() {
        Toast.makeText(this, getString(R.string.dialog_connection_msg) + " " + getString(R.string.dialog_please_try_again), Toast.LENGTH_SHORT).show();
        onBackPressed();
    }
    //--- Adapter to fill checkbox listview ---
    public final class MyView{
        /**
         * Row views, built fresh for every getView call.
         */
        public TextView productName;
        public TextView productPrice;
        public ImageView checkMarkImage;
    }

    /**
     * Lists skuList rows with a check mark on the selected one; selectedItem starts at 0, so the
     * first plan is preselected.
     */
    public class MyAdapter extends BaseAdapter {
        private LayoutInflater inflater;
        private int selectedItem ;
        public MyAdapter(Context context) {
            this.inflater = LayoutInflater.from(context);
        }

        @Override
        public int getCount() {
            return     skuList.size();
        }

        @Override
        public Object getItem(int i) {
            // Rows are identified only by position, so no item object or id is returned.
            return null;
        }

        @Override
        public long getItemId(int i) {
            return 0;
        }

        /**
         * Inflates a new row on every call. For the selected row it also writes the expiry preview
         * into tv_reviewText, so the preview follows the selection each time the list redraws.
         */
        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            if(i < skuList.size()  && (skuList != null)){
                MyView v = new MyView();
                view = inflater.inflate(R.layout.plan_item, null);
                v.productName = (TextView) view.findViewById(R.id.tv_product_name);
                v.productPrice = (TextView) view.findViewById(R.id.tv_check_price);
                v.checkMarkImage = (ImageView) view.findViewById(R.id.iv_check_box);
                SkuDetails tmpSKU = skuList.get(i);
                String productName;
 
                // The displayed name is the start of the SKU title: 7 characters at row 0, 9 at
                // row 3 and 8 for the other rows.
                if(i == 0){
                    productName = tmpSKU.getTitle().substring(0, 7);
                }
                else if(i == 3){
                    productName = tmpSKU.getTitle().substring(0, 9);
                }else{
                    productName = tmpSKU.getTitle().substring(0, 8);
                }

                v.productName.setText(productName);
                v.productPrice.setText(tmpSKU.getPrice());

                if(i == selectedItem){
                    v.checkMarkImage.setVisibility(View.VISIBLE);
                    String currentDate;
                    Calendar myCalendar = Calendar.getInstance();
                    String converttime;

                    // The base date is the current VIP expiry when set (above 0); otherwise it is
                    // now. Both paths go through a date string and back to milliseconds before
                    // days are added.
                    if(vsmServerHostBean.getHostVipExpireTime() > 0 ) {
                        converttime = DateTimeUtil.convertPosixTimeToString_yyyymmdd(vsmServerHostBean.getHostVipExpireTime());
                        myCalendar.setTimeInMillis(DateTimeUtil.convertString_yyyymmddToMillisecondsTime(converttime));
                    }else{
                        // Now, formatted with this pattern, is read back by the same yyyymmdd
                        // parser as the expiry branch.
                        DateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                        converttime = formatter.format(new Date(System.currentTimeMillis())) ;
                        myCalendar.setTimeInMillis(DateTimeUtil.convertString_yyyymmddToMillisecondsTime(converttime));
                    }

                    // Days are chosen by SKU suffix: 31 for _m1, 93 for _m3, 186 for _m6 and 360
                    // for _m12. "_m12" contains "_m1", hence the exclusion, so a "…_m12" SKU
                    // reaches the 360 branch. A SKU with none of these keeps the base date.
                    if(tmpSKU.getSku().contains("_m1") && !tmpSKU.getSku().contains("_m12")){
                        myCalendar.add(Calendar.DATE, 31);
                    }else if(tmpSKU.getSku().contains("_m3")){
                        myCalendar.add(Calendar.DATE, 93);
                    }else if      (tmpSKU.getSku().contains("_m6")){
                        myCalendar.add(Calendar.DATE, 186);
                    }else if      (tmpSKU.getSku().contains("_m12")){
                        myCalendar.add(Calendar.DATE, 360);
                    }
                    currentDate = DateTimeUtil.convertPosixTimeToString_yyyymmdd(myCalendar.getTimeInMillis());

                    // Calendar.MONTH is zero-based, hence the +1; month and day are padded to two
                    // digits.
                    tv_reviewText.setText("Your device will enable notification services. It will expire on " + String.valueOf(myCalendar.get(Calendar.YEAR)) +
                            "/" + pad(myCalendar.get(Calendar.MONTH) + 1) + "/" + pad(myCalendar.get(Calendar.DATE))   );
                }
                else
                    v.checkMarkImage.setVisibility(View.INVISIBLE);
                return view;
            }else{
                Log.d("Tag","Create Plan Error");
                return null;
            }
        }

        // Move the select index position to target
        public void setSelectedItem(int index){
            // Stores the index and redraws so the check mark and the expiry preview move to the
            // new row.
            selectedItem = index;
            updateData();
        }

        // Get the selected index position
        public int getSelectedItemIndex(){
            return selectedItem;
        }

        private void updateData() {
            // Posts the refresh to the UI thread; it runs at once if called there already. It
            // refreshes the activity's current adapter field, which is this adapter after
            // prepareListView.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    lv_myListViewAdapter.notifyDataSetChanged();
                }
            });
        }
    }
}
