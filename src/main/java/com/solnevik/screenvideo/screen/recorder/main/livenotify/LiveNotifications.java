/*
 * Builds the ongoing notification shown during a live stream, and the channel it posts to.
 * buildNotification picks a small icon, uses the launcher image as the large icon and fills a
 * custom compact view whose buttons depend on the mode and the comment flag. A tap on the
 * notification body sends the stop action. Every button and the body send an explicit broadcast to
 * DuReceiver that carries one action string.
 */
package com.solnevik.screenvideo.screen.recorder.main.livenotify;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.support.v4.app.NotificationCompat;
import android.widget.RemoteViews;

import valvinex.message.R;

import com.solnevik.screenvideo.screen.recorder.DuReceiver;
import com.solnevik.screenvideo.screen.recorder.main.live.common.LiveManager;
import com.solnevik.screenvideo.screen.recorder.main.notification.RecordNotificationBuilder;
import com.solnevik.screenvideo.screen.recorder.ui.resource.ResourceChecker;

public class LiveNotifications {

    public static Notification buildNotification(Context context, int mode, boolean comment) {
        // This channel id must match the one in createChannel, because on systems with channels a
        // notification posted to a missing channel is not shown.
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, "com.solnevik.screenvideo.recnoroot.LiveNotification");
        builder.setContentTitle(context.getString(R.string.app_name));

        // The first drawable that exists is used; if neither exists, the method returns null
        // instead of a notification.
        if (ResourceChecker.exists(com.solnevik.screenvideo.recnoroot.R.drawable.durec_notification_icon)) {
            builder.setSmallIcon(com.solnevik.screenvideo.recnoroot.R.drawable.durec_notification_icon);
        } else if (ResourceChecker.exists(valvinex.message.demo.R.mipmap.ic_launcher)) {
            builder.setSmallIcon(valvinex.message.demo.R.mipmap.ic_launcher);
        } else {
            return null;
        }

        Bitmap bitmap = ((BitmapDrawable) context.getResources().getDrawable(valvinex.message.demo.R.mipmap.ic_launcher)).getBitmap();
        if (bitmap != null) {
            builder.setLargeIcon(bitmap);
        }
        // Maximum priority takes effect only on systems without channels; with channels, the
        // channel's importance is used instead.
        builder.setPriority(Notification.PRIORITY_MAX);

        builder.setCustomContentView(createRemoteViews(context, mode, comment));
        // An ongoing notification cannot be swiped away by the user.
        builder.setOngoing(true);

