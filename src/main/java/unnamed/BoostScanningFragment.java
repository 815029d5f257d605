/*
 * Shows the scan of running apps and decides what happens after it. Each factory method stores one
 * flag in the arguments. onViewCreated reads the flags, empties ScanCache, registers this fragment
 * with BoostManager and starts the scan, whose callbacks then arrive here. Progress reports update
 * the text. When the scan completes, the boost variant hands over through BoostStartEvent, while
 * the cool-down variant runs a timed colour sequence on the shared handler and then opens
 * CleanResultActivity.
 */
package unnamed;

import android.animation.ArgbEvaluator;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.format.Formatter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.torsavio.security.clean.R;
import com.torsavio.security.clean.memorymodel.RunningAppInfo;
import com.torsavio.security.clean.ui.cleanresult.CleanResultActivity;
import com.torsavio.security.clean.ui.cool.CoolActivity;

import org.greenrobot.eventbus.EventBus;

/**
 * The scanning page. The boost variant scans the running apps into ScanCache and then posts
 * BoostStartEvent; the cool-down variant scans, cools the colour from hot to cool in steps
 * (CoolingDownEvent), marks the cool-down used and opens the result (mode 2) for result 5.
 */
public class BoostScanningFragment extends Fragment implements BoostScanListener {
    private static final String ARG_SHAKE_BOOST = "shake_boost";
    private static final String ARG_COOL_DOWN = "cool_down";
    /**
     * The cool-down posts COOL_STEPS + 1 colours (steps 0 to 10) with COOL_STEP_MS between them,
     * so 10 × 200 ms, about two seconds, pass before the result opens.
     */
    private static final int COOL_STEPS = 10;
    private static final long COOL_STEP_MS = 200;

    /**
     * Main-looper handler that queues the cool-down steps; onDestroyView empties it.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private TextView scanText;
    private boolean shakeBoost;
    private boolean coolDown;
    /**
     * Latest count from onProgressChanged, reused for the final cool-down text because
     * onScanComplete carries no count.
     */
    private int appCount;

    /** The boost scan. */
    public static BoostScanningFragment newInstance(boolean shakeBoost) {
        BoostScanningFragment fragment = new BoostScanningFragment();
        Bundle args = new Bundle();
        args.putBoolean(ARG_SHAKE_BOOST, shakeBoost);
        fragment.setArguments(args);
        return fragment;
    }

    /** The cool-down. */
    public static BoostScanningFragment newInstance() {
        BoostScanningFragment fragment = new BoostScanningFragment();
        Bundle args = new Bundle();
        args.putBoolean(ARG_COOL_DOWN, true);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_boost_scanning, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Bundle args = getArguments();
        // Missing arguments or keys read as false, so the boost factory gives coolDown false and
        // the cool-down factory gives shakeBoost false.
        shakeBoost = args != null && args.getBoolean(ARG_SHAKE_BOOST);
        coolDown = args != null && args.getBoolean(ARG_COOL_DOWN);
        scanText = view.findViewById(R.id.boost_scan_text);
        // The cache is emptied before the scan so apps from an earlier scan are not mixed into
        // this one.
        ScanCache.getInstance().clear();
        // The listener is set before startScan so that this scan's reports reach this fragment.
        BoostManager.INSTANCE.setScanListener(this);
        BoostManager.INSTANCE.startScan();
    }

    @Override
    public void onDestroyView() {
        // Drops any pending coolStep, which would otherwise call requireContext after the fragment
        // may have left its host and throw.
        handler.removeCallbacksAndMessages(null);
        super.onDestroyView();
    }

    @Override
    public void onAppScanned(RunningAppInfo app) {
    }

    @Override
    public void onProgressChanged(int numberApps, int size) {
        appCount = numberApps;
        // The count is kept even when the text cannot be updated, so the final cool-down text is
        // still right.
        if (scanText == null || !isAdded()) return;
        if (coolDown) {
            scanText.setText(getString(R.string.boost_cooling, numberApps));
        } else {
            // size is in KB; the 1024L makes the byte product a long, so large sizes do not
            // overflow int. For example, 2048 KB becomes 2,097,152 bytes.
            scanText.setText(getString(R.string.boost_scanning, numberApps,
                    Formatter.formatShortFileSize(requireContext(), size * 1024L)));
        }
    }

    @Override
    public void onScanComplete() {
        if (!isAdded()) return;
        if (coolDown) {
            scanText.setText(getString(R.string.boost_cooling, appCount));
            // Starts at step 0, the full hot colour.
            coolStep(0);
        } else {
            EventBus.getDefault().post(new BoostStartEvent(shakeBoost));
        }
    }

    @Override
    public void onCleanRequested() {
        // The boost page lets the user pick the apps first; the cool-down stops none.
    }

    private void coolStep(int step) {
        int hot = ContextCompat.getColor(requireContext(), R.color.boost_cpu_hot);
        int cool = ContextCompat.getColor(requireContext(), R.color.item_desc_memory_optimized);
        // The fraction is step/10: step 0 gives the hot colour, step 5 an even blend, and step 10
        // the cool colour.
        int color = (int) new ArgbEvaluator().evaluate(step / (float) COOL_STEPS, hot, cool);
        EventBus.getDefault().post(new CoolingDownEvent(color));
        // Each step posts its colour first, so the cool colour of step 10 is sent before
        // finishCoolDown runs.
        if (step < COOL_STEPS) {
            handler.postDelayed(() -> coolStep(step + 1), COOL_STEP_MS);
        } else {
            finishCoolDown();
        }
    }

    private void finishCoolDown() {
        // Recorded before the activity check, so the cool-down counts as used even when no host is
        // left to open the result.
        SettingsStore.getInstance().markCoolDownUsed();
        Activity activity = getActivity();
        if (activity == null) return;
        Intent intent = new Intent(activity, CleanResultActivity.class);
        intent.putExtra("extra_clean_mode", 2);
        if (activity instanceof CoolActivity) {
            // The alert flag is passed on only when the host is a CoolActivity; otherwise the
            // extra is absent.
            intent.putExtra("is_notif_alert", ((CoolActivity) activity).notifAlert);
        }
        intent.putExtra("extra_junk_clean_info", getString(R.string.item_cpu_cooler));
        // Started from the activity, so that its onActivityResult sees request code 5.
        activity.startActivityForResult(intent, 5);
    }
}
