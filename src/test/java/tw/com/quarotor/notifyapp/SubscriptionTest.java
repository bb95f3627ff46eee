/*
 * Robolectric tests of the subscription screens, reached from a logged-in main screen.
 * openPurchaseList goes through the drawer to the purchase list, and openStore clicks one host row
 * and waits until the store's plan list has rows. Each test then checks the rows, tries a
 * purchase, and looks at what went to the server, the toasts and logs, and the stored hosts.
 * PaidBuyer's flag decides whether a purchase ends paid. tearDown clears it and closes the shared
 * flow, so every test starts unpaid with a fresh flow.
 */
package tw.com.quarotor.notifyapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.quarotor.notifyapp.utils.googleplaybilling.PaidBuyer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.atomic.AtomicInteger;

import tw.com.quarotor.notifyapp.activities.IAPStoreDetailActivity;
import tw.com.quarotor.notifyapp.activities.MainActivity;
import tw.com.quarotor.notifyapp.activities.PurchaseListActivity;
import tw.com.quarotor.notifyapp.bean.VsmServerHostBean;
import tw.com.quarotor.notifyapp.common.GeoVSMDeviceManage;
import tw.com.quarotor.notifyapp.geonotifdao.Host;
import tw.com.quarotor.notifyapp.utils.QueryNotifyDaoUtil;

/** Subscriptions: the purchase list from the drawer, a host's plans, and purchases with the billing stand-in. */
@RunWith(RobolectricTestRunner.class)
public class SubscriptionTest {
    /**
     * Must equal a row's tv_host_name text exactly, or openStore clicks no row before it reads the
     * next started screen.
     */
    private static final String RECORDER = "Mall Recording Server";

    private final StartFlow flow = new StartFlow();

    @After
    public void tearDown() {
        // Cleared before the flow closes, so a paid setting from one test never reaches the next.
        PaidBuyer.set(false);
        flow.close();
    }

