/*
 * Robolectric tests of live view, opened by tapping a camera of the first host in main's
 * expandable host list. tapCamera clicks the child row and builds the OneLiveViewActivity it
 * starts through a controller kept in liveView. The tests then drive that activity: PTZ joystick,
 * zoom, presets and snapshot; the licence countdown and reload; and fisheye settings carried over
 * a reopen. logIn sets main and hosts, and must run before tapCamera. tearDown destroys any live
 * view still held and then closes the flow.
 */
package tw.com.quarotor.notifyapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.ListAdapter;
import android.widget.ListPopupWindow;
import android.widget.TextView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.TimeUnit;

import tw.com.quarotor.android.GeolibFisheyeObjectKey;
import tw.com.quarotor.android.bean.FisheyeControllerInfoBean;
import tw.com.quarotor.android.bean.MyDeviceInfoBean;
import tw.com.quarotor.module.liveview.myview.OneLiveView;
import tw.com.quarotor.module.utility.common.Constants;
import tw.com.quarotor.module.utility.common.GeoDeviceManagement;
import tw.com.quarotor.notifyapp.activities.MainActivity;
import tw.com.quarotor.notifyapp.activities.OneLiveViewActivity;

/** Live view: a camera tapped in the server list (host "Head Office VMS" of the cloud state file). */
@RunWith(RobolectricTestRunner.class)
public class VideoLiveViewTest {
    /**
     * Child positions under group 0, so they follow the order in which the first host lists its
     * cameras.
     */
    private static final int LOBBY_360 = 0;
    private static final int CAR_PARK_PTZ = 1;
    private static final int FRONT_DOOR = 2;

    private final StartFlow flow = new StartFlow();
    private MainActivity main;
    private ExpandableListView hosts;
    /**
     * Kept so that tearDown can end the activity. A test that ends it itself sets the field to
     * null so the steps are not repeated.
     */
    private ActivityController<OneLiveViewActivity> liveView;

    @After
    public void tearDown() {
        if (liveView != null) {
            // Lifecycle steps in their required order: pause, then stop, then destroy.
            liveView.pause().stop().destroy();
        }
        flow.close();
    }

    private void logIn() {
        main = flow.logInToServerList();
        hosts = main.findViewById(R.id.eplv_host_list);
    }

    /** Taps a camera of the first host and opens the screen it starts, connected. */
    private OneLiveViewActivity tapCamera(int camera) {
        // A child has a flat list position only while its group is expanded. With no header views,
        // child 1 of group 0 sits at flat position 2, after the group row and child 0.
        hosts.expandGroup(0);
        int position = hosts.getFlatListPosition(ExpandableListView.getPackedPositionForChild(0, camera));
        hosts.performItemClick(null, position, hosts.getItemIdAtPosition(position));
        Intent intent = StartFlow.nextStarted(main);
        assertNotNull("the tap opened nothing", intent);
        assertEquals(OneLiveViewActivity.class.getName(), intent.getComponent().getClassName());
        // Built directly rather than through flow.open, so the test owns the controller and can
        // end the screen itself. setup() takes it through create, start and resume. The one second
        // of idling that follows lets it connect.
        liveView = Robolectric.buildActivity(OneLiveViewActivity.class, intent).setup();
        idle(1000);
        return liveView.get();
    }

