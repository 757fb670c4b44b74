/*
 * Turns a live notification's action string into the matching call on LiveManager or the toolbox
 * window. One shared instance holds the application context, and handleAction checks the action
 * against five fixed strings in turn.
 */
package com.solnevik.screenvideo.screen.recorder.main.live.common.ui.action;

import android.content.Context;

import com.solnevik.screenvideo.screen.recorder.main.live.common.LiveManager;
import com.solnevik.screenvideo.screen.recorder.main.live.common.base.LiveInfo;
import com.solnevik.screenvideo.screen.recorder.main.recorder.floatingwindow.toolbox.ToolboxWindow;

/**
 * Carries out the live notification's actions on the open live session: stop, pause, resume,
 * comments on or off, and the toolbox.
 */
public class LiveToastManager {

    private static LiveToastManager instance;
    private final Context context;

    private LiveToastManager(Context context) {
        this.context = context;
    }

    /**
     * The instance is rebuilt only when the application context differs from the one held, so a
     * call with an Activity and a later call with its application get the same object.
     */
    public static synchronized LiveToastManager getInstance(Context context) {
        if (instance == null || instance.context != context.getApplicationContext()) {
            instance = new LiveToastManager(context.getApplicationContext());
        }
        return instance;
    }

    /**
     * Each literal is the receiver of equals, so a null or unknown action matches no branch and
     * does nothing.
     */
    public void handleAction(String action) {
        if ("com.solnevik.screenvideo.recnoroot.live.notification.stop".equals(action)) {
            LiveManager.release(context);
        } else if ("com.solnevik.screenvideo.recnoroot.live.notification.pause".equals(action)) {
            LiveManager.getStatusSource().notifyLivePause();
        } else if ("com.solnevik.screenvideo.recnoroot.live.notification.resume".equals(action)) {
            LiveManager.getStatusSource().notifyLiveResume();
        } else if ("com.solnevik.screenvideo.recnoroot.live.notification.comment".equals(action)) {
            LiveInfo info = LiveManager.getLiveInfo();
            // The flag is flipped before the notification is posted again, so the new post runs
            // after the change.
            info.setCommentEnabled(!info.isCommentEnabled());
            LiveManager.getLiveNotification().post();
        } else if ("com.solnevik.screenvideo.recnoroot.live.notification.toolsbox".equals(action)) {
            ToolboxWindow.getInstance(context).show("live_notification");
        }
    }
}
