package com.torsavio.security.clean.ui.base;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import unnamed.SettingsStore;

public class BaseActivity extends AppCompatActivity {

    /** True from onStop until the next onStart. */
    protected boolean inBackground;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The theme picked in ThemesDialog, by name; none picked keeps the manifest's theme.
        String theme = SettingsStore.getInstance().getString("theme_name", null);
        if (theme != null) {
            int id = getResources().getIdentifier(theme, "style", getPackageName());
            if (id != 0) {
                setTheme(id);
            }
        }
        super.onCreate(savedInstanceState);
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
