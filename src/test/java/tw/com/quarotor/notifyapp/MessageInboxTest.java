/*
 * Checks the drawer's message inbox against the state file geolib-cloud.json on the test
 * classpath. After login, each host row's "New" mark must match whether a rule in that file gives
 * the host unread events. The test then opens the messages of host VMS-0001 in
 * QueryEventResultActivity, waits for rows, and goes back. It expects only that host's mark to
 * clear while every other row keeps its state.
 */
package tw.com.quarotor.notifyapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.HashSet;
import java.util.Set;

import tw.com.quarotor.notifyapp.activities.QueryEventResultActivity;
import tw.com.quarotor.notifyapp.adapter.HostListItem;

/** The message inbox (drawer): the hosts with unread messages, and reading them. */
@RunWith(RobolectricTestRunner.class)
public class MessageInboxTest {
    private final EventsFlow flow = new EventsFlow();

    @After
    public void tearDown() {
        flow.close();
    }

    @Test
    public void theInboxMarksTheHostsWithUnreadMessagesUntilTheyAreRead() throws Exception {
        flow.logIn();
        flow.openDrawerEntry(R.string.events_message_inbox_title);
        ListView hosts = flow.main.findViewById(R.id.lv_message_inbox_host_list);
        assertTrue(hosts.getCount() > 1);
        // Rows can appear before their unread counts; waiting until every item's unreadCount is
        // non-null avoids comparing marks that are not filled in yet.
        assertTrue("no unread state came", StartFlow.settleUntil(() -> {
            for (int i = 0; i < hosts.getCount(); i++) {
                if (item(hosts, i).unreadCount == null) return false;
            }
            return true;
        }));
        Set<String> unread = hostsWithUnreadMessages();
        int office = -1;
        for (int i = 0; i < hosts.getCount(); i++) {
            // The host id is the assertion message, so a failure names the row whose mark
            // disagrees with the file.
            assertEquals(item(hosts, i).host_id, unread.contains(item(hosts, i).host_id), isMarkedNew(hosts, i));
            if (item(hosts, i).host_id.equals("VMS-0001")) office = i;
        }
        // The office host must start unread for the reading step to show anything; if no row
        // matched, office is still -1 here.
        assertTrue(isMarkedNew(hosts, office));

        // Clicks the row at the office position with a null view and the position as id, which
        // starts that host's message list.
        hosts.performItemClick(null, office, office);
        Intent messages = StartFlow.nextStarted(flow.main);
        assertEquals("messageInBoxFragment", messages.getStringExtra(QueryEventResultActivity.BUNDLE_DATA_QUERY_EVENT_FRAGMENT_FLAG));
        QueryEventResultActivity list = (QueryEventResultActivity) flow.open(messages);
        ListView rows = list.findViewById(R.id.lv_messageResultList);
        assertTrue(StartFlow.settleUntil(() -> rows.getCount() > 1));
        // Back returns to the main screen, whose inbox must then show the read host without its
        // mark.
        list.onBackPressed();

        final int read = office;
        // Polls, because the mark clears only after the read is recorded, not at once.
        assertTrue("the host stays unread", StartFlow.settleUntil(() -> !isMarkedNew(hosts, read)));
        for (int i = 0; i < hosts.getCount(); i++) {
            if (i != office) {
                assertEquals(unread.contains(item(hosts, i).host_id), isMarkedNew(hosts, i));
            }
        }
    }

    private static HostListItem item(ListView hosts, int i) {
        return (HostListItem) hosts.getAdapter().getItem(i);
    }

    /** What the row shows: the "New" mark. */
    private static boolean isMarkedNew(ListView hosts, int i) {
        // Builds a fresh row for the position through the adapter, so the check reads what the
        // adapter renders now.
        View row = hosts.getAdapter().getView(i, null, hosts);
        return row.findViewById(R.id.tv_host_status).getVisibility() == View.VISIBLE;
    }

    /** The owner's hosts that the state file gives unread events. */
    private static Set<String> hostsWithUnreadMessages() throws Exception {
        JSONObject cloud;
        // Reads the fixture from the test classpath root.
        try (InputStream in = MessageInboxTest.class.getResourceAsStream("/geolib-cloud.json")) {
            cloud = new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8));
        }
        Set<String> hosts = new HashSet<>();
        JSONArray rules = cloud.getJSONObject("events").getJSONArray("rules");
        for (int i = 0; i < rules.length(); i++) {
            // optInt gives 0 when "unread" is absent, so such rules leave their host out of the
            // set.
            if (rules.getJSONObject(i).optInt("unread") > 0) {
                hosts.add(rules.getJSONObject(i).getString("host"));
            }
        }
        return hosts;
    }
}
