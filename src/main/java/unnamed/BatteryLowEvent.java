package unnamed;

/** Posted on EventBus on ACTION_BATTERY_LOW. */
public class BatteryLowEvent {
}
