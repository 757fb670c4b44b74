/*
 * Stand-in for the support library's NotificationCompat under its obfuscated name ("ab"), whose
 * Builder is "c": the same Builder as NotificationCompat's.
 */
package android.support.v4.app;

import android.content.Context;

public class ab {

    public static class c_2 extends NotificationCompat.Builder {
        public c_2(Context context, String channelId) {
            super(context, channelId);
        }
    }
}
