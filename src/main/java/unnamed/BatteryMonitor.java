package unnamed;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.BatteryManager;

import com.torsavio.security.clean.SecurityApp;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * The battery state: the last BatteryInfo posted on EventBus since this monitor was created, or
 * the system's sticky BATTERY_CHANGED intent before any.
 */
public class BatteryMonitor {

    private static BatteryMonitor instance;

    /** The application this monitor belongs to; a new application gets a new monitor. */
    private final Context owner;
    private volatile BatteryInfo last;

    private BatteryMonitor(Context owner) {
        this.owner = owner;
    }

    public static synchronized BatteryMonitor getInstance() {
        Context app = SecurityApp.getContext();
        if (instance == null || instance.owner != app) {
            if (instance != null) {
                EventBus.getDefault().unregister(instance);
            }
            instance = new BatteryMonitor(app);
            EventBus.getDefault().register(instance);
        }
        return instance;
    }

    @Subscribe
    public void onBatteryInfo(BatteryInfo info) {
        last = info;
    }

    /** Charge level in percent; 0 when nothing is known. */
    public int getLevel() {
        BatteryInfo info = current();
        if (info == null) {
            return 0;
        }
        return info.scale > 0 ? info.level * 100 / info.scale : info.level;
    }

    /** Charging, or plugged in and full. */
    public boolean isCharging() {
        BatteryInfo info = current();
        return info != null && (info.status == BatteryManager.BATTERY_STATUS_CHARGING
                || info.status == BatteryManager.BATTERY_STATUS_FULL);
    }

    private BatteryInfo current() {
        if (last != null) {
            return last;
        }
        Intent sticky = owner.registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
        if (sticky == null) {
            return null;
        }
        BatteryInfo info = new BatteryInfo();
        info.level = sticky.getIntExtra(BatteryManager.EXTRA_LEVEL, 0);
        info.scale = sticky.getIntExtra(BatteryManager.EXTRA_SCALE, 100);
        info.status = sticky.getIntExtra(BatteryManager.EXTRA_STATUS, BatteryManager.BATTERY_STATUS_UNKNOWN);
        info.plugged = sticky.getIntExtra(BatteryManager.EXTRA_PLUGGED, 0);
        return info;
    }
}
