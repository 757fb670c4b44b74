package com.solnevik.screenvideo.screen.recorder.main.recorder.floatingwindow;

/**
 * Who stopped the last recording (the notification, the floating window...), for the stop report.
 */
public class RecordStopSource {

    private static String source;

    public static void set(String stopSource) {
        source = stopSource;
    }

    public static String get() {
        return source;
    }
}
