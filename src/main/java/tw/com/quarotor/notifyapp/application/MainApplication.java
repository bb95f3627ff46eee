/*
 * Runs once when the app process starts: it reads the device's ANDROID_ID setting, keeps the
 * content resolver and application context in static fields, configures the shared Universal Image
 * Loader, and hands a stored OpenGL maximum texture size to the geo library singleton. The static
 * getters let other code reach these values without a Context. Until onCreate has run, androidId
 * is "" and the resolver and context are null.
 */
package tw.com.quarotor.notifyapp.application;

import android.app.Application;
import android.content.ContentResolver;
import android.content.Context;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.util.Log;

import androidx.annotation.NonNull;

import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;

import tw.com.quarotor.android.MyGeoUtilityLib;
import tw.com.quarotor.notifyapp.utils.ConfigSharedPreferencesUtil;

public class MainApplication extends Application {
    private static final String TAG = MainApplication.class.getSimpleName();
    private static String androidId = "";
    /**
     * Fetched when the class is initialized, so getGeoLib returns this same instance even before
     * onCreate; onCreate only adjusts its texture size.
     */
    private static MyGeoUtilityLib geoLib = MyGeoUtilityLib.getInstance();
    private static ContentResolver contentResolver;
    private static Context context;

    @Override
    public void onCreate() {
        super.onCreate();
        Log.d(TAG,"onCreate");

        androidId = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);

        Log.d(TAG, "Android UUID : "+ androidId);

        contentResolver = getContentResolver();
        context = getApplicationContext();

        initImageLoader(getApplicationContext());

        // A zero result skips the library call below, leaving whatever texture size the library
        // already had.
        int openGMaxTextureSize = ConfigSharedPreferencesUtil.getPreference_openGMaxTextureSize(this,PreferenceManager.getDefaultSharedPreferences(this),4096);

        if (openGMaxTextureSize != 0) {
            //設定openglMaxTextureSize;
            geoLib.setOpenglMaxTextureSize(openGMaxTextureSize);
            Log.e(TAG,"getOpengelMaxTextureSize() success, so use openGLMaxTextureSize:"+openGMaxTextureSize);
        } else {
            Log.e(TAG,"getOpengelMaxTextureSize() failed!!!DisplayUtil.getOpengelMaxTextureSize() is 0! ," +
                    " so JNI will use default : 2048  ");

        }

    }

    public static String getAndroidId(){
        return androidId;
    }


    public static @NonNull MyGeoUtilityLib getGeoLib() {
        return geoLib;
    }

    public static ContentResolver getAppContentResolver() { return contentResolver; }

    public static Context getAppContext() {
        return context;
    }



    private void initImageLoader(Context context) {


        // Decoding threads run at priority 3 (NORM_PRIORITY 5 minus 2), and disk-cache file names
        // are MD5 hashes of the image URI. The disk cache is capped at 30 * 1024 * 1024 =
        // 31,457,280 bytes, and queued loads run newest first.
        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(
                context)
                .threadPriority(Thread.NORM_PRIORITY - 2)
                .denyCacheImageMultipleSizesInMemory()
                .diskCacheFileNameGenerator(new Md5FileNameGenerator())
                .diskCacheSize(30 * 1024 * 1024)
                .tasksProcessingOrder(QueueProcessingType.LIFO)
                .build();
        // Initialize ImageLoader with configuration.
        // 判斷 imgLoader 有無在記憶體 裡面的
        if (!ImageLoader.getInstance().isInited()) {
            // Because of the isInited check, a second call leaves the first configuration in place
            // instead of initializing the singleton again.
            ImageLoader.getInstance().init(config);
        }
    }
}