    private static void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(ms, TimeUnit.MILLISECONDS);
    }

    private static MyDeviceInfoBean device(OneLiveViewActivity activity) {
        // The live device is looked up in GeoDeviceManagement by the id of the intent's "bean"
        // extra, so tests read its current state rather than the serialized copy.
        return GeoDeviceManagement.findDeviceByDeviceId(
                ((MyDeviceInfoBean) activity.getIntent().getSerializableExtra("bean")).getDeviceId());
    }

    /** The texts the live view shows. */
    private static String shown(View view) {
        StringBuilder texts = new StringBuilder();
        // A hidden view hides its whole subtree. Each visible text is followed by a newline, which
        // the (?s) patterns below step over.
        if (view.getVisibility() == View.VISIBLE) {
            if (view instanceof TextView) {
                texts.append(((TextView) view).getText()).append('\n');
            }
            if (view instanceof ViewGroup) {
                for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                    texts.append(shown(((ViewGroup) view).getChildAt(i)));
                }
            }
        }
        return texts.toString();
    }

    private static void touch(View view, int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        // Down time and event time are both now, with no modifier keys.
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, y, 0));
    }

    @Test
    public void aCameraTapConnectsAndAPtzMoveAndASnapshotReachTheView() {
        logIn();
        OneLiveViewActivity activity = tapCamera(CAR_PARK_PTZ);
        OneLiveView view = activity.findViewById(R.id.oneLiveView);
        assertEquals(Constants.DEVICE_CONNECT_STATUS.DEVICE_CONNECT_STATUS_CONNECTED, device(activity).getConnectStatus());
        assertEquals(View.GONE, view.getConnection_status_container().getVisibility());
        // Connected means the status overlay is gone and the host name appears among the shown
        // texts.
        assertTrue(shown(view), shown(view).contains("Head Office VMS"));

        activity.findViewById(R.id.btn_ptz_on_off).performClick();
        idle(100);
        View joystick = activity.findViewById(R.id.joystickView);
        // Press at the joystick's centre, then drag straight to its top edge, which must send an
        // upward move at a single-digit speed.
        touch(joystick, MotionEvent.ACTION_DOWN, joystick.getWidth() / 2f, joystick.getHeight() / 2f);
        touch(joystick, MotionEvent.ACTION_MOVE, joystick.getWidth() / 2f, 0);
        idle(100);
        assertTrue(shown(view), shown(view).matches("(?s).*ptz_move_up speed \\d: sent.*"));
        // Letting go of the joystick must send a stop.
        touch(joystick, MotionEvent.ACTION_UP, joystick.getWidth() / 2f, 0);
        idle(100);
        assertTrue(shown(view), shown(view).contains("ptz_stop: sent"));

        View zoomIn = activity.findViewById(R.id.btn_zoomin);
        // Zoom works while the button is held: press sends zoom in, and release sends zoom stop.
        touch(zoomIn, MotionEvent.ACTION_DOWN, 1, 1);
        idle(100);
        assertTrue(shown(view), shown(view).matches("(?s).*ptz_zoom_in speed \\d: sent.*"));
        touch(zoomIn, MotionEvent.ACTION_UP, 1, 1);
        idle(100);
        assertTrue(shown(view), shown(view).contains("ptz_zoom_stop: sent"));

        // the presets are the camera's, from the cloud state file
        touch(activity.findViewById(R.id.btn_presetgo), MotionEvent.ACTION_DOWN, 1, 1);
        AlertDialog presets = ShadowAlertDialog.getLatestAlertDialog();
        ListAdapter items = presets.getListView().getAdapter();
        // Three presets with "Ramp" at index 1; choosing it sends "ptz_preset_go 1", so the list
        // index is the number sent.
        assertEquals(3, items.getCount());
        assertEquals("Ramp", items.getItem(1));
        shadowOf(presets).clickOnItem(1);
        idle(100);
        assertTrue(shown(view), shown(view).contains("ptz_preset_go 1: sent"));

        activity.findViewById(R.id.btn_snapshot).performClick();
        String saved = activity.getString(R.string.dialog_snapshot_success);
        // Waits for the success toast, then checks the first MediaStore insert: an external image
        // whose display name starts with "snapshot_".
        assertTrue("no snapshot", StartFlow.settleUntil(() -> saved.equals(ShadowToast.getTextOfLatestToast())));
        ShadowContentResolver.InsertStatement insert = shadowOf(activity.getContentResolver()).getInsertStatements().get(0);
        assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, insert.getUri());
        assertTrue(insert.getContentValues().getAsString(MediaStore.MediaColumns.DISPLAY_NAME).startsWith("snapshot_"));
        assertTrue(activity.findViewById(R.id.btn_snapshot).isEnabled());
    }

    @Test
    public void aHostOfAnotherModelListedFirstLeavesTheTapOnTheCameraShown() {
        logIn();
        StartFlow.listHostFirst("CMS-0009", "Region CMS", 5);
        // After the other host is listed first and the "Monitoring" broadcast goes out, group 0
        // must still show the VMS host's cameras.
        main.sendBroadcast(new Intent("Monitoring").putExtra("MonitoringStatusResultFinsh", false));
        idle(100);

        OneLiveViewActivity activity = tapCamera(CAR_PARK_PTZ);
        assertEquals("Head Office VMS", device(activity).getHostname());
        // The host index extra is 1, so the tap points at the VMS host in its shifted place in the
        // host list.
        assertEquals(1, activity.getIntent().getIntExtra(OneLiveViewActivity.BUNDLE_DATA_KEY_HOST_INDEX, -1));
    }

    @Test
    public void theCountdownEndsTheViewAsLicenceExpiredAndATapOnlyStartsAnotherCountdown() {
        logIn();
        OneLiveViewActivity activity = tapCamera(FRONT_DOOR);
        // A missing extra gives 0, and the waits below then shrink to 1.5 s.
        long videoDurationSec = activity.getIntent().getLongExtra("video_duration_sec", 0);
        assertEquals(View.GONE, activity.findViewById(R.id.btn_ptz_on_off).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.vg_coundown_container).getVisibility());

        // The clock moves past the whole countdown plus 1.5 s; with a duration of 30 s that is
        // 31,500 ms.
        idle(videoDurationSec * 1000 + 1500);
        OneLiveView view = activity.findViewById(R.id.oneLiveView);
        assertEquals(Constants.DEVICE_CONNECT_STATUS.DEVICE_CONNECT_STATUS_LICENSE_EXPIRE, device(activity).getConnectStatus());
        assertEquals(View.VISIBLE, view.getConnection_status_container().getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.iv_reload).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.vg_coundown_container).getVisibility());
        assertTrue(shown(view).contains("Licence expired"));

        // A tap on the mask reconnects and starts a new countdown. The second wait must end it the
        // same way, with reload shown again.
        activity.findViewById(R.id.v_disable_mask_for_live_view).performClick();
        idle(1000);
        assertEquals(Constants.DEVICE_CONNECT_STATUS.DEVICE_CONNECT_STATUS_CONNECTED, device(activity).getConnectStatus());
        assertEquals(View.GONE, activity.findViewById(R.id.iv_reload).getVisibility());

        idle(videoDurationSec * 1000 + 1500);
        assertEquals(Constants.DEVICE_CONNECT_STATUS.DEVICE_CONNECT_STATUS_LICENSE_EXPIRE, device(activity).getConnectStatus());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.iv_reload).getVisibility());
    }

    @Test
    public void fisheyeSettingsSurviveLeavingAndReopeningTheCamera() throws Exception {
        logIn();
        OneLiveViewActivity activity = tapCamera(LOBBY_360);
        activity.findViewById(R.id.btn_fisheye_dewarp_on_off).performClick();
        activity.findViewById(R.id.btn_fisheye_viewMode).performClick();
        // The view-mode popup is reached only through the activity's private field, read by
        // reflection.
        java.lang.reflect.Field popup = OneLiveViewActivity.class.getDeclaredField("listPopupWindow_fisheyeViewMode");
        popup.setAccessible(true);
        ((ListPopupWindow) popup.get(activity)).performItemClick(3);
        idle(100);
        View view = activity.findViewById(R.id.oneLiveView);
        // A drag from the quarter point by 40 px right and 20 px down must leave a positive first
        // pan value.
        touch(view, MotionEvent.ACTION_DOWN, view.getWidth() / 4f, view.getHeight() / 4f);
        touch(view, MotionEvent.ACTION_MOVE, view.getWidth() / 4f + 40, view.getHeight() / 4f + 20);
        touch(view, MotionEvent.ACTION_UP, view.getWidth() / 4f + 40, view.getHeight() / 4f + 20);
        FisheyeControllerInfoBean.Quad moved = device(activity).getFisheyeControllerInfo().getQuad();
        GeolibFisheyeObjectKey.GEO_FISHEYE_VIEW_MODE mode = device(activity).getFisheyeControllerInfo().getView_mode();
        assertEquals(GeolibFisheyeObjectKey.conversion_viewMode(3), mode);
        assertTrue(moved.getPan()[0] > 0);

        activity.onBackPressed();
        // The screen is ended and the field cleared, so the second tap builds a fresh activity and
        // tearDown does not end this one again.
        liveView.pause().stop().destroy();
        liveView = null;
        idle(100);

        OneLiveViewActivity again = tapCamera(LOBBY_360);
        // The new intent's bean must carry the same view mode, pan and tilt, with pan and tilt
        // equal to within 0.001.
        FisheyeControllerInfoBean restoredInfo = ((MyDeviceInfoBean) again.getIntent().getSerializableExtra("bean"))
                .getFisheyeControllerInfo();
        FisheyeControllerInfoBean.Quad restored = restoredInfo.getQuad();
        assertEquals(mode, restoredInfo.getView_mode());
        assertEquals(moved.getPan()[0], restored.getPan()[0], 0.001f);
        assertEquals(moved.getTilt()[0], restored.getTilt()[0], 0.001f);
    }
}
