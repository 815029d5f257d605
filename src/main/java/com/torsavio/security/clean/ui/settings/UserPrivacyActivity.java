/*
 * Shows the bundled user-policy HTML page from the app's assets in a WebView under a toolbar
 * titled with the user privacy string, and closes when the up arrow is tapped.
 */
package com.torsavio.security.clean.ui.settings;

import android.os.Bundle;
import android.view.MenuItem;
import android.webkit.WebView;

import androidx.appcompat.widget.Toolbar;

import com.torsavio.security.clean.R;
import com.torsavio.security.clean.ui.base.BaseActivity;

public class UserPrivacyActivity extends BaseActivity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_privacy);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // Title and up arrow are set only when an action bar exists, so a layout without a usable
        // toolbar does not crash here.
        if (getSupportActionBar() != null) {
            getSupportActionBar().setTitle(R.string.user_privacy);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }

        WebView wvContent = findViewById(R.id.wv_content);
        // The android_asset path reads from the APK's assets folder, so user-policy.html must be
        // packaged there.
        wvContent.loadUrl("file:////android_asset/user-policy.html");
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home && !isFinishing()) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
