package com.solnevik.screenvideo.screen.recorder.main.account.facebook;

import android.content.Context;
import android.content.SharedPreferences;

import com.solnevik.screenvideo.screen.recorder.DuRecorderApplication;

/**
 * The Facebook account the user signed in with.
 */
public class FacebookAccountManager {

    private static final FacebookAccountManager instance = new FacebookAccountManager();

    public static FacebookAccountManager getInstance() {
        return instance;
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
