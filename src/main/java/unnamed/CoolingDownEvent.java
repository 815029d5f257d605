package unnamed;

/** Posted on EventBus as the CPU cools: the colour of the current step, from hot to cool. */
public class CoolingDownEvent {
    public final int color;

    public CoolingDownEvent(int color) {
        this.color = color;
    }
}
