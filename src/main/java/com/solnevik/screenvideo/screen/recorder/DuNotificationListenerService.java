package com.solnevik.screenvideo.screen.recorder;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.provider.Settings;
import android.service.notification.NotificationListenerService;
import android.text.TextUtils;

/**
 * The app's notification listener; the user grants it access in the system settings.
 */
public class DuNotificationListenerService extends NotificationListenerService {

    private static boolean connected;
    private static AccessGrantedCallback accessCallback;

    /** Told once the system connects the listener, which it does when the user grants access. */
    public interface AccessGrantedCallback {
        void onAccessGranted();
    }

    /** A null callback clears the one set before. */
    public static void setAccessCallback(AccessGrantedCallback callback) {
        accessCallback = callback;
    }

    @Override
    public void onListenerConnected() {
        super.onListenerConnected();
        connected = true;
        if (accessCallback != null) {
            accessCallback.onAccessGranted();
        }
    }

    @Override
    public void onListenerDisconnected() {
        connected = false;
        super.onListenerDisconnected();
    }

    public static class AccessHelper {

        /**
         * True when the user has granted this listener access in the system settings.
         */
        public static boolean isEnabled(Context context) {
            String listeners = Settings.Secure.getString(context.getContentResolver(), "enabled_notification_listeners");
            String self = new ComponentName(context, DuNotificationListenerService.class).flattenToString();
            return !TextUtils.isEmpty(listeners) && listeners.contains(self);
        }

        /**
         * True while the system has the listener bound.
         */
        public static boolean isConnected(Context context) {
            return connected;
        }

        public static void openSettings(Context context) {
            context.startActivity(new Intent(Settings.ACTION_NOTIFICATION_LISTENER_SETTINGS)
                    .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        }
    }
}
