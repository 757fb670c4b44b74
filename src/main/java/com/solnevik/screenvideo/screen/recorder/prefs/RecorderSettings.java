package com.solnevik.screenvideo.screen.recorder.prefs;

import android.content.Context;
import android.content.SharedPreferences;

import com.solnevik.screenvideo.screen.recorder.DuRecorderApplication;

/**
 * The recorder's own settings and one-time guidance marks, kept in shared preferences.
 */
public class RecorderSettings {

    private static SharedPreferences prefs() {
        return DuRecorderApplication.getAppContext().getSharedPreferences("recorder_settings", Context.MODE_PRIVATE);
    }

    public static String getFacebookLiveTitle() {
        return prefs().getString("facebook_live_title", null);
    }

    public static void setFacebookLiveTitle(String title) {
        prefs().edit().putString("facebook_live_title", title).apply();
    }

    public static void setNotificationPermissionAvailable(boolean available) {
        prefs().edit().putBoolean("notification_permission_available", available).apply();
    }

    public static void setNotificationClosed(boolean closed) {
        prefs().edit().putBoolean("notification_closed", closed).apply();
    }

    public static boolean isRecGuidanceShown() {
        return prefs().getBoolean("rec_guidance_shown", false);
    }

    public static void markRecGuidanceShown() {
        prefs().edit().putBoolean("rec_guidance_shown", true).apply();
    }

    public static void clearRecorderGuidance() {
        prefs().edit().remove("rec_guidance_shown").remove("recorder_guide_shown").apply();
    }

    public static boolean isRecorderGuideShown() {
        return prefs().getBoolean("recorder_guide_shown", false);
    }

    public static boolean isRecEntryVisible() {
        return prefs().getBoolean("rec_entry_visible", true);
    }

    public static boolean isFloatGuideShown() {
        return prefs().getBoolean("float_guide_shown", false);
    }

    public static boolean isNotificationGuideDone() {
        return prefs().getBoolean("notification_guide_done", false);
    }
}
