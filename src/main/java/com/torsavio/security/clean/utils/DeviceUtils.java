/*
 * Converts dp to whole pixels: 10 dp at density 2.75 gives 27.5, rounded to 28.
 */
package com.torsavio.security.clean.utils;

import android.content.Context;

public class DeviceUtils {

    public static int dpToPx(Context context, float dp) {
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }
}
