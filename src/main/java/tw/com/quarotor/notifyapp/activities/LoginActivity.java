/*
 * Runs the app's sign-in: it loads saved credentials, moves and seeds the event-mapping files and
 * database, then either resumes a stored session or runs a two-step server login. A login starts
 * in createGcmRegisterToServer, which stores a Firebase token and broadcasts
 * "registrationComplete". The receiver then calls loginVSMCMD, and the geo library answers later
 * on geolibCallBackHandler as message 40. Message 40 either finishes a returning account at once
 * or calls registerVSMCMD, whose answer arrives as message 41; that step saves the account and
 * opens MainActivity. The fields username, password, mobileId, the two token ids, isFirstLoginTag
 * and progressDialog carry state between these callbacks.
 */
package tw.com.quarotor.notifyapp.activities;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.Menu;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.gson.Gson;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import tw.com.quarotor.module.notify.bean.EventMappingXMLBean;
import tw.com.quarotor.module.notify.database.EventMappingDBManager;
import tw.com.quarotor.module.notify.util.XmlUtil;
import tw.com.quarotor.notifyapp.R;
import tw.com.quarotor.notifyapp.application.MainApplication;
import tw.com.quarotor.notifyapp.bean.VsmHostCMSBean;
import tw.com.quarotor.notifyapp.bean.VsmHostCameraBean;
import tw.com.quarotor.notifyapp.bean.VsmHostModulesBean;
import tw.com.quarotor.notifyapp.bean.VsmHostPosBean;
import tw.com.quarotor.notifyapp.bean.VsmServerHostBean;
import tw.com.quarotor.notifyapp.common.Constants;
import tw.com.quarotor.notifyapp.common.DataBaseManagement;
import tw.com.quarotor.notifyapp.common.GeoVSMDeviceManage;
import tw.com.quarotor.notifyapp.common.NotifyDaoDataCenter;
import tw.com.quarotor.notifyapp.common.NotifyDaoManager;
import tw.com.quarotor.notifyapp.geonotifdao.Account;
import tw.com.quarotor.notifyapp.utils.ConfigSharedPreferencesUtil;
import tw.com.quarotor.notifyapp.utils.DateTimeUtil;
import tw.com.quarotor.notifyapp.utils.DeviceModelUtil;
import tw.com.quarotor.notifyapp.utils.EncryptionUtil;
import tw.com.quarotor.notifyapp.utils.FileUtil;
import tw.com.quarotor.notifyapp.utils.GcmUtil;
import tw.com.quarotor.notifyapp.utils.InsertNotifyDaoUtil;
import tw.com.quarotor.notifyapp.utils.QueryNotifyDaoUtil;
import tw.com.quarotor.notifyapp.utils.UpdateNotifyDaoUtil;

/**
 * Login screen that hands control to MainActivity once an account is stored and its hosts are
 * loaded. geolibCallBackHandler is added to the geo library in onCreate and removed before each
 * switch to MainActivity. The broadcast receiver is registered in onCreate and unregistered in
 * onDestroy, so the login chain can only continue while this activity exists.
 */
public class LoginActivity extends Activity {

    private final String TAG = this.getClass().getSimpleName();
    /**
     * Shared database helper used both for column-level account updates and for the per-host
     * queries in setAllBeanToGeoManageFromDb.
     */
    private DataBaseManagement dataBaseInsertUtil = DataBaseManagement.getInstance();

    /**
     * Server response code that message 41 shows as a too-many-users dialog; any other failing
     * code ends in connectFailed's toast.
     */
    private static final int tooManyUser = 202;

    private String username;
    private String password;
    /**
     * Filled only by a successful message 41 and 0 until then; insertAccountDB writes it over an
     * existing row only when it is non-zero.
     */
    private int mobileId;
    /**
     * userTokenId and authServerTokenId stay null until message 40 succeeds, and insertAccountDB
     * updates an existing row's token columns only when they are non-null.
     */
    private String userTokenId;
    private String authServerTokenId;

    /**
     * Shown only when null, so at most one wait dialog exists; every failure path dismisses it and
     * sets it back to null so the next login tap can show a new one.
     */
    private ProgressDialog progressDialog;

    private AutoCompleteTextView tv_account, tv_password;
    private Button btn_login;
    private Switch sw_show_password;
    private TextView tv_demo;

    private LinearLayout vg_scanner_qrcode_container, vg_account_container;
    private RelativeLayout vg_layout;

    /**
     * False during the automatic login started from onCreate and set true by the login and demo
     * taps; when true, message 40 always goes on to register the device.
     */
    private boolean isFirstLoginTag;

    /**
     * Created during activity construction on the main thread, so the no-argument Handler binds to
     * the main looper and the geo library's results are handled on the UI thread. The what value
     * picks the request (40 token login, 41 device registration), and the Bundle carries
     * requestResult, code and the returned ids.
     */
    private Handler geolibCallBackHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            Bundle bundle = msg.getData();

