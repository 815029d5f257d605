// Stand-in for the analytics service's page tracking: pages are only logged.
package unnamed;

import android.content.Context;
import android.util.Log;

import java.util.Map;

public class PageTracker {
    public static void onPageEnter(Context context, String pageId, Map<String, String> extra) {
        Log.d("PageTracker", "enter " + pageId);
    }
}
