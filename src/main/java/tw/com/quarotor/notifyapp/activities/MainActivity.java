/*
 * Hosts the main screen: a navigation drawer whose ten entries either swap a top-level fragment
 * into R.id.fl_main_container, open another activity or log out, while currentScreen keeps which
 * fragment entry is shown across drawer taps and recreation. onCreate registers a receiver for the
 * service's login-failure broadcast and binds NotifyAppService; once the binding completes, the
 * service's camera-list polling starts, and both logout and onDestroy stop it and unbind through
 * stopNotifyAppService. Fragments reach the service through
 * notifyCamAppServiceToManualGetCameraList, which only logs until the binding is in place.
 */
package tw.com.quarotor.notifyapp.activities;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.IBinder;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.aurelhubert.ahbottomnavigation.AHBottomNavigation;

import tw.com.quarotor.notifyapp.R;
import tw.com.quarotor.notifyapp.callback.MainActivityFunctionListener;
import tw.com.quarotor.notifyapp.fragments.DashBoardFragment;
import tw.com.quarotor.notifyapp.fragments.QueryHeatMapFragment;
import tw.com.quarotor.notifyapp.fragments.MessageInBoxFragment;
import tw.com.quarotor.notifyapp.fragments.QueryEventFragment;
import tw.com.quarotor.notifyapp.fragments.MonitoringServerListFragment;
import tw.com.quarotor.notifyapp.service.NotifyAppService;
import tw.com.quarotor.notifyapp.fragments.StaticGraphicFragment;

/**
 * The screen LoginActivity opens: a Toolbar, the top-level screens (fragments) in
 * R.id.fl_main_container, switched from a navigation drawer, and the statistics places
 * R.id.vg_viewpager / R.id.bottom_navigation that StaticGraphicFragment uses. It binds
 * NotifyAppService and runs its host-list polling while it lives.
 */
public class MainActivity extends AppCompatActivity implements MainActivityFunctionListener {
    private final String TAG = this.getClass().getSimpleName();

    private DrawerLayout drawerLayout;
    private ListView lv_drawer;
    private ActionBarDrawerToggle drawerToggle;

    /**
     * Drawer position of the fragment shown, 0 to 5; saved with the instance state and used to
     * re-check that entry after a tap that opened another page instead.
     */
    private int currentScreen = 0;

    /**
     * Null until onServiceConnected runs and again after a disconnect or stopNotifyAppService, so
     * each use checks it first.
     */
    private NotifyAppService notifyAppService;
    /**
     * Result of bindService; unbindService is called only while this is true, since unbinding a
     * connection that is not bound throws IllegalArgumentException.
     */
    private boolean isServiceBound = false;

