/*
 * Keeps only the recording state machine. Start moves IDLE to RECORDING, pause and resume move
 * between RECORDING and PAUSED, and stop moves any non-idle state back to IDLE. Each change
 * updates the timing fields and then tells every registered RecordStateListener; a call made in
 * the wrong state returns without telling anyone. Start also sets the start and live blocks in
 * AppFlags, and stop clears them unless a live is on.
 */
package com.solnevik.screenvideo.screen.recorder.main.recorder;

import android.content.Context;
import android.os.Build;
import android.os.SystemClock;

import com.solnevik.screenvideo.screen.recorder.main.notification.RecordStateListener;
import com.solnevik.screenvideo.screen.recorder.main.state.AppFlags;
import com.solnevik.screenvideo.screen.recorder.utils.Logger;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Keeps the recording state of the app and tells its listeners of each change. The screen
 * capture itself is the device's (a host here), so only the state is kept.
 */
public class RecorderManager {

    public static final int STATE_IDLE = 1;
    public static final int STATE_RECORDING = 4;
    public static final int STATE_PAUSED = 5;

    private static RecorderManager instance;

    private final Context appContext;
    /**
     * Copy-on-write, so a listener can add or remove listeners during a notification without
     * breaking the loop.
     */
    private final List<RecordStateListener> listeners = new CopyOnWriteArrayList<>();
    private int state = STATE_IDLE;
    private String source;
    private long startTime;
    /**
     * The elapsedRealtime stamp of the current pause, used only while PAUSED.
     */
    private long pauseTime;
    /**
     * The total of the finished pauses, reset on each start.
     */
    private long pausedDuration;

    private RecorderManager(Context appContext) {
        this.appContext = appContext;
    }

    public static synchronized RecorderManager getInstance(Context context) {
        // A different application context replaces the instance, which drops its listeners and
        // state.
        if (instance == null || instance.appContext != context.getApplicationContext()) {
            instance = new RecorderManager(context.getApplicationContext());
        }
        return instance;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public void addListener(RecordStateListener listener) {
        listeners.add(listener);
    }

    public void removeListener(RecordStateListener listener) {
        listeners.remove(listener);
    }

    public int getState() {
        return state;
    }

    /**
     * The platform's recorder can pause from Android 7.0.
     */
    public boolean isPauseSupported() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.N;
    }

    public void startRecord() {
        if (state != STATE_IDLE) {
            return;
        }
        Logger.log("RecorderManager", "start record from " + source);
        state = STATE_RECORDING;
        AppFlags.startBlocked = AppFlags.liveBlocked = true;
        // elapsedRealtime does not jump when the wall clock changes, so durations stay right.
        startTime = SystemClock.elapsedRealtime();
        pausedDuration = 0;
        for (RecordStateListener listener : listeners) {
            listener.onRecordStart();
        }
    }

    public void pauseRecord() {
        // Below Android 7.0 a pause request is ignored, and the state stays RECORDING.
        if (state != STATE_RECORDING || !isPauseSupported()) {
            return;
        }
        state = STATE_PAUSED;
        pauseTime = SystemClock.elapsedRealtime();
        for (RecordStateListener listener : listeners) {
            listener.onRecordPause();
        }
    }

    public void resumeRecord() {
        if (state != STATE_PAUSED) {
            return;
        }
        state = STATE_RECORDING;
        // Adds the length of the pause that just ended; a pause from 20000 to 25000 adds 5000.
        pausedDuration += SystemClock.elapsedRealtime() - pauseTime;
        for (RecordStateListener listener : listeners) {
            listener.onRecordResume();
        }
    }

    public void stopRecord() {
        stopRecord(0);
    }

    /**
     * Ends the recording and tells the listeners how long it ran, pauses left out, with reason as
     * the stop code.
     */
    public void stopRecord(int reason) {
        if (state == STATE_IDLE) {
            return;
        }
        // While paused, the recording ended at the pause, so the ongoing pause is not counted. For
        // example, start at 10000, pause from 20000 to 25000 and stop at 30000: 30000 - 10000 -
        // 5000 = 15000 ms.
        long end = state == STATE_PAUSED ? pauseTime : SystemClock.elapsedRealtime();
        long duration = end - startTime - pausedDuration;
        state = STATE_IDLE;
        // The start blocks stay while a live is still on.
        AppFlags.startBlocked = AppFlags.liveBlocked = AppFlags.isLiving;
        for (RecordStateListener listener : listeners) {
            // source is passed as the message argument, and no exception is passed.
            listener.onRecordStop(reason, source, duration, null);
        }
    }
}
