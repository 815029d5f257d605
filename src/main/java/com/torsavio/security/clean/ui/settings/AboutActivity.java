/*
 * Builds the about screen: a toolbar with an up arrow, a fixed version label, and two underlined
 * text links that hand off to AgreementManager to show the user agreement or the privacy policy.
 * Link taps and the up arrow do nothing once the activity is finishing.
 */
package com.torsavio.security.clean.ui.settings;

import android.os.Bundle;
import android.text.Html;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.torsavio.security.clean.R;
import com.torsavio.security.clean.ui.base.BaseActivity;

import unnamed.AgreementManager;

public class AboutActivity extends BaseActivity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(getResources().getString(R.string.action_bar_about));

        TextView tvVersion = findViewById(R.id.tv_version);
        // The version text is a fixed literal and does not depend on the installed package's
        // version.
        tvVersion.setText("1.0.3");

        TextView tvUserAgreement = findViewById(R.id.tv_user_agreement);
        // Wrapping the localized string in u tags and passing it through Html.fromHtml renders it
        // underlined, so it reads as a link; the privacy entry below uses the same pattern.
        StringBuffer sb_user_agreement = new StringBuffer("<u>");
        sb_user_agreement.append(getResources().getString(R.string.user_agreement_and_policy));
        sb_user_agreement.append("</u>");
        tvUserAgreement.setText(Html.fromHtml(sb_user_agreement.toString()));
        tvUserAgreement.setTextColor(getResources().getColor(R.color.secondary_text_color));
        tvUserAgreement.setClickable(true);
        tvUserAgreement.setOnClickListener(v -> showAgreement(v));

        TextView tvPrivacyPolicy = findViewById(R.id.tv_privacy_policy);
        StringBuffer sb_privacy = new StringBuffer("<u>");
        sb_privacy.append(getResources().getString(R.string.privacy_policy));
        sb_privacy.append("</u>");
        tvPrivacyPolicy.setText(Html.fromHtml(sb_privacy.toString()));
        tvPrivacyPolicy.setTextColor(getResources().getColor(R.color.secondary_text_color));
        tvPrivacyPolicy.setClickable(true);
        tvPrivacyPolicy.setOnClickListener(v -> showPrivacyPolicy(v));
    }

    /**
     * The AgreementManager singleton is fetched with the application context, but this activity is
     * passed to the show call, so the page opens from this screen; the finishing check keeps it
     * from opening over a closing activity.
     */
    private void showAgreement(View v) {
        if (!isFinishing()) AgreementManager.getInstance(getApplicationContext()).showUserAgreement(this);
    }

    private void showPrivacyPolicy(View v) {
        if (!isFinishing()) AgreementManager.getInstance(getApplicationContext()).showPrivacyPolicy(this);
    }

    /**
     * The toolbar's up arrow arrives as android.R.id.home and only finishes this screen; other
     * items go to the superclass.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home && !isFinishing()) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

}
