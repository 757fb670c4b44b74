package com.solnevik.screenvideo.screen.recorder.utils;

import java.util.Locale;

public class TimeUtils {

    /**
     * A duration in ms as "mm:ss", or "h:mm:ss" from an hour on.
     */
    public static String formatDuration(long duration) {
        long seconds = duration / 1000;
        long hours = seconds / 3600;
        if (hours > 0) {
            return String.format(Locale.US, "%d:%02d:%02d", hours, seconds / 60 % 60, seconds % 60);
        }
        return String.format(Locale.US, "%02d:%02d", seconds / 60, seconds % 60);
    }
}
