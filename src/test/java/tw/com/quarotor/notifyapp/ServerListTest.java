/*
 * Tests the main screen's server list after a login: its groups and children match the account's
 * hosts in the cloud state file, pull-to-refresh brings one more host-list reply, a last login
 * more than five days old stops the manual request, and both logging out and a login-failure
 * broadcast lead back to the login screen. JUnit builds a new instance for each test, so every
 * test gets its own StartFlow, logs in through it, and the @After closes it so the next test
 * starts from reset process state.
 */
package tw.com.quarotor.notifyapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import tw.com.quarotor.notifyapp.activities.LoginActivity;
import tw.com.quarotor.notifyapp.activities.MainActivity;
import tw.com.quarotor.notifyapp.adapter.CameraListItem;
import tw.com.quarotor.notifyapp.adapter.HostInfoExpandableItem;
import tw.com.quarotor.notifyapp.common.DataBaseManagement;
import tw.com.quarotor.notifyapp.service.NotifyAppService;

@RunWith(RobolectricTestRunner.class)
public class ServerListTest {
    /**
     * Created once per test; its constructor resets process state, reloads the cloud state and
     * installs the services before any test code runs.
     */
    private final StartFlow flow = new StartFlow();
    /**
     * Set only by logInAndWaitForTheServerList, so every test that uses main calls that first.
     */
    private MainActivity main;

    @After
    public void tearDown() {
        // Without this the activities, services and counting handlers stay on the SDK's
        // process-wide handler list and react in the next test.
        flow.close();
    }

    /** Logs in as a new user and opens the screen the login goes to. */
    private ExpandableListView logInAndWaitForTheServerList() {
        main = flow.logInToServerList();
        return main.findViewById(R.id.eplv_host_list);
    }

