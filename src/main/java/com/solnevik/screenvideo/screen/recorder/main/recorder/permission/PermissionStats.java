/*
 * Forwards each permission step to EventReporter under the permission_details category with no
 * extra value, and passes errors straight through.
 */
package com.solnevik.screenvideo.screen.recorder.main.recorder.permission;

import com.solnevik.screenvideo.screen.recorder.report.EventReporter;

/**
 * Reports the steps of the notification permission request.
 */
public class PermissionStats {

    public static void report(String action) {
        EventReporter.report("permission_details", action, null);
    }

    public static void reportError(String message, Throwable error) {
        EventReporter.reportError(message, error);
    }
}
