/*
 * Fills its list either from the apps ScanCache already holds or, with the settings prompt, from a
 * new BoostManager scan, adding one checkbox row for each RunningAppInfo. Ticking a box writes
 * app.selected; updateSummary sums those picks, and BoostManager.clean keeps only the selected
 * entries. Boost makes this fragment the clean listener. onSizeChanged keeps the KB freed so far,
 * and onMinDurationElapsed builds the result text from that value.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;
import android.text.format.Formatter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;

import com.torsavio.security.clean.R;
import com.torsavio.security.clean.memorymodel.RunningAppInfo;
import com.torsavio.security.clean.ui.cleanresult.CleanResultActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * The boost page: the running apps with their memory, each to pick; Boost stops the picked ones,
 * marks the boost and opens the result (mode 1) for result 5. With the settings prompt (no usage
 * access) it first offers the usage-access settings, and scans itself, as no scan ran before it.
 */
public class BoostFragment extends Fragment implements BoostScanListener, BoostCleanListener {
    private static final String ARG_SHAKE_BOOST = "shake_boost";
    private static final String ARG_SETTINGS_PROMPT = "settings_prompt";

    /**
     * Matches the rows in order; the whole list goes to clean, which keeps only the entries with
     * selected set.
     */
    private final List<RunningAppInfo> apps = new ArrayList<>();
    private LinearLayout listView;
    private TextView summaryView;
    private Button boostButton;
    private boolean shakeBoost;
    /**
     * KB, not bytes; it holds the last running total that onSizeChanged reported.
     */
    private int freedSize;

    public static BoostFragment newInstance(boolean shakeBoost, boolean needsSettingsPrompt) {
        BoostFragment fragment = new BoostFragment();
        Bundle args = new Bundle();
        args.putBoolean(ARG_SHAKE_BOOST, shakeBoost);
        args.putBoolean(ARG_SETTINGS_PROMPT, needsSettingsPrompt);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_boost, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Bundle args = getArguments();
        // Missing arguments count as no shake boost.
        shakeBoost = args != null && args.getBoolean(ARG_SHAKE_BOOST);
        listView = view.findViewById(R.id.boost_app_list);
        summaryView = view.findViewById(R.id.boost_summary);
        boostButton = view.findViewById(R.id.boost_button);
        boostButton.setOnClickListener(v -> boost());
        // A recreated view starts with an empty list, so entries from the previous view are
        // dropped.
        apps.clear();
        if (args != null && args.getBoolean(ARG_SETTINGS_PROMPT)) {
            showSettingsPrompt();
            // Cleared before startScan, which adds each scanned app to ScanCache.
            ScanCache.getInstance().clear();
            // startScan reads the listener when it is called, so the listener must be set first.
            BoostManager.INSTANCE.setScanListener(this);
            BoostManager.INSTANCE.startScan();
        } else {
            for (RunningAppInfo app : ScanCache.getInstance().getApps()) {
                addRow(app);
            }
        }
        updateSummary();
    }

    private void showSettingsPrompt() {
        new AlertDialog.Builder(requireContext())
                .setMessage(R.string.boost_usage_prompt)
                .setPositiveButton(R.string.boost_usage_allow, (dialog, which) -> openUsageSettings())
                .setNegativeButton(R.string.boost_usage_later, null)
                .show();
    }

    private void openUsageSettings() {
        Intent intent = new Intent(Settings.ACTION_USAGE_ACCESS_SETTINGS);
        // Starts the settings screen only while the fragment is attached, because requireContext
        // throws otherwise, and only when PermissionUtils reports that something can handle the
        // intent.
        if (isAdded() && PermissionUtils.isIntentAvailable(requireContext(), intent)) {
            startActivity(intent);
        }
    }

    private void addRow(RunningAppInfo app) {
        apps.add(app);
        View row = getLayoutInflater().inflate(R.layout.item_boost_app, listView, false);
        CheckBox check = row.findViewById(R.id.boost_app_check);
        check.setText(app.appName);
        check.setChecked(app.selected);
        check.setOnCheckedChangeListener((button, checked) -> {
            app.selected = checked;
            updateSummary();
        });
        ((TextView) row.findViewById(R.id.boost_app_size))
                .setText(Formatter.formatShortFileSize(requireContext(), app.size * 1024L));
        listView.addView(row);
    }

    private void updateSummary() {
        int count = 0;
        // Sums the picked apps in KB; the display converts the total to bytes as addRow does.
        int size = 0;
        for (RunningAppInfo app : apps) {
            if (app.selected) {
                count++;
                size += app.size;
            }
        }
        summaryView.setText(getString(R.string.boost_selected, count,
                Formatter.formatShortFileSize(requireContext(), size * 1024L)));
    }

    private void boost() {
        // Disabling the button keeps a second tap from starting another clean; nothing here
        // enables it again.
        boostButton.setEnabled(false);
        freedSize = 0;
        BoostManager.INSTANCE.setCleanListener(this);
        BoostManager.INSTANCE.clean(apps);
    }

    @Override
    public void onAppScanned(RunningAppInfo app) {
        // Scan reports can arrive after the view is gone; they are dropped then.
        if (!isAdded() || getView() == null) return;
        addRow(app);
        updateSummary();
    }

    @Override
    public void onProgressChanged(int numberApps, int size) {
    }

    @Override
    public void onScanComplete() {
    }

    @Override
    public void onCleanRequested() {
        // The user picks the apps and taps Boost.
    }

    @Override
    public void onBoostStarted() {
    }

    @Override
    public void onSizeChanged(int size, int total) {
        // The value is cumulative, so the last call carries the total KB freed.
        freedSize = size;
    }

    @Override
    public void onMinDurationElapsed() {
        // Marked before the attach check, so a boost counts even when the fragment has already
        // left its activity.
        BoostPreferences.getInstance().markBoosted();
        Activity activity = getActivity();
        if (activity == null || !isAdded()) return;
        Intent intent = new Intent(activity, CleanResultActivity.class);
        // Mode 1 marks a boost, and is_boost_auto passes on whether it was a shake boost.
        intent.putExtra("extra_clean_mode", 1);
        intent.putExtra("is_boost_auto", shakeBoost);
        intent.putExtra("extra_junk_clean_info", getString(R.string.boost_freed_text,
                Formatter.formatShortFileSize(activity, freedSize * 1024L)));
        // Started from the activity, so that its onActivityResult sees request code 5.
        activity.startActivityForResult(intent, 5);
    }
}
