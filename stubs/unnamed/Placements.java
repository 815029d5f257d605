// Stand-in for the ad service's placement keys (built-in defaults).
package unnamed;

public class Placements {
    public static class Keys {
        public static String boostKey() {
            return "boost";
        }

        public static String oneTapBoostKey() {
            return "one_tap_boost";
        }
    }
}
