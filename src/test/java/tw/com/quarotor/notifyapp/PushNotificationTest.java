/*
 * Logs in before each test through EventsFlow, then hands NotifyFirebaseMessagingService an FCM
 * data message. It waits for the single notification that results and taps it by opening the saved
 * intent of its content PendingIntent, which must target NotificationClickActivity. The screen
 * that activity starts depends on the pushed event values. The tests cover face results, a PVD
 * preview, the host's message inbox, the live view or playback choice, and a tap made while the
 * device list is empty. push cancels earlier notifications first, so each wait expects exactly
 * one.
 */
package tw.com.quarotor.notifyapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowNotificationManager;

import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicInteger;

import tw.com.quarotor.notifyapp.activities.NotificationClickActivity;
import tw.com.quarotor.notifyapp.activities.OneLiveViewActivity;
import tw.com.quarotor.notifyapp.activities.PreviewPVDEventActivity;
import tw.com.quarotor.notifyapp.activities.QueryEventResultActivity;
import tw.com.quarotor.notifyapp.activities.QueryFaceResultActivity;
import tw.com.quarotor.notifyapp.activities.SingleRpbViewActivity;
import tw.com.quarotor.notifyapp.adapter.FaceEventListItem;
import tw.com.quarotor.notifyapp.common.GeoVSMDeviceManage;
import tw.com.quarotor.notifyapp.service.NotifyFirebaseMessagingService;

/** A pushed event becomes a notification; its tap leads to the screen of the event's kind. */
@RunWith(RobolectricTestRunner.class)
public class PushNotificationTest {
    private final EventsFlow flow = new EventsFlow();
    private NotificationManager manager;
    /**
     * The shadow is kept next to the manager so the waits can read what has been posted.
     */
    private ShadowNotificationManager notifications;

    @Before
    public void logIn() {
        flow.logIn();
        manager = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        notifications = shadowOf(manager);
    }

    @After
    public void tearDown() {
        flow.close();
    }

    @Test
    public void aFaceEventOpensTheFaceResults() throws Exception {
        // Arguments are host id, host name, host type, event type, event id, camera index and
        // camera name; these values must lead to QueryFaceResultActivity.
        Activity click = tap(push("VMS-0001", "Head Office VMS", 2, 20, 109, 2, "Front Door Counter"));
        Intent faces = StartFlow.nextStarted(click);
        assertEquals(QueryFaceResultActivity.class.getName(), faces.getComponent().getClassName());
        ListView rows = flow.open(faces).findViewById(R.id.lv_messageResultList);
        assertTrue(StartFlow.settleUntil(() -> rows.getCount() > 1));
        // A face row's server name starts with the host name and a slash, the same joining push
        // checks in the title.
        assertTrue(((FaceEventListItem) rows.getItemAtPosition(0)).hostServerName.startsWith("Head Office VMS/"));
    }

    @Test
    public void aPvdEventOpensItsPreview() throws Exception {
        Activity click = tap(push("REC-0002", "Warehouse Recorder", 3, 21, 110, 0, "Dock"));
        Intent preview = StartFlow.nextStarted(click);
        assertEquals(PreviewPVDEventActivity.class.getName(), preview.getComponent().getClassName());
        Activity screen = flow.open(preview);
        assertEquals("Warehouse Recorder", ((TextView) screen.findViewById(R.id.tv_host_name)).getText().toString());
        // The preview's player icon starts playback of the event in SingleRpbViewActivity.
        screen.findViewById(R.id.iv_pvd_player_icon).performClick();
        assertEquals(SingleRpbViewActivity.class.getName(), StartFlow.nextStarted(screen).getComponent().getClassName());
    }

    @Test
    public void anEventThatCannotBePlayedOpensTheHostsMessages() throws Exception {
        // Event type 6 with id 6 is the case the test name calls unplayable, and the tap falls
        // back to the host's message inbox.
        Activity click = tap(push("VMS-0001", "Head Office VMS", 2, 6, 6, 3, "Server Room"));
        Intent messages = StartFlow.nextStarted(click);
        assertEquals(QueryEventResultActivity.class.getName(), messages.getComponent().getClassName());
        assertEquals("messageInBoxFragment", messages.getStringExtra(QueryEventResultActivity.BUNDLE_DATA_QUERY_EVENT_FRAGMENT_FLAG));
    }

