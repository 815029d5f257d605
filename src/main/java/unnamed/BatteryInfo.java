package unnamed;

/** One BATTERY_CHANGED broadcast, as BatteryInfoReceiver posts it on EventBus. */
public class BatteryInfo {
    public int level;
    public int scale;
    public int plugged;
    public int health;
    public int status;
    public int temperature;
    public int voltage;
    public boolean present;
    public String technology;
    public long timestamp;
}
