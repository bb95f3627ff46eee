/*
 * Drives the logged-in app through StartFlow to check that the dashboard and payment pages get a
 * session ticket before loading their web page. One test checks the dashboard URL built from the
 * ticket and the first host, then checks it again after the second host is chosen in the toolbar
 * picker. Another sets a server token the cloud does not know and expects the HTTP error toast
 * with no page loaded. A third opens the payment entry and checks the subscribe URL. Each test
 * uses its own StartFlow, which tearDown closes.
 */
package tw.com.quarotor.notifyapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.webkit.WebView;
import android.widget.ListView;

import androidx.appcompat.widget.Toolbar;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import tw.com.quarotor.notifyapp.activities.MainActivity;
import tw.com.quarotor.notifyapp.activities.PayActivity;
import tw.com.quarotor.notifyapp.common.Constants;
import tw.com.quarotor.notifyapp.common.GeoVSMDeviceManage;

/** The dashboard screen and the payment page of the drawer: a ticket for the session, then the web page. */
@RunWith(RobolectricTestRunner.class)
public class DashboardTest {
    /**
     * Dashboard URL prefix. The tests append the ticket, then "&host_id=" with the host id, then
     * "&webview=true".
     */
    private static final String PAGE = "https://dashboard.monitor-cloud.example/site/dashboard?ticket=";

    private final StartFlow flow = new StartFlow();

    @After
    public void tearDown() {
        // JUnit runs this after every test, including one whose assertion failed.
        flow.close();
    }

    private static void openDashboard(MainActivity main) {
        StartFlow.openFromDrawer(main, R.string.fragment_dashboard_title);
    }

    /**
     * Returns null both when the dashboard layout has no web view and when nothing has been loaded
     * yet, so settleUntil can poll it for either case.
     */
    private static String loadedUrl(MainActivity main) {
        WebView web = main.findViewById(R.id.dashboard_webview);
        return web == null ? null : shadowOf(web).getLastLoadedUrl();
    }

    @Test
    public void dashboardLoadsThePageForATicketAndTheChosenHost() {
        MainActivity main = flow.logInToServerList();
        openDashboard(main);
        // The page loads only after the ticket request returns, so the test waits for a URL
        // instead of checking at once.
        assertTrue("no page", StartFlow.settleUntil(() -> loadedUrl(main) != null));

        String firstTicket = Constants.getTicketId();
        String firstHost = GeoVSMDeviceManage.getDeviceList().get(0).getHostId();
        assertFalse(firstTicket.isEmpty());
        assertEquals(PAGE + firstTicket + "&host_id=" + firstHost + "&webview=true", loadedUrl(main));

        // the host picker of the toolbar: choose the second host
        Toolbar toolbar = main.findViewById(R.id.toolbar);
        toolbar.getMenu().performIdentifierAction(1, 0);
        AlertDialog picker = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(picker.isShowing());
        ListView hosts = picker.findViewById(R.id.lv_messageResultList);
        // Position 1 is the second row, which matches getDeviceList().get(1) below.
        hosts.performItemClick(null, 1, 1);
        picker.findViewById(R.id.btn_ok).performClick();
        String secondHost = GeoVSMDeviceManage.getDeviceList().get(1).getHostId();
        // Waits for a reload whose URL carries the newly chosen host id.
        assertTrue(StartFlow.settleUntil(() -> loadedUrl(main).contains(secondHost)));

        // The ticket is read again instead of reusing firstTicket, so the check holds whether or
        // not the reload fetched a new ticket.
        assertEquals(PAGE + Constants.getTicketId() + "&host_id=" + secondHost + "&webview=true", loadedUrl(main));
        assertFalse(picker.isShowing());
    }

    @Test
    public void aRefusedTicketShowsTheErrorAndLoadsNothing() {
        MainActivity main = flow.logInToServerList();
        // Replaces the session token after login, so the ticket request made by the dashboard gets
        // nothing back.
        Constants.setServerTokenId("a-token-the-cloud-never-gave");
        openDashboard(main);

        String error = main.getString(R.string.dialog_fragment_webview_http_error);
        assertTrue(StartFlow.settleUntil(() -> error.equals(ShadowToast.getTextOfLatestToast())));
        // With the ticket refused, the web view must not have loaded any URL.
        assertNull(loadedUrl(main));
        // The last dialog shown must be gone once the failure is reported.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void paymentPageLoadsTheSubscribePageForATicket() {
        MainActivity main = flow.logInToServerList();
        StartFlow.openFromDrawer(main, R.string.title_payment);
        // The payment entry starts a separate activity instead of swapping a fragment, and
        // flow.open brings up the intent it started.
        Activity pay = flow.open(StartFlow.nextStarted(main));
        assertEquals(PayActivity.class, pay.getClass());

        WebView web = pay.findViewById(R.id.pay_webview);
        assertTrue("no page", StartFlow.settleUntil(() -> shadowOf(web).getLastLoadedUrl() != null));
        assertFalse(Constants.getTicketId().isEmpty());
        // The subscribe URL carries the ticket and the webview flag but no host id.
        assertEquals("https://dashboard.service.example/settings/subscribe?ticket=" + Constants.getTicketId() + "&webview=true",
                shadowOf(web).getLastLoadedUrl());
    }
}
