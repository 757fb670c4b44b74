/*
 * A single shared instance keeps the stream title and the saved game in the private twitch_config
 * preferences file, which it looks up through the application context on every call. An unset
 * title reads as an empty string and an unset category reads as null.
 */
package com.solnevik.screenvideo.screen.recorder.main.live.platforms.twitch.settings;

import android.content.Context;
import android.content.SharedPreferences;

import com.solnevik.screenvideo.screen.recorder.DuRecorderApplication;

/**
 * The saved Twitch live settings.
 */
public class TwitchConfig {

    private static final TwitchConfig instance = new TwitchConfig();

    public static TwitchConfig getInstance() {
        return instance;
    }

    private SharedPreferences prefs() {
        return DuRecorderApplication.getAppContext().getSharedPreferences("twitch_config", Context.MODE_PRIVATE);
    }

    public String getStreamTitle() {
        return prefs().getString("stream_title", "");
    }

    public void setStreamTitle(String title) {
        prefs().edit().putString("stream_title", title).apply();
    }

    /** The saved game, in the form TwitchGameHelper.serializeGameInfo makes. */
    public String getCategory() {
        return prefs().getString("category", null);
    }

    public void setCategory(String category) {
        // apply commits in the background, but readers in this process see the value at once.
        prefs().edit().putString("category", category).apply();
    }
}
