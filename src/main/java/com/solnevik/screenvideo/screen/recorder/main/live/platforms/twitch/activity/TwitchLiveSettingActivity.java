/*
 * Screen for editing a Twitch live's settings. Its static start opens it with a bare explicit
 * intent that carries no extras.
 */
package com.solnevik.screenvideo.screen.recorder.main.live.platforms.twitch.activity;

import android.content.Context;
import android.content.Intent;

import com.solnevik.screenvideo.screen.recorder.BaseRecorderActivity;
import com.solnevik.screenvideo.screen.recorder.main.live.platforms.twitch.config.TwitchStreamConfig;

/**
 * The Twitch live settings screen.
 */
public class TwitchLiveSettingActivity extends BaseRecorderActivity {

    public static void start(Context context, TwitchStreamConfig streamConfig) {
        context.startActivity(new Intent(context, TwitchLiveSettingActivity.class));
    }
}
