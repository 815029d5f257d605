/*
 * Shows one of two panels: a password setup flow driven by the current LockStage, or a list of
 * installed apps from LockInfoManager, each with a lock switch. onNextClick picks the next stage
 * from the current stage and the text entered, and updateStage is the one place that shows a
 * stage. Once the confirmation matches and is accepted, the password is saved under KEY_PASSWORD
 * and "is_lock" is set false, so later launches go straight to the list. Toggling a switch writes
 * the new state to the row and through LockInfoManager.
 */
package com.torsavio.security.clean.ui.applock.gui;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.SwitchCompat;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.torsavio.security.clean.R;
import com.torsavio.security.clean.ui.applock.databases.bean.CommLockInfo;
import com.torsavio.security.clean.ui.applock.databases.bean.LockStage;
import com.torsavio.security.clean.ui.base.ToolBarActivity;

import java.util.Iterator;
import java.util.List;

import unnamed.LockInfoManager;
import unnamed.SettingsStore;

/**
 * App lock main screen. While no password is set ("is_lock" true) it takes a new one through the
 * LockStage steps (a numeric password stands in for a pattern); then it lists the launchable apps,
 * each with a lock switch.
 */
public class LockMasterAct extends ToolBarActivity {

    /** The app lock password, kept in SettingsStore's preferences. */
    static final String KEY_PASSWORD = "lock_password";
    /**
     * Entries shorter than this, e.g. "123", go to ChoiceTooShort; "1234" is accepted as the first
     * choice.
     */
    private static final int MIN_PASSWORD_LENGTH = 4;

    private View passwordPanel;
    private TextView tvHeader;
    private EditText etPassword;
    private Button btnNext;
    private RecyclerView rvApps;

    private LockStage stage;
    /**
     * The first accepted entry, which the confirmation is compared with; it is held only in memory
     * until ChoiceConfirmed saves it.
     */
    private String firstChoice;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lock_master);
        setupToolbar((Toolbar) findViewById(R.id.toolbar), getString(R.string.applock_title));
        passwordPanel = findViewById(R.id.applock_ll_password);
        tvHeader = findViewById(R.id.applock_tv_header);
        etPassword = findViewById(R.id.applock_et_password);
        btnNext = findViewById(R.id.applock_btn_next);
        rvApps = findViewById(R.id.applock_rv_apps);
        rvApps.setLayoutManager(new LinearLayoutManager(this));
        btnNext.setOnClickListener(v -> onNextClick());

        // The default of true means a store with nothing saved yet starts the setup flow.
        if (SettingsStore.getInstance().getBoolean("is_lock", true)) {
            updateStage(LockStage.Introduction);
        } else {
            showApps();
        }
    }

    private void updateStage(LockStage stage) {
        this.stage = stage;
        tvHeader.setText(stage.headerMessage);
        etPassword.setEnabled(stage.patternEnabled);
        // Clearing only on stages that accept input leaves the typed text in place on the others,
        // such as FirstChoiceValid.
        if (stage.patternEnabled) {
            etPassword.setText("");
        }
        btnNext.setText(stage == LockStage.ChoiceConfirmed ? R.string.applock_confirm : R.string.applock_continue);
    }

    private void onNextClick() {
        String entry = etPassword.getText().toString();
        switch (stage) {
            // Introduction and ChoiceTooShort are handled alike, so a retry after a short entry is
            // checked the same way as the first try.
            case Introduction:
            case ChoiceTooShort:
                if (entry.length() < MIN_PASSWORD_LENGTH) {
                    updateStage(LockStage.ChoiceTooShort);
                } else {
                    firstChoice = entry;
                    updateStage(LockStage.FirstChoiceValid);
                }
                break;
            case FirstChoiceValid:
                // Here a press only moves on to ask for the confirmation; the text in the field is
                // not read.
                updateStage(LockStage.NeedToConfirm);
                break;
            case NeedToConfirm:
            case ConfirmWrong:
                // A mismatch goes to ConfirmWrong, where the same check runs again; firstChoice is
                // kept, so only the confirmation has to be re-entered.
                updateStage(entry.equals(firstChoice) ? LockStage.ChoiceConfirmed : LockStage.ConfirmWrong);
                break;
            case ChoiceConfirmed:
                // The password is saved only here, after a matching confirmation was accepted with
                // one more press.
                SettingsStore.getInstance().putString(KEY_PASSWORD, firstChoice);
                SettingsStore.getInstance().putBoolean("is_lock", false);
                showApps();
                break;
            default:
                break;
        }
    }

    private void showApps() {
        passwordPanel.setVisibility(View.GONE);
        rvApps.setVisibility(View.VISIBLE);
        PackageManager packageManager = getPackageManager();
        List<CommLockInfo> infos = LockInfoManager.getInstance().getAllLockInfos();
        Iterator<CommLockInfo> it = infos.iterator();
        while (it.hasNext()) {
            CommLockInfo info = it.next();
            // Packages no longer installed throw NameNotFoundException and are removed, so every
            // row the adapter binds has a non-null ApplicationInfo.
            try {
                info.setAppInfo(packageManager.getApplicationInfo(info.getPackageName(), 0));
            } catch (PackageManager.NameNotFoundException e) {
                it.remove();
            }
        }
        rvApps.setAdapter(new AppsAdapter(infos));
    }

    private class AppsAdapter extends RecyclerView.Adapter<AppsAdapter.Holder> {
        private final List<CommLockInfo> data;

        AppsAdapter(List<CommLockInfo> data) {
            this.data = data;
        }

        @NonNull
        @Override
        public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new Holder(LayoutInflater.from(LockMasterAct.this).inflate(R.layout.item_lock_master_app, parent, false));
        }

        @Override
        public void onBindViewHolder(@NonNull Holder holder, int position) {
            CommLockInfo info = data.get(position);
            ApplicationInfo appInfo = info.getAppInfo();
            PackageManager packageManager = getPackageManager();
            holder.icon.setImageDrawable(packageManager.getApplicationIcon(appInfo));
            holder.name.setText(appInfo.loadLabel(packageManager));
            // The listener is cleared before setChecked, so a recycled holder does not fire the
            // previous row's listener and write the old package's state.
            holder.lock.setOnCheckedChangeListener(null);
            holder.lock.setChecked(info.isLocked());
            holder.lock.setOnCheckedChangeListener((button, checked) -> {
                info.setLocked(checked);
                // The row's info is updated as well, so the switch shows the new state when the
                // row is bound again.
                LockInfoManager.getInstance().setLocked(info.getPackageName(), checked);
            });
        }

        @Override
        public int getItemCount() {
            return data.size();
        }

        class Holder extends RecyclerView.ViewHolder {
            final ImageView icon;
            final TextView name;
            final SwitchCompat lock;

            Holder(View itemView) {
                super(itemView);
                icon = itemView.findViewById(R.id.applock_iv_icon);
                name = itemView.findViewById(R.id.applock_tv_name);
                lock = itemView.findViewById(R.id.applock_sw_lock);
            }
        }
    }
}
