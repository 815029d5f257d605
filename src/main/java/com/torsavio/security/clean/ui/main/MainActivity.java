/*
 * Hosts HomeSettingsFragment in main_container and can be started from any Context.
 */
package com.torsavio.security.clean.ui.main;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.torsavio.security.clean.R;
import com.torsavio.security.clean.ui.base.BaseActivity;
import com.torsavio.security.clean.ui.main.view.HomeSettingsFragment;

public class MainActivity extends BaseActivity {

    public static void start(Context context) {
        Intent intent = new Intent(context, MainActivity.class);
        // A non-Activity context such as the application has no task to start into, so the intent
        // needs FLAG_ACTIVITY_NEW_TASK.
        if (!(context instanceof android.app.Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // The settings tab is the page; like a pager, tell it that it is the visible one.
        Fragment page = getSupportFragmentManager().findFragmentById(R.id.main_container);
        // The fragment manager restores the page after recreation, so a new one is added only when
        // none exists; commitNow attaches it before the visible hint is set.
        if (page == null) {
            page = HomeSettingsFragment.newInstance();
            getSupportFragmentManager().beginTransaction().add(R.id.main_container, page).commitNow();
        }
        page.setUserVisibleHint(true);
    }
}
