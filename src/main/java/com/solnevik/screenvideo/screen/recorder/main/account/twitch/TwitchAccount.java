package com.solnevik.screenvideo.screen.recorder.main.account.twitch;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.solnevik.screenvideo.screen.recorder.DuRecorderApplication;

import host.SignIn;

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

    /** With no account stored, signs in and stores the account the sign-in answers with. */
    public static void signIn() {
        if (TextUtils.isEmpty(getUserId())) {
            prefs().edit().putString("user_id", SignIn.signIn("twitch")[0]).apply();
        }
    }
}
