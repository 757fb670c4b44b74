package com.solnevik.screenvideo.screen.recorder.ui;

import android.widget.Toast;

import com.solnevik.screenvideo.screen.recorder.DuRecorderApplication;
import com.solnevik.screenvideo.screen.recorder.utils.thread.ThreadUtils;

/**
 * Short toasts through the app context, shown on the main thread whichever thread asks.
 */
public class ToastUtils {

    public static void show(int textRes) {
        show(DuRecorderApplication.getAppContext().getString(textRes));
    }

    public static void show(final String text) {
        ThreadUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(DuRecorderApplication.getAppContext(), text, Toast.LENGTH_SHORT).show();
            }
        });
    }
}
