/*
 * Stand-in for the maker's SDK (geolib) class of the same name: the SDK cannot be had. It holds
 * the fisheye dewarp view modes and mount types; the app stores their ordinal() and picks list
 * rows and icons (R.array.FishEyeViewMode / FishEyeMountType) in this order.
 */
package tw.com.quarotor.android;

public class GeolibFisheyeObjectKey {

    /** How a fisheye picture is shown: as it is, dewarped to panoramas, four views, or one PTZ view. */
    public enum GEO_FISHEYE_VIEW_MODE {
        GEO_FISHEYE_VIEW_MODE_ORIGINAL,
        GEO_FISHEYE_VIEW_MODE_PANORAMA_360,
        GEO_FISHEYE_VIEW_MODE_PANORAMA_180,
        GEO_FISHEYE_VIEW_MODE_QUAD,
        GEO_FISHEYE_VIEW_MODE_PTZ
    }

    /** How the fisheye camera is mounted. */
    public enum GEO_FISHEYE_MOUNT_TYPE {
        GEO_FISHEYE_MOUNT_TYPE_CEILING,
        GEO_FISHEYE_MOUNT_TYPE_WALL,
        GEO_FISHEYE_MOUNT_TYPE_FLOOR
    }

    /** The view mode at a list position (= ordinal); a position out of range gives the first mode. */
    public static GEO_FISHEYE_VIEW_MODE conversion_viewMode(int position) {
        GEO_FISHEYE_VIEW_MODE[] modes = GEO_FISHEYE_VIEW_MODE.values();
        return position >= 0 && position < modes.length ? modes[position] : modes[0];
    }

    /** The mount type at a list position (= ordinal); a position out of range gives the first type. */
    public static GEO_FISHEYE_MOUNT_TYPE conversion_mountType(int position) {
        GEO_FISHEYE_MOUNT_TYPE[] types = GEO_FISHEYE_MOUNT_TYPE.values();
        return position >= 0 && position < types.length ? types[position] : types[0];
    }
}
