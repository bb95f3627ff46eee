package tw.com.quarotor.notifyapp;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import tw.com.quarotor.module.notify.database.EventMappingDBManager;
import tw.com.quarotor.notifyapp.activities.LoginActivity;
import tw.com.quarotor.notifyapp.activities.MainActivity;
import tw.com.quarotor.notifyapp.bean.VsmServerHostBean;
import tw.com.quarotor.notifyapp.common.GeoVSMDeviceManage;
import tw.com.quarotor.notifyapp.common.NotifyDaoDataCenter;
import tw.com.quarotor.notifyapp.common.NotifyDaoManager;
import tw.com.quarotor.notifyapp.geonotifdao.Account;
import tw.com.quarotor.notifyapp.application.MainApplication;

/**
 * Drives the app as its launcher starts it, for the start tests: opens activities from intents,
 * runs the main looper while background threads work, and cleans up what the app leaves in
 * process-wide state (the SDK's handler list, the polling service).
 */
class StartFlow {
    static final String USER = "owner@cloud.example";
    static final String PASSWORD = "Owner#2020";

    private final List<ActivityController<? extends Activity>> controllers = new ArrayList<>();
    private final List<Handler> counters = new ArrayList<>();

    StartFlow() {
        resetProcessState();
        MainApplication.getGeoLib().reloadCloudState();
        RealServices.install();
    }

    /** What a new app process starts with: no open databases, no cached account or hosts. */
    private static void resetProcessState() {
        Context app = RuntimeEnvironment.getApplication();
        NotifyDaoManager.getInstance(app).closeDbConnections();
        EventMappingDBManager.getInstance(app, app.getExternalFilesDir(null)).closeDbConnections();
        GeoVSMDeviceManage.setDeviceList(new ArrayList<VsmServerHostBean>());
        NotifyDaoDataCenter.setAccountName("");
        try {
            Field account = NotifyDaoDataCenter.class.getDeclaredField("accountData");
            account.setAccessible(true);
            account.set(null, new Account());
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The launcher activity that the manifest names, created as Android creates it. */
    LoginActivity launch() {
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        return (LoginActivity) open(launch);
    }

    Activity open(Intent intent) {
        try {
            Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            ActivityController<? extends Activity> controller = Robolectric.buildActivity(type, intent).setup();
            controllers.add(controller);
            return controller.get();
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Logs in as USER and opens MainActivity, then waits until its server list shows the hosts and
     * has handled the service's broadcasts: Robolectric still delivers a queued broadcast to a
     * receiver that was unregistered meanwhile, which Android does not.
     */
    MainActivity logInToServerList() {
        LoginActivity login = launch();
        typeAndLogIn(login, USER, PASSWORD);
        final MainActivity main = (MainActivity) open(nextStarted(login));
        final ExpandableListView servers = main.findViewById(R.id.eplv_host_list);
        if (!settleUntil(() -> servers.getExpandableListAdapter() != null
                && servers.getExpandableListAdapter().getGroupCount() > 0
                && !((SwipeRefreshLayout) main.findViewById(R.id.srl_host_list)).isRefreshing())) {
            throw new AssertionError("the server list never showed the hosts");
        }
        settleFor(300);
        return main;
    }

    /** Taps the entry of the main screen's drawer with this title. */
    static void openFromDrawer(MainActivity main, int titleRes) {
        ListView drawer = main.findViewById(R.id.lv_main_drawer);
        String title = main.getString(titleRes);
        for (int i = 0; i < drawer.getAdapter().getCount(); i++) {
            if (title.equals(drawer.getAdapter().getItem(i))) {
                drawer.performItemClick(null, i, i);
            }
        }
    }

    /** Puts a host without cameras before the account's hosts in the device list. */
    static void listHostFirst(String id, String name, int type) {
        VsmServerHostBean host = new VsmServerHostBean();
        host.setHostId(id);
        host.setHostName(name);
        host.setHostType(type);
        host.setVsmHostCameraBean(new ArrayList<>());
        List<VsmServerHostBean> hosts = new ArrayList<>(GeoVSMDeviceManage.getDeviceList());
        hosts.add(0, host);
        GeoVSMDeviceManage.setDeviceList(hosts);
    }

    static void typeAndLogIn(LoginActivity login, String user, String password) {
        ((TextView) login.findViewById(R.id.tv_account_id)).setText(user);
        ((TextView) login.findViewById(R.id.tv_account_password)).setText(password);
        login.findViewById(R.id.btn_login).performClick();
    }

    /** Runs the main looper until the condition holds (background threads included), at most 10 s. */
    static boolean settleUntil(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper(10, TimeUnit.MILLISECONDS);
            if (condition.getAsBoolean()) {
                return true;
            }
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
        return false;
    }

    /** Counts the SDK's replies with this msg.what from now on (the (stand-in) server's answers). */
    AtomicInteger countReplies(final int what) {
        final AtomicInteger count = new AtomicInteger();
        Handler counter = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                if (msg.what == what) {
                    count.incrementAndGet();
                }
            }
        };
        counters.add(counter);
        MainApplication.getGeoLib().addToHandlerList(counter);
        return count;
    }

    /** Runs the main looper along with background threads for ms milliseconds. */
    static void settleFor(long ms) {
        long end = System.currentTimeMillis() + ms;
        settleUntil(() -> System.currentTimeMillis() >= end);
    }

    /** The next activity that from started, waiting for it. */
    static Intent nextStarted(Activity from) {
        final Intent[] next = new Intent[1];
        settleUntil(() -> (next[0] = shadowOf(from).getNextStartedActivity()) != null);
        return next[0];
    }

    /** Destroys what was opened and takes the app's handlers off the SDK's process-wide list. */
    void close() {
        // broadcasts already sent reach their receivers while these are still registered
        settleFor(200);
        for (ActivityController<? extends Activity> controller : controllers) {
            Activity activity = controller.get();
            if (activity instanceof LoginActivity) {
                MainApplication.getGeoLib().removeFromHandlerList((Handler) field(activity, "geolibCallBackHandler"));
            }
            try {
                controller.pause().stop().destroy();
            } catch (RuntimeException alreadyGone) {
                // finished activities may already be destroyed
            }
        }
        for (Handler counter : counters) {
            MainApplication.getGeoLib().removeFromHandlerList(counter);
        }
        RealServices.destroyAll();
        shadowOf(Looper.getMainLooper()).idle();
        resetProcessState();
    }

    static Object field(Object owner, String name) {
        try {
            Field field = owner.getClass().getDeclaredField(name);
            field.setAccessible(true);
            return field.get(owner);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}
