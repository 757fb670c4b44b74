/*
 * Builds the ongoing recorder notification for the idle, paused and recording states.
 * buildNotification picks a small icon, attaches a compact view from buildButtonsView and an
 * expanded view from buildContentView, and sets a tap action that depends on the state. Both views
 * are filled with button cells from buildButton. Each cell carries a broadcast PendingIntent from
 * buildBroadcastIntent, whose action string is one of those the controller's onAction compares
 * against. createChannel supplies the channel, and its id must match the id passed to the builder.
 * The caption under each button is found by resource name, taken from the icon's own entry name.
 */
package com.solnevik.screenvideo.screen.recorder.main.notification;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.support.v4.app.NotificationCompat;
import android.view.View;
import android.widget.RemoteViews;

import valvinex.message.R;

import com.solnevik.screenvideo.screen.recorder.DuReceiver;
import com.solnevik.screenvideo.screen.recorder.main.recorder.RecorderManager;
import com.solnevik.screenvideo.screen.recorder.report.EventReporter;
import com.solnevik.screenvideo.screen.recorder.ui.resource.ResourceChecker;
import com.solnevik.screenvideo.screen.recorder.utils.Logger;

public class RecordNotificationBuilder {

    /**
     * Returns null in three cases: the state is not one of the three handled ones, neither
     * candidate icon exists, or building throws NoSuchMethodError. Callers must therefore handle a
     * null result.
     */
    public static Notification buildNotification(Context context, int state, boolean includePause) {
        Logger.log("RecNotification", "refresh notification with state:" + state);
        // Only recording, paused and idle have views and tap actions below; every other state
        // yields no notification.
        if ((state != RecorderManager.STATE_RECORDING)
                && (state != RecorderManager.STATE_PAUSED)
                && (state != RecorderManager.STATE_IDLE)) {
            return null;
        }
        // This channel id has to equal the one created in createChannel; on systems with
        // notification channels, a notification whose channel was never created is not shown.
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, "com.solnevik.screenvideo.recnoroot.RecordNotification");
        builder.setContentTitle(context.getString(R.string.app_name));
        // The small icon falls back from the notification drawable to the launcher mipmap; without
        // either, no notification is built, because a notification needs a small icon.
        if (ResourceChecker.exists(com.solnevik.screenvideo.recnoroot.R.drawable.durec_notification_icon)) {
            builder.setSmallIcon(com.solnevik.screenvideo.recnoroot.R.drawable.durec_notification_icon);
        } else if (ResourceChecker.exists(valvinex.message.demo.R.mipmap.ic_launcher)) {
            builder.setSmallIcon(valvinex.message.demo.R.mipmap.ic_launcher);
        } else {
            return null;
        }
        // The launcher image is reused as the large icon, and it is only set when a bitmap is
        // actually returned.
        Bitmap icon = ((BitmapDrawable) context.getResources().getDrawable(valvinex.message.demo.R.mipmap.ic_launcher)).getBitmap();
        if (icon != null) {
            builder.setLargeIcon(icon);
        }
        // Maximum priority affects ordering only where channels are not used; with channels, the
        // channel's importance applies instead.
        builder.setPriority(Notification.PRIORITY_MAX);
        // The compact view holds only the button row, while the expanded view also shows the title
        // and subtitle written by fillContentViews.
        builder.setCustomContentView(buildButtonsView(context, state, includePause));
        builder.setCustomBigContentView(buildContentView(context, state, includePause));
        // Ongoing keeps the notification from being cleared by a swipe, so leaving goes through
        // the exit button, which sends CLOSE_NOTIFICATION.
        builder.setOngoing(true);
        // A tap on the notification body does the state's main action: idle starts, paused
        // resumes, and recording stops. For example, tapping while recording sends STOP_RECORD,
        // exactly like the stop button.
        try {
            if (state == RecorderManager.STATE_IDLE) {
                builder.setContentIntent(buildBroadcastIntent(context, "com.solnevik.screenvideo.screen.recorder.notification.START_RECORD"));
            } else if (state == RecorderManager.STATE_PAUSED) {
                builder.setContentIntent(buildBroadcastIntent(context, "com.solnevik.screenvideo.screen.recorder.notification.RESUME_RECORD"));
            } else if (state == RecorderManager.STATE_RECORDING) {
                builder.setContentIntent(buildBroadcastIntent(context, "com.solnevik.screenvideo.screen.recorder.notification.STOP_RECORD"));
            }
            return builder.build();
        } catch (NoSuchMethodError error) {
            EventReporter.reportError("打开录制悬浮窗时，创建录制通知异常", error);
            return null;
        }
    }

    /**
     * Uses default importance but turns off lights, vibration and sound, so the frequent rebuilds
     * on every state change stay silent. NotificationChannel itself needs the API level that
     * introduced channels.
     */
    public static NotificationChannel createChannel() {
        NotificationChannel channel = new NotificationChannel("com.solnevik.screenvideo.recnoroot.RecordNotification",
                "RecordNotification", NotificationManager.IMPORTANCE_DEFAULT);
        channel.enableLights(false);
        channel.enableVibration(false);
        channel.setSound(null, null);
        return channel;
    }

    /**
     * Writes the title, the subtitle and the text of the small button into the expanded layout,
     * and returns the same RemoteViews instance it was given. For a state outside the three cases,
     * nothing is written.
     */
    private static RemoteViews fillContentViews(Context context, RemoteViews views, int state) {
        Resources resources = context.getResources();
        switch (state) {
            case RecorderManager.STATE_RECORDING:
                // Visibility is forced on for recording and idle; the paused case leaves it as the
                // layout declares.
                views.setViewVisibility(com.solnevik.screenvideo.recnoroot.R.id.durec_cn_small_button, View.VISIBLE);
                views.setTextViewText(com.solnevik.screenvideo.recnoroot.R.id.durec_cn_title,
                        resources.getString(com.solnevik.screenvideo.recnoroot.R.string.durec_recorder_noti_recording));
                views.setTextViewText(com.solnevik.screenvideo.recnoroot.R.id.durec_cn_content,
                        resources.getString(com.solnevik.screenvideo.recnoroot.R.string.durec_recorder_noti_recording_sub));
                views.setTextViewText(com.solnevik.screenvideo.recnoroot.R.id.durec_cn_small_button,
                        resources.getString(com.solnevik.screenvideo.recnoroot.R.string.durec_recorder_noti_stop));
                break;
            case RecorderManager.STATE_PAUSED:
                views.setTextViewText(com.solnevik.screenvideo.recnoroot.R.id.durec_cn_title,
                        resources.getString(com.solnevik.screenvideo.recnoroot.R.string.durec_recorder_noti_paused));
                views.setTextViewText(com.solnevik.screenvideo.recnoroot.R.id.durec_cn_content,
                        resources.getString(com.solnevik.screenvideo.recnoroot.R.string.durec_recorder_noti_paused_sub));
                views.setTextViewText(com.solnevik.screenvideo.recnoroot.R.id.durec_cn_small_button,
                        resources.getString(com.solnevik.screenvideo.recnoroot.R.string.durec_recorder_noti_resume));
                break;
            case RecorderManager.STATE_IDLE:
                views.setTextViewText(com.solnevik.screenvideo.recnoroot.R.id.durec_cn_title,
                        resources.getString(com.solnevik.screenvideo.recnoroot.R.string.durec_recorder_noti_ready));
                views.setTextViewText(com.solnevik.screenvideo.recnoroot.R.id.durec_cn_content,
                        resources.getString(com.solnevik.screenvideo.recnoroot.R.string.durec_recorder_noti_ready_sub));
                views.setViewVisibility(com.solnevik.screenvideo.recnoroot.R.id.durec_cn_small_button, View.VISIBLE);
                views.setTextViewText(com.solnevik.screenvideo.recnoroot.R.id.durec_cn_small_button,
                        resources.getString(com.solnevik.screenvideo.recnoroot.R.string.durec_recorder_noti_start));
                break;
        }
        return views;
    }

    /**
     * Compact view: only a row of icon buttons, with no text fields.
     */
    private static RemoteViews buildButtonsView(Context context, int state,
            boolean includePause) {
        RemoteViews contentViews = new RemoteViews(context.getPackageName(),
                com.solnevik.screenvideo.recnoroot.R.layout.durec_noti_compact_layout);
        // Clearing the container first means only the buttons added below appear, whatever
        // children the layout declares there.
        contentViews.removeAllViews(com.solnevik.screenvideo.recnoroot.R.id.durec_noti_buttons);
        // These four cells are built for every state even though live and home are added only when
        // idle. Each call to buildBroadcastIntent refreshes the PendingIntent for its action.
        RemoteViews stopBtn = buildButton(context, com.solnevik.screenvideo.recnoroot.R.drawable.durec_float_rec_stop_selector,
                buildBroadcastIntent(context, "com.solnevik.screenvideo.screen.recorder.notification.STOP_RECORD"));
        RemoteViews liveBtn = buildButton(context, com.solnevik.screenvideo.recnoroot.R.drawable.durec_float_live_selector,
                buildBroadcastIntent(context, "com.solnevik.screenvideo.screen.recorder.notification.LIVE"));
        RemoteViews homeBtn = buildButton(context, com.solnevik.screenvideo.recnoroot.R.drawable.durec_rec_noti_home_selector,
                buildBroadcastIntent(context, "com.solnevik.screenvideo.screen.recorder.notification.ENTER_HOME"));
        RemoteViews toolsBtn = buildButton(context, com.solnevik.screenvideo.recnoroot.R.drawable.durec_float_tools_selector,
                buildBroadcastIntent(context, "com.solnevik.screenvideo.screen.recorder.notification.OPEN_TOOLBOX"));

        // The addView order is the on-screen order. Recording gives pause (if allowed), stop and
        // tools. Paused gives resume, stop and tools. Idle gives start, home, tools, live and
        // exit.
        switch (state) {
            case RecorderManager.STATE_RECORDING:
                RemoteViews pauseBtn = buildButton(context, com.solnevik.screenvideo.recnoroot.R.drawable.durec_float_rec_pause_selector,
                        buildBroadcastIntent(context, "com.solnevik.screenvideo.screen.recorder.notification.PAUSE_RECORD"));
                // includePause comes from the recorder's pause support; when it is false, a
                // recording row has just stop and tools.
                if (includePause) {
                    contentViews.addView(com.solnevik.screenvideo.recnoroot.R.id.durec_noti_buttons, pauseBtn);
                }
                contentViews.addView(com.solnevik.screenvideo.recnoroot.R.id.durec_noti_buttons, stopBtn);
                contentViews.addView(com.solnevik.screenvideo.recnoroot.R.id.durec_noti_buttons, toolsBtn);
                break;
            case RecorderManager.STATE_PAUSED:
                RemoteViews resumeBtn = buildButton(context, com.solnevik.screenvideo.recnoroot.R.drawable.durec_float_rec_continue_selector,
                        buildBroadcastIntent(context, "com.solnevik.screenvideo.screen.recorder.notification.RESUME_RECORD"));
                contentViews.addView(com.solnevik.screenvideo.recnoroot.R.id.durec_noti_buttons, resumeBtn);
                contentViews.addView(com.solnevik.screenvideo.recnoroot.R.id.durec_noti_buttons, stopBtn);
                contentViews.addView(com.solnevik.screenvideo.recnoroot.R.id.durec_noti_buttons, toolsBtn);
                break;
            case RecorderManager.STATE_IDLE:
                RemoteViews startBtn = buildButton(context, com.solnevik.screenvideo.recnoroot.R.drawable.durec_rec_noti_start_selector,
                        buildBroadcastIntent(context, "com.solnevik.screenvideo.screen.recorder.notification.START_RECORD"));
                RemoteViews exitBtn = buildButton(context, com.solnevik.screenvideo.recnoroot.R.drawable.durec_rec_noti_exit_selector,
                        buildBroadcastIntent(context, "com.solnevik.screenvideo.screen.recorder.notification.CLOSE_NOTIFICATION"));
                contentViews.addView(com.solnevik.screenvideo.recnoroot.R.id.durec_noti_buttons, startBtn);
                contentViews.addView(com.solnevik.screenvideo.recnoroot.R.id.durec_noti_buttons, homeBtn);
                contentViews.addView(com.solnevik.screenvideo.recnoroot.R.id.durec_noti_buttons, toolsBtn);
                contentViews.addView(com.solnevik.screenvideo.recnoroot.R.id.durec_noti_buttons, liveBtn);
                contentViews.addView(com.solnevik.screenvideo.recnoroot.R.id.durec_noti_buttons, exitBtn);
                break;
        }

        return contentViews;
    }

    /**
     * Expanded view: the same button sets as buildButtonsView, placed in the "buttons" container,
     * plus text. Any change to the buttons has to be made in both methods to keep the two views
     * consistent.
     */
    private static RemoteViews buildContentView(Context context, int state,
            boolean includePause) {
        RemoteViews contentViews = new RemoteViews(context.getPackageName(),
                com.solnevik.screenvideo.recnoroot.R.layout.durec_recorder_noti_layout);
        // The text is applied before the row is rebuilt; fillContentViews returns the same object,
        // so the reassignment keeps that instance.
        contentViews = fillContentViews(context, contentViews, state);
        // As in the compact view, the row is emptied so that only the cells added below remain.
        contentViews.removeAllViews(com.solnevik.screenvideo.recnoroot.R.id.buttons);
        RemoteViews stopBtn = buildButton(context, com.solnevik.screenvideo.recnoroot.R.drawable.durec_float_rec_stop_selector,
                buildBroadcastIntent(context, "com.solnevik.screenvideo.screen.recorder.notification.STOP_RECORD"));
        RemoteViews liveBtn = buildButton(context, com.solnevik.screenvideo.recnoroot.R.drawable.durec_float_live_selector,
                buildBroadcastIntent(context, "com.solnevik.screenvideo.screen.recorder.notification.LIVE"));
        RemoteViews homeBtn = buildButton(context, com.solnevik.screenvideo.recnoroot.R.drawable.durec_rec_noti_home_selector,
                buildBroadcastIntent(context, "com.solnevik.screenvideo.screen.recorder.notification.ENTER_HOME"));
        RemoteViews toolsBtn = buildButton(context, com.solnevik.screenvideo.recnoroot.R.drawable.durec_float_tools_selector,
                buildBroadcastIntent(context, "com.solnevik.screenvideo.screen.recorder.notification.OPEN_TOOLBOX"));

        switch (state) {
            case RecorderManager.STATE_RECORDING:
                RemoteViews pauseBtn = buildButton(context, com.solnevik.screenvideo.recnoroot.R.drawable.durec_float_rec_pause_selector,
                        buildBroadcastIntent(context, "com.solnevik.screenvideo.screen.recorder.notification.PAUSE_RECORD"));
                if (includePause) {
                    contentViews.addView(com.solnevik.screenvideo.recnoroot.R.id.buttons, pauseBtn);
                }
                contentViews.addView(com.solnevik.screenvideo.recnoroot.R.id.buttons, stopBtn);
                contentViews.addView(com.solnevik.screenvideo.recnoroot.R.id.buttons, toolsBtn);
                break;
            case RecorderManager.STATE_PAUSED:
                RemoteViews resumeBtn = buildButton(context, com.solnevik.screenvideo.recnoroot.R.drawable.durec_float_rec_continue_selector,
                        buildBroadcastIntent(context, "com.solnevik.screenvideo.screen.recorder.notification.RESUME_RECORD"));
                contentViews.addView(com.solnevik.screenvideo.recnoroot.R.id.buttons, resumeBtn);
                contentViews.addView(com.solnevik.screenvideo.recnoroot.R.id.buttons, stopBtn);
                contentViews.addView(com.solnevik.screenvideo.recnoroot.R.id.buttons, toolsBtn);
                break;
            // Only the idle state offers home, live and exit; once recording starts, those buttons
            // disappear from both views.
            case RecorderManager.STATE_IDLE:
                RemoteViews startBtn = buildButton(context, com.solnevik.screenvideo.recnoroot.R.drawable.durec_rec_noti_start_selector,
                        buildBroadcastIntent(context, "com.solnevik.screenvideo.screen.recorder.notification.START_RECORD"));
                RemoteViews exitBtn = buildButton(context, com.solnevik.screenvideo.recnoroot.R.drawable.durec_rec_noti_exit_selector,
                        buildBroadcastIntent(context, "com.solnevik.screenvideo.screen.recorder.notification.CLOSE_NOTIFICATION"));
                contentViews.addView(com.solnevik.screenvideo.recnoroot.R.id.buttons, startBtn);
                contentViews.addView(com.solnevik.screenvideo.recnoroot.R.id.buttons, homeBtn);
                contentViews.addView(com.solnevik.screenvideo.recnoroot.R.id.buttons, toolsBtn);
                contentViews.addView(com.solnevik.screenvideo.recnoroot.R.id.buttons, liveBtn);
                contentViews.addView(com.solnevik.screenvideo.recnoroot.R.id.buttons, exitBtn);
                break;
        }

        return contentViews;
    }

    /**
     * The icon with its word under it (the string named after the icon); the whole cell is the
     * tap target.
     */
    private static RemoteViews buildButton(Context context, int resId,
            PendingIntent pendingIntent) {
        // Every button inflates the same cell layout: an icon, a caption, and a click intent set
        // on the cell's root id, so a tap anywhere in the cell fires it.
        RemoteViews button = new RemoteViews(context.getPackageName(),
                com.solnevik.screenvideo.recnoroot.R.layout.durec_noti_action_btn_layout);
        button.setImageViewResource(com.solnevik.screenvideo.recnoroot.R.id.durec_noti_action_icon, resId);
        // The caption is derived from the icon, so changing an icon resource also changes the
        // caption that is looked up.
        button.setTextViewText(com.solnevik.screenvideo.recnoroot.R.id.durec_noti_action_text, actionWord(context, resId));
        button.setOnClickPendingIntent(com.solnevik.screenvideo.recnoroot.R.id.durec_noti_action, pendingIntent);
        return button;
    }

    /** The word an action shows under its icon: the string named after the icon. */
    public static CharSequence actionWord(Context context, int iconRes) {
        Resources res = context.getResources();
        // getResourceEntryName yields the icon's bare name, for example
        // durec_float_rec_stop_selector, and getIdentifier then looks up a string with that same
        // name in the app's package. getIdentifier returns 0 when no such string exists, and
        // getText(0) throws Resources.NotFoundException, so every icon passed here needs a string
        // of the same name.
        return res.getText(res.getIdentifier(res.getResourceEntryName(iconRes), "string", context.getPackageName()));
    }

    /**
     * An explicit intent to the receiver class, limited to this package, and also delivered when
     * the app is in the stopped state.
     */
    private static PendingIntent buildBroadcastIntent(Context context, String action) {
        Intent intent = new Intent(context, DuReceiver.class);
        intent.setAction(action);
        intent.setPackage(context.getPackageName());
        intent.setFlags(Intent.FLAG_INCLUDE_STOPPED_PACKAGES);
        // The request code is the action's hash, so each action has one PendingIntent that is
        // reused across rebuilds. FLAG_UPDATE_CURRENT replaces that PendingIntent's intent data
        // instead of keeping the old copy.
        return PendingIntent.getBroadcast(context, action.hashCode(), intent, PendingIntent.FLAG_UPDATE_CURRENT);
    }
}
