// Stand-in for the ad service's native-ad layout description; no ad is ever drawn with it.
package unnamed;

import android.content.Context;

public class NativeAdStyle {
    public final int layoutId;
    public final String placement;

    private NativeAdStyle(int layoutId, String placement) {
        this.layoutId = layoutId;
        this.placement = placement;
    }

    public static NativeAdStyle create(Context context, int layoutId, String placement) {
        return new NativeAdStyle(layoutId, placement);
    }
}