    /**
     * "host name: child rows" of the account's video hosts, from the cloud state file, as the list
     * shows them without POS totals (the default): each camera, then the IO modules.
     */
    private static List<String> hostsOfTheStateFile() throws Exception {
        try (InputStream in = ServerListTest.class.getResourceAsStream("/geolib-cloud.json")) {
            JSONObject cloud = new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8));
            List<String> ownHosts = new ArrayList<>();
            JSONArray accounts = cloud.getJSONArray("accounts");
            for (int i = 0; i < accounts.length(); i++) {
                // Host ids are collected from every account whose user is StartFlow.USER, so a
                // repeated account adds all its ids.
                if (accounts.getJSONObject(i).getString("user").equals(StartFlow.USER)) {
                    JSONArray ids = accounts.getJSONObject(i).getJSONArray("hosts");
                    for (int j = 0; j < ids.length(); j++) {
                        ownHosts.add(ids.getString(j));
                    }
                }
            }
            List<String> rows = new ArrayList<>();
            JSONArray hosts = cloud.getJSONArray("hosts");
            for (int i = 0; i < hosts.length(); i++) {
                JSONObject host = hosts.getJSONObject(i);
                // A host is kept only if the account owns it and its host_type is one of 2, 3, 6,
                // 8; kept hosts stay in file order, which matters because the list comparison
                // checks order.
                if (!ownHosts.contains(host.getString("host_id"))
                        || !Arrays.asList(2, 3, 6, 8).contains(host.getInt("host_type"))) {
                    continue;
                }
                // Builds rows such as host "A" with cameras "c1", "c2" and module "io" giving "A:
                // c1 c2 io".
                StringBuilder row = new StringBuilder(host.getString("host_name")).append(":");
                JSONArray cameras = host.getJSONArray("cameras");
                for (int c = 0; c < cameras.length(); c++) {
                    row.append(" ").append(cameras.getJSONObject(c).getString("name"));
                }
                // A host without "modules" gives null here, and the loop condition then adds
                // nothing.
                JSONArray modules = host.optJSONArray("modules");
                for (int m = 0; modules != null && m < modules.length(); m++) {
                    row.append(" ").append(modules.getJSONObject(m).getString("name"));
                }
                rows.add(row.toString());
            }
            return rows;
        }
    }

    /**
     * Builds the same "name: child child" rows from the adapter so they compare directly with
     * hostsOfTheStateFile; a group that is not a HostInfoExpandableItem or a child that is not a
     * CameraListItem throws ClassCastException.
     */
    private static List<String> shown(ExpandableListView list) {
        ExpandableListAdapter adapter = list.getExpandableListAdapter();
        List<String> rows = new ArrayList<>();
        for (int g = 0; g < adapter.getGroupCount(); g++) {
            Object group = adapter.getGroup(g);
            StringBuilder row = new StringBuilder(((HostInfoExpandableItem) group).server_name).append(":");
            for (int c = 0; c < adapter.getChildrenCount(g); c++) {
                row.append(" ").append(((CameraListItem) adapter.getChild(g, c)).camera_name);
            }
            rows.add(row.toString());
        }
        return rows;
    }

    @Test
    public void pollingFillsTheServerListWithTheHostsAndCamerasOfTheStateFile() throws Exception {
        ExpandableListView list = logInAndWaitForTheServerList();

        assertEquals(hostsOfTheStateFile(), shown(list));
    }

    @Test
    public void pullToRefreshAsksTheServiceAgain() {
        logInAndWaitForTheServerList();
        // The counter is registered after the login, so only messages with what 50 from this point
        // on are counted.
        AtomicInteger hostListReplies = flow.countReplies(50);
        SwipeRefreshLayout refresh = main.findViewById(R.id.srl_host_list);
        // The private listener is read by reflection and called as a swipe would; setting the
        // refreshing flag first lets the wait below see the app clear it.
        refresh.setRefreshing(true);
        ((SwipeRefreshLayout.OnRefreshListener) StartFlow.field(refresh, "mListener")).onRefresh();

        // Passes only when exactly one reply has come and refreshing is off; a second reply before
        // the check keeps the condition false until the 10 s limit.
        assertTrue(StartFlow.settleUntil(() -> hostListReplies.get() == 1 && !refresh.isRefreshing()));
    }

    @Test
    public void fiveDaysAfterTheLastLoginTheServiceAsksNoMore() {
        logInAndWaitForTheServerList();
        // Six days in milliseconds, 518,400,000, stored below as a string of epoch milliseconds.
        long sixDaysAgo = System.currentTimeMillis() - 6L * 24 * 3600 * 1000;
        DataBaseManagement.getInstance().updateAccountToDB("last_login_datetime", "" + sixDaysAgo);
        AtomicInteger hostListReplies = flow.countReplies(50);

        main.notifyCamAppServiceToManualGetCameraList();
        // An absent reply cannot be awaited, so the looper runs a fixed 500 ms before the count is
        // checked.
        StartFlow.settleFor(500);
        assertEquals(0, hostListReplies.get());
    }

    @Test
    public void logOutForgetsThePasswordSoTheNextStartStaysOnTheLoginScreen() {
        logInAndWaitForTheServerList();
        StartFlow.openFromDrawer(main, R.string.eventlist_logout);

        Intent next = StartFlow.nextStarted(main);
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        // A plain logout starts the login screen without the "must to logout" extra.
        assertFalse(next.hasExtra("must to logout"));
        assertTrue(main.isFinishing());
        LoginActivity login = (LoginActivity) flow.open(next);
        // If no activity is started within 500 ms, the login screen did not log in again by
        // itself.
        StartFlow.settleFor(500);
        assertNull(shadowOf(login).getNextStartedActivity());
        assertEquals(StartFlow.USER, ((TextView) login.findViewById(R.id.tv_account_id)).getText().toString());
        assertEquals("", ((TextView) login.findViewById(R.id.tv_account_password)).getText().toString());
    }

    @Test
    public void aLoginFailureFromTheServiceEndsOnTheLoginScreenWithTheForcedLogoutDialog() {
        logInAndWaitForTheServerList();
        main.sendBroadcast(new Intent(NotifyAppService.MY_BROADCAST_ACTION_ACCOUNT_LOGIN_FAIL));

        Intent next = StartFlow.nextStarted(main);
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        flow.open(next);
        String shown = null;
        // Keeps the last dialog that is still showing and is an AlertDialog but not a
        // ProgressDialog, which is also an AlertDialog; if none qualifies, shown stays null and
        // the assertion fails.
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog.isShowing() && dialog instanceof AlertDialog && !(dialog instanceof ProgressDialog)) {
                shown = ((TextView) dialog.findViewById(android.R.id.message)).getText().toString();
            }
        }
        assertEquals(main.getString(R.string.eventlist_logout_dialog_message), shown);
    }
}
