// Stand-in for the analytics service's clean reports: they are only logged.
package unnamed;

import android.content.Context;
import android.util.Log;

public class CleanReporter {
    public static void onCleanFinished(Context context, boolean success, int mode, int coin) {
        Log.d("CleanReporter", "mode " + mode + " success " + success + " coin " + coin);
    }
}
