/*
 * Shows the bundled open-source license notices by loading an HTML file from the app's assets into
 * the layout's WebView.
 */
package tw.com.quarotor.notifyapp.activities;

import android.os.Bundle;
import android.webkit.WebView;

import androidx.appcompat.app.AppCompatActivity;

import tw.com.quarotor.notifyapp.R;

public class LicensesPageActivity extends AppCompatActivity {

    private String TAG = this.getClass().getSimpleName();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.licenses_page_activity);
        WebView webView = findViewById(R.id.webview);
        webView.loadUrl("file:///android_asset/about/open_source_licenses.html");
    }
}
