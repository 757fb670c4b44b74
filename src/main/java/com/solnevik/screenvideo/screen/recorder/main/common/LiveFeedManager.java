package com.solnevik.screenvideo.screen.recorder.main.common;

/**
 * The live feed of the home screen. The home screen has no live page in this build, so no feed
 * is loaded and release has nothing to drop.
 */
public class LiveFeedManager {

    public static void release() {
    }
}
