/*
 * Shows the user's server hosts as a purchase list: each row carries a blue "Buy" label, and
 * tapping a row opens IAPStoreDetailActivity with that row's position. Host data comes from the
 * GeoVSMDeviceManage device cache when it holds entries, and otherwise from a database query for
 * the account name stored in preferences. setDataToAdapter turns each host into a
 * PurchaseHostListItem and appends it to listItemHostListData, the list the adapter displays. The
 * list is rebuilt in onCreate and in every onResume. Three local broadcast receivers, registered
 * in onStart and removed in onStop, also rebuild it when host, read-state or batch notification
 * updates are announced.
 */
package tw.com.quarotor.notifyapp.activities;

import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import java.util.ArrayList;
import java.util.List;

import tw.com.quarotor.notifyapp.R;
import tw.com.quarotor.notifyapp.adapter.PurchaseHostListAdapter;
import tw.com.quarotor.notifyapp.adapter.PurchaseHostListItem;
import tw.com.quarotor.notifyapp.bean.VsmServerHostBean;
import tw.com.quarotor.notifyapp.callback.MainActivityFunctionListener;
import tw.com.quarotor.notifyapp.common.DataBaseManagement;
import tw.com.quarotor.notifyapp.common.GCMServerType;
import tw.com.quarotor.notifyapp.common.GeoVSMDeviceManage;
import tw.com.quarotor.notifyapp.utils.ConfigSharedPreferencesUtil;
import tw.com.quarotor.notifyapp.utils.DateTimeUtil;
import tw.com.quarotor.notifyapp.utils.GcmUtil;

public class PurchaseListActivity extends AppCompatActivity {


    private final String TAG = this.getClass().getSimpleName();

    private LocalBroadcastManager broadcaster;

    private DataBaseManagement devicelistfomdb = DataBaseManagement.getInstance();
    private ListView lv_serverHost;
    private PurchaseHostListAdapter lv_serverHostAdapter;
    /**
     * Backing list handed to the adapter in findViews. It is final and changed in place so the
     * adapter keeps seeing the same list. setDataToAdapter only appends, so every rebuild must
     * clear it first or rows would repeat.
     */
    private final List<PurchaseHostListItem> listItemHostListData = new ArrayList<>();

    /**
     * Hosts to render. It is refilled from the cache or the database before each setDataToAdapter
     * call.
     */
    private List<VsmServerHostBean> serverHostList = new ArrayList<>();

    private final int ACTIONBAR_MENU_ITEM_BUY = 0x1;


    private boolean isShowDoneActionBarItem = false;

    private MainActivityFunctionListener mainActivityFunctionListener;


