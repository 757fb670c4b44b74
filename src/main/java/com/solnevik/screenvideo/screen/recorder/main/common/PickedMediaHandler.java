package com.solnevik.screenvideo.screen.recorder.main.common;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;

import com.solnevik.screenvideo.recnoroot.module.share.ShareManager;

/**
 * Hands media and texts of the app to other apps.
 */
public class PickedMediaHandler {

    /** Opens the system share sheet with the text; the callback hears when no app can take it. */
    public static void share(Context context, String text, ShareManager.ShareCallback callback) {
        Intent send = new Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, text);
        Intent chooser = Intent.createChooser(send, null).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(chooser);
        } catch (ActivityNotFoundException e) {
            if (callback != null) callback.onFailure();
        }
    }
}
