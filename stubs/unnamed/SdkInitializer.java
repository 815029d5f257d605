// Stand-in for the ad and analytics SDKs' start-up: it only records that it ran.
package unnamed;

import android.content.Context;
import android.util.Log;

public class SdkInitializer {
    public static void init(Context context) {
        Log.d("SdkInitializer", "init");
    }
}
