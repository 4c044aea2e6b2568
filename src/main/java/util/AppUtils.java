package util;

import android.content.Context;

public final class AppUtils {

    private AppUtils() {
    }

    /** Density-independent pixels to the screen's pixels, rounded. */
    public static int dpToPx(Context context, float dp) {
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }
}
