package com.solnevik.screenvideo.screen.recorder.main.live.platforms;

import android.content.Context;

/**
 * The image a live shows while it is paused.
 */
public class PauseImageManager {

    public static void setPauseImage(Context context, String path) {
        context.getSharedPreferences("live_pause_image", Context.MODE_PRIVATE).edit().putString("path", path).apply();
    }
}
