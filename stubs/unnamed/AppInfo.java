// Stand-in for the distribution channel the store build would carry.
package unnamed;

public class AppInfo {
    public static String getChannel() {
        return "default";
    }
}
