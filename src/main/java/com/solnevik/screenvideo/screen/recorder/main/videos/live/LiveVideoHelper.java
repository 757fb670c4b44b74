package com.solnevik.screenvideo.screen.recorder.main.videos.live;

import android.content.Context;
import android.os.Build;

import com.solnevik.screenvideo.screen.recorder.DuRecorderApplication;

/**
 * Live streaming needs the screen capture of Android 5.0; the tip of the live page is shown once.
 */
public class LiveVideoHelper {

    public static boolean isLiveReady() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP;
    }

    public static void setLiveTipShown(boolean shown) {
        DuRecorderApplication.getAppContext().getSharedPreferences("live_video", Context.MODE_PRIVATE)
                .edit().putBoolean("live_tip_shown", shown).apply();
    }
}
