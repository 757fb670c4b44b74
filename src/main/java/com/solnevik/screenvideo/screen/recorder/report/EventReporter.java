package com.solnevik.screenvideo.screen.recorder.report;

import com.solnevik.screenvideo.screen.recorder.utils.Logger;

/**
 * Reports the app's events (category, action, label) and errors to the analytics log.
 */
public class EventReporter {

    public static void report(String category, String action, String label) {
        Logger.log("event", category + " " + action + (label == null ? "" : " " + label));
    }

    public static void report() {
        Logger.log("event", "event");
    }

    public static void reportError(String message, Throwable error) {
        Logger.log("event", "error " + message + ": " + error);
    }
}
