package tw.com.quarotor.notifyapp.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.util.Log;

/**
 * Keeps the push registration id (the Firebase token) in the app's private preferences, together
 * with the app version code it was stored under. A token stored by another version of the app
 * counts as missing, so the app registers again after an update.
 */
public class GcmUtil {
    private static final String TAG = GcmUtil.class.getSimpleName();
    private static final String PREFS_NAME = "GcmUtil";
    private static final String PROPERTY_REG_ID = "registration_id";
    private static final String PROPERTY_APP_VERSION = "appVersion";

    private GcmUtil() {
    }

    /**
     * The stored registration id, or "" when there is none or it was stored by another app version.
     */
    public static String getRegistrationId(Context context) {
        SharedPreferences prefs = getGcmPreferences(context);
        String registrationId = prefs.getString(PROPERTY_REG_ID, "");
        if (registrationId.isEmpty()) {
            Log.i(TAG, "Registration not found.");
            return "";
        }
        if (isVersionCodeChange(context)) {
            Log.i(TAG, "App version changed.");
            return "";
        }
        return registrationId;
    }

    public static void storeRegistrationId(Context context, String regId) {
        getGcmPreferences(context).edit()
                .putString(PROPERTY_REG_ID, regId)
                .putInt(PROPERTY_APP_VERSION, getAppVersion(context))
                .commit();
    }

    /**
     * True when the stored version code (none stored counts too) differs from the running app's.
     */
    public static boolean isVersionCodeChange(Context context) {
        int registeredVersion = getGcmPreferences(context).getInt(PROPERTY_APP_VERSION, Integer.MIN_VALUE);
        return registeredVersion != getAppVersion(context);
    }

    public static void clearRegistrationIdSharedPreferences(Context context) {
        getGcmPreferences(context).edit().clear().commit();
    }

    private static SharedPreferences getGcmPreferences(Context context) {
        return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    private static int getAppVersion(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            throw new RuntimeException("Could not get package name: " + e);
        }
    }
}
