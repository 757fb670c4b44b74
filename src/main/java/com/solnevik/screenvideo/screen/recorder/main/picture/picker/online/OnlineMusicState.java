package com.solnevik.screenvideo.screen.recorder.main.picture.picker.online;

/**
 * What the online music tab is showing, and whether the user has agreed to use mobile data for
 * music in this run of the app.
 */
public class OnlineMusicState {
    public static String category;
    public static boolean mobileNetworkAllowed;
}
