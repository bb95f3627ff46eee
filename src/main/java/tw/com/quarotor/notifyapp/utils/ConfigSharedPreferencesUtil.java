package tw.com.quarotor.notifyapp.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import tw.com.quarotor.notifyapp.R;

/**
 * Reads the app's settings from the shared preferences. The login name and the encrypted
 * password are kept under the keys LoginActivity writes; the display settings have no settings
 * screen, so their defaults apply until something stores them.
 */
public class ConfigSharedPreferencesUtil {

    private static final String KEY_DISABLE_SCREEN_OFF = "config_disable_screen_off";
    private static final String KEY_KEEP_RATIO = "config_keep_ratio";
    private static final String KEY_SHOW_CONNECTION_STATUS_INFO = "config_show_connection_status_info";
    private static final String KEY_SHOW_DEVICE_NAME = "config_show_device_name";
    private static final String KEY_SHOW_DEVICE_TIME = "config_show_device_time";
    private static final String KEY_SHOW_POS_INFO = "config_show_pos_info";
    private static final String KEY_PTZ_SPEED = "config_ptz_speed";
    private static final String KEY_OPENGL_MAX_TEXTURE_SIZE = "config_opengl_max_texture_size";
    private static final String KEY_IS_DEMO_ACCOUNT = "config_host_list_from_vsm_server_is_demo_account";

    /** Never null: "" when no user has logged in. */
    public static String getUserName(Context context, SharedPreferences sp) {
        return sp.getString(context.getString(R.string.config_login_username_key), "");
    }

    /** The stored password, decrypted. Never null: "" when none is stored or it can't be read. */
    public static String getPassword(Context context, SharedPreferences sp) {
        try {
            return EncryptionUtil.decrypt(sp.getString(context.getString(R.string.config_login_password_key), ""));
        } catch (Exception e) {
            return "";
        }
    }

    public static boolean isDisableScreenOff(Context context, SharedPreferences sp) {
        return sp.getBoolean(KEY_DISABLE_SCREEN_OFF, true);
    }

    public static boolean isKeepRatio(Context context, SharedPreferences sp) {
        return sp.getBoolean(KEY_KEEP_RATIO, true);
    }

    public static boolean isShowConnectionStatusInfo(Context context, SharedPreferences sp) {
        return sp.getBoolean(KEY_SHOW_CONNECTION_STATUS_INFO, true);
    }

    public static boolean isShowDeviceName(Context context, SharedPreferences sp) {
        return sp.getBoolean(KEY_SHOW_DEVICE_NAME, true);
    }

    public static boolean isShowDeviceTime(Context context, SharedPreferences sp) {
        return sp.getBoolean(KEY_SHOW_DEVICE_TIME, true);
    }

    public static boolean isShowPosInfo(Context context, SharedPreferences sp) {
        return sp.getBoolean(KEY_SHOW_POS_INFO, false);
    }

    /** PTZ speed level handed to GeoUtilityLib.convert_ptz_control_move_speed. */
    public static int getPreference_ptz_speed(Context context, SharedPreferences sp) {
        return sp.getInt(KEY_PTZ_SPEED, 3);
    }

    /** OpenGL max texture size; 0 means unknown. */
    public static int getPreference_openGMaxTextureSize(Context context, SharedPreferences sp, int defaultValue) {
        return sp.getInt(KEY_OPENGL_MAX_TEXTURE_SIZE, defaultValue);
    }

    public static void setIsDemoAccount(Context context, boolean isDemoAccount) {
        PreferenceManager.getDefaultSharedPreferences(context).edit()
                .putBoolean(KEY_IS_DEMO_ACCOUNT, isDemoAccount).apply();
    }
}
