package com.solnevik.screenvideo.screen.recorder;

/**
 * Build switches of the app.
 */
public class AppConfig {
    /** This build streams live. */
    public static final boolean liveAllowed = true;
}
