package com.solnevik.screenvideo.screen.recorder.ui.resource;

import android.content.res.Resources;

import com.solnevik.screenvideo.screen.recorder.DuRecorderApplication;

/**
 * Tells whether a resource id resolves in the app's resources.
 */
public class ResourceChecker {

    public static boolean exists(int resId) {
        try {
            DuRecorderApplication.getAppContext().getResources().getResourceName(resId);
            return true;
        } catch (Resources.NotFoundException e) {
            return false;
        }
    }
}
