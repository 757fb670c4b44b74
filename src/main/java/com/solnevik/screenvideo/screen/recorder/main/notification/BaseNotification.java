package com.solnevik.screenvideo.screen.recorder.main.notification;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;

/**
 * A notification that follows some state of the app: it builds itself and its channel, tells its
 * listener when it must be built again, and carries out the actions of its buttons. attach posts
 * it again under its id on every change; cancel takes it away.
 */
public abstract class BaseNotification {

    public interface Listener {
        void onNotificationChanged();
    }

    private NotificationManager manager;
    private int id;

    public abstract Notification createNotification();

    public abstract NotificationChannel createNotificationChannel();

    public abstract void setListener(Listener listener);

    public abstract void onAction(Context context, String action, Bundle extras);

    public abstract void dismiss();

    /** Creates the channel; from then on each change posts the notification again under id. */
    public void attach(Context context, int id) {
        this.manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        this.id = id;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            manager.createNotificationChannel(createNotificationChannel());
        }
        setListener(new Listener() {
            @Override
            public void onNotificationChanged() {
                post();
            }
        });
    }

    /** Posts the notification of the current state; a state without one leaves the last one up. */
    public void post() {
        Notification notification = createNotification();
        if (notification != null) {
            manager.notify(id, notification);
        }
    }

    public void cancel() {
        dismiss();
        manager.cancel(id);
    }
}