    @Test
    public void aTapBeforeTheHostsAreLoadedAsksForThemOnceTheServiceIsBound() throws Exception {
        Notification posted = push("VMS-0001", "Head Office VMS", 2, 6, 6, 3, "Server Room");
        // Empties the shared device list after posting, so the tap finds no hosts and must ask for
        // them.
        GeoVSMDeviceManage.setDeviceList(new ArrayList<>());
        // The counter starts after the list is emptied, so only replies that follow the tap count.
        AtomicInteger hostListReplies = flow.countReplies(50);
        tap(posted);
        assertTrue("the host list was not asked for", StartFlow.settleUntil(() -> hostListReplies.get() > 0));
    }

    @Test
    public void aPlayableEventOffersLiveViewOrPlayback() throws Exception {
        Notification posted = push("VMS-0001", "Head Office VMS", 2, 1, 1, 1, "Car Park PTZ");
        Activity click = tap(posted);
        // Item 0 of the choice dialog leads to live view and item 1 to playback; the same
        // notification is tapped again, since its saved intent can be opened a second time.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        assertEquals(OneLiveViewActivity.class.getName(), StartFlow.nextStarted(click).getComponent().getClassName());

        click = tap(posted);
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        assertEquals(SingleRpbViewActivity.class.getName(), StartFlow.nextStarted(click).getComponent().getClassName());
    }

    /** Hands the app's messaging service an FCM data message and waits for its notification. */
    private Notification push(String hostId, String hostName, int hostType, int type, int id, int camera, String cameraName) throws Exception {
        // Seconds since the epoch. e_time adds 8 × 3600 = 28,800 s, the offset of the Asia/Taipei
        // zone sent with it, while utc_time stays in UTC.
        long now = System.currentTimeMillis() / 1000;
        JSONObject body = new JSONObject()
                .put("h_id", hostId).put("h_type", "" + hostType).put("h_name", hostName)
                .put("e_time", now + 8 * 3600).put("utc_time", now).put("timezone_id", "Asia/Taipei")
                .put("e_type", type).put("e_id", id).put("i1", camera).put("dev_name", cameraName)
                .put("s_type", "1").put("ex_info", new JSONArray().put("Person"))
                .put("snapshot_url", "http://localhost/snapshot/" + hostId + ".jpg");
        // Addressed to the app's messaging service with the messaging action; the event travels as
        // the JSON string in the m_body extra.
        Intent message = new Intent("com.google.firebase.MESSAGING_EVENT")
                .setClass(RuntimeEnvironment.getApplication(), NotifyFirebaseMessagingService.class)
                .putExtra("m_guid", "7").putExtra("m_body", body.toString());
        // Clears notifications from earlier pushes in the same test, so the wait below is met by
        // this push alone.
        manager.cancelAll();
        // Creates the service and delivers the intent as a start command with start id 1; the
        // notification may be posted later, hence the wait.
        Robolectric.buildService(NotifyFirebaseMessagingService.class, message).create().startCommand(0, 1);
        assertTrue("no notification", StartFlow.settleUntil(() -> notifications.getAllNotifications().size() == 1));
        Notification posted = notifications.getAllNotifications().get(0);
        // The title must hold host and camera name joined by a slash, e.g. "Head Office VMS/Front
        // Door Counter".
        assertTrue(shadowOf(posted).getContentTitle().toString().contains(hostName + "/" + cameraName));
        return posted;
    }

    private Activity tap(Notification posted) {
        // Robolectric keeps the intent the PendingIntent was built from; opening it as an activity
        // plays the tap.
        Intent intent = shadowOf(posted.contentIntent).getSavedIntent();
        assertEquals(NotificationClickActivity.class.getName(), intent.getComponent().getClassName());
        return flow.open(intent);
    }
}
