package com.solnevik.screenvideo.screen.recorder.main.account.facebook;

import android.content.Context;
import android.content.SharedPreferences;

import com.solnevik.screenvideo.screen.recorder.DuRecorderApplication;

import host.SignIn;

/**
 * The Facebook account the user signed in with.
 */
public class FacebookAccountManager {

    private static final FacebookAccountManager instance = new FacebookAccountManager();

    public static FacebookAccountManager getInstance() {
        return instance;
    }

    /** With no account stored, signs in and stores the account the sign-in answers with. */
    public void signIn() {
        SharedPreferences prefs = DuRecorderApplication.getAppContext().getSharedPreferences("facebook_account", Context.MODE_PRIVATE);
        if (prefs.getString("user_id", null) == null) {
            String[] account = SignIn.signIn("facebook");
            prefs.edit().putString("user_id", account[0]).putString("access_token", account[1]).apply();
        }
    }

    /** Signs the account out; clearToken also drops its saved access token. */
    public void logout(boolean clearToken) {
        SharedPreferences.Editor editor = DuRecorderApplication.getAppContext()
                .getSharedPreferences("facebook_account", Context.MODE_PRIVATE).edit().remove("user_id");
        if (clearToken) {
            editor.remove("access_token");
        }
        editor.apply();
    }
}