            // If the handling thread has been interrupted, the result is dropped and only the base
            // handleMessage runs.
            if (!Thread.currentThread().isInterrupted()) {
                final int responseCode;
                switch (msg.what) {
                    // 取得 Auth Server token 的回應
                    case 40:

                        // requestResult tells success from failure, and code carries the server's
                        // response code, which the failure branch reads.
                        final boolean requestResult = bundle
                                .getBoolean("requestResult");
                        responseCode = bundle.getInt("code");

                        if (requestResult) {
                            authServerTokenId = bundle
                                    .getString("auth_server_tokenId");
                            userTokenId = bundle
                                    .getString("user_tokenId");

                            Log.d(TAG, "userTokenId received: " + !TextUtils.isEmpty(userTokenId)
                                    + " authServerTokenId received: " + !TextUtils.isEmpty(authServerTokenId));

                            // The server token is published before the branch below, so both the
                            // direct path and the registration path can use it.
                            Constants.setServerTokenId(authServerTokenId);

                            // A session refreshed after five days (isFirstLoginTag false) with an
                            // account already held in NotifyDaoDataCenter skips device
                            // registration: it updates the stored tokens and login time, then
                            // opens MainActivity. Every other case registers the device again
                            // through registerVSMCMD.
                            if (!isFirstLoginTag) {

                                if ((NotifyDaoDataCenter.getAccount() != null) && !TextUtils.isEmpty(NotifyDaoDataCenter.getAccount().getUsername())) {

                                    // Only non-empty tokens overwrite the stored columns, so a
                                    // field missing from the response keeps its previous value.
                                    if (!TextUtils.isEmpty(authServerTokenId)) {

                                        // 更新資料庫：更改authServerTokenId
                                        dataBaseInsertUtil.updateAccountToDB("auth_server_token_id", authServerTokenId);

                                    }

                                    if (!TextUtils.isEmpty(userTokenId)) {

                                        // 更新資料庫：更改userTokenId
                                        dataBaseInsertUtil.updateAccountToDB("user_token_id", userTokenId);

                                    }

                                    setAllBeanToGeoManageFromDb();

                                    // The current time is formatted as "yyyy-MM-dd HH:mm:ss"
                                    // before conversion, so the stored value has whole-second
                                    // precision; for example, 10:15:30.750 is stored as the
                                    // 10:15:30 instant.
                                    long loginTime = DateTimeUtil.convertString_yyyymmddToMillisecondsTime(new SimpleDateFormat(
                                            "yyyy-MM-dd HH:mm:ss").format(new Date(
                                            System.currentTimeMillis())));

                                    // 更新資料庫：更改最後登入時間
                                    dataBaseInsertUtil.updateAccountToDB("last_login_datetime", "" + loginTime);

                                    // Detached before leaving, so later geo library messages no
                                    // longer reach this finishing activity.
                                    MainApplication.getGeoLib().removeFromHandlerList(
                                            geolibCallBackHandler);

                                    Intent intent = new Intent();
                                    intent.setClass(LoginActivity.this,
                                            MainActivity.class);

                                    // 在DB建立account
                                    insertAccountDB(0L, username, password);

                                    // With CLEAR_TOP and SINGLE_TOP, an existing MainActivity in
                                    // the task is brought forward with the activities above it
                                    // removed, instead of a second copy being created. finish()
                                    // then takes the login screen off the back stack.
                                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                                    startActivity(intent);
                                    finish();

                                } else {

                                    registerVSMCMD(userTokenId, authServerTokenId);

                                }
                            } else {
                                registerVSMCMD(userTokenId, authServerTokenId);
                            }

                        } else {

                            // Failure path. The dialog closes first, and the generic login-error
                            // text is used as both title and message unless the code is 403 or
                            // 401, which choose more specific messages.
                            closeProgressDialog();

                            String title = getString(R.string.myimg_error_login_msg);
                            String msgContent = getString(R.string.myimg_error_login_msg);

                            if (responseCode == 403) {
                                msgContent = getString(R.string.myimg_error_login_msg_content);

                            } else if (responseCode == 401) {
                                msgContent = getString(R.string.dialog_error_Account_is_not_activated);

                            }

                            Log.e(TAG, "responseCode : " + responseCode);

                            AlertDialog.Builder builder = new AlertDialog.Builder(
                                    LoginActivity.this);
                            builder.setTitle(title);
                            builder.setMessage(msgContent);
                            builder.setCancelable(false);
                            builder.setPositiveButton(
                                    getString(R.string.g_yes),
                                    new DialogInterface.OnClickListener() {

                                        // Empty listener: the positive button only dismisses, and
                                        // setCancelable(false) makes the user press it.
                                        @Override
                                        public void onClick(
                                                DialogInterface dialog,
                                                int which) {

                                        }
                                    }).show();
                        }

                        break;

                    // 註冊行動裝置的回應
                    case 41:
                        final boolean requestResult2 = bundle.getBoolean(
                                "requestResult");
                        responseCode = bundle.getInt("code");

                        if (requestResult2) {
                            // The mobile id assigned by the server is kept in the field so
                            // insertAccountDB can store it.
                            mobileId = bundle.getInt("mobile_id");

                            Log.d(TAG, " userToken received: " + !TextUtils.isEmpty(userTokenId)
                                    + " authServerToken received: " + !TextUtils.isEmpty(authServerTokenId));

                            // Inserts the account row, or updates it if one exists, with the new
                            // mobile id and tokens. setAllBeanToGeoManageFromDb then loads this
                            // account's hosts on a background thread.
                            insertAccountDB(0L, username,
                                    password);

                            setAllBeanToGeoManageFromDb();

                            // 記錄登入資料到 SharedPreferences
                            SharedPreferences prefs = PreferenceManager
                                    .getDefaultSharedPreferences(LoginActivity.this);
                            // commit() writes synchronously, so the username and the encrypted
                            // password are saved before finish(). findViews and readPref read
                            // these keys back through ConfigSharedPreferencesUtil on the next
                            // launch.
                            prefs.edit().putString(
                                    getString(R.string.config_login_username_key),
                                    username).commit();
                            prefs.edit().putString(
                                    getString(R.string.config_login_password_key),
                                    encryptPassword(password)).commit();

                            MainApplication.getGeoLib().removeFromHandlerList(geolibCallBackHandler);

                            Intent intent = new Intent();
                            intent.setClass(LoginActivity.this,
                                    MainActivity.class);

                            // 在DB建立account
                            insertAccountDB(0L, username, password);

                            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                            startActivity(intent);
                            finish();

                        } else {

                            closeProgressDialog();

                            // Registration failed: 202 gets its own dialog, and other codes only
                            // get the connection toast.
                            if (responseCode == tooManyUser) {

                                AlertDialog.Builder builder = new AlertDialog.Builder(LoginActivity.this);
                                builder.setTitle(getString(R.string.LVST_login_error_title));
                                builder.setMessage(getString(R.string.error_httpconnect_msg_too_many_user));
                                builder.setNeutralButton(getString(R.string.g_ok),
                                        new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialogInterface, int i) {
                                                // 關閉錯誤訊息
                                                dialogInterface.dismiss();
                                            }
                                        });
                                builder.show();

                            } else {
                                connectFailed();
                            }
                        }

