package tw.com.quarotor.module.liveview.utils;

import android.app.Activity;
import android.content.pm.ActivityInfo;

/**
 * Stand-in for the display helpers of the maker's video module (tw.com.quarotor.module.liveview),
 * which is not available: locks and unlocks the screen orientation of an activity.
 */
public class DisplayUtil {

    /** Keeps the activity in the orientation it has now. */
    public static void lockOrientation(Activity activity) {
        activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LOCKED);
    }

    /** Lets the activity follow the device orientation again. */
    public static void unlockOrientation(Activity activity) {
        activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
    }
}
