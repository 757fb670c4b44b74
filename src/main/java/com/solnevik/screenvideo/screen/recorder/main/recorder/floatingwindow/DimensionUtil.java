package com.solnevik.screenvideo.screen.recorder.main.recorder.floatingwindow;

import android.content.Context;
import android.util.TypedValue;

public class DimensionUtil {

    /**
     * Converts dp to whole pixels of this screen, rounded to the nearest pixel.
     */
    public static int dpToPx(Context context, float dp) {
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
                context.getResources().getDisplayMetrics()));
    }
}
