// Stand-in for the ad service's remote policy: its default lets a shown ad be closed.
package unnamed;

import android.content.Context;

public class AdPolicy {
    public static boolean allowsClose(Context context) {
        return true;
    }
}
