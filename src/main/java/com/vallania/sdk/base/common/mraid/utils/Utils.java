/*
 * Converts dp to pixels with the display density of the SDK's stored context.
 */
package com.vallania.sdk.base.common.mraid.utils;

import com.vallania.sdk.base.common.AppContextHolder;

/** Unit conversion for ad views. */
public final class Utils {
    private Utils() {}

    public static int dpToPx(int dp) {
        float density = AppContextHolder.getInstance().getContext().getResources().getDisplayMetrics().density;
        // Rounds to the nearest pixel: 50 dp at density 2.75 is 137.5, which becomes 138.
        return Math.round(dp * density);
    }
}
