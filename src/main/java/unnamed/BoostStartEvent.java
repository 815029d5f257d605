package unnamed;

/** Posted on EventBus when the boost scan is done: the boost page takes over. */
public class BoostStartEvent {
    public final boolean shakeBoost;

    public BoostStartEvent(boolean shakeBoost) {
        this.shakeBoost = shakeBoost;
    }

    @Override
    public String toString() {
        return "BoostStartEvent{shakeBoost=" + shakeBoost + "}";
    }
}
