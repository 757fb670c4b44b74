/*
 * A single shared instance reports whether the news notification, donation rank and goal tools are
 * on, reading booleans from the private live_tools preferences file. Every key defaults to false,
 * and no method here writes them.
 */
package com.solnevik.screenvideo.screen.recorder.main.live.platforms.youtube.activity.tools.data.config;

import android.content.Context;
import android.content.SharedPreferences;

import com.solnevik.screenvideo.screen.recorder.DuRecorderApplication;

/**
 * Which live tools the user turned on; each is off until its screen turns it on.
 */
public class FeatureGate {

    private static final FeatureGate instance = new FeatureGate();

    public static FeatureGate getInstance() {
        return instance;
    }

    private SharedPreferences prefs() {
        return DuRecorderApplication.getAppContext().getSharedPreferences("live_tools", Context.MODE_PRIVATE);
    }

    public boolean isNewsNotificationEnabled() {
        // The preferences are fetched again on every call, so a value written elsewhere shows up
        // on the next read.
        return prefs().getBoolean("news_notification_enabled", false);
    }

    public boolean isDonationRankEnabled() {
        return prefs().getBoolean("donation_rank_enabled", false);
    }

    public boolean isGoalEnabled() {
        return prefs().getBoolean("goal_enabled", false);
    }
}
