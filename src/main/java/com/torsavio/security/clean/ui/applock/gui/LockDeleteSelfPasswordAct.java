package com.torsavio.security.clean.ui.applock.gui;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.widget.EditText;
import android.widget.TextView;

import com.torsavio.security.clean.R;
import com.torsavio.security.clean.ui.base.BaseActivity;

import unnamed.SettingsStore;

/**
 * Asks the app lock password for the app in "lock_package_name" (a numeric password stands in for
 * a pattern). The right one closes this screen, opening LockMasterAct first when "lock_from" says
 * the app lock's own screen asked.
 */
public class LockDeleteSelfPasswordAct extends BaseActivity {

    private TextView tvHeader;
    private EditText etPassword;
    private String lockFrom;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lock_delete_self_password);
        tvHeader = findViewById(R.id.applock_tv_header);
        etPassword = findViewById(R.id.applock_et_password);
        lockFrom = getIntent().getStringExtra("lock_from");

        CharSequence label = getString(R.string.app_name);
        String packageName = getIntent().getStringExtra("lock_package_name");
        if (packageName != null) {
            try {
                PackageManager packageManager = getPackageManager();
                label = packageManager.getApplicationInfo(packageName, 0).loadLabel(packageManager);
            } catch (PackageManager.NameNotFoundException ignored) {
                // not installed: the password is still the app lock's one
            }
        }
        ((TextView) findViewById(R.id.applock_tv_name)).setText(label);
        findViewById(R.id.applock_btn_ok).setOnClickListener(v -> onOkClick());
    }

    private void onOkClick() {
        String password = SettingsStore.getInstance().getString(LockMasterAct.KEY_PASSWORD, null);
        if (!etPassword.getText().toString().equals(password)) {
            tvHeader.setText(R.string.applock_password_wrong);
            etPassword.setText("");
            return;
        }
        if ("lock_from_lock_main_activity".equals(lockFrom)) {
            startActivity(new Intent(this, LockMasterAct.class));
        }
        finish();
    }
}