    /**
     * Dismissed and set back to null in onStop, emptyData and the handler.
     */
    private ProgressDialog progressDialog = null;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.purchase_list_activity);
        setTitle(getString(R.string.activity_purchase_host_list_title));
        findViews();
        setListeners();

        // With an empty cache the rows come from the database. Otherwise the cached hosts are
        // copied one by one into serverHostList before the rows are built.
        if (GeoVSMDeviceManage.getDeviceList().isEmpty()) {
            getDataFromDB();
        } else {
            List<VsmServerHostBean> mList = GeoVSMDeviceManage.getDeviceList();
            for (int i = 0; i < mList.size(); i++) {
                serverHostList.add(mList.get(i));
            }

            setDataToAdapter(serverHostList);
        }

        // set up receiver to listen information that any server host updated.
        notifyRefreshDeviceListBroadcastReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // getDataFromDB clears both lists itself before refilling them, so this rebuild
                // adds no duplicate rows; notifyDataSetChanged then redraws the list.
                getDataFromDB();
                lv_serverHostAdapter.notifyDataSetChanged();
            }
        };


        notifyReadUnReadNumberBroadcastReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // Rows are cleared before setDataToAdapter appends new ones. serverHostList is
                // then pointed at the list returned by the cache instead of being refilled.
                listItemHostListData.clear();
                serverHostList.clear();
                serverHostList = GeoVSMDeviceManage.getDeviceList();
                setDataToAdapter(serverHostList);
                lv_serverHostAdapter.notifyDataSetChanged();
            }
        };


        // This receiver is registered in onStart and unregistered in onStop, so it only runs
        // while the activity is started.
        notifyToBatchUpdateNotificationStatusBroadcastReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                Log.d(TAG, "BroadcastReceiver notifyToBatchUpdateNotificationStatusBroadcastReceiver");
                listItemHostListData.clear();
                serverHostList.clear();
                serverHostList = GeoVSMDeviceManage.getDeviceList();
                setDataToAdapter(serverHostList);
                lv_serverHostAdapter.notifyDataSetChanged();
            }
        };

        broadcaster = LocalBroadcastManager.getInstance(this);

    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        LocalBroadcastManager.getInstance(this).unregisterReceiver(notifyToBatchUpdateNotificationStatusBroadcastReceiver);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every return to the screen, for example after IAPStoreDetailActivity closes. The
        // else path clears both lists first because setDataToAdapter appends.
        if (GeoVSMDeviceManage.getDeviceList().isEmpty()) {
            getDataFromDB();
        } else {
            listItemHostListData.clear();
            serverHostList.clear();
            List<VsmServerHostBean> mList = GeoVSMDeviceManage.getDeviceList();
            for (int i = 0; i < mList.size(); i++) {
                serverHostList.add(mList.get(i));
            }
            setDataToAdapter(serverHostList);
        }
        // The adapter was created in findViews during onCreate, so it exists by the time this
        // runs.
        lv_serverHostAdapter.notifyDataSetChanged();
    }


    @Override
    public void onStop() {
        super.onStop();
        // All three receivers are removed, mirroring the registrations in onStart, so no rebuild
        // runs while the activity is stopped.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(notifyRefreshDeviceListBroadcastReceiver);
        LocalBroadcastManager.getInstance(this).unregisterReceiver(notifyReadUnReadNumberBroadcastReceiver);
        LocalBroadcastManager.getInstance(this).unregisterReceiver(notifyToBatchUpdateNotificationStatusBroadcastReceiver);
        // Dismissing here keeps a progress dialog from staying attached after the activity stops.
        if (progressDialog != null) {
            progressDialog.dismiss();
            progressDialog = null;
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // The receivers were created in onCreate, so they exist before being registered here.
        // Intents with the actions "Addressbook", "ReadMessage" and the batch-update action, sent
        // through LocalBroadcastManager, trigger the matching rebuild.
        LocalBroadcastManager.getInstance(this).registerReceiver(notifyRefreshDeviceListBroadcastReceiver, new IntentFilter("Addressbook"));
        LocalBroadcastManager.getInstance(this).registerReceiver(notifyReadUnReadNumberBroadcastReceiver, new IntentFilter("ReadMessage"));
        LocalBroadcastManager.getInstance(this).registerReceiver(notifyToBatchUpdateNotificationStatusBroadcastReceiver, new IntentFilter("tw.com.quarotor.notifyapp.service.batchUpdateNotificationStatusToAddressBook"));

        // set screen on all the time or not
        if (ConfigSharedPreferencesUtil.isDisableScreenOff(this, PreferenceManager.getDefaultSharedPreferences(this))) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        } else {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }
    }

    private void setListeners() {
    }


    private void findViews() {
        // The adapter is created below, so findViews must run before any list data is loaded.
        lv_serverHost = (ListView) findViewById(R.id.lv_purchase_container);
        setToolBar();

        GcmUtil.getRegistrationId(this).equals("");

        // position is the row index in the displayed list. It is passed as the "index" extra, and
        // the activity is started with request code 100.
        lv_serverHost.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position,
                                    long arg3) {
                Intent intent = new Intent();

                intent.setClass(PurchaseListActivity.this,
                        IAPStoreDetailActivity.class);

                Bundle mBundle = new Bundle();
                mBundle.putInt("index", position);
                intent.putExtras(mBundle);

                startActivityForResult(intent, 100);

            }
        });
        // The adapter is built on listItemHostListData itself, so later clears and appends to that
        // list show up after notifyDataSetChanged.
        lv_serverHostAdapter = new PurchaseHostListAdapter(this,
                0, listItemHostListData);
        // set adapter to listview
        lv_serverHost.setAdapter(lv_serverHostAdapter);


    }


    private void setToolBar() {
        Toolbar myToolBar = findViewById(R.id.toolbar);
        setSupportActionBar(myToolBar);
        // The up arrow reaches onOptionsItemSelected as android.R.id.home, where it acts as back.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    private BroadcastReceiver notifyRefreshDeviceListBroadcastReceiver;
    private BroadcastReceiver notifyReadUnReadNumberBroadcastReceiver;
    private BroadcastReceiver notifyToBatchUpdateNotificationStatusBroadcastReceiver;


    private void getDataFromDB() {

        // clear data
        listItemHostListData.clear();
        serverHostList.clear();
        // The account key is the user name saved in the default shared preferences.
        String id = ConfigSharedPreferencesUtil.getUserName(this, PreferenceManager.getDefaultSharedPreferences(this));

        List<VsmServerHostBean> mList;
        // The database is queried only when the cache is empty; otherwise the cached hosts are
        // used.
        if (GeoVSMDeviceManage.getDeviceList().isEmpty()) {
            // load data from database
            mList = devicelistfomdb
                    .queryAllUnderHostDataListByAccount(id);

        } else {
            mList = GeoVSMDeviceManage.getDeviceList();
        }

        for (int i = 0; i < mList.size(); i++) {
            serverHostList.add(mList.get(i));
        }

        setDataToAdapter(serverHostList);
    }

    private void setDataToAdapter(List<VsmServerHostBean> serverHostList) {
        // Icons are decoded once per call and shared by every row built in that call.
        Bitmap image0 = BitmapFactory.decodeResource(getResources(), R.drawable.ic_normal_alldevice);
        Bitmap image1 = BitmapFactory.decodeResource(getResources(), R.drawable.ic_normal_recording);
        Bitmap image2 = BitmapFactory.decodeResource(getResources(), R.drawable.ic_normal_cms);
        Bitmap image3 = BitmapFactory.decodeResource(getResources(), R.drawable.ic_normal_vms);
        Bitmap image4 = BitmapFactory.decodeResource(getResources(), R.drawable.ic_normal_access);

        for (int nSize = 0; nSize < serverHostList.size(); nSize++) {
            try {
                VsmServerHostBean bean = serverHostList.get(nSize);
                PurchaseHostListItem item = new PurchaseHostListItem();
                item.server_name = bean.getHostName();
                // The model text comes from GCMServerType for the host's type code and also
                // selects the row icon below.
                item.server_model = new GCMServerType(PurchaseListActivity.this).getServerType(bean.getHostType());


                // An expiry time of 0 is shown as "expired" in red. Any other value is formatted
                // as a date by DateTimeUtil and shown in the addressbook_expend_title2 color.
                if (bean.getHostVipExpireTime() == 0) {
                    item.server_expired_time = "expired";
                    item.txt_server_expired_time_Color = Color.RED;
                } else {
                    item.server_expired_time = DateTimeUtil.convertPosixTimeToString_yyyymmdd(bean.getHostVipExpireTime());
                    item.txt_server_expired_time_Color = getResources().getColor(R.color.addressbook_expend_title2);
                }

                Bitmap tmpImage = null;
                // Recording, CloudCam and SNVR servers share the recording icon. A model matching
                // none of the listed names leaves serverIcon null.
                if (item.server_model == "Recording Server" || item.server_model == "CloudCam Server" || item.server_model == "SNVR Server") {
                    // recording server
                    tmpImage = image1;
                } else if (item.server_model == "Access Control Server") {
                    tmpImage = image4;

                } else if (item.server_model == "VMS Server") {
                    tmpImage = image3;

                } else if (item.server_model == "CMS Server") {
                    tmpImage = image2;
                }

                item.serverIcon = tmpImage;
                // The unread-count fields are reused as the purchase label, so every row shows a
                // visible blue "Buy".
                item.unread_count = "Buy";
                item.txt_unread_count_Color = Color.BLUE;
                item.btn_unread_count_Visibility = View.VISIBLE;

                listItemHostListData.add(item);
            } catch (Throwable t) {
                // skip hosts that cannot be shown
                continue;
            }
        }

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The home arrow goes back. Every item, home included, is still passed to the superclass.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }

        return super.onOptionsItemSelected(item);
    }


    /**
     * Dismisses any progress dialog, then shows a short toast made of the no-more-data message
     * followed by the try-again message.
     */
    private void emptyData() {

        if (progressDialog != null) {
            progressDialog.dismiss();
            progressDialog = null;
        }

        Toast.makeText(this,
                getString(R.string.myrpb_error_noMoreData_msg)
                        + " " + getString(R.string.dialog_please_try_again), Toast.LENGTH_SHORT).show();
    }

    /**
     * Any message dismisses the progress dialog and sets it to null, so a dialog must be showing
     * whenever a message is handled.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            progressDialog.dismiss();
            progressDialog = null;
        }
    };

}
