package unnamed;

/** Posted on EventBus on ACTION_POWER_DISCONNECTED, after the charge end is recorded. */
public class PowerDisconnectedEvent {
}
