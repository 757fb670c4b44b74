/*
 * report(a, b, c) writes one debug line "a / b / c" through Logger under a single tag, and a null
 * part shows as "null"; reportError writes the message with the throwable's stack trace at warning
 * level.
 */
package com.solnevik.screenvideo.screen.recorder.report;

import android.util.Log;

import com.solnevik.screenvideo.screen.recorder.utils.Logger;

/**
 * Analytics events and errors of the app, written to the log.
 */
public class EventReporter {
    private static final String TAG = "EventReporter";

    public static void report(String category, String action, String label) {
        Logger.log(TAG, category + " / " + action + " / " + label);
    }

    public static void report() {
        Logger.log(TAG, "event");
    }

    public static void reportError(String message, Throwable error) {
        Log.w(TAG, message, error);
    }
}
