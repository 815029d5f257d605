package unnamed;

/** When the last boost ran: a boost within the last few minutes needs no new one. */
public class BoostPreferences {
    private static final long RECENT = 3 * 60 * 1000L;
    private static final String KEY_LAST_BOOST = "last_boost_time";

    private static final BoostPreferences INSTANCE = new BoostPreferences();

    public static BoostPreferences getInstance() {
        return INSTANCE;
    }

    public boolean isRecentlyBoosted() {
        long last = SettingsStore.getInstance().getLong(KEY_LAST_BOOST, 0);
        return last > 0 && System.currentTimeMillis() - last < RECENT;
    }

    public void markBoosted() {
        SettingsStore.getInstance().putLong(KEY_LAST_BOOST, System.currentTimeMillis());
    }
}
