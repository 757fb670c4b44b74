/*
 * Reports taps on the recorder notification's buttons as "record_details" events, with the button
 * name second and "noti" third.
 */
package com.solnevik.screenvideo.screen.recorder.main.notification;

import com.solnevik.screenvideo.screen.recorder.report.EventReporter;

/**
 * Reports the taps on the recorder notification's buttons.
 */
public class NotificationReporter {

    public static void reportStartClick() {
        reportClick("record_start");
    }

    public static void reportStopClick() {
        reportClick("record_stop");
    }

    public static void reportHomeClick() {
        reportClick("home");
    }

    /**
     * Public, so a caller can report any button name; the three shortcuts pass fixed names.
     */
    public static void reportClick(String button) {
        EventReporter.report("record_details", button, "noti");
    }
}
