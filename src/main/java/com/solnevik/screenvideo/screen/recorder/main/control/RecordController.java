package com.solnevik.screenvideo.screen.recorder.main.control;

import com.solnevik.screenvideo.screen.recorder.DuRecorderApplication;
import com.solnevik.screenvideo.screen.recorder.main.recorder.RecorderManager;

/**
 * Stops the recording on behalf of a window; the reason code reaches the recorder's listeners as
 * the stop code.
 */
public class RecordController {

    public interface StopCallback {
        void onStopped();
    }

    public static void stop(int reason) {
        RecorderManager.getInstance(DuRecorderApplication.getAppContext()).stopRecord(reason);
    }

    public static void stopWithCallback(int reason, StopCallback callback) {
        stop(reason);
        if (callback != null) {
            callback.onStopped();
        }
    }
}
