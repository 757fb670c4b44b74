/*
 * A single shared instance reads and writes the live settings in the private tamago_config
 * preferences file, which it fetches again from the application context on every call. An unset
 * title, description or category reads as null, and an unset stream name reads as an empty string.
 */
package com.solnevik.screenvideo.screen.recorder.main.live.platforms.tamago.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.solnevik.screenvideo.screen.recorder.DuRecorderApplication;

/**
 * The saved Tamago live settings.
 */
public class TamagoConfig {

    private static final TamagoConfig instance = new TamagoConfig();

    public static TamagoConfig getInstance() {
        return instance;
    }

    private SharedPreferences prefs() {
        return DuRecorderApplication.getAppContext().getSharedPreferences("tamago_config", Context.MODE_PRIVATE);
    }

    public String getTitle() {
        return prefs().getString("title", null);
    }

    public String getDescription() {
        return prefs().getString("description", null);
    }

    public String getStreamName() {
        return prefs().getString("stream_name", "");
    }

    public void setStreamName(String name) {
        prefs().edit().putString("stream_name", name).apply();
    }

    /** The saved category, in the form TamagoCategoryUtils.toCategory makes. */
    public String getCategoryId() {
        return prefs().getString("category", null);
    }

    public void setCategory(String category) {
        // apply writes to disk in the background, but this process can read the new value at once.
        prefs().edit().putString("category", category).apply();
    }
}
