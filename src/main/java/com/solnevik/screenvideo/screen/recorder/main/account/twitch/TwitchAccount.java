package com.solnevik.screenvideo.screen.recorder.main.account.twitch;

import android.content.Context;
import android.content.SharedPreferences;

import com.solnevik.screenvideo.screen.recorder.DuRecorderApplication;

/**
 * The Twitch account the user signed in with; empty when signed out.
 */
public class TwitchAccount {

    private static SharedPreferences prefs() {
        return DuRecorderApplication.getAppContext().getSharedPreferences("twitch_account", Context.MODE_PRIVATE);
    }

    public static String getUserId() {
        return prefs().getString("user_id", null);
    }

    public static String getAvatarUrl() {
        return prefs().getString("avatar_url", null);
    }
}
