/*
 * Shows the cloud subscription payment page inside a WebView. On each resume it registers with
 * MainController as a UI listener, shows a wait dialog and starts RequestTicketIdUtil with the
 * server token id. handleMessage handles the result. Message 1 clears cookies and then loads the
 * page address built from the base, the current ticket id and the WEB_VIEW suffix. Message 2 hides
 * the dialog and shows an error toast. NotifyAppService is bound for the activity's lifetime, and
 * on destroy it is asked to refresh the camera list before unbinding.
 */
package tw.com.quarotor.notifyapp.activities;

import android.app.ProgressDialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.util.Log;
import android.view.WindowManager;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.ValueCallback;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.preference.PreferenceManager;

import tw.com.quarotor.notifyapp.R;
import tw.com.quarotor.notifyapp.application.MainApplication;
import tw.com.quarotor.notifyapp.common.Constants;
import tw.com.quarotor.notifyapp.common.MainController;
import tw.com.quarotor.notifyapp.service.NotifyAppService;
import tw.com.quarotor.notifyapp.utils.ConfigSharedPreferencesUtil;
import tw.com.quarotor.notifyapp.utils.RequestTicketIdUtil;

/**
 * 讓使用者付費以訂購雲端服務
 */
public class PayActivity extends AppCompatActivity implements Handler.Callback {
    private final String TAG = getClass().getSimpleName();
    /**
     * Null until the binding connects; onDestroy only requests the refresh when this is set.
     */
    private NotifyAppService myBinder;
    private ProgressDialog progressDialog;
    /**
     * Base of the page address; removeAllCookies appends Constants.getTicketId() and then WEB_VIEW
     * to it.
     */
    private final String MY_GV_CLOUD_URL = "https://dashboard.service.example/settings/subscribe?ticket=";
    private final String WEB_VIEW = "&webview=true";
    private Toolbar toolbar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pay_activity);
        setToolbar();
        // bind the service
        Intent serviceIntent = new Intent(this, NotifyAppService.class);
        bindService(serviceIntent, myLocalServiceConnection, BIND_AUTO_CREATE);

        // Assigns the field declared further down; removeAllCookies needs it to be set before
        // message 1 arrives.
        payWebView = (WebView) findViewById(R.id.pay_webview);
        WebSettings webSettings = payWebView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setSupportZoom(true);
        // 触摸焦点起作用
        payWebView.requestFocusFromTouch();
        payWebView.getSettings().setLoadsImagesAutomatically(true);
        payWebView.getSettings().setUseWideViewPort(true);
        // Initial scale 1 together with the wide viewport lets the page start zoomed out to fit.
        payWebView.setInitialScale(1);
        payWebView.requestFocus();
        payWebView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Loads every navigated URL in this same WebView and returns true, so the system
                // does not hand it to another app.
                view.loadUrl(url);
                return true;
            }

            /**
             * 有網路 server 卻沒有回應 or 沒有網路.
             */
            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                super.onReceivedError(view, request, error);

                Log.d(TAG, "onReceivedError : " + error);
                // A network or server failure and an HTTP error both end the same way: the dialog
                // is dismissed and the same toast is shown.
                progressDialogIsDismiss();
                Toast.makeText(PayActivity.this, getString(R.string.dialog_fragment_webview_http_error), Toast.LENGTH_LONG).show();
            }

            /**
             * onReceivedHttpError 對應 HTTP error code,用於攔截 < 404 > 或其他 error
             */
            @Override
            public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
                super.onReceivedHttpError(view, request, errorResponse);

                Log.d(TAG, "onReceivedHttpError is for connect url fail");
                progressDialogIsDismiss();
                Toast.makeText(PayActivity.this, getString(R.string.dialog_fragment_webview_http_error), Toast.LENGTH_LONG).show();
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);

                Log.d(TAG, "on Page Finished");
                // A successful load ends the wait dialog that requestServerTicketId showed.
                progressDialogIsDismiss();
            }

            @Override
            public void onScaleChanged(WebView view, float oldScale, float newScale) {
                super.onScaleChanged(view, oldScale, newScale);
            }
        });
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch(msg.what) {
            case 1:
                removeAllCookies();
                // The logged address masks the ticket id with "***".
                Log.e(TAG, "WEB VIEW :" + MY_GV_CLOUD_URL + "***" + WEB_VIEW);
                break;
            case 2:
                Log.d(TAG, "MSG_GET_SERVER_TICKET_ID_FAIL.");
                // Ticket request failure shows the same toast text as a WebView error.
                progressDialogIsDismiss();
                Toast.makeText(this, getString(R.string.dialog_fragment_webview_http_error), Toast.LENGTH_LONG).show();
                break;
        }
        // Returning false reports the message as not consumed.
        return false;
    }

    /**
     * 設置 Toolbar 相關
     */
    private void setToolbar() {
        toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle(getString(R.string.title_payment));
        setSupportActionBar(toolbar);
        // 如果 getSupportActionBar 不為 null 則 setDisplayHomeAsUpEnabled to true
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
        }
    }

    @Override
    public boolean onSupportNavigateUp() {
        // The toolbar's up arrow behaves exactly like the back key.
        onBackPressed();
        return true;
    }

    @Override
    protected void onStart() {
        super.onStart();
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);

        // Re-checked on every start, so a preference change applies when the user returns to this
        // screen.
        if(ConfigSharedPreferencesUtil.isDisableScreenOff(this, sharedPreferences))
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        else
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Registered on resume and deregistered on stop, so messages are received only in between.
        MainController.getInstance().registerUiListener(this);
        // A new ticket is requested on every resume, which reloads the page each time the activity
        // comes back to the front.
        requestServerTicketId();
    }

    @Override
    protected void onStop() {
        super.onStop();
        MainController.getInstance().deregisterUiListener(this);
        Log.e(TAG, "aaa_onStop hostList whatever you buy or not 2 onStop");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // 要求更新 hostList
        if (myBinder != null) {
            // Runs whether or not a purchase happened, so the host list reflects any subscription
            // change.
            myBinder.manualUpdateCameraList();
        }
        Log.e(TAG, "aaa_onDestroy_update hostList whatever you buy or not 2 onDestroy");
        unbindService(myLocalServiceConnection);
    }

    private ServiceConnection myLocalServiceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName componentName, IBinder iBinder) {
            myBinder = ((NotifyAppService.NotifyAppServiceBinder) iBinder).getService();
        }

        @Override
        public void onServiceDisconnected(ComponentName componentName) {
        }
    };

    private void requestServerTicketId() {
        try {
            // An exception while showing the dialog is swallowed, and the ticket request still
            // starts.
            progressDialogIsShow();
        } catch (Exception e) {
            e.fillInStackTrace();
        }
        new RequestTicketIdUtil(Constants.getServerTokenId()).execute(new String[0]);
    }

    private WebView payWebView;
    private void removeAllCookies() {
        // The page is loaded only inside the removal callback, so it starts after the cookies are
        // cleared.
        CookieSyncManager.createInstance(MainApplication.getAppContext());
        CookieSyncManager.getInstance().startSync();
        CookieManager.getInstance().removeAllCookies(new ValueCallback<Boolean>() {
            @Override
            public void onReceiveValue(Boolean value) {
                Log.d(TAG, "onReceiveValue "+value);
                // The ticket id is read when the callback runs, not when the message arrived.
                payWebView.loadUrl(MY_GV_CLOUD_URL + Constants.getTicketId() + WEB_VIEW);
            }
        });
    }

    private void progressDialogIsShow() {
        // Keeps a single dialog even though requestServerTicketId runs on every resume.
        if (progressDialog == null) {
            progressDialog = ProgressDialog.show(this, "", getString(R.string.dialog_please_wait));
        }
    }

    private void progressDialogIsDismiss() {
        // Clearing the field lets the next progressDialogIsShow create a new dialog.
        if (progressDialog != null) {
            progressDialog.dismiss();
            progressDialog = null;
        }
    }
}
