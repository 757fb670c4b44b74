/*
 * Links the shared RecorderManager to the notification. The constructor registers a listener, so
 * that a start, stop, pause, resume or cancel asks the BaseNotification listener to rebuild.
 * createNotification then builds from the recorder's current state and pause support. onAction
 * receives the button action strings and dispatches them to private handlers that drive the
 * recorder, show windows, open the home screen or exit the app, and report the clicks. setListener
 * must be called before the first recorder event, and dismiss reverses the constructor's
 * registration and settings flag.
 */
package com.solnevik.screenvideo.screen.recorder.main.notification;

import android.app.Notification;
import android.app.NotificationChannel;
import android.content.Context;
import android.os.Bundle;

import valvinex.message.R;

import com.rentarix.AppMixActivity;
import com.solnevik.screenvideo.screen.recorder.DuRecorderApplication;
import com.solnevik.screenvideo.screen.recorder.main.gif.GifRecordState;
import com.solnevik.screenvideo.screen.recorder.main.recorder.RecorderManager;
import com.solnevik.screenvideo.screen.recorder.main.recorder.floatingwindow.RecordStopSource;
import com.solnevik.screenvideo.screen.recorder.main.recorder.floatingwindow.live.LiveWindow;
import com.solnevik.screenvideo.screen.recorder.main.recorder.floatingwindow.toolbox.ToolboxWindow;
import com.solnevik.screenvideo.screen.recorder.main.state.AppFlags;
import com.solnevik.screenvideo.screen.recorder.main.report.ActionReporter;
import com.solnevik.screenvideo.screen.recorder.report.EventReporter;
import com.solnevik.screenvideo.screen.recorder.prefs.RecorderSettings;
import com.solnevik.screenvideo.screen.recorder.ui.ToastUtils;
import com.solnevik.screenvideo.screen.recorder.utils.AppUtils;
import com.solnevik.screenvideo.screen.recorder.utils.Logger;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

import om.capturerecorder.receditor.screen.recorder.main.recorder.floatingwindow.SCListener;

public class RecordNotificationController extends BaseNotification {

    /**
     * The constructor's context, used by closeNotification and enterHome; onAction receives its
     * own context separately.
     */
    private Context context;
    /**
     * The recorder held for this notification; dismiss clears it to null.
     */
    private RecorderManager recorder;
    private BaseNotification.Listener listener;

    /**
     * Each callback only logs and requests a rebuild; the new state is read later through
     * createNotification, and the stop details are not used.
     */
    private RecordStateListener recordListener = new RecordStateListener() {
        @Override
        public void onRecordStart() {
            Logger.log("RecNotification", "onRecordStart");
            notifyStateChanged();
        }

        @Override
        public void onRecordStop(int code, String message, long duration, Exception exception) {
            Logger.log("RecNotification", "onRecordStop");
            notifyStateChanged();
        }

        @Override
        public void onRecordPause() {
            Logger.log("RecNotification", "onRecordPause");
            notifyStateChanged();
        }

        @Override
        public void onRecordResume() {
            Logger.log("RecNotification", "onRecordResume");
            notifyStateChanged();
        }

        @Override
        public void onRecordCancel() {
            Logger.log("RecNotification", "onRecordCancel");
            notifyStateChanged();
        }
    };

    /**
     * The constructor marks the notification as open, the reverse of dismiss. It tags the
     * recorder's source as the notification and registers the listener that dismiss later removes.
     */
    public RecordNotificationController(Context context) {
        this.context = context;
        RecorderSettings.setNotificationClosed(false);
        recorder = RecorderManager.getInstance(this.context);
        recorder.setSource("noti_record");
        recorder.addListener(recordListener);
    }

    @Override
    public Notification createNotification() {
        // Pause support decides whether the pause button appears while recording.
        return RecordNotificationBuilder.buildNotification(context, recorder.getState(), recorder.isPauseSupported());
    }

    @Override
    public NotificationChannel createNotificationChannel() {
        return RecordNotificationBuilder.createChannel();
    }

    @Override
    public void setListener(Listener listener) {
        this.listener = listener;
    }

    /**
     * Calls the listener directly, so setListener must have run before any recorder event arrives.
     */
    private void notifyStateChanged() {
        listener.onNotificationChanged();
    }

    @Override
    public void onAction(Context context, String action, Bundle bundle) {
        // While the application is not initialized, nothing is dispatched; the app is relaunched
        // instead. START_RECORD, or any other action, passes record=true, and CLOSE_NOTIFICATION
        // passes false.
        if (!DuRecorderApplication.isInitialized()) {
            Logger.log("RecNotification", "start record exceptionally!");
            boolean record = !"com.solnevik.screenvideo.screen.recorder.notification.CLOSE_NOTIFICATION".equals(action);
            AppUtils.closeSystemDialogs(DuRecorderApplication.getAppContext());
            ((DuRecorderApplication) DuRecorderApplication.getAppContext()).relaunch(record, "notification");
            return;
        }

        RecorderManager recorder = this.recorder;
        // These strings must stay identical to the ones the builder puts into its PendingIntents;
        // an unmatched action falls through all the branches.
        if ("com.solnevik.screenvideo.screen.recorder.notification.START_RECORD".equals(action)) {
            startRecord(recorder);

        } else if ("com.solnevik.screenvideo.screen.recorder.notification.PAUSE_RECORD".equals(action)) {
            pauseRecord(recorder);

        } else if ("com.solnevik.screenvideo.screen.recorder.notification.RESUME_RECORD".equals(action)) {
            resumeRecord(recorder);

        } else if ("com.solnevik.screenvideo.screen.recorder.notification.STOP_RECORD".equals(action)) {
            stopRecord(recorder);

        } else if ("com.solnevik.screenvideo.screen.recorder.notification.CLOSE_NOTIFICATION".equals(action)) {
            closeNotification();

        } else if ("com.solnevik.screenvideo.screen.recorder.notification.ENTER_HOME".equals(action)) {
            enterHome();

        } else if ("com.solnevik.screenvideo.screen.recorder.notification.OPEN_TOOLBOX".equals(action)) {
            openToolbox(context);

        } else if ("com.solnevik.screenvideo.screen.recorder.notification.LIVE".equals(action)) {
            toggleLive(context);
        }

        // Every action except close, including an unmatched one, ends with a report.
        if (!"com.solnevik.screenvideo.screen.recorder.notification.CLOSE_NOTIFICATION".equals(action)) {
            EventReporter.report();
        }
    }

