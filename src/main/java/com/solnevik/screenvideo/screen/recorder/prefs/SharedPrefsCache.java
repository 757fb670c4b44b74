package com.solnevik.screenvideo.screen.recorder.prefs;

import android.content.SharedPreferences;

/**
 * String values in one preferences file, opened on first use; close lets the next use open it
 * again.
 */
public abstract class SharedPrefsCache {

    private SharedPreferences prefs;

    protected abstract SharedPreferences getPrefs();

    private SharedPreferences prefs() {
        if (prefs == null) {
            prefs = getPrefs();
        }
        return prefs;
    }

    public void put(String key, String value) {
        prefs().edit().putString(key, value).apply();
    }

    public String get(String key, String defaultValue) {
        return prefs().getString(key, defaultValue);
    }

    public void remove(String key) {
        prefs().edit().remove(key).apply();
    }

    public void clear() {
        prefs().edit().clear().apply();
    }

    public void close() {
        prefs = null;
    }
}
