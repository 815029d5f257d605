/*
 * A plain Preference that uses the same custom widget layout as AdvancedListPreference. It
 * captures that layout's summary and arrow views on each bind so that subclasses can reach them.
 * Both view fields stay null until the first bind.
 */
package com.torsavio.security.clean.ui.applock.databases.prefrence;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.preference.Preference;
import androidx.preference.PreferenceViewHolder;

import com.torsavio.security.clean.R;

public class AdvancedPreference extends Preference {

    protected TextView summaryView;
    protected ImageView arrowView;

    public AdvancedPreference(Context context, AttributeSet attrs) {
        // Falls back to the theme's preferenceStyle attribute when no style attribute is given.
        this(context, attrs, R.attr.preferenceStyle);
    }

    public AdvancedPreference(Context context, AttributeSet attrs, int defStyleAttr) {
        // Passes defStyleAttr as defStyleRes too, so both style arguments get the same value.
        this(context, attrs, defStyleAttr, defStyleAttr);
    }

    public AdvancedPreference(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        setWidgetLayoutResource(R.layout.settings_pref_widget);
    }

    @Override
    public void onBindViewHolder(PreferenceViewHolder holder) {
        super.onBindViewHolder(holder);
        summaryView = (TextView) holder.itemView.findViewById(R.id.settings_pref_summary);
        arrowView = (ImageView) holder.itemView.findViewById(R.id.settings_pref_arrow);
    }
}
