package com.solnevik.screenvideo.screen.recorder;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import belvano.support.ResourceUtil;

import com.rxconfig.app.RxConfigApp;
import com.solnevik.screenvideo.recnoroot.module.rate.RateChecker;
import com.solnevik.screenvideo.screen.recorder.main.notification.RecordNotificationController;
import com.solnevik.screenvideo.screen.recorder.main.recorder.RecorderManager;
import com.solnevik.screenvideo.screen.recorder.utils.Logger;

import valvinex.message.task.TaskMessage;

import java.util.ArrayList;
import java.util.List;

/**
 * The app object: keeps the app context and sets up what the screens use before any of them
 * opens. startApp starts the app's background part; exit stops it and closes the screens.
 */
public class DuRecorderApplication extends Application {

    private static Context appContext;
    private static boolean initialized;
    private final List<Activity> activities = new ArrayList<>();

    public static Context getAppContext() {
        return appContext;
    }

    /**
     * False until startApp runs in this process, for example when a notification button brings
     * the process back.
     */
    public static boolean isInitialized() {
        return initialized;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        appContext = this;
        initialized = false;
        ResourceUtil.init(this);
        RxConfigApp.get().fetch(this);
        TaskMessage.init(this);
        registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                activities.add(activity);
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                activities.remove(activity);
            }

            @Override
            public void onActivityStarted(Activity activity) {
            }

            @Override
            public void onActivityResumed(Activity activity) {
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }
        });
    }

    /**
     * Starts what the app runs in the background; with record, a recording starts at once.
     */
    public void startApp(boolean record, String source) {
        Logger.log("DuRecorderApplication", "start app from " + source);
        initialized = true;
        showNotification(true, source);
        if (record) {
            RecorderManager.getInstance(this).startRecord();
        }
    }

    public void relaunch(boolean record, String source) {
        startApp(record, source);
    }

    public void onRateResult() {
        RateChecker.setRated(this);
    }

    /**
     * Stops a running recording, closes every screen of the app and leaves the app uninitialised.
     */
    public void exit() {
        RecorderManager recorder = RecorderManager.getInstance(this);
        if (recorder.getState() != RecorderManager.STATE_IDLE) {
            recorder.stopRecord();
        }
        for (Activity activity : new ArrayList<>(activities)) {
            activity.finish();
        }
        showNotification(false, "exit");
        initialized = false;
    }

    // ---- The recorder notification ----

    private static final int RECORD_NOTIFICATION_ID = 1;
    private RecordNotificationController recordNotification;

    /** The recorder notification's controller, made on first use; DuReceiver hands it the taps. */
    public RecordNotificationController getRecordNotification() {
        if (recordNotification == null) {
            recordNotification = new RecordNotificationController(this);
        }
        return recordNotification;
    }

    /**
     * Posts the recorder notification on its channel, kept in step with the recorder, or takes it
     * away.
     */
    public void showNotification(boolean show, String source) {
        Logger.log("DuRecorderApplication", "notification " + show + " from " + source);
        if (show) {
            getRecordNotification().attach(this, RECORD_NOTIFICATION_ID);
            recordNotification.post();
        } else if (recordNotification != null) {
            recordNotification.cancel();
            recordNotification = null;
        }
    }
}
