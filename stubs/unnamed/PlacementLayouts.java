// Stand-in for the ad service's placement layouts; no ad is ever drawn with them.
package unnamed;

import android.content.Context;

public class PlacementLayouts {
    public static NativeAdStyle create(Context context, int layoutId, String placement) {
        return NativeAdStyle.create(context, layoutId, placement);
    }
}
