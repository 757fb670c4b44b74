package com.solnevik.screenvideo.screen.recorder.main.picture.picker;

import android.app.Activity;
import android.content.Intent;

import com.solnevik.screenvideo.screen.recorder.BaseRecorderActivity;

/**
 * The media picker; it answers with the picked items under "SELECTED_MEDIAS".
 */
public class MediaPickerActivity extends BaseRecorderActivity {

    public static void startForResult(Activity activity, int requestCode) {
        activity.startActivityForResult(new Intent(activity, MediaPickerActivity.class), requestCode);
    }
}