                        break;
                }
            }
            super.handleMessage(msg);
        }
    };

    /**
     * Receives the local "registrationComplete" broadcast sent by createGcmRegisterToServer. It
     * continues the login with the current username and password fields only when the
     * sentTokenToServer preference is true; otherwise the broadcast is ignored.
     */
    private BroadcastReceiver registrationBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {

            SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
            boolean sentToken = sharedPreferences.getBoolean("sentTokenToServer", false);

            if (sentToken) {

                String RegistrationId = GcmUtil.getRegistrationId(LoginActivity.this);

                Log.e(TAG, "現在使用GCM登入" + " RegistrationId : " + RegistrationId);

                loginVSMCMD(username, password);

            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Order matters here. The receiver and handler are registered before any path that can
        // start a login. findViews binds the views and loads saved credentials before setListeners
        // and readPref use them.
        super.onCreate(savedInstanceState);

        setContentView(R.layout.login_activity);

        LocalBroadcastManager.getInstance(this).registerReceiver(
                registrationBroadcastReceiver,
                new IntentFilter("registrationComplete"));

        findViews();

        setListeners();

        // The handler must be on the geo library's list before loginVSMCMD or registerVSMCMD run,
        // or their results would not be delivered here.
        MainApplication.getGeoLib().addToHandlerList(geolibCallBackHandler);

        // Shows the forced-logout notice if this activity was started with the logout extra.
        receivedLogoutFromServer();

        readPref();

        // The wait dialog is shown up front because the automatic login below may go to the
        // server; the branches that make no request close it again.
        if (null == progressDialog) {
            progressDialog = ProgressDialog.show(this, getString(R.string.dialog_title_log_in),
                    getString(R.string.dialog_please_wait));
        }

        // 舊版檔案存在外部位置
        File oldFileXML = new File(Environment.getExternalStorageDirectory() + "/QuaroTor/NotifyApp/eventMapping", "EventMapping.xml");
        // Current location of the mapping file, inside the app-specific external files directory;
        // the old shared-storage folder is only a migration source.
        File newFileXML = new File(getExternalFilesDir("eventMapping"), "EventMapping.xml");

        // 搬移舊檔案
        if (!newFileXML.exists()) {

            // Migration runs only when the new file is missing and the old file exists and is
            // writable.
            if (oldFileXML.exists() && oldFileXML.canWrite()) {

                // 將NotifyApp 資料夾複製至 /files 與 NotifyApp_backup，並從原本位置移除

                String notifyAppSource = new File(Environment.getExternalStorageDirectory() + "/QuaroTor/NotifyApp/").getAbsolutePath();
                String notifyAppTarget = getExternalFilesDir(null).getAbsolutePath();
                String notifyAppBackupTarget = new File(Environment.getExternalStorageDirectory() + "/QuaroTor/NotifyApp_backup/").getAbsolutePath();

                // The old folder is removed only when both copies are complete.
                if (FileUtil.copyFolder(notifyAppSource, notifyAppTarget)              // NotifyApp
                        & FileUtil.copyFolder(notifyAppSource, notifyAppBackupTarget)) {    // NotifyApp_backup
                    FileUtil.deleteAllFolderAndFiles(notifyAppSource);                  // 刪除舊檔
                }

            }

        }

        // version_code defaults to -1 when never stored, so a fresh install always takes the
        // seeding branch below.
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(this);

        // XML 是第一次建立 或 升級 -> 複製 xml 到 eventMapping 資料夾
        if (!newFileXML.exists() || preferences.getInt("version_code", -1) < 12) {

            File eventMappingFolder = getExternalFilesDir("eventMapping");

            // Copies the bundled "eventMapping" asset folder into external storage, then parses
            // the copied XML so the database check below can compare against it.
            tw.com.quarotor.module.notify.util.FileUtil.copyFilesFromAssetFolder(this, "eventMapping", eventMappingFolder);
            EventMappingXMLBean bean = XmlUtil.getEventMappingFromXml(new File(eventMappingFolder, "EventMapping.xml"));

            // 檢查是否有資料庫檔案，沒有則自動創建
            EventMappingDBManager.getInstance(this, getExternalFilesDir(null)).checkEventMappingDBExists();
            // 判斷是否更新資料庫
            EventMappingDBManager.getInstance(this, getExternalFilesDir(null)).isUpdateEventMappingDB(bean);

            // Recording 12 here is what stops this block from running on every launch.
            preferences.edit().putInt("version_code", 12).apply();

            Log.d(TAG, "EventMappingDBManager isUpdateEventMappingDB...");

        }

        // Logs only the preference key names, not their values.
        Log.e(TAG, new Gson().toJson(preferences.getAll().keySet()));

        // Automatic login needs both saved credentials; otherwise the dialog closes and the form
        // waits for input.
        if (!TextUtils.isEmpty(username) && !TextUtils.isEmpty(password)) {

            Log.d(TAG, "===========Auto Login now ===========");

            // With no local row for this user, the full Firebase-then-server login runs, with
            // isFirstLoginTag still false.
            Account account = QueryNotifyDaoUtil.getInstance().queryAccount(username);

            if (account == null) {

                // 用GCMForcloud自動登入
                createGcmRegisterToServer();

            } else {

                // An empty registration id means no Firebase token has been stored for this
                // install.
                String registrationId = GcmUtil.getRegistrationId(LoginActivity.this);

                if (!TextUtils.isEmpty(registrationId)) {

                    // decryptPassword returns "" on failure. Because the saved password is
                    // non-empty here, a decryption failure lands in the password-changed branch.
                    String DBPassword = decryptPassword(account.getPassword());

                    if (password.equals(DBPassword)) {

                        // GCM有變化就重login
                        if (account.getMobile_token().equals(registrationId)) {

                            // 判斷是否超過5天沒有進行登入動作
                            if (isOverLogin5DayFormDB()) {

                                Log.d(TAG, " Is over 5 days , start to get new authToken !");

                                loginVSMCMD(username, password);

                            } else {

                                Log.d(TAG, " Start to set all data to GeoManage ");

                                // Recent session: no server call is made. Hosts are loaded from
                                // the database, the preferences are restamped, and MainActivity
                                // opens directly.
                                setAllBeanToGeoManageFromDb();

                                restorePref();

                                MainApplication.getGeoLib().removeFromHandlerList(
                                        geolibCallBackHandler);

                                Intent intent = new Intent();
                                intent.setClass(LoginActivity.this,
                                        MainActivity.class);

                                // Passing the stored camera-list timestamp keeps it in the account
                                // data; the server paths pass 0 instead.
                                insertAccountDB(
                                        account.getLast_cameralist_timestamp().getTime(),
                                        username, password);
                                Log.e(TAG, "aaa =======GCM Auto Login=======");

                                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                                startActivity(intent);
                                finish();
                            }


                        } else {

                            // Clears the stale saved id so a new token can be stored in its place.
                            GcmUtil.clearRegistrationIdSharedPreferences(LoginActivity.this);

                            createGcmRegisterToServer();
                        }

                    } else { // 判斷DB密碼與手機輸入密碼是否一致
                        Log.d(TAG, "======================改過密碼===========================");
                        // The saved password no longer matches the account row, so the user is
                        // told to sign in again by hand.
                        closeProgressDialog();
                        Toast.makeText(this, R.string.error_password_change, Toast.LENGTH_SHORT).show();
                    }

                } else {

                    // With no registration id stored, a changed app version triggers a login as if
                    // the button were tapped; this uses the text fields that readPref filled in.
                    boolean isVersionChanged = GcmUtil.isVersionCodeChange(LoginActivity.this);

                    if (isVersionChanged) {

                        Log.d(TAG, "the isVersionChanged haha performClick login go~~~~");

                        btn_login.performClick();

                    } else {

                        closeProgressDialog();

                        Log.e(TAG, "the register id is null");

                    }
                }
            }

        } else {

            closeProgressDialog();

        }

        /*
        判斷縱橫線
         橫線：2
         直線：1
          */
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            // Landscape uses another background and adds 316 pixels of horizontal padding
            // (setPadding takes pixels) to narrow the form.
            vg_layout.setBackgroundResource(R.drawable.splash_login_land);
            vg_account_container.setPadding(316, 0, 316, 0);
        }

        // Set up last. The isInited check inside means repeated creation of this activity does not
        // reconfigure the shared loader.
        initImageLoader(LoginActivity.this);

    }

    /**
     * Fills the form from saved preferences. The window title shows the login-time text written by
     * restorePref, or a no-data message when that key is empty or absent.
     */
    public void readPref() {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
        String user = ConfigSharedPreferencesUtil.getUserName(this, prefs);
        String passwd = ConfigSharedPreferencesUtil.getPassword(this, prefs);
        String logintime = prefs.getString(getString(R.string.config_login_time), "");

        tv_account.setText(user);
        tv_password.setText(String.valueOf(passwd));

        if (logintime.equals("")) {
            this.setTitle("無偏好資料可讀取 !");
        } else {
            this.setTitle("上次記錄時間:" + logintime);
        }

    }

    /**
     * Writes the saved username and password back under their keys and stamps the time with
     * Date.toString(), which readPref later shows as the title. The password is read raw from its
     * key, so the stored form is written back unchanged. It is called from onPause and from the
     * recent-session auto login.
     */
    private void restorePref() {
        Date date = new Date(System.currentTimeMillis());
        String CREATED_ON_STR = date.toString();
        // 紀錄此次帳密登入時間
        SharedPreferences prefs = PreferenceManager
                .getDefaultSharedPreferences(this);
        String storedUsername = ConfigSharedPreferencesUtil.getUserName(this, prefs);
        String storedPassword = prefs.getString(getString(R.string.config_login_password_key), "");
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString(
                getString(R.string.config_login_username_key), storedUsername);
        editor.putString(
                getString(R.string.config_login_password_key), storedPassword);
        editor.putString(getString(R.string.config_login_time),
                CREATED_ON_STR);
        editor.commit();
    }

    @Override
    protected void onStart() {

        super.onStart();

    }

    @Override
    protected void onStop() {

        super.onStop();

    }

    /**
     * Besides binding views, it loads the saved username and password into the fields that drive
     * automatic login and sets NotifyDaoDataCenter's account name, so it must run before the login
     * checks in onCreate. The QR-code container is always hidden.
     */
    private void findViews() {
        // 由 SharedPreferences 讀取先前的登入資訊
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
        username = ConfigSharedPreferencesUtil.getUserName(this, prefs);
        password = ConfigSharedPreferencesUtil.getPassword(this, prefs);
        NotifyDaoDataCenter.setAccountName(username);
        vg_layout = findViewById(R.id.vg_layout);
        vg_account_container = findViewById(R.id.vg_account_container);
        tv_password = findViewById(R.id.tv_account_password);
        tv_account = findViewById(R.id.tv_account_id);
        btn_login = findViewById(R.id.btn_login);
        sw_show_password = findViewById(R.id.sw_show_password);
        vg_scanner_qrcode_container = findViewById(R.id.vg_scanner_qrcode_container);
        vg_scanner_qrcode_container.setVisibility(View.GONE);
        tv_demo = findViewById(R.id.tv_demo);
    }

    private void setListeners() {

        btn_login.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                if (null == progressDialog) {
                    progressDialog = ProgressDialog.show(LoginActivity.this,
                            getString(R.string.dialog_title_log_in),
                            getString(R.string.dialog_please_wait));
                }
                // Marks this as a user-started login, so message 40 will register the device after
                // getting tokens.
                isFirstLoginTag = true;

                username = tv_account.getText().toString();
                password = tv_password.getText().toString();

                // Both fields must be non-empty, or the dialog closes and a required-field toast
                // is shown without any request.
                if (!TextUtils.isEmpty(username)
                        && !TextUtils.isEmpty(password)) {

                    Log.d(TAG, "===========GCM=========== ");

                    // 現在使用GCMForcloud登入
                    createGcmRegisterToServer();

                } else {

                    closeProgressDialog();

                    Toast.makeText(LoginActivity.this,
                            R.string.error_field_required, Toast.LENGTH_SHORT).show();

                }

            }

        });

        // A null transformation shows the password as plain text; the password transformation
        // masks it again.
        sw_show_password.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

                if (sw_show_password.isChecked()) {
                    tv_password.setTransformationMethod(null);
                } else {
                    tv_password.setTransformationMethod(
                            android.text.method.PasswordTransformationMethod.getInstance()
                    );
                }

            }
        });

        // Fills both fields and the credential fields with a fixed demo account, then follows the
        // same Firebase login path as the login button.
        tv_demo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null == progressDialog) {
                    progressDialog = ProgressDialog.show(LoginActivity.this,
                            getString(R.string.dialog_title_log_in),
                            getString(R.string.dialog_please_wait));
                }

                tv_account.setText("demo.user@demo.example");
                tv_password.setText("DEMO_PASSWORD_PLACEHOLDER");

                isFirstLoginTag = true;

                username = "demo.user@demo.example";
                password = "DEMO_PASSWORD_PLACEHOLDER";

                if (!TextUtils.isEmpty(username)
                        && !TextUtils.isEmpty(password)) {

                    Log.d(TAG, "===========GCM=========== ");

                    // 現在使用GCMForcloud登入
                    createGcmRegisterToServer();

                } else {

                    closeProgressDialog();

                    Toast.makeText(LoginActivity.this,
                            R.string.error_field_required, Toast.LENGTH_SHORT).show();
                }
            }
        });

    }

    /**
     * Setting the field to null after dismissing lets the show-only-when-null checks open a new
     * dialog next time; calling it twice is harmless.
     */
    private void closeProgressDialog() {
        if (progressDialog != null) {
            progressDialog.dismiss();
            progressDialog = null;
        }
    }

    /**
     * 將帳號下所有 Device / Camera / Module / POS / CMS 資料，
     * 交給GeoManager的DeviceList管理
     */
    private void setAllBeanToGeoManageFromDb() {
        // Runs on a new thread, so callers go on and start MainActivity without waiting for the
        // device list. The username field is read when the thread runs. Each host gets four child
        // queries keyed by its host id, and the casts require those queries to return ArrayList
        // instances.
        new Thread(new Runnable() {
            @Override
            public void run() {

                Log.e(TAG, "queryAllUnderHostDataListByAccount 5 ");

                // 由DB取出所有Function + Host Account for Host
                List<VsmServerHostBean> vsmHostAndFunctionBeans = dataBaseInsertUtil.queryAllUnderHostDataListByAccount(username);

                Log.e(TAG, "queryAllUnderHostDataListByAccount 6 ");

                List<VsmServerHostBean> vsmServerHostBeanList = new ArrayList<>();

                for (int i = 0; i < vsmHostAndFunctionBeans.size(); i++) {

                    VsmServerHostBean vsmServerHostBean = vsmHostAndFunctionBeans.get(i);

                    ArrayList<VsmHostCameraBean> hostCameraList = (ArrayList<VsmHostCameraBean>) dataBaseInsertUtil.queryHostCameraList(vsmServerHostBean.getHostId());
                    ArrayList<VsmHostModulesBean> hostModulesList = (ArrayList<VsmHostModulesBean>) dataBaseInsertUtil.queryHostModulesList(vsmServerHostBean.getHostId());
                    ArrayList<VsmHostPosBean> hostPosList = (ArrayList<VsmHostPosBean>) dataBaseInsertUtil.queryHostPosList(vsmServerHostBean.getHostId());
                    ArrayList<VsmHostCMSBean> hostCMSList = (ArrayList<VsmHostCMSBean>) dataBaseInsertUtil.queryHostCMSList(vsmServerHostBean.getHostId());

                    vsmServerHostBean.setVsmHostCameraBean(hostCameraList);
                    vsmServerHostBean.setVsmHostModulesList(hostModulesList);
                    vsmServerHostBean.setVsmHostPosList(hostPosList);
                    vsmServerHostBean.setVsmHostCMSList(hostCMSList);

                    vsmServerHostBeanList.add(vsmServerHostBean);
                }

                // The hosts were changed in place, so the list passed here already carries their
                // camera, module, POS and CMS children.
                GeoVSMDeviceManage.setDeviceList(vsmHostAndFunctionBeans);

            }
        }).start();

    }

    /**
     * The parameters shadow the username and password fields. A missing row is inserted with the
     * encrypted password, the current Firebase id, the platform "android", a registration name,
     * the camera-list time, the login time in two columns, mobileId and both tokens, and the same
     * values go into NotifyDaoDataCenter. An existing row gets the data center loaded with its
     * stored mobile id and tokens, then column updates for any newer values.
     */
    private void insertAccountDB(long last_cameralist_time, String username, String password) {
        Log.d(TAG, "insertAccountDB");
        NotifyDaoDataCenter.setAccountName(username);

        String mobileToken = GcmUtil.getRegistrationId(LoginActivity.this);

        long loginTime = DateTimeUtil.convertString_yyyymmddToMillisecondsTime(
                new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(System.currentTimeMillis())));

        String versionName = "";

        // If the lookup throws, versionName stays "", so the registration name becomes the app
        // name followed by a bare underscore instead of, for example, "_2.1".
        try {
            PackageInfo pInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
            versionName = pInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }

        Account account = QueryNotifyDaoUtil.getInstance().queryAccount(username);

        // encryptPassword returns "" on failure, and that empty string would then be what gets
        // stored.
        String encryption = encryptPassword(password);

        if (account == null) {

            Log.d(TAG, "db not have username data, so need insert username!  username: " + username);

            Log.e(TAG, " mobileId :" + mobileId
                    + " authServerTokenId received: " + (authServerTokenId != null)
                    + " userTokenId received: " + (userTokenId != null));

            // check DB 是否存在，不存在則建立
            NotifyDaoManager.getInstance(this).checkNotifyDaoDBExist();

            InsertNotifyDaoUtil.getInstance().insertAccount(
                    username,
                    encryption,
                    mobileToken,
                    "android",
                    getString(R.string.app_name) + "_" + versionName,     // 帳號註冊格式化名稱
                    last_cameralist_time + "",
                    loginTime + "",
                    loginTime + "",
                    mobileId + "",
                    authServerTokenId,
                    userTokenId);

            NotifyDaoDataCenter.setAccountData(username,
                    encryption,
                    mobileToken,
                    "android",
                    getString(R.string.app_name) + "_" + versionName,     // 帳號註冊格式化名稱
                    last_cameralist_time + "",
                    loginTime + "",
                    loginTime + "",
                    mobileId + "",
                    authServerTokenId,
                    userTokenId);

        } else {

            Log.d(TAG, "db have username data, so need update token data. username: " + username);

            Log.d(TAG, "the mobileId or authServerToken or userToken is null , so get these data from database ");

            // Uses the row's stored mobile id and tokens rather than the fields, because on the
            // automatic-login paths the fields are still 0 or null.
            NotifyDaoDataCenter.setAccountData(username,
                    encryption,
                    mobileToken,
                    "android",
                    getString(R.string.app_name) + "_" + versionName,     // 帳號註冊格式化名稱
                    last_cameralist_time + "",
                    loginTime + "",
                    loginTime + "",
                    account.getMobile_id() + "",
                    account.getAuth_server_token_id(),
                    account.getUser_token_id());

            Log.d(TAG, "update the account from Notify data center first ");

            // The column writes below run after this call, so any newer mobile id, tokens or
            // changed credentials override what it stored.
            UpdateNotifyDaoUtil.getInstance().updateAccount();

            // 如果mobileId有異動，將異動寫入DB
            if (mobileId != 0) {
                dataBaseInsertUtil.updateAccountToDB("mobile_id", mobileId + "");
            }

            // 使用者異動username
            if (!this.username.equals(username)) {
                // The fields are compared with the arguments; the callers shown pass the fields
                // themselves, so these two writes happen only when the two differ.
                dataBaseInsertUtil.updateAccountToDB("username", this.username);
            }

            // 使用者異動password
            if (!this.password.equals(password)) {
                dataBaseInsertUtil.updateAccountToDB("password", encryption);
            }

            // 如果authServerTokenId有異動，將異動寫入DB
            if (authServerTokenId != null) {
                dataBaseInsertUtil.updateAccountToDB("auth_server_token_id", authServerTokenId);
            }

            // 如果userTokenId有異動，將異動寫入DB
            if (userTokenId != null) {
                dataBaseInsertUtil.updateAccountToDB("user_token_id", userTokenId);
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Restamps the saved login time every time the screen leaves the foreground.
        restorePref();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregisters the receiver paired with onCreate and dismisses any open dialog so its
        // window is not left attached to a destroyed activity.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(registrationBroadcastReceiver);
        closeProgressDialog();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        // No menu is inflated; returning true only confirms the options menu to the framework.
        return true;

    }

    /**
     * Shared toast for a request that could not be sent or was rejected with an unhandled code.
     */
    private void connectFailed() {
        Toast.makeText(this
                , getString(R.string.dialog_connection_msg) + " " + getString(R.string.dialog_please_try_again)
                , Toast.LENGTH_SHORT).show();
    }

    /**
     * Stores the credentials in the fields that later callbacks read, and sends the username
     * trimmed but the password as typed. A positive id means the request was queued and its answer
     * will come as message 40. Zero or below means it was not queued, and the toast appears only
     * if the wait dialog was still showing.
     */
    private void loginVSMCMD(String user, String password) {
        this.username = user;
        this.password = password;
        long requiredId = MainApplication.getGeoLib().getAuthServerAccountTokenV2(
                user.trim(), password);

        if (requiredId <= 0) {
            // 呼叫失敗
            if (progressDialog != null) {
                progressDialog.dismiss();
                progressDialog = null;
                connectFailed();
            }

        }
    }

    /**
     * 跟GeoVsm 伺服器註冊
     */
    private void registerVSMCMD(String userAuthServerTokenId, String authServerTokenId) {

        // Registers with the stored Firebase id, the device model name, the fixed device type and
        // both tokens; the answer comes back as message 41, and an id of zero or below fails the
        // same way as in loginVSMCMD.
        String registrationId = GcmUtil.getRegistrationId(LoginActivity.this);

        String deviceType = DeviceModelUtil.getDeviceName();

        String DEVICE_TYPE = Constants.Android_Device_Name;

        long requiredId = MainApplication.getGeoLib().registerMobileDeviceToGvMsgServerV2(
                registrationId,
                deviceType,
                DEVICE_TYPE,
                userAuthServerTokenId,
                authServerTokenId,
                null);

        if (requiredId <= 0) {
            // 呼叫失敗
            if (progressDialog != null) {
                progressDialog.dismiss();
                progressDialog = null;
                connectFailed();
            }

        }
    }

    /**
     * 由DB判斷距上次登入是否已超過5天
     */
    private boolean isOverLogin5DayFormDB() {
        // Requires a stored row for the current username; the only caller runs after that row has
        // been found.
        Account account = QueryNotifyDaoUtil.getInstance().queryAccount(username);

        long LoginTime = account.getLast_login_datetime().getTime();

        long currentTime = DateTimeUtil.convertString_yyyymmddToMillisecondsTime(new SimpleDateFormat(
                "yyyy-MM-dd HH:mm:ss").format(new Date(System.currentTimeMillis())));


        return over5Days(LoginTime, currentTime);
    }

    /**
     * Adds five calendar days with DAY_OF_MONTH, which rolls into the next month when needed, and
     * needs the new time to be strictly later. For example, a login at 10:00 on day 28 of a 30-day
     * month gives a limit of 10:00 on day 3 of the next month. Exactly 10:00 there returns false;
     * 10:00:01 returns true.
     */
    private boolean over5Days(long oldTime, long newTime) {
        Calendar calendar_old = Calendar.getInstance();
        calendar_old.setTimeInMillis(oldTime);
        calendar_old.add(Calendar.DAY_OF_MONTH, 5);

        Calendar calendar_new = Calendar.getInstance();
        calendar_new.setTimeInMillis(newTime);

        return calendar_new.after(calendar_old);
    }

    /**
     * 初始化圖片載入器
     */
    private void initImageLoader(Context context) {
        // Worker threads run at priority 5 - 2 = 3. The disk cache is 30 * 1024 * 1024 = 31457280
        // bytes, and files are named by MD5 of the URI. LIFO means the most recently requested
        // images load first, and only one size of each image is kept in memory.
        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(context)
                .threadPriority(Thread.NORM_PRIORITY - 2)
                .denyCacheImageMultipleSizesInMemory()
                .diskCacheFileNameGenerator(new Md5FileNameGenerator())
                .diskCacheSize(30 * 1024 * 1024) // 30 MiB
                .tasksProcessingOrder(QueueProcessingType.LIFO)
                .build();
        // Initialize ImageLoader with configuration.
        if (!ImageLoader.getInstance().isInited()) {
            ImageLoader.getInstance().init(config);
        }
    }

    /**
     * 取得 Firebase token 並儲存為 GCM ID，完成後通知登入流程
     */
    private void createGcmRegisterToServer() {

        // 檢查Google Play 功能
        if (GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(this) == ConnectionResult.SUCCESS) {

            // Play services are present: request the Firebase token and mark in preferences
            // whether it was obtained.
            SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);
            // getToken can return null while no token has been generated yet; in that case the
            // flag is set false and no broadcast is sent.
            String token = FirebaseInstanceId.getInstance().getToken();

            if (token != null) {

                Log.d(TAG, "FirebaseInstanceId token: " + token);

                // Saving reg id to shared preferences
                GcmUtil.storeRegistrationId(this, token);

                // The flag is saved before the broadcast because the receiver reads it to decide
                // whether to continue the login.
                sharedPreferences.edit().putBoolean("sentTokenToServer", true).apply();
                Intent registrationComplete = new Intent("registrationComplete");

                // 通知登入流程 token 已取得
                LocalBroadcastManager.getInstance(LoginActivity.this).sendBroadcast(registrationComplete);

            } else {

                Log.d(TAG, "Failed to complete token refresh");

                // 標記 token 尚未取得
                sharedPreferences.edit().putBoolean("sentTokenToServer", false).apply();
            }

        } else {
            Log.i(TAG, "No valid Google Play Services APK found.");

            // Without Play services no token can be obtained, so the dialog closes and the Play
            // services store page opens, first through the market scheme and then through the web
            // page if no app handles that scheme.
            closeProgressDialog();
            try {
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.google.android.gms")));
            } catch (ActivityNotFoundException e) {
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=com.google.android.gms")));
            }
        }
    }

    /**
     * 顯示伺服器無法取得 token 的提示
     */
    private void androidServerUnAvailable() {
        // Non-cancelable notice that the server could not supply a token; its button only closes
        // it.
        AlertDialog.Builder builder = new AlertDialog.Builder(
                this);
        builder.setTitle(getString(R.string.dialog_android_server_get_token_msg));
        builder.setMessage(getString(R.string.dialog_android_service_server_unavailable));
        builder.setCancelable(false);
        builder.setPositiveButton(
                getString(R.string.g_ok),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                    }
                }
        ).show();
    }

    /**
     * 加密方法，失敗時回傳空字串
     */
    private String encryptPassword(String str) {
        // Any exception from EncryptionUtil is logged and turned into an empty-string result, so
        // callers never see an exception.
        String password = "";

        try {
            password = EncryptionUtil.encrypt(str);
        } catch (Exception ex) {
            Log.e(TAG, "加密失敗!!!!");
            ex.printStackTrace();
        }

        return password;
    }

    /**
     * 解密方法，失敗時回傳空字串
     */
    private String decryptPassword(String str) {
        // Same contract as encryptPassword: any failure yields "".
        String password = "";

        try {

            password = EncryptionUtil.decrypt(str);

        } catch (Exception e) {
            e.printStackTrace();
        }

        return password;
    }

    /**
     * 由Server得到Logout的命令
     */
    private void receivedLogoutFromServer() {

        // getExtras is null when the launching intent has no extras, and then nothing is shown.
        Bundle bundle = getIntent().getExtras();

        if (bundle != null) {

            String logout = "";

            try {

                logout = bundle.getString("must to logout");

            } catch (Exception e) {
                e.printStackTrace();
            }

            // Any non-empty value under the "must to logout" key shows the server-logout dialog;
            // an absent key gives null and is ignored.
            if (!TextUtils.isEmpty(logout)) {

                AlertDialog.Builder builder = new AlertDialog.Builder(LoginActivity.this);
                builder.setTitle(getString(R.string.eventlist_logout));
                builder.setMessage(getString(R.string.eventlist_logout_dialog_message));
                builder.setNeutralButton(getString(R.string.g_ok), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {

                        // 關閉錯誤訊息
                        dialogInterface.dismiss();

                    }
                });
                builder.show();
            }
        }
    }

    /**
     * On any message it closes the wait dialog and shows the server-unavailable notice, but only
     * if a wait dialog is still open.
     */
    private class UIHandler extends Handler {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (progressDialog != null) {
                progressDialog.dismiss();
                progressDialog = null;
                androidServerUnAvailable();
            }

        }
    }
}
