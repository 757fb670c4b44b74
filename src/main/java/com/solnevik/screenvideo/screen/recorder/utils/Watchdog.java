package com.solnevik.screenvideo.screen.recorder.utils;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import java.util.HashMap;
import java.util.Map;

/**
 * Checks on something the user was sent to do in another app (the system settings) once they are
 * back: each time a screen of this app shows, the watch's callback runs, until it answers true.
 * A new watch under a key takes the place of the old one.
 */
public class Watchdog {

    public interface Callback {
        /** Returns true when the watch is done. */
        boolean onCheck();
    }

    private static final Map<String, Application.ActivityLifecycleCallbacks> watches = new HashMap<>();

    public static void start(Context context, final String key, final Callback callback) {
        final Application application = (Application) context.getApplicationContext();
        Application.ActivityLifecycleCallbacks watch = new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityResumed(Activity activity) {
                if (callback.onCheck()) {
                    application.unregisterActivityLifecycleCallbacks(this);
                    watches.remove(key);
                }
            }

            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            }

            @Override
            public void onActivityStarted(Activity activity) {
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

            @Override
            public void onActivityDestroyed(Activity activity) {
            }
        };
        Application.ActivityLifecycleCallbacks old = watches.put(key, watch);
        if (old != null) {
            application.unregisterActivityLifecycleCallbacks(old);
        }
        application.registerActivityLifecycleCallbacks(watch);
    }
}
