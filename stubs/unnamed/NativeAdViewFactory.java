// Stand-in for the ad service's native-ad view factory; no ad is ever drawn with it.
package unnamed;

import android.content.Context;

public class NativeAdViewFactory {
    public static NativeAdStyle create(Context context, int layoutId, String placement) {
        return NativeAdStyle.create(context, layoutId, placement);
    }
}
