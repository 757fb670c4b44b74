/*
 * Both checks read the current grant state at each call, so a permission granted or revoked in
 * settings shows at the next call.
 */
package com.solnevik.screenvideo.screen.recorder.utils;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.provider.Settings;

/**
 * The permissions of the recorder's features: drawing over other apps, and the microphone.
 */
public class PermissionUtils {

    public static boolean hasOverlayPermission(Context context) {
        // Before Android 6 the overlay permission is granted at install, so it counts as held.
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.M || Settings.canDrawOverlays(context);
    }

    public static boolean hasAudioPermission(Context context) {
        // Checks the grant for this process's own pid and uid.
        return context.checkPermission(Manifest.permission.RECORD_AUDIO, android.os.Process.myPid(),
                android.os.Process.myUid()) == PackageManager.PERMISSION_GRANTED;
    }
}
