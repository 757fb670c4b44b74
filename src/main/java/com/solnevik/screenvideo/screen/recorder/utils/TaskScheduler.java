package com.solnevik.screenvideo.screen.recorder.utils;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

/**
 * Runs tasks again and again on the main thread until each says it is done.
 */
public class TaskScheduler {
    private final Handler handler = new Handler(Looper.getMainLooper());

    public abstract static class DelayedTask {
        private final long initialDelay;
        private final long interval;

        public DelayedTask(long initialDelay, long interval) {
            this.initialDelay = initialDelay;
            this.interval = interval;
        }

        /**
         * One run; true ends the task. This scheduler passes no argument (null).
         */
        public abstract boolean execute(Object arg);
    }

    /**
     * Starts the task after its initial delay, then runs it every interval; scheduling a task
     * again starts it over.
     */
    public void schedule(DelayedTask task) {
        cancel(task);
        post(task, task.initialDelay);
    }

    private void post(DelayedTask task, long delay) {
        handler.postAtTime(() -> {
            if (!task.execute(null)) {
                post(task, task.interval);
            }
        }, task, SystemClock.uptimeMillis() + delay);
    }

    public void cancel(DelayedTask task) {
        handler.removeCallbacksAndMessages(task);
    }
}
