package com.solnevik.screenvideo.screen.recorder.main.guide;

import android.app.Activity;
import android.widget.Toast;

import com.solnevik.screenvideo.recnoroot.R;
import com.solnevik.screenvideo.screen.recorder.prefs.RecorderSettings;

/**
 * The first-run guide of the recorder: a hint on how to start a recording, given once.
 */
public class RecorderGuideHelper {

    public static void show(Activity activity) {
        Toast.makeText(activity, R.string.durec_recorder_guide, Toast.LENGTH_LONG).show();
        RecorderSettings.markRecorderGuideShown();
    }
}
