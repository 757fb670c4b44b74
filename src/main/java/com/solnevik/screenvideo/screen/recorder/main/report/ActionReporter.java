/*
 * Each helper prefixes its source with a fixed action name and a space, and report writes the
 * result to Logger under the tag action. For example, reportStart("notification") logs
 * "record_start notification".
 */
package com.solnevik.screenvideo.screen.recorder.main.report;

import com.solnevik.screenvideo.screen.recorder.utils.Logger;

/**
 * Reports the user's actions to the analytics log.
 */
public class ActionReporter {

    public static void report(String action) {
        Logger.log("action", action);
    }

    public static void reportLiveCreate(String source) {
        report("live_create " + source);
    }

    public static void reportStart(String source) {
        report("record_start " + source);
    }

    public static void reportStop(String source) {
        report("record_stop " + source);
    }

    /**
     * Logs record_click, which is separate from the record_start that reportStart logs.
     */
    public static void reportRecordStart(String source) {
        report("record_click " + source);
    }

    public static void reportLocalVideos(String source) {
        report("local_videos " + source);
    }

    public static void reportTools(String source) {
        report("tools " + source);
    }
}
