/*
 * Posts the message-center notification for a newly received message. On Android O and later,
 * createNotificationChannel must run first to set up the high-importance channel that
 * showNotification posts to. A tap opens MessageDetailActivity when the body parses as a URL, or
 * MessageCenterActivity otherwise. The intent carries the from-notification flag, the title and
 * the id as extras.
 */
package valvinex.message;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.text.TextUtils;

import java.net.MalformedURLException;
import java.net.URL;

import android.support.v4.app.NotificationCompat;
import android.support.v4.app.NotificationManagerCompat;

class MessageNotification {

    private static final String CHANNEL_NAME = "Message Center";
    private static final String CHANNEL_ID = "MESSAGE_CENTER";
    /**
     * One fixed id serves both the notification and the PendingIntent, so a new message replaces
     * the previous notification and, through FLAG_UPDATE_CURRENT, the previous intent's extras.
     */
    private static final int NOTI_ID = 100519;

    static final String EXTRA_FROM_NOTI = "from_noti";

    static void createNotificationChannel(Context context) {
        // Notification channels exist only from Android O, so older releases need no setup.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            return;
        }

        try {
            NotificationChannel channel = new NotificationChannel(CHANNEL_ID, CHANNEL_NAME, NotificationManager.IMPORTANCE_HIGH);
            NotificationManager manager = context.getSystemService(NotificationManager.class);
            manager.createNotificationChannel(channel);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    static void showNotification(Context context, Message message) {
        Intent intent;
        try {
            // if message body is a url - open in MessageDetailActivity
            new URL(message.getBody());
            intent = new Intent(context, MessageDetailActivity.class);
        } catch (MalformedURLException e) {
            // message is text-only, open MessageCenter
            intent = new Intent(context, MessageCenterActivity.class);
        }
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra(EXTRA_FROM_NOTI, true);
        intent.putExtra(MessageDetailActivity.EXTRA_TITLE, message.getTitle());
        intent.putExtra(MessageDetailActivity.EXTRA_ID, message.getId());

        final int requestCode = NOTI_ID;
        PendingIntent pendingIntent = PendingIntent.getActivity(context, requestCode, intent,
                PendingIntent.FLAG_UPDATE_CURRENT);

        // The message title becomes the text line, and the notification title falls back to the
        // msc_noti_title string when none is set.
        String text = message.getTitle();
        String title = message.getNotiTitle();

        // Tapping clears the notification, but a force-click message is ongoing and cannot be
        // swiped away.
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, CHANNEL_ID)
                .setSmallIcon(Util.getDrawable(context, "msc_ic_noti"))
                .setContentTitle(TextUtils.isEmpty(title) ? context.getString(Util.getString(context, "msc_noti_title")) : title)
                .setContentText(text)
                .setAutoCancel(true)
                .setOngoing(message.isForceClick())
                .setContentIntent(pendingIntent);

        Notification notification = builder.build();
        NotificationManagerCompat manager = NotificationManagerCompat.from(context);
        manager.notify(NOTI_ID, notification);
    }
}
