// Stand-in for the ad service's remote configuration: it gives the built-in placement id.
package unnamed;

public class AdUnitConfig {
    public static class Ids {
        public static String getNotificationCleanerAdId() {
            return "notification_cleaner_native";
        }
    }
}
