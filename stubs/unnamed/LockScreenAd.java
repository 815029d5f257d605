// Stand-in for the ad service's lock-screen ad: nothing fills.
package unnamed;

import android.content.Context;
import android.util.Log;
import android.view.ViewGroup;

public class LockScreenAd {
    public static void load(Context context, ViewGroup container) {
        Log.d("LockScreenAd", "no fill");
    }
}
