/*
 * Shows the battery level and charging state. It first fills the two texts from BatteryMonitor's
 * current reading, then follows BatteryInfo events, which are received only between onStart and
 * onStop, while the page is started.
 */
package unnamed;

import android.os.BatteryManager;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.torsavio.security.clean.R;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/** The charge page of the lock screen: battery level and charging state, following BatteryInfo. */
public class ChargeFragment extends Fragment {

    private TextView levelView;
    private TextView stateView;

    public static ChargeFragment newInstance() {
        return new ChargeFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_charge, container, false);
        levelView = root.findViewById(R.id.charge_level);
        stateView = root.findViewById(R.id.charge_state);
        BatteryMonitor monitor = BatteryMonitor.getInstance();
        // The monitor gives only a charging flag, so the first state shown is either charging or
        // not charging, never full, until a BatteryInfo event arrives.
        show(monitor.getLevel(), monitor.isCharging() ? BatteryManager.BATTERY_STATUS_CHARGING
                : BatteryManager.BATTERY_STATUS_DISCHARGING);
        return root;
    }

    @Override
    public void onStart() {
        super.onStart();
        EventBus.getDefault().register(this);
    }

    @Override
    public void onStop() {
        EventBus.getDefault().unregister(this);
        super.onStop();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBatteryInfo(BatteryInfo info) {
        // The level is turned into a percent: level 45 of scale 50 gives 90. A scale of 0 or less
        // is not divided by, and the raw level is shown.
        show(info.scale > 0 ? info.level * 100 / info.scale : info.level, info.status);
    }

    private void show(int percent, int status) {
        levelView.setText(getString(R.string.charge_level, percent));
        int state;
        // Full is tested before charging; every other status, including discharging and unknown,
        // shows as not charging.
        if (status == BatteryManager.BATTERY_STATUS_FULL) {
            state = R.string.charge_state_full;
        } else if (status == BatteryManager.BATTERY_STATUS_CHARGING) {
            state = R.string.charge_state_charging;
        } else {
            state = R.string.charge_state_not_charging;
        }
        stateView.setText(state);
    }
}
