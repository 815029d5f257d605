/*
 * Reads and writes one charge cycle's records and the lock screen switch as keyed values in
 * SettingsStore. Each method is a single get or put on one key, and nothing ties the records
 * together, so what a cycle means depends on the order in which callers use them.
 */
package unnamed;

/** The charge records and the charging lock screen switch, kept in SettingsStore's preferences. */
public class ChargeSettings {

    private static final String KEY_CHARGING = "charge_charging";
    private static final String KEY_START_TIME = "charge_start_time";
    private static final String KEY_FULL_TIME = "charge_full_time";
    private static final String KEY_END_TIME = "charge_end_time";
    private static final String KEY_START_LEVEL = "charge_start_level";
    private static final String KEY_END_LEVEL = "charge_end_level";
    private static final String KEY_SCREEN_LOCK = "charge_screen_lock_enabled";

    /**
     * Created lazily; getInstance is synchronized so two threads cannot create two instances.
     */
    private static ChargeSettings instance;

    public static synchronized ChargeSettings getInstance() {
        if (instance == null) {
            instance = new ChargeSettings();
        }
        return instance;
    }

    /**
     * SettingsStore is looked up on every call rather than kept in a field.
     */
    private SettingsStore store() {
        return SettingsStore.getInstance();
    }

    public boolean isCharging() {
        return store().getBoolean(KEY_CHARGING, false);
    }

    public void setCharging(boolean charging) {
        store().putBoolean(KEY_CHARGING, charging);
    }

    /**
     * The mark methods store wall-clock time from System.currentTimeMillis, so the stored times
     * shift if the device clock is changed.
     */
    public void markChargeStart() {
        store().putLong(KEY_START_TIME, System.currentTimeMillis());
    }

    public void markChargeFull() {
        store().putLong(KEY_FULL_TIME, System.currentTimeMillis());
    }

    public void markChargeEnd() {
        store().putLong(KEY_END_TIME, System.currentTimeMillis());
    }

    /**
     * Levels are stored as given, with no range check.
     */
    public void setStartLevel(int level) {
        store().putInt(KEY_START_LEVEL, level);
    }

    public void setEndLevel(int level) {
        store().putInt(KEY_END_LEVEL, level);
    }

    /** When the last charge ended (power disconnected); 0 when none was recorded. */
    public long getLastChargeTime() {
        return store().getLong(KEY_END_TIME, 0);
    }

    /** Whether the charging lock screen (ChargeLockActivity) is switched on. */
    public boolean isScreenLockEnabled() {
        return store().getBoolean(KEY_SCREEN_LOCK, false);
    }

    public void setScreenLockEnabled(boolean enabled) {
        store().putBoolean(KEY_SCREEN_LOCK, enabled);
    }
}
