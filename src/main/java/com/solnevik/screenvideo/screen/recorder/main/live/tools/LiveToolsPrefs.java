package com.solnevik.screenvideo.screen.recorder.main.live.tools;

import android.content.Context;
import android.content.SharedPreferences;

import com.solnevik.screenvideo.screen.recorder.DuRecorderApplication;

/**
 * The saved state of the live tools: whether the message robot is offered and on, and the
 * donation info the user set up.
 */
public class LiveToolsPrefs {

    private static SharedPreferences prefs() {
        return DuRecorderApplication.getAppContext().getSharedPreferences("live_tools", Context.MODE_PRIVATE);
    }

    public static boolean isMessageRobotAvailable() {
        return prefs().getBoolean("message_robot_available", true);
    }

    public static boolean isMessageRobotEnabled() {
        return prefs().getBoolean("message_robot_enabled", false);
    }

    /** Null or empty until the user sets up donations. */
    public static String getDonationInfo() {
        return prefs().getString("donation_info", null);
    }
}
