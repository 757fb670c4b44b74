package com.solnevik.screenvideo.screen.recorder.utils;

import android.content.Context;

public class ScreenUtils {

    /**
     * The screen's width in px, as the app is shown now.
     */
    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }
}
