/*
 * Asks the server to create a live from the stream config's title, category and user id, and
 * reports the answer to three listener sets. Each startLive stores a new token as the pending
 * start, and onStartAnswered acts only if its token is still pending, so stopLive or a newer start
 * voids an older answer. On success living and the global live flags are set and the connection
 * stays open. A failure, or a later stopLive, ends it by sending onFinished to the status
 * listeners.
 */
package com.solnevik.screenvideo.screen.recorder.main.live.platforms.twitch.live;

import android.content.Context;

import com.solnevik.screenvideo.screen.recorder.DuRecorderApplication;
import com.solnevik.screenvideo.screen.recorder.main.live.common.LiveManager;
import com.solnevik.screenvideo.screen.recorder.main.live.common.LiveServerCall;
import com.solnevik.screenvideo.screen.recorder.main.live.common.core.callback.LiveCallbacks;
import com.solnevik.screenvideo.screen.recorder.main.live.platforms.twitch.config.TwitchStreamConfig;

import java.net.ConnectException;
import java.util.LinkedHashSet;
import java.util.Set;

import host.LiveServer;

/**
 * Starts and stops a Twitch live with the stream config's settings. The server is asked on the
 * background thread; every listener is called on the main thread, and each listener is held once
 * however often it is added.
 */
public class TwitchLiveManager {

    public interface TwitchLiveListener {
        void onLiveStarted();

        void onLiveFailed();

        void onLiveError(Exception e);
    }

    private final TwitchStreamConfig streamConfig;
    private final Set<TwitchLiveListener> liveListeners = new LinkedHashSet<>();
    private final Set<LiveCallbacks.LiveStatusListener> statusListeners = new LinkedHashSet<>();
    private final Set<LiveCallbacks.LiveResultListener> resultListeners = new LinkedHashSet<>();
    /**
     * Token of the awaited start; it is non-null exactly while isConnecting returns true.
     */
    private Object pendingStart;
    /**
     * True from a successful answer until stopLive.
     */
    private boolean living;

    public TwitchLiveManager(TwitchStreamConfig streamConfig) {
        this.streamConfig = streamConfig;
    }

    public void startLive() {
        // Identity token; answers to earlier starts do not match it and are ignored.
        final Object start = new Object();
        pendingStart = start;
        // Loops over copies, so listeners can register or unregister during a callback.
        for (LiveCallbacks.LiveStatusListener listener : new LinkedHashSet<>(statusListeners)) {
            listener.onConnecting();
        }
        final Context context = DuRecorderApplication.getAppContext();
        final String title = streamConfig.getTitle();
        final String category = streamConfig.getCategory();
        final String userId = streamConfig.getUserId();
        // Title, category and user id were captured above, so edits to the config after this call
        // do not reach the request.
        LiveServerCall.send(() -> LiveServer.createLive(context, "twitch", title, category, userId),
                (created, error) -> onStartAnswered(start, created, error));
    }

    private void onStartAnswered(Object start, String[] created, Exception error) {
        // Stale answer from a stopped or replaced start.
        if (start != pendingStart) return;
        pendingStart = null;
        if (created != null) {
            living = true;
            LiveManager.setLiveFlags(true);
            if (LiveManager.getStatusSource() != null) {
                LiveManager.getStatusSource().notifyLiveStart();
            }
            // Each status listener gets onConnected and then onStreaming, before the result and
            // platform listeners hear of the success.
            for (LiveCallbacks.LiveStatusListener listener : new LinkedHashSet<>(statusListeners)) {
                listener.onConnected();
                listener.onStreaming();
            }
            for (LiveCallbacks.LiveResultListener listener : new LinkedHashSet<>(resultListeners)) {
                listener.onSuccess();
            }
            for (TwitchLiveListener listener : new LinkedHashSet<>(liveListeners)) {
                listener.onLiveStarted();
            }
            // Success skips finishConnection, so onFinished for a running live comes only from
            // stopLive.
            return;
        }
        // Connection failures go only to the result listeners' onFailed. Any other error, null
        // included, goes to onLiveError.
        if (error instanceof ConnectException) {
            for (LiveCallbacks.LiveResultListener listener : new LinkedHashSet<>(resultListeners)) {
                listener.onFailed();
            }
        } else {
            for (TwitchLiveListener listener : new LinkedHashSet<>(liveListeners)) {
                listener.onLiveError(error);
            }
        }
        finishConnection();
    }

    /** Drops a start under way, whose answer is then ignored, or ends the live. */
    public void stopLive() {
        // If the manager is idle, stopLive does nothing: no onFinished, and the live flags are
        // left as they are.
        if (pendingStart == null && !living) return;
        // The flags are cleared only if this manager turned them on; a start that was only pending
        // never set them.
        if (living) LiveManager.setLiveFlags(false);
        pendingStart = null;
        living = false;
        finishConnection();
    }

    private void finishConnection() {
        for (LiveCallbacks.LiveStatusListener listener : new LinkedHashSet<>(statusListeners)) {
            listener.onFinished();
        }
    }

    public boolean isConnecting() {
        return pendingStart != null;
    }

    public boolean isLiving() {
        return living;
    }

    public void addLiveListener(TwitchLiveListener listener) {
        liveListeners.add(listener);
    }

    public void removeLiveListener(TwitchLiveListener listener) {
        liveListeners.remove(listener);
    }

    public void addStatusListener(LiveCallbacks.LiveStatusListener listener) {
        statusListeners.add(listener);
    }

    public void removeStatusListener(LiveCallbacks.LiveStatusListener listener) {
        statusListeners.remove(listener);
    }

    public void addResultListener(LiveCallbacks.LiveResultListener listener) {
        resultListeners.add(listener);
    }

    public void removeResultListener(LiveCallbacks.LiveResultListener listener) {
        resultListeners.remove(listener);
    }
}
