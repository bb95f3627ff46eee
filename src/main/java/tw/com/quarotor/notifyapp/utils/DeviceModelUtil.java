package tw.com.quarotor.notifyapp.utils;

import android.os.Build;
import android.text.TextUtils;

/**
 * Name of this phone's model, as sent when the phone is registered to the message server.
 */
public class DeviceModelUtil {

    private DeviceModelUtil() {
    }

    /**
     * "Manufacturer Model", or the model alone when it already starts with the manufacturer.
     */
    public static String getDeviceName() {
        String manufacturer = Build.MANUFACTURER;
        String model = Build.MODEL;
        if (TextUtils.isEmpty(manufacturer) || model.toLowerCase().startsWith(manufacturer.toLowerCase())) {
            return capitalize(model);
        }
        return capitalize(manufacturer) + " " + model;
    }

    private static String capitalize(String s) {
        if (TextUtils.isEmpty(s)) {
            return "";
        }
        return Character.toUpperCase(s.charAt(0)) + s.substring(1);
    }
}
