/*
 * A list preference for the lock delay that, on every bind, hides the arrow and shows the saved
 * delay title as its summary.
 */
package com.torsavio.security.clean.ui.applock.databases.prefrence;

import android.content.Context;
import android.util.AttributeSet;

import androidx.preference.PreferenceViewHolder;

import unnamed.SettingsStore;

public class LockDelayListPreference extends AdvancedListPreference {
    public LockDelayListPreference(Context context) {
        super(context);
    }

    public LockDelayListPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LockDelayListPreference(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public LockDelayListPreference(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    public void onBindViewHolder(PreferenceViewHolder holder) {
        // The parent bind must run first, because it sets the summary and arrow views that the
        // next two calls use.
        super.onBindViewHolder(holder);
        setArrowVisible(false);
        // Defaults to "Right Now" when nothing is stored, and setSummaryText shows that default as
        // its localized string.
        setSummaryText(SettingsStore.getInstance().getString("lock_apart_title", "Right Now"));
    }
}
