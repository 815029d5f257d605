package unnamed;

/** Posted on EventBus on ACTION_BATTERY_OKAY. */
public class BatteryOkayEvent {
}
