package com.solnevik.screenvideo.screen.recorder;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.solnevik.screenvideo.screen.recorder.main.live.common.LiveManager;
import com.solnevik.screenvideo.screen.recorder.main.notification.BaseNotification;

/**
 * Receives the taps on the notifications' buttons and hands each to its notification: the live
 * notification's actions to the open live session's, the others to the recorder notification.
 */
public class DuReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        BaseNotification notification;
        if (action != null && action.startsWith("com.solnevik.screenvideo.recnoroot.live.notification.")) {
            notification = LiveManager.getLiveNotification();
        } else {
            notification = ((DuRecorderApplication) DuRecorderApplication.getAppContext()).getRecordNotification();
        }
        if (notification != null) {
            notification.onAction(context, action, intent.getExtras());
        }
    }
}