    /**
     * The shade is collapsed first so that the toolbox window can be seen. The listener is reset
     * on each call, and show is skipped when the window is already showing.
     */
    private void openToolbox(Context context) {
        closeStatusBar();
        ToolboxWindow window = ToolboxWindow.getInstance(DuRecorderApplication.getAppContext());
        window.setListener(new SCListener());
        if (window.getState() != ToolboxWindow.STATE_SHOWING) {
            window.show("window");
        }
    }

    /**
     * Each tap flips the live window between shown and dismissed.
     */
    private void toggleLive(Context context) {
        closeStatusBar();
        LiveWindow window = LiveWindow.getInstance(context);
        if (window.isShowing())
            window.dismiss();
        else
            window.show();
    }

    // Collapses the status bar panels through the hidden StatusBarManager API.
    public static void closeStatusBar() {
        try {
            // Every step here is looked up by reflection, and any failure is caught and printed,
            // so collapsing the panels is best effort and never throws to callers.
            Field field = Context.class.getField("STATUS_BAR_SERVICE");
            field.setAccessible(true);
            Object systemService = DuRecorderApplication.getAppContext().getSystemService((String) field.get(null));
            Class<?> cls = Class.forName("android.app.StatusBarManager");
            // When no service comes back for that name, the collapse is simply skipped.
            if (systemService != null) {
                Method method = cls.getMethod("collapsePanels");
                method.setAccessible(true);
                method.invoke(systemService);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void startRecord(RecorderManager recorder) {
        Logger.log("RecNotification", "click RECORD to start record");
        // Starting is refused with a toast while the busy flag is set, and ignored silently during
        // a transition. Both checks come before the recorder is touched.
        if (AppFlags.featureBusy) {
            ToastUtils.show(R.string.durec_live_refuses_record);
            return;
        }
        if (AppFlags.transitioning) {
            return;
        }
        // Only after the start call are dialogs closed and the click reported.
        recorder.startRecord();
        AppUtils.closeSystemDialogs(DuRecorderApplication.getAppContext());
        NotificationReporter.reportStartClick();
        ActionReporter.reportStart("notification");
    }

    private void pauseRecord(RecorderManager recorder) {
        Logger.log("RecNotification", "click PAUSE to pause record");
        // Unlike start, there is no busy or transition check here; the call goes straight to the
        // recorder.
        recorder.pauseRecord();
        AppUtils.closeSystemDialogs(DuRecorderApplication.getAppContext());
        NotificationReporter.reportClick("record_pause");
    }

    private void resumeRecord(RecorderManager recorder) {
        Logger.log("RecNotification", "click RESUME to resume record");
        recorder.resumeRecord();
        AppUtils.closeSystemDialogs(DuRecorderApplication.getAppContext());
        NotificationReporter.reportClick("record_continue");
    }

    private void stopRecord(RecorderManager recorder) {
        Logger.log("RecNotification", "click STOP to stop record");
        // The stop source is set after stopRecord is called, and then the stop is reported under
        // the notification label.
        recorder.stopRecord();
        AppUtils.closeSystemDialogs(DuRecorderApplication.getAppContext());
        NotificationReporter.reportStopClick();
        RecordStopSource.set("noti");
        ActionReporter.reportStop("notification");
    }

    private void closeNotification() {
        // Exit is refused in this order: a GIF recording in progress, then the busy flag, each
        // with a toast and collapsed dialogs. A transition makes it return silently.
        if (GifRecordState.isRecording()) {
            ToastUtils.show(com.solnevik.screenvideo.recnoroot.R.string.durec_recording_gif_exit);
            AppUtils.closeSystemDialogs(context);
            return;
        }
        if (AppFlags.featureBusy) {
            ToastUtils.show(R.string.durec_live_refuses_exit);
            AppUtils.closeSystemDialogs(context);
            return;
        }
        if (AppFlags.transitioning) {
            return;
        }
        ((DuRecorderApplication) DuRecorderApplication.getAppContext()).exit();
        NotificationReporter.reportClick("exit");
    }

    private void enterHome() {
        // Opens the main activity on its local videos screen, then collapses the system dialogs so
        // it can be seen.
        AppMixActivity.start(context, "localVideos");
        AppUtils.closeSystemDialogs(context);
        NotificationReporter.reportHomeClick();
    }

    @Override
    public void dismiss() {
        Logger.log("RecNotification", "dismiss the notification");
        // The null check makes a second dismiss skip the unregistering step, while the closed flag
        // is still written each time.
        if (recorder != null) {
            Logger.log("RecNotification", "unbind service, cancel record.");
            recorder.removeListener(recordListener);
            recorder = null;
        }
        RecorderSettings.setNotificationClosed(true);
    }
}
