/*
 * Shows a toolbar and hosts SettingsFragment, which inflates its preferences from
 * settings_preferences.
 */
package com.torsavio.security.clean.ui.settings;

import android.os.Bundle;

import androidx.preference.PreferenceFragmentCompat;

import com.torsavio.security.clean.R;
import com.torsavio.security.clean.ui.base.ToolBarActivity;

/** The settings screen: the preference rows of res/xml/settings_preferences. */
public class SettingsActivity extends ToolBarActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings);
        setupToolbar(findViewById(R.id.toolbar), getString(R.string.settings_settings));
        // After recreation the fragment manager restores the fragment, so it is added only on the
        // first create; adding it again would stack a second copy.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.settings_container, new SettingsFragment())
                    .commit();
        }
    }

    public static class SettingsFragment extends PreferenceFragmentCompat {
        @Override
        public void onCreatePreferences(Bundle savedInstanceState, String rootKey) {
            setPreferencesFromResource(R.xml.settings_preferences, rootKey);
        }
    }
}
