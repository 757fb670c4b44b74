/*
 * Asks the server to create a live from the controller's stream name and category id, and sends
 * the answer to three listener sets. Each startLive stores a new token as the pending start, and
 * onStartAnswered acts only if that token is still pending, so cancelStart or a newer startLive
 * turns an older answer into a no-op. On success liveRunning and the global live flags are set. A
 * ConnectException goes to the start callbacks and any other failure to the platform listeners.
 * Status listeners hear onPrepareStart when a start begins and onPrepareEnd when its answer is
 * handled or it is cancelled.
 */
package com.solnevik.screenvideo.screen.recorder.main.live.platforms.tamago.manager;

import android.content.Context;

import com.solnevik.screenvideo.screen.recorder.DuRecorderApplication;
import com.solnevik.screenvideo.screen.recorder.main.live.common.LiveManager;
import com.solnevik.screenvideo.screen.recorder.main.live.common.LiveServerCall;
import com.solnevik.screenvideo.screen.recorder.main.live.common.base.callback.LiveCallbacks;
import com.solnevik.screenvideo.screen.recorder.main.live.platforms.tamago.controller.TamagoLiveController;

import java.net.ConnectException;
import java.util.LinkedHashSet;
import java.util.Set;

import host.LiveServer;

/**
 * Starts a Tamago live with the controller's settings. The server is asked on the background
 * thread; every listener is called on the main thread, and each listener is held once however often
 * it is added.
 */
public class TamagoLiveManager {

    public interface TamagoLiveListener {
        void onSuccess();

        void onFailed();

        void onError(Exception e);
    }

    private final TamagoLiveController controller;
    private final Set<TamagoLiveListener> liveListeners = new LinkedHashSet<>();
    private final Set<LiveCallbacks.LiveStatusListener> statusListeners = new LinkedHashSet<>();
    private final Set<LiveCallbacks.LiveStartCallback> startCallbacks = new LinkedHashSet<>();
    /**
     * Token of the start whose answer is awaited, or null; onStartAnswered compares it by
     * identity.
     */
    private Object pendingStart;
    /**
     * Becomes true once an answer carries a created live.
     */
    private boolean liveRunning;

    public TamagoLiveManager(TamagoLiveController controller) {
        this.controller = controller;
    }

    public void startLive() {
        // A fresh object for each call, so an answer to an earlier start can be told apart from
        // this one by identity.
        final Object start = new Object();
        pendingStart = start;
        // Loops over a copy, so a listener may add or remove listeners while it is being called
        // without a ConcurrentModificationException.
        for (LiveCallbacks.LiveStatusListener listener : new LinkedHashSet<>(statusListeners)) {
            listener.onPrepareStart();
            listener.onConnecting();
        }
        final Context context = DuRecorderApplication.getAppContext();
        // The settings are read now, so changes made to the controller after this call do not
        // reach the request.
        final String name = controller.getStreamName();
        final String category = controller.getCategoryId();
        LiveServerCall.send(() -> LiveServer.createLive(context, "tamago", name, category),
                (created, error) -> onStartAnswered(start, created, error));
    }

    private void onStartAnswered(Object start, String[] created, Exception error) {
        // The start was cancelled or replaced, so its answer is dropped without reaching any
        // listener.
        if (start != pendingStart) return;
        pendingStart = null;
        // A non-null result means the live was created, whatever error holds.
        if (created != null) {
            liveRunning = true;
            LiveManager.setLiveFlags(true);
            if (LiveManager.getStatusSource() != null) {
                LiveManager.getStatusSource().notifyLiveStart();
            }
            for (LiveCallbacks.LiveStatusListener listener : new LinkedHashSet<>(statusListeners)) {
                listener.onLiveStarted();
            }
            for (LiveCallbacks.LiveStartCallback callback : new LinkedHashSet<>(startCallbacks)) {
                callback.onLiveCreated();
            }
            for (TamagoLiveListener listener : new LinkedHashSet<>(liveListeners)) {
                listener.onSuccess();
            }
        } else if (error instanceof ConnectException) {
            // A ConnectException reaches only the start callbacks; the platform listeners hear
            // nothing of it.
            for (LiveCallbacks.LiveStartCallback callback : new LinkedHashSet<>(startCallbacks)) {
                callback.onConnectFailed();
            }
        } else {
            // Any other failure, including a null error with no result, goes to the platform
            // listeners' onError.
            for (TamagoLiveListener listener : new LinkedHashSet<>(liveListeners)) {
                listener.onError(error);
            }
        }
        // Runs after success and failure alike, once the result has reached the other listeners.
        endStart();
    }

    /** A start under way is dropped: its answer, when it comes, is ignored. */
    public void cancelStart() {
        // With no start pending there is nothing to end, so a second cancel, or a cancel after the
        // answer, tells status listeners nothing.
        if (pendingStart != null) {
            pendingStart = null;
            endStart();
        }
    }

    private void endStart() {
        for (LiveCallbacks.LiveStatusListener listener : new LinkedHashSet<>(statusListeners)) {
            listener.onPrepareEnd();
        }
    }

    public boolean isLiveRunning() {
        return liveRunning;
    }

    public void addListener(TamagoLiveListener listener) {
        liveListeners.add(listener);
    }

    public void addListener(LiveCallbacks.LiveStatusListener listener) {
        statusListeners.add(listener);
    }

    public void addListener(LiveCallbacks.LiveStartCallback callback) {
        startCallbacks.add(callback);
    }

    public void removeListener(TamagoLiveListener listener) {
        liveListeners.remove(listener);
    }

    public void removeListener(LiveCallbacks.LiveStatusListener listener) {
        statusListeners.remove(listener);
    }

    public void removeListener(LiveCallbacks.LiveStartCallback callback) {
        startCallbacks.remove(callback);
    }
}
