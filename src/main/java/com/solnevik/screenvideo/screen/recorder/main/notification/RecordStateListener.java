package com.solnevik.screenvideo.screen.recorder.main.notification;

/**
 * Told by RecorderManager of each change of the recording state.
 */
public interface RecordStateListener {

    void onRecordStart();

    void onRecordStop(int code, String message, long duration, Exception exception);

    void onRecordPause();

    void onRecordResume();

    void onRecordCancel();
}
