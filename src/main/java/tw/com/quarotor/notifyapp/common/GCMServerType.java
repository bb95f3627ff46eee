package tw.com.quarotor.notifyapp.common;

import android.content.Context;

/**
 * Model name of a cloud host by its host type (module.utility.common.Constants.CLOUD_CENTER_HOST_TYPE
 * values). The names are string literals: callers compare them with ==.
 */
public class GCMServerType {

    public GCMServerType(Context context) {
    }

    public String getServerType(int hostType) {
        switch (hostType) {
            case 1:
                return "CloudCam Server";
            case 2:
                return "VMS Server";
            case 3:
                return "Recording Server";
            case 4:
                return "Access Control Server";
            case 5:
                return "CMS Server";
            case 6:
                return "SNVR Server";
            case 8:
                return "AI GUARD";
            default:
                return "";
        }
    }
}
