package com.torsavio.security.clean.ui.base;

import android.content.pm.PackageManager;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.torsavio.security.clean.R;

import unnamed.SettingsStore;

public class BaseActivity extends AppCompatActivity {

    /** True from onStop until the next onStart. */
    protected boolean inBackground;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The theme picked in ThemesDialog, by name, on activities that run on AppTheme; the others,
        // and every activity while none is picked, keep the manifest's theme.
        String theme = SettingsStore.getInstance().getString("theme_name", null);
        if (theme != null && runsOnAppTheme()) {
            int id = getResources().getIdentifier(theme, "style", getPackageName());
            if (id != 0) {
                setTheme(id);
            }
        }
        super.onCreate(savedInstanceState);
    }

    private boolean runsOnAppTheme() {
        try {
            return getPackageManager().getActivityInfo(getComponentName(), 0).getThemeResource() == R.style.AppTheme;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        inBackground = false;
    }

    @Override
    protected void onStop() {
        super.onStop();
        inBackground = true;
    }
}
