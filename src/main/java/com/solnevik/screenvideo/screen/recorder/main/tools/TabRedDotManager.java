package com.solnevik.screenvideo.screen.recorder.main.tools;

import android.content.Context;
import android.content.SharedPreferences;

import com.solnevik.screenvideo.screen.recorder.DuRecorderApplication;

/**
 * The red dot of the tools tab: shown until the user has opened the tools page.
 */
public class TabRedDotManager {

    private static SharedPreferences prefs() {
        return DuRecorderApplication.getAppContext().getSharedPreferences("tools_tab", Context.MODE_PRIVATE);
    }

    public static boolean isRedDotVisible() {
        return !prefs().getBoolean("tools_seen", false);
    }

    public static void clearRedDot() {
        prefs().edit().putBoolean("tools_seen", true).apply();
    }
}
