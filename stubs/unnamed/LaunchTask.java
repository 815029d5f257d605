// Stand-in for the remotely switched launch task; the remote flag never turns it on.
package unnamed;

import android.content.Context;
import android.util.Log;

public class LaunchTask {
    public static void run(Context context) {
        Log.d("LaunchTask", "run");
    }
}
