package com.solnevik.screenvideo.screen.recorder.main.live.platforms.youtube.core;

/**
 * Sets up the YouTube live client when the home screen opens. The YouTube servers are a host
 * here, whose client needs no setup.
 */
public class YoutubeLiveInitializer {

    public static void init() {
    }
}
