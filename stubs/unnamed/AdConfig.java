// Stand-in for the ad service's remote configuration: it gives the built-in unit and placement ids.
package unnamed;

public class AdConfig {
    public static class UnitIds {
        public static String getSplashUnitId() {
            return "splash";
        }
    }

    public static class Placements {
        public static String interstitial() {
            return "interstitial";
        }

        public static String resultNative() {
            return "result_native";
        }
    }
}
