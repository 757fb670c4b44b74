package com.solnevik.screenvideo.screen.recorder.ui.guide;

import android.content.Context;

import com.solnevik.screenvideo.screen.recorder.utils.Logger;

/**
 * Reports the guide scenes the user reaches to the analytics log.
 */
public class SceneGuideTracker {

    public static void track(Context context, String scene) {
        Logger.log("guide", scene);
    }
}
