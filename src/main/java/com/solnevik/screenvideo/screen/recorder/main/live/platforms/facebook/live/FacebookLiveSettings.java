package com.solnevik.screenvideo.screen.recorder.main.live.platforms.facebook.live;

import android.content.Context;
import android.content.SharedPreferences;

import com.solnevik.screenvideo.screen.recorder.DuRecorderApplication;

/**
 * The saved Facebook live settings: the ingest host, the resolution and the link of the last live.
 */
public class FacebookLiveSettings {

    private static final FacebookLiveSettings instance = new FacebookLiveSettings();

    public static FacebookLiveSettings getInstance() {
        return instance;
    }

    private SharedPreferences prefs() {
        return DuRecorderApplication.getAppContext().getSharedPreferences("facebook_live_settings", Context.MODE_PRIVATE);
    }

    public String getHostUrl() {
        return prefs().getString("host_url", null);
    }

    public String getResolution() {
        return prefs().getString("resolution", null);
    }

    public void setResolution(String resolution) {
        prefs().edit().putString("resolution", resolution).apply();
    }

    /** Saves the last live's link, which getLiveLink gives back. */
    public void setLiveUrl(String liveUrl) {
        prefs().edit().putString("live_url", liveUrl).apply();
    }

    public String getLiveLink() {
        return prefs().getString("live_url", null);
    }
}
