package com.solnevik.screenvideo.screen.recorder.main.live.common;

import android.content.Context;

import com.solnevik.screenvideo.screen.recorder.DuRecorderApplication;
import com.solnevik.screenvideo.screen.recorder.main.livenotify.LiveNotification;
import com.solnevik.screenvideo.screen.recorder.main.live.common.base.LiveInfo;
import com.solnevik.screenvideo.screen.recorder.main.live.common.base.status.LiveCallbacks;
import com.solnevik.screenvideo.screen.recorder.main.live.platforms.tamago.controller.TamagoLiveController;
import com.solnevik.screenvideo.screen.recorder.main.live.platforms.tamago.manager.TamagoLiveManager;
import com.solnevik.screenvideo.screen.recorder.main.live.platforms.twitch.config.TwitchStreamConfig;
import com.solnevik.screenvideo.screen.recorder.main.live.platforms.twitch.live.TwitchLiveManager;
import com.solnevik.screenvideo.screen.recorder.main.recorder.RecorderManager;
import com.solnevik.screenvideo.screen.recorder.main.state.AppFlags;

/**
 * The live session, of one platform at a time. Asking for a platform's stream settings opens that
 * platform's session, unless another platform is streaming; release, or reset on log out, closes
 * the session. The live manager, the status source and the live notification (posted while a live
 * runs) belong to the open session.
 */
public class LiveManager {

    public enum LivePlatform {
        YOUTUBE, FACEBOOK, TWITCH, TAMAGO, RTMP, MULTICAST
    }

    private static final int LIVE_NOTIFICATION_ID = 2;
    private static LivePlatform currentPlatform;
    private static TamagoLiveController tamagoController;
    private static TamagoLiveManager tamagoManager;
    private static TwitchStreamConfig twitchConfig;
    private static TwitchLiveManager twitchManager;
    private static LiveCallbacks statusSource;
    private static LiveNotification liveNotification;
    private static final LiveInfo liveInfo = new LiveInfo();

    /** The platform's stream settings; the platform's session opens unless another one streams. */
    public static Object getController(LivePlatform platform) {
        if (currentPlatform != platform && !isLiving()) {
            release(null);
            currentPlatform = platform;
            statusSource = new LiveCallbacks();
            liveNotification = new LiveNotification(DuRecorderApplication.getAppContext());
            liveNotification.attach(DuRecorderApplication.getAppContext(), LIVE_NOTIFICATION_ID);
        }
        if (platform == LivePlatform.TAMAGO) {
            if (tamagoController == null) tamagoController = new TamagoLiveController();
            return tamagoController;
        }
        if (platform == LivePlatform.TWITCH) {
            if (twitchConfig == null) twitchConfig = new TwitchStreamConfig();
            return twitchConfig;
        }
        return null;
    }

    public static Object getLiveConfig(LivePlatform platform) {
        return getController(platform);
    }

    /** The live manager of the open session, or null with none open. */
    public static Object getCurrentLiveManager() {
        if (currentPlatform == LivePlatform.TAMAGO) {
            if (tamagoManager == null) tamagoManager = new TamagoLiveManager((TamagoLiveController) getController(currentPlatform));
            return tamagoManager;
        }
        if (currentPlatform == LivePlatform.TWITCH) {
            if (twitchManager == null) twitchManager = new TwitchLiveManager((TwitchStreamConfig) getController(currentPlatform));
            return twitchManager;
        }
        return null;
    }

    public static boolean isCurrentPlatform(LivePlatform platform) {
        return currentPlatform != null && currentPlatform == platform;
    }

    private static boolean isLiving() {
        return (tamagoManager != null && tamagoManager.isLiveRunning()) || (twitchManager != null && twitchManager.isLiving());
    }

    /**
     * A live of the session is on, or has ended: the app's state flags follow it. The start blocks
     * stay while a recording is still on.
     */
    public static void setLiveFlags(boolean on) {
        AppFlags.isLiving = AppFlags.featureBusy = on;
        AppFlags.startBlocked = AppFlags.liveBlocked = on || RecorderManager.getInstance(
                DuRecorderApplication.getAppContext()).getState() != RecorderManager.STATE_IDLE;
    }

    /** Tells whoever follows the live of its start, pauses and stop; null with no session open. */
    public static LiveCallbacks getStatusSource() {
        return statusSource;
    }

    public static LiveNotification getLiveNotification() {
        return liveNotification;
    }

    public static LiveInfo getLiveInfo() {
        return liveInfo;
    }

    /** Closes the session: a stream still on is stopped, and every platform object is dropped. */
    public static void release(Context context) {
        if (isLiving()) setLiveFlags(false);
        if (isLiving() && statusSource != null) {
            statusSource.notifyLiveStop();
        }
        if (twitchManager != null && twitchManager.isLiving()) {
            twitchManager.stopLive();
        }
        if (liveNotification != null) {
            liveNotification.cancel();
            liveNotification = null;
        }
        currentPlatform = null;
        tamagoController = null;
        tamagoManager = null;
        twitchConfig = null;
        twitchManager = null;
        statusSource = null;
    }

    /** After a log out: nothing of the signed-out account's session stays. */
    public static void reset(Context context) {
        release(context);
    }
}
