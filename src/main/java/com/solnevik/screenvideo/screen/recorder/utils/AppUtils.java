/*
 * Static helpers that read sizes from the given context's resources and display metrics, query
 * this process's importance, and open system screens through intents. Every size comes back in
 * pixels.
 */
package com.solnevik.screenvideo.screen.recorder.utils;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.provider.Settings;
import android.util.DisplayMetrics;
import android.util.TypedValue;

/**
 * Device and screen helpers.
 */
public class AppUtils {

    public static int dipToPx(Context context, int dip) {
        // applyDimension multiplies by the display density and the result is rounded: 16 dip gives
        // 32 px at density 2.0 and 24 px at 1.5.
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dip, context.getResources().getDisplayMetrics()));
    }

    public static int getStatusBarHeight(Context context) {
        // Looks up the platform's status_bar_height dimension by name; getIdentifier returns 0
        // when it is missing, and the height then counts as 0.
        int id = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? context.getResources().getDimensionPixelSize(id) : 0;
    }

    public static int getScreenWidth(Context context) {
        return metrics(context).widthPixels;
    }

    public static int getScreenHeight(Context context) {
        return metrics(context).heightPixels;
    }

    private static DisplayMetrics metrics(Context context) {
        return context.getResources().getDisplayMetrics();
    }

    /** Closes the notification shade and the system dialogs over the app. */
    public static void closeSystemDialogs(Context context) {
        context.sendBroadcast(new Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS));
    }

    public static void collapseStatusBar(Context context) {
        // Sends the same broadcast as closeSystemDialogs.
        closeSystemDialogs(context);
    }

    public static String getDeviceTag() {
        return Build.MANUFACTURER + "_" + Build.MODEL;
    }

    public static boolean isInBackground() {
        // getMyMemoryState fills info for this process; any importance other than foreground, such
        // as visible or service, counts as background.
        ActivityManager.RunningAppProcessInfo info = new ActivityManager.RunningAppProcessInfo();
        ActivityManager.getMyMemoryState(info);
        return info.importance != ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
    }

    /**
     * Opens the app's notification settings for a result (Android 8 on), so that the caller hears
     * when the user comes back; returns whether they were opened.
     */
    public static boolean requestNotificationPermission(Activity activity, int requestCode, String packageName, String appName) {
        // The notification settings action used here exists only from Android 8, so older versions
        // open nothing and get false.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            return false;
        }
        activity.startActivityForResult(new Intent(Settings.ACTION_APP_NOTIFICATION_SETTINGS)
                .putExtra(Settings.EXTRA_APP_PACKAGE, packageName), requestCode);
        return true;
    }

    /** Opens the app's notification settings; returns whether they were opened. */
    public static boolean openNotificationSettings(Context context, String packageName, String appName) {
        // FLAG_ACTIVITY_NEW_TASK lets a context that is not an activity start the screen;
        // startActivity throws ActivityNotFoundException when nothing handles the intent,
        // otherwise the result is true.
        Intent intent = new Intent(Settings.ACTION_APP_NOTIFICATION_SETTINGS)
                .putExtra(Settings.EXTRA_APP_PACKAGE, packageName)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
        return true;
    }
}
