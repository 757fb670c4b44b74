package com.solnevik.screenvideo.screen.recorder.ui;

import android.widget.Toast;

import com.solnevik.screenvideo.screen.recorder.DuRecorderApplication;

/**
 * Short toasts through the app context, so any screen or background callback can show one.
 */
public class ToastUtils {

    public static void show(int textRes) {
        Toast.makeText(DuRecorderApplication.getAppContext(), textRes, Toast.LENGTH_SHORT).show();
    }

    public static void show(String text) {
        Toast.makeText(DuRecorderApplication.getAppContext(), text, Toast.LENGTH_SHORT).show();
    }
}