    private static String text(View row, int id) {
        // A missing id gives a null view and so a NullPointerException here, and a view that is
        // not a TextView fails the cast; both end the test.
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /** Logs in as a new user does and opens the purchase list from the drawer. */
    private PurchaseListActivity openPurchaseList() {
        MainActivity main = flow.logInToServerList();
        StartFlow.openFromDrawer(main, R.string.activity_purchase_host_list_title);
        // The drawer entry starts an intent from main, and flow.open turns that intent into the
        // running list activity, whose views the callers read.
        return (PurchaseListActivity) flow.open(StartFlow.nextStarted(main));
    }

    /** Opens the store of the host with this name from the purchase list, and waits for its plans. */
    private IAPStoreDetailActivity openStore(PurchaseListActivity list, String hostName) {
        ListView hosts = list.findViewById(R.id.lv_purchase_container);
        // Rows are freshly built by getView with no recycled view, only so their texts can be
        // read. The loop does not stop at a match, so with duplicate names every matching row is
        // clicked.
        for (int i = 0; i < hosts.getAdapter().getCount(); i++) {
            View row = hosts.getAdapter().getView(i, null, hosts);
            if (hostName.equals(text(row, R.id.tv_host_name))) {
                hosts.performItemClick(row, i, i);
            }
        }
        IAPStoreDetailActivity store = (IAPStoreDetailActivity) flow.open(StartFlow.nextStarted(list));
        ListView plans = store.findViewById(R.id.lv_mylistview);
        // The plans arrive after the store has started, so the test waits for a non-empty adapter;
        // it fails with "no plans" if settleUntil gives up.
        assertTrue("no plans", StartFlow.settleUntil(() -> plans.getAdapter() != null && plans.getAdapter().getCount() > 0));
        return store;
    }

    @Test
    public void purchaseListShowsEveryHostAsExpired() {
        PurchaseListActivity list = openPurchaseList();

        ListView hosts = list.findViewById(R.id.lv_purchase_container);
        List<String> names = new ArrayList<>();
        for (int i = 0; i < hosts.getAdapter().getCount(); i++) {
            View row = hosts.getAdapter().getView(i, null, hosts);
            names.add(text(row, R.id.tv_host_name));
            // Every host row must show exactly "expired" as its expiry text.
            assertEquals("expired", text(row, R.id.tv_host_expired_time));
        }
        // Exactly three rows, and all three names present in any order.
        assertEquals(3, names.size());
        assertTrue(names.containsAll(Arrays.asList("Head Office VMS", RECORDER, "Berlin Store SNVR")));
    }

    @Test
    public void storeListsTheHostTypesPlansAndAPurchaseEndsUnpaid() {
        IAPStoreDetailActivity store = openStore(openPurchaseList(), RECORDER);
        // The counter is made only once the store is open. This test expects it to stay 0 after an
        // unpaid purchase, and the paid test expects 1.
        AtomicInteger receipts = flow.countReplies(54);

        assertEquals(RECORDER, ((TextView) store.findViewById(R.id.tv_target_name)).getText().toString());
        ListView plans = store.findViewById(R.id.lv_mylistview);
        List<String> shown = new ArrayList<>();
        for (int i = 0; i < plans.getAdapter().getCount(); i++) {
            View row = plans.getAdapter().getView(i, null, plans);
            // Each row becomes "name price", for example "1 Month US$7.99", so one list comparison
            // checks titles, prices and their order.
            shown.add(text(row, R.id.tv_product_name) + " " + text(row, R.id.tv_check_price));
        }
        // the recorder's products of the cloud, titled and priced by the store
        assertEquals(Arrays.asList("1 Month US$7.99", "3 Months US$21.99", "6 Months US$41.99", "12 Months US$79.99"), shown);

        // the 12-month plan (its SKU also holds "_m1") previews 360 days from today
        plans.performItemClick(null, 3, 3);
        StartFlow.settleFor(100);
        plans.getAdapter().getView(3, null, plans);
        // The expected date is today plus 360 days in the default zone, formatted year/month/day;
        // only the end of the review text is compared.
        Calendar expiry = Calendar.getInstance();
        expiry.add(Calendar.DATE, 360);
        assertTrue(((TextView) store.findViewById(R.id.tv_review_text)).getText().toString()
                .endsWith(new SimpleDateFormat("yyyy/MM/dd", Locale.US).format(expiry.getTime())));

        // Cleared so that only messages logged by this purchase are searched below.
        ShadowLog.clear();
        store.findViewById(R.id.btn_purchase).performClick();
        StartFlow.settleFor(300);

        // unpaid: the purchase ends with the code's message, no receipt goes out, the screen stays
        assertTrue(ShadowLog.getLogsForTag("Tag").stream()
                .anyMatch(log -> log.msg.startsWith("Error purchasing: ") && log.msg.contains("User canceled.")));
        assertEquals(0, receipts.get());
        assertFalse(store.isFinishing());
    }

    @Test
    public void aPaidPurchasesReceiptIsRefusedAndTheExpiryStaysUnset() {
        // Set before anything opens, so the whole flow, including the purchase, sees a paying
        // buyer.
        PaidBuyer.set(true);
        PurchaseListActivity list = openPurchaseList();
        IAPStoreDetailActivity store = openStore(list, RECORDER);
        AtomicInteger receipts = flow.countReplies(54);

        store.findViewById(R.id.btn_purchase).performClick();
        // On a paid purchase the store closes itself; settleUntil waits for that rather than for a
        // fixed time.
        assertTrue(StartFlow.settleUntil(store::isFinishing));

        // Exactly one receipt goes out, and the refusal toast must follow it.
        assertEquals(1, receipts.get());
        assertTrue(ShadowToast.showedToast("Server return fail!"));
        // Each host in the in-memory device list keeps expiry 0, and the host name labels any
        // failure.
        for (VsmServerHostBean host : GeoVSMDeviceManage.getDeviceList()) {
            assertEquals(host.getHostName(), 0, host.getHostVipExpireTime());
        }
        for (Host row : QueryNotifyDaoUtil.getInstance().queryHostList(StartFlow.USER)) {
            Integer expiry = row.getHost_vipExpireTime();
            // In the stored rows for StartFlow.USER, a null column and 0 both count as unset.
            assertTrue(row.getHost_name(), expiry == null || expiry == 0);
        }
    }
}
