// Stand-in for the ad service's loader: no interstitial or native ad ever fills.
package unnamed;

import android.content.Context;
import android.util.Log;
import android.view.ViewGroup;

public class AdLoader {
    private static final String TAG = "AdLoader";

    public static class InterstitialCallback {
        public void onAdClosed() {
        }
    }

    public static void preloadInterstitial(Context context, String placement, InterstitialCallback callback) {
        Log.d(TAG, "preload " + placement + ": no fill");
    }

    /** Returns whether an ad was shown; with no ad to give, never. */
    public static boolean showInterstitial(Context context, String placement, InterstitialCallback callback) {
        Log.d(TAG, "show " + placement + ": no fill");
        return false;
    }

    public static void loadNativeAd(Context context, ViewGroup container, String placement, NativeAdStyle style) {
        Log.d(TAG, "native " + placement + ": no fill");
    }
}
