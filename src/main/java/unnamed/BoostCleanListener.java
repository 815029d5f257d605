package unnamed;

/** What BoostManager reports while it cleans, on the main thread. */
public interface BoostCleanListener {
    void onBoostStarted();

    /** Memory freed so far and the memory of all apps to clean (KB). */
    void onSizeChanged(int size, int total);

    /** The clean is done. */
    void onMinDurationElapsed();
}
