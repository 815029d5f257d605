// Stand-in for the ad service's native ads: nothing fills, so no listener is ever called.
package unnamed;

import android.content.Context;
import android.util.Log;
import android.view.ViewGroup;

public class NativeAdHelper {
    public interface Listener {
        void onAdLoaded();
    }

    public static class LoadListener {
        public void onLoaded() {
        }
    }

    public static void loadAd(Context context, ViewGroup container, String placement, int style, Listener listener) {
        Log.d("NativeAdHelper", "load " + placement + ": no fill");
    }

    public static void loadAd(Context context, ViewGroup container, String placement, NativeAdStyle style, LoadListener listener) {
        Log.d("NativeAdHelper", "load " + placement + ": no fill");
    }
}
