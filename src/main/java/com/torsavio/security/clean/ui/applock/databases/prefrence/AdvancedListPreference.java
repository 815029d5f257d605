/*
 * A ListPreference that swaps in a custom widget layout and keeps references to that layout's
 * summary text and arrow image, so subclasses can change them. The views are looked up only in
 * onBindViewHolder. Until the preference has been bound to a row, setSummaryText and
 * setArrowVisible do nothing.
 */
package com.torsavio.security.clean.ui.applock.databases.prefrence;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.preference.ListPreference;
import androidx.preference.PreferenceViewHolder;

import com.torsavio.security.clean.R;

public class AdvancedListPreference extends ListPreference{

    /**
     * Null until the first bind and reassigned on every bind, so it always points at the row last
     * bound.
     */
    protected TextView summaryView;
    protected ImageView arrowView;

    public AdvancedListPreference(Context context) {
        super(context);
        initLayout();
    }

    public AdvancedListPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
        initLayout();
    }

    public AdvancedListPreference(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initLayout();
    }

    public AdvancedListPreference(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initLayout();
    }

    /**
     * Every constructor calls this, so each construction path gets the same widget layout.
     */
    private void initLayout(){
        setWidgetLayoutResource(R.layout.settings_pref_widget);
    }

    @Override
    public void onBindViewHolder(PreferenceViewHolder holder) {
        super.onBindViewHolder(holder);
        summaryView = (TextView) holder.itemView.findViewById(R.id.settings_pref_summary);
        arrowView = (ImageView) holder.itemView.findViewById(R.id.settings_pref_arrow);
    }

    public void setSummaryText(String text){
        if(summaryView != null){
            // Only the exact literal "Right Now" is replaced by its localized string; any other
            // text is shown as given, and a null text would throw here.
            if(text.equals("Right Now")){
                summaryView.setText(summaryView.getContext().getString(R.string.settings_lock_delay_right_now));
            } else {
                summaryView.setText(text);
            }
        }
    }

    public void setArrowVisible(boolean visible){
        if(arrowView != null){
            // GONE rather than INVISIBLE, so the hidden arrow also gives up its space in the row.
            arrowView.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

}
