/*
 * Drives the app from login to the main screen with StartFlow and taps the licences drawer entry.
 * It checks that the started intent targets LicensesPageActivity, then builds that activity from
 * the intent and checks the URL its WebView last loaded.
 */
package tw.com.quarotor.notifyapp;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import tw.com.quarotor.notifyapp.activities.LicensesPageActivity;
import tw.com.quarotor.notifyapp.activities.MainActivity;

/** The licences page, opened from the main screen's drawer after logging in. */
@RunWith(RobolectricTestRunner.class)
public class LicensesPageTest {
    private final StartFlow flow = new StartFlow();

    @After
    public void close() {
        flow.close();
    }

    @Test
    public void drawerEntryOpensThePageThatLoadsItsAsset() {
        MainActivity main = flow.logInToServerList();
        StartFlow.openFromDrawer(main, R.string.subs_licenses_title);
        Intent opened = StartFlow.nextStarted(main);
        assertEquals(LicensesPageActivity.class.getName(), opened.getComponent().getClassName());

        Activity page = flow.open(opened);
        WebView webView = page.findViewById(R.id.webview);
        assertEquals("file:///android_asset/about/open_source_licenses.html", shadowOf(webView).getLastLoadedUrl());
    }
}