        try {
            // The body tap uses the same action, and so the same request code, as the stop button,
            // so both resolve to one PendingIntent.
            builder.setContentIntent(createActionIntent(context, "com.solnevik.screenvideo.recnoroot.live.notification.stop"));
            return builder.build();
        } catch (NoSuchMethodError e) {
            return null;
        }
    }

    public static NotificationChannel createChannel() {
        NotificationChannel channel = new NotificationChannel("com.solnevik.screenvideo.recnoroot.LiveNotification", "LiveNotification", NotificationManager.IMPORTANCE_DEFAULT);
        // Lights, vibration and sound are all turned off, so the rebuild on each status change
        // stays silent.
        channel.enableLights(false);
        channel.enableVibration(false);
        channel.setSound(null, null);

        return channel;
    }


    private static RemoteViews createRemoteViews(Context context, int mode, boolean comment) {

        RemoteViews contentView = new RemoteViews(context.getPackageName(), com.solnevik.screenvideo.recnoroot.R.layout.durec_noti_compact_layout);
        contentView.setImageViewResource(com.solnevik.screenvideo.recnoroot.R.id.durec_cn_icon, com.solnevik.screenvideo.recnoroot.R.drawable.durec_live_notification_icon);
        // Clearing the container first means each rebuild holds only the buttons added below.
        contentView.removeAllViews(com.solnevik.screenvideo.recnoroot.R.id.durec_noti_buttons);

        RemoteViews stopLiveBtn = createButton(context, com.solnevik.screenvideo.recnoroot.R.drawable.durec_livefloat_stoplive_selector, createActionIntent(context, "com.solnevik.screenvideo.recnoroot.live.notification.stop"));
        RemoteViews pauseLiveBtn = createButton(context, com.solnevik.screenvideo.recnoroot.R.drawable.durec_livefloat_pause_selector, createActionIntent(context, "com.solnevik.screenvideo.recnoroot.live.notification.pause"));
        RemoteViews resumeLiveBtn = createButton(context, com.solnevik.screenvideo.recnoroot.R.drawable.durec_livefloat_resume_selector, createActionIntent(context, "com.solnevik.screenvideo.recnoroot.live.notification.resume"));
        // The comment flag chooses between the open and the closed comment icons; both send the
        // same comment action.
        RemoteViews commentLiveBtn = createButton(context, comment ? com.solnevik.screenvideo.recnoroot.R.drawable.durec_livefloat_comment_selector : com.solnevik.screenvideo.recnoroot.R.drawable.durec_livefloat_comment_close_selector, createActionIntent(context, "com.solnevik.screenvideo.recnoroot.live.notification.comment"));
        RemoteViews toolBoxBtn = createButton(context, com.solnevik.screenvideo.recnoroot.R.drawable.durec_livefloat_tools_selector, createActionIntent(context, "com.solnevik.screenvideo.recnoroot.live.notification.toolsbox"));

        // Buttons are added in this order: stop; pause in mode 1 or resume in mode 2, with neither
        // for any other mode such as 3; comment, unless the current platform is one of the two
        // excluded below; then tools. For example, mode 2 on an excluded platform gives stop,
        // resume, tools.
        contentView.addView(com.solnevik.screenvideo.recnoroot.R.id.durec_noti_buttons, stopLiveBtn);
        if (mode == 1) {
            contentView.addView(com.solnevik.screenvideo.recnoroot.R.id.durec_noti_buttons, pauseLiveBtn);
        } else if (mode == 2) {
            contentView.addView(com.solnevik.screenvideo.recnoroot.R.id.durec_noti_buttons, resumeLiveBtn);
        }
        if (!LiveManager.isCurrentPlatform(LiveManager.LivePlatform.TAMAGO) && !LiveManager.isCurrentPlatform(LiveManager.LivePlatform.RTMP)) {
            contentView.addView(com.solnevik.screenvideo.recnoroot.R.id.durec_noti_buttons, commentLiveBtn);
        }
        contentView.addView(com.solnevik.screenvideo.recnoroot.R.id.durec_noti_buttons, toolBoxBtn);
        return contentView;
    }

    private static RemoteViews createButton(Context context, int resDrawable, PendingIntent intent) {
        // Each button is its own RemoteViews built from the action-cell layout and then added into
        // the compact layout's button container.
        RemoteViews button = new RemoteViews(context.getPackageName(), com.solnevik.screenvideo.recnoroot.R.layout.durec_noti_action_btn_layout);
        button.setImageViewResource(com.solnevik.screenvideo.recnoroot.R.id.durec_noti_action_icon, resDrawable);
        // The word under the icon is the string named after it; the whole cell takes the tap.
        button.setTextViewText(com.solnevik.screenvideo.recnoroot.R.id.durec_noti_action_text,
                RecordNotificationBuilder.actionWord(context, resDrawable));
        button.setOnClickPendingIntent(com.solnevik.screenvideo.recnoroot.R.id.durec_noti_action, intent);

        return button;
    }

    private static PendingIntent createActionIntent(Context context, String action) {
        Intent intent = new Intent(context, DuReceiver.class);
        intent.setAction(action);
        intent.setPackage(context.getPackageName());
        // FLAG_INCLUDE_STOPPED_PACKAGES lets the broadcast reach the app even while the app is in
        // the stopped state.
        intent.setFlags(Intent.FLAG_INCLUDE_STOPPED_PACKAGES);
        // The action's hash is the request code, so each action gets its own PendingIntent, and
        // FLAG_UPDATE_CURRENT refreshes an existing one instead of creating another.
        return PendingIntent.getBroadcast(context, action.hashCode(), intent, PendingIntent.FLAG_UPDATE_CURRENT);

    }

}
