package com.solnevik.screenvideo.screen.recorder.main.livenotify;

import android.app.Notification;
import android.app.NotificationChannel;
import android.content.Context;
import android.os.Bundle;

import com.solnevik.screenvideo.screen.recorder.main.notification.BaseNotification;
import com.solnevik.screenvideo.screen.recorder.main.live.common.LiveManager;
import com.solnevik.screenvideo.screen.recorder.main.live.common.base.LiveInfo;
import com.solnevik.screenvideo.screen.recorder.main.live.common.base.status.LiveCallbacks;
import com.solnevik.screenvideo.screen.recorder.main.live.common.ui.action.LiveToastManager;
import com.solnevik.screenvideo.screen.recorder.utils.AppUtils;

/**
 * Notification for a live stream. Each status change updates mode and asks the listener to rebuild
 * through createNotification().
 */
public class LiveNotification extends BaseNotification {

    private Context context;
    // 1 shows the pause button, 2 the resume button, 3 neither
    private int mode = 1;
    private LiveCallbacks statusSource;
    private LiveInfo info;
    private Listener listener;

    /**
     * Every callback except onLiveStart calls listener.onNotificationChanged(). setListener must
     * therefore be called before any status change, or these calls throw NullPointerException.
     */
    private LiveCallbacks.LiveStatusListener statusListener = new LiveCallbacks.LiveStatusListener() {
        @Override
        public void onLiveStart() {
        }

        @Override
        public void onLiveRunning() {
            mode = 1;
            listener.onNotificationChanged();
        }

        @Override
        public void onLivePause() {
            mode = 2;
            listener.onNotificationChanged();
        }

        @Override
        public void onLiveStop() {
            mode = 3;
            listener.onNotificationChanged();
        }
    };

    /**
     * Registration with the status source happens at construction and lasts until dismiss() is
     * called. info is fetched once here and not refreshed afterwards.
     */
    public LiveNotification(Context context) {
        this.context = context;
        statusSource = LiveManager.getStatusSource();
        statusSource.addListener(statusListener);
        info = LiveManager.getLiveInfo();
    }

    @Override
    public Notification createNotification() {
        // The comment flag is read from info on every build, so the comment icon follows its
        // current state.
        return LiveNotifications.buildNotification(context, mode, info.isCommentEnabled());
    }

    @Override
    public NotificationChannel createNotificationChannel() {
        return LiveNotifications.createChannel();
    }

    @Override
    public void onAction(Context context, String action, Bundle extra) {
        // The status bar collapses for every action. The action is forwarded only while a status
        // source exists.
        AppUtils.collapseStatusBar(this.context);
        if (LiveManager.getStatusSource() != null) {
            LiveToastManager.getInstance(context).handleAction(action);
        }
    }

    @Override
    public void setListener(Listener listener) {
        this.listener = listener;
    }

    @Override
    public void dismiss() {
        statusSource.removeListener(statusListener);
    }
}
