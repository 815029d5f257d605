// Stand-in for the ad service's remote configuration: no ad platform is enabled.
package unnamed;

import android.content.Context;

import java.util.Collections;
import java.util.List;

public class AdPlatforms {
    public static List<String> getEnabled(Context context) {
        return Collections.emptyList();
    }
}
