package tw.com.quarotor.notifyapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.InputStream;
import java.util.Scanner;

import tw.com.quarotor.notifyapp.activities.LicensesPageActivity;
import tw.com.quarotor.notifyapp.activities.MainActivity;

/** The licences page, opened from the main screen's drawer. */
@RunWith(RobolectricTestRunner.class)
public class LicensesPageTest {

    @Test
    public void drawerEntryOpensThePageThatLoadsItsAsset() throws Exception {
        // created only: its drawer is built in onCreate, its first screen starts with it
        MainActivity main = Robolectric.buildActivity(MainActivity.class).create().get();
        StartFlow.openFromDrawer(main, R.string.subs_licenses_title);
        Intent opened = shadowOf(main).getNextStartedActivity();
        assertEquals(LicensesPageActivity.class.getName(), opened.getComponent().getClassName());

        LicensesPageActivity page = Robolectric.buildActivity(LicensesPageActivity.class, opened).setup().get();
        WebView webView = page.findViewById(R.id.webview);
        String url = shadowOf(webView).getLastLoadedUrl();
        assertEquals("file:///android_asset/about/open_source_licenses.html", url);

        // the page is in the app's assets and names the libraries the app uses
        try (InputStream in = RuntimeEnvironment.getApplication().getAssets()
                .open(url.substring("file:///android_asset/".length()))) {
            String html = new Scanner(in, "UTF-8").useDelimiter("\\A").next();
            for (String library : new String[]{"AndroidX", "greenDAO", "Universal Image Loader", "Picasso", "Gson"}) {
                assertTrue(library, html.contains(library));
            }
            assertTrue(html.contains("Apache License 2.0"));
        }
    }
}
