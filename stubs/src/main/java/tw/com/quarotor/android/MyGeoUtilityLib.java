/*
 * Stand-in for the maker's SDK (geolib) class of the same name: the app's one instance of the
 * SDK (see GeoUtilityLib, which stands in for the SDK and its cloud servers).
 */
package tw.com.quarotor.android;

public class MyGeoUtilityLib extends GeoUtilityLib {

    private static MyGeoUtilityLib instance;

    private MyGeoUtilityLib() {
    }

    public static synchronized MyGeoUtilityLib getInstance() {
        if (instance == null) {
            instance = new MyGeoUtilityLib();
        }
        return instance;
    }
}
