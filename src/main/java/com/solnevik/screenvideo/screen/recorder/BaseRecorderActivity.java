/*
 * A static list shared by all these screens holds each one from onCreate until onDestroy, and
 * finishByKey finishes those whose getPageKey matches.
 */
package com.solnevik.screenvideo.screen.recorder;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;

import com.solnevik.screenvideo.screen.recorder.utils.Logger;

import java.util.ArrayList;
import java.util.List;

/**
 * Base of the recorder's screens. Each screen logs its page name when it shows; a screen with a
 * page key can be closed from elsewhere through finishByKey.
 */
public abstract class BaseRecorderActivity extends FragmentActivity {

    private static final List<BaseRecorderActivity> openActivities = new ArrayList<>();

    public static void finishByKey(String key) {
        // Walks a copy so the list may change while screens finish. A null key matches every
        // screen that keeps the default null page key.
        for (BaseRecorderActivity activity : new ArrayList<>(openActivities)) {
            if (TextUtils.equals(key, activity.getPageKey())) {
                activity.finish();
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        openActivities.add(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Logs the page name alone, or "Name (platform)" when a subclass gives a platform name.
        Logger.log("page", getPageName() + (getPlatformName() == null ? "" : " (" + getPlatformName() + ")"));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        openActivities.remove(this);
    }

    public String getPageName() {
        return getClass().getSimpleName();
    }

    protected String getPageKey() {
        return null;
    }

    protected String getPlatformName() {
        return null;
    }
}
