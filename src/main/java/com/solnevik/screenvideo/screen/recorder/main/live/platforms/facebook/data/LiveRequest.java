package com.solnevik.screenvideo.screen.recorder.main.live.platforms.facebook.data;

/**
 * A request to Facebook under way; once cancelled its answer is dropped.
 */
public class LiveRequest {
    private volatile boolean cancelled;

    public void cancel() {
        cancelled = true;
    }

    public boolean isCancelled() {
        return cancelled;
    }
}
