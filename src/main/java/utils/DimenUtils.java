/*
 * Converts dp values to pixels using the system display metrics.
 */
package utils;

import android.content.res.Resources;
import android.util.TypedValue;

public class DimenUtils {

    /**
     * Converts density-independent pixels to pixels with the screen's density.
     */
    public static int dpToPx(int dp) {
        // The float result is truncated, e.g. 3 dp at density 2.75 gives 8.25 and returns 8.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, Resources.getSystem().getDisplayMetrics());
    }
}