    private final ServiceConnection serviceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            // The cast holds only because the service runs in this process and hands back its own
            // binder class.
            notifyAppService = ((NotifyAppService.NotifyAppServiceBinder) service).getService();
            // Binding completes asynchronously, after onCreate returns, so polling starts only
            // here.
            notifyAppService.startToRunUpdateCameraList();
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            // Runs when the service's process is lost; the binding itself stays registered, so
            // isServiceBound stays true for the later unbind.
            notifyAppService = null;
        }
    };

    /**
     * The service reports that the account can no longer log in: back to LoginActivity, which
     * tells the user so.
     */
    private final BroadcastReceiver accountLoginFailReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            logout(true);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.main_activity);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        drawerLayout = findViewById(R.id.dl_main_drawer);
        // The toggle draws the toolbar's drawer icon and follows the drawer's open state;
        // syncState must run after the home button is enabled for the icon to match.
        drawerToggle = new ActionBarDrawerToggle(this, drawerLayout, R.string.main_drawer_open, R.string.main_drawer_close);
        drawerLayout.addDrawerListener(drawerToggle);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        drawerToggle.syncState();

        // The order of these titles is the order of positions in onDrawerItemClick: adding,
        // removing or moving a title needs the same change to its case there.
        String[] drawerTitles = new String[]{
                getString(R.string.fragment_mornitoring_title),
                getString(R.string.events_message_inbox_title),
                getString(R.string.fragment_query_events_title),
                getString(R.string.fragment_query_static_graphic_title),
                getString(R.string.fragment_query_heatmap_title),
                getString(R.string.fragment_dashboard_title),
                getString(R.string.activity_purchase_host_list_title),
                getString(R.string.title_payment),
                getString(R.string.subs_licenses_title),
                getString(R.string.eventlist_logout)};
        lv_drawer = findViewById(R.id.lv_main_drawer);
        // simple_list_item_activated_1 highlights the checked item, which is how the shown screen
        // is marked.
        lv_drawer.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_activated_1, drawerTitles));
        lv_drawer.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                drawerLayout.closeDrawer(GravityCompat.START);
                // Example: with currentScreen 2, tapping position 7 opens PayActivity and leaves
                // currentScreen at 2, so entry 2 is checked again below.
                onDrawerItemClick(position);
                // the drawer marks the screen shown, not a page opened on top of it
                lv_drawer.setItemChecked(currentScreen, true);
            }
        });

        // The first entry (the server list) is the first screen.
        if (savedInstanceState == null) {
            // First launch only: check and show the server list.
            lv_drawer.setItemChecked(0, true);
            onDrawerItemClick(0);
        } else {
            // On recreation the fragment manager restores the shown fragment by itself, so only
            // the position is read back; creating a fragment here would replace the restored one.
            currentScreen = savedInstanceState.getInt("currentScreen", 0);
        }

        // Registered for the activity's whole life and removed in onDestroy, so a login failure
        // reported at any point leads to logout.
        registerReceiver(accountLoginFailReceiver, new IntentFilter(NotifyAppService.MY_BROADCAST_ACTION_ACCOUNT_LOGIN_FAIL));

        // BIND_AUTO_CREATE creates the service if needed; a false result means no binding, so
        // onServiceConnected never runs and nothing is unbound later.
        isServiceBound = bindService(new Intent(this, NotifyAppService.class), serviceConnection, Context.BIND_AUTO_CREATE);
    }

    @Override
    protected void onDestroy() {
        // Undoes onCreate's registration; stopNotifyAppService then does nothing if logout already
        // ran.
        unregisterReceiver(accountLoginFailReceiver);
        stopNotifyAppService();
        super.onDestroy();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Same key and default as read back in onCreate.
        outState.putInt("currentScreen", currentScreen);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The home button, shown as the drawer icon, toggles the drawer open or closed.
        if (item.getItemId() == android.R.id.home) {
            if (drawerLayout.isDrawerOpen(GravityCompat.START)) {
                drawerLayout.closeDrawer(GravityCompat.START);
            } else {
                drawerLayout.openDrawer(GravityCompat.START);
            }
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void notifyCamAppServiceToManualGetCameraList() {
        // Before the binding completes, or after it is stopped, the request is only logged and
        // dropped.
        if (notifyAppService != null) {
            notifyAppService.manualUpdateCameraList();
        } else {
            Log.e(TAG, "NotifyAppService is not bound yet");
        }
    }

    /**
     * The drawer's entries, top to bottom: the top-level screens shown here, the pages opened on
     * top of this one, and log out.
     */
    private void onDrawerItemClick(int position) {
        // Positions 0 to 5 go through showScreen and change currentScreen; 6 to 8 start activities
        // on top and 9 logs out, neither changing it; any other position does nothing.
        switch (position) {
            case 0:
                showScreen(position, new MonitoringServerListFragment());
                break;
            case 1:
                showScreen(position, new MessageInBoxFragment());
                break;
            case 2:
                showScreen(position, new QueryEventFragment());
                break;
            case 3:
                showScreen(position, new StaticGraphicFragment());
                break;
            case 4:
                showScreen(position, new QueryHeatMapFragment());
                break;
            case 5:
                showScreen(position, new DashBoardFragment());
                break;
            case 6:
                startActivity(new Intent(this, PurchaseListActivity.class));
                break;
            case 7:
                startActivity(new Intent(this, PayActivity.class));
                break;
            case 8:
                startActivity(new Intent(this, LicensesPageActivity.class));
                break;
            case 9:
                logout(false);
                break;
        }
    }

    /** Replaces the top-level screen; the statistics tabs and their fragment go with the old screen. */
    private void showScreen(int position, Fragment fragment) {
        // Set before the transaction, so the re-check after a tap and onSaveInstanceState see the
        // new screen.
        currentScreen = position;
        ((AHBottomNavigation) findViewById(R.id.bottom_navigation)).removeAllItems();
        FragmentManager fm = getSupportFragmentManager();
        // A statistics fragment may sit in vg_viewpager outside fl_main_container; removing it in
        // the same transaction as the replace keeps it from outliving its screen.
        Fragment statisticsTab = fm.findFragmentById(R.id.vg_viewpager);
        FragmentTransaction ft = fm.beginTransaction();
        if (statisticsTab != null) {
            ft.remove(statisticsTab);
        }
        // commit is asynchronous: the new fragment appears once the main thread runs the
        // transaction.
        ft.replace(R.id.fl_main_container, fragment).commit();
    }

    private void stopNotifyAppService() {
        if (notifyAppService != null) {
            // Polling is stopped while the reference is still set, before unbinding.
            notifyAppService.stopToRunGetCameraList();
            // Cleared together with the flag below, so a second call (logout, then onDestroy after
            // finish) skips both steps.
            notifyAppService = null;
        }
        if (isServiceBound) {
            unbindService(serviceConnection);
            isServiceBound = false;
        }
    }

    /**
     * Stops the polling, forgets the stored password (so that LoginActivity does not log in again
     * by itself and no notification is shown) and opens LoginActivity. When the server ended the
     * login, LoginActivity gets the extra "must to logout" and says so.
     */
    private void logout(boolean fromServer) {
        stopNotifyAppService();
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
        // commit writes synchronously, so the empty password is stored before LoginActivity starts
        // and reads it.
        prefs.edit().putString(getString(R.string.config_login_password_key), "").commit();

        Intent intent = new Intent(this, LoginActivity.class);
        // CLEAR_TOP closes any activities above an existing LoginActivity in the task; finish
        // below closes this one as well.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
        if (fromServer) {
            // Key and value are the same text; LoginActivity looks for this extra to tell the user
            // the server ended the login.
            intent.putExtra("must to logout", "must to logout");
        }
        startActivity(intent);
        finish();
    }
}
