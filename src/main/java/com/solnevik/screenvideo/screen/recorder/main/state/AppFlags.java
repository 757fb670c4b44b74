package com.solnevik.screenvideo.screen.recorder.main.state;

/**
 * App-wide state flags, set by the parts that own each state and read wherever a start must be
 * refused or a view hidden.
 */
public class AppFlags {
    /** A capture feature is busy, so no other may start. */
    public static boolean featureBusy;
    /** The recorder is between states. */
    public static boolean transitioning;
    /** A live stream is on. */
    public static boolean isLiving;
    /** A recording or live stream is starting. */
    public static boolean isStarting;
    /** A Tamago live may not start now. */
    public static boolean startBlocked;
    /** A Twitch live may not start now. */
    public static boolean liveBlocked;
    /** The home screen's live entry is hidden. */
    public static boolean liveFeedHidden;
}
