/*
 * Stand-in for the Firelytics analytics service: saved tokens go to the log.
 */
package app.firelytics;

import android.util.Log;

public class Firelytic {

    private static final Firelytic INSTANCE = new Firelytic();

    public static Firelytic instance() {
        return INSTANCE;
    }

    public void saveToken(String channelId, String token) {
        Log.i("Firelytic", "token of " + channelId + ": " + token);
    }

    public static class FcmConstants {
        public static final String KEY_FCM_TOKEN = "fcm_token";
        public static final String KEY_FCM_INSTANCE_ID = "fcm_instance_id";
        public static final String KEY_FCM_ID = "fcm_id";
        public static final String FCM_CREATED = "fcm_created";
    }
}
