// Stand-in for the remote configuration service: it gives the built-in defaults.
package unnamed;

public class ConfigUtil {
    public static String getLaunchTaskFlag() {
        return "0";
    }

    public static boolean isBackPressAllowed() {
        return false;
    }

    public static String getClickGuardViewId() {
        return "";
    }

    public static boolean isUnitMatched(String adUnitId, String channel) {
        return false;
    }
}
