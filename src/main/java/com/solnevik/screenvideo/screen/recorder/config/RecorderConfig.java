package com.solnevik.screenvideo.screen.recorder.config;

import android.content.Context;

import com.solnevik.screenvideo.screen.recorder.DuRecorderApplication;

/**
 * The recorder's choices kept across runs.
 */
public class RecorderConfig {
    private static final String PREFS = "recorder_config";
    private static final String KEY_SELECTED_MUSIC = "selected_music";

    /**
     * Remembers the music chosen last, by its MusicStorage key.
     */
    public static void setSelectedMusic(String musicKey) {
        DuRecorderApplication.getAppContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE)
                .edit().putString(KEY_SELECTED_MUSIC, musicKey).apply();
    }
}
