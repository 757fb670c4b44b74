/*
 * Reports who is signed in for the current live platform. Only when Twitch is the current platform
 * and a Twitch user id is stored does getLoginInfo answer, with the stored avatar URL; every other
 * case gives null.
 */
package com.solnevik.screenvideo.screen.recorder.main.account;

import android.content.Context;
import android.text.TextUtils;

import com.solnevik.screenvideo.screen.recorder.main.account.twitch.TwitchAccount;
import com.solnevik.screenvideo.screen.recorder.main.live.common.LiveManager;

/**
 * The signed-in account of the current live platform.
 */
public class AccountManager {

    private static final AccountManager instance = new AccountManager();

    /**
     * The context is not used; every call returns the same single instance.
     */
    public static AccountManager getInstance(Context context) {
        return instance;
    }

    /** The current platform's signed-in account, or null when none is. */
    public LoginInfo getLoginInfo() {
        if (LiveManager.isCurrentPlatform(LiveManager.LivePlatform.TWITCH) && !TextUtils.isEmpty(TwitchAccount.getUserId())) {
            return new LoginInfo(TwitchAccount.getAvatarUrl());
        }
        return null;
    }

    public static class LoginInfo {
        private final String avatarUrl;

        LoginInfo(String avatarUrl) {
            this.avatarUrl = avatarUrl;
        }

        public String getAvatarUrl() {
            return avatarUrl;
        }
    }
}
