/*
 * Keeps the listeners of one live session and tells each of them about status changes. The
 * LinkedHashSet calls listeners in the order they were added and ignores a listener added twice.
 * Each notify method walks a copy of the set, so a listener may add or remove listeners, itself
 * included, while being told. A listener removed during a round is still told in that round.
 */
package com.solnevik.screenvideo.screen.recorder.main.live.common.base.status;

import java.util.LinkedHashSet;
import java.util.Set;

/**
 * Tells its listeners when the session's live starts, pauses, runs again and stops.
 */
public class LiveCallbacks {

    public interface LiveStatusListener {
        void onLiveStart();

        void onLiveRunning();

        void onLivePause();

        void onLiveStop();
    }

    private final Set<LiveStatusListener> listeners = new LinkedHashSet<>();

    public void addListener(LiveStatusListener listener) {
        listeners.add(listener);
    }

    public void removeListener(LiveStatusListener listener) {
        listeners.remove(listener);
    }

    public void notifyLiveStart() {
        for (LiveStatusListener listener : new LinkedHashSet<>(listeners)) {
            // Each listener hears onLiveStart and then onLiveRunning before the next listener is
            // told.
            listener.onLiveStart();
            listener.onLiveRunning();
        }
    }

    public void notifyLivePause() {
        for (LiveStatusListener listener : new LinkedHashSet<>(listeners)) {
            listener.onLivePause();
        }
    }

    /** A paused live runs again. */
    public void notifyLiveResume() {
        for (LiveStatusListener listener : new LinkedHashSet<>(listeners)) {
            listener.onLiveRunning();
        }
    }

    public void notifyLiveStop() {
        for (LiveStatusListener listener : new LinkedHashSet<>(listeners)) {
            listener.onLiveStop();
        }
    }
}
