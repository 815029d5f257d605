/*
 * Reads and writes typed values in the app's default SharedPreferences, plus a few named settings
 * and counters built on those calls. The preferences are fetched on every call through
 * SecurityApp's context, so no reference is held. Every write goes through edit().apply(), so it
 * shows in the next read at once and reaches disk later.
 */
package unnamed;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.torsavio.security.clean.SecurityApp;

/**
 * The app's one preferences store: the default SharedPreferences, so that a Preference screen
 * writes what the rest of the app reads.
 */
public class SettingsStore {

    /**
     * Ten minutes in milliseconds: 10 * 60 * 1000 = 600,000.
     */
    private static final long COOL_DOWN_PAUSE = 10 * 60 * 1000L;

    private static SettingsStore instance;

    public static synchronized SettingsStore getInstance() {
        if (instance == null) {
            instance = new SettingsStore();
        }
        return instance;
    }

    /** Looked up on each call, so the store always follows the running application. */
    private SharedPreferences prefs() {
        return PreferenceManager.getDefaultSharedPreferences(SecurityApp.getContext());
    }

    public String getString(String key, String defValue) {
        return prefs().getString(key, defValue);
    }

    public void putString(String key, String value) {
        // apply() updates the in-memory values at once and writes to disk in the background, so
        // the method returns without waiting.
        prefs().edit().putString(key, value).apply();
    }

    public boolean getBoolean(String key, boolean defValue) {
        return prefs().getBoolean(key, defValue);
    }

    public void putBoolean(String key, boolean value) {
        prefs().edit().putBoolean(key, value).apply();
    }

    public int getInt(String key, int defValue) {
        return prefs().getInt(key, defValue);
    }

    public void putInt(String key, int value) {
        prefs().edit().putInt(key, value).apply();
    }

    public long getLong(String key, long defValue) {
        return prefs().getLong(key, defValue);
    }

    public void putLong(String key, long value) {
        prefs().edit().putLong(key, value).apply();
    }

    public void remove(String key) {
        prefs().edit().remove(key).apply();
    }

    /** The time of the first launch; stored on the first read. */
    public long getFirstLaunchTime() {
        long time = getLong("first_launch_time", 0);
        // Zero means nothing stored yet; the first call stores the current time and every later
        // call returns that same value.
        if (time == 0) {
            time = System.currentTimeMillis();
            putLong("first_launch_time", time);
        }
        return time;
    }

    /** Bytes freed by all cleaning so far. */
    public long getTotalCleanedSize() {
        return getLong("total_cleaned_size", 0);
    }

    public void addCleanedSize(long bytes) {
        // Adds to the stored total: 1,000 stored plus 500 bytes leaves 1,500.
        putLong("total_cleaned_size", getTotalCleanedSize() + bytes);
    }

    public boolean isCoolDownAvailable() {
        // With nothing stored the last time is 0, so the difference is the whole current epoch
        // time, far above 600,000, and the cool-down is available; just after markCoolDownUsed it
        // is not, until ten minutes have passed.
        return System.currentTimeMillis() - getLong("last_cool_down_time", 0) > COOL_DOWN_PAUSE;
    }

    public void markCoolDownUsed() {
        putLong("last_cool_down_time", System.currentTimeMillis());
    }

    public boolean isNotificationCleanerEnabled() {
        return getBoolean("notification_cleaner_enabled", false);
    }

    public void setNotificationCleanerEnabled(boolean enabled) {
        putBoolean("notification_cleaner_enabled", enabled);
    }

    /**
     * Counts as on until something writes false under "rtp_enabled".
     */
    public boolean isRtpEnabled() {
        return getBoolean("rtp_enabled", true);
    }

    public void updateGtShowState() {
        // Stores only the time; the show count is kept apart and changes only through
        // setGtShowCount.
        putLong("gt_show_time", System.currentTimeMillis());
    }

    public int getGtShowCount() {
        return getInt("gt_show_count", 0);
    }

    public void setGtShowCount(int count) {
        putInt("gt_show_count", count);
    }
}
