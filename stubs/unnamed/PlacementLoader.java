// Stand-in for the ad service's placement loader: nothing fills.
package unnamed;

import android.content.Context;
import android.util.Log;
import android.view.ViewGroup;

/**
 * Listener, container and style are ignored; calls only log.
 */
public class PlacementLoader {
    public static void preload(Context context, String placement, Object listener) {
        Log.d("PlacementLoader", "preload " + placement + ": no fill");
    }

    public static void show(Context context, ViewGroup container, String placement, NativeAdStyle style) {
        Log.d("PlacementLoader", "show " + placement + ": no fill");
    }
}
