package com.solnevik.screenvideo.screen.recorder;

import android.app.Application;
import android.content.Context;

import belvano.support.ResourceUtil;

/**
 * The app object: keeps the app context and sets up what the screens use before any of them
 * opens.
 */
public class DuRecorderApplication extends Application {

    private static Context appContext;

    public static Context getAppContext() {
        return appContext;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        appContext = this;
        ResourceUtil.init(this);
    }
}
