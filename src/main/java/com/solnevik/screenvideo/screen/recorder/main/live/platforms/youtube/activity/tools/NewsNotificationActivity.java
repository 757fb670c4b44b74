/*
 * Settings screen for new info notifications. Its static start opens it from the given context
 * with an explicit intent and no extras.
 */
package com.solnevik.screenvideo.screen.recorder.main.live.platforms.youtube.activity.tools;

import android.content.Context;
import android.content.Intent;

import com.solnevik.screenvideo.screen.recorder.BaseRecorderActivity;

/**
 * The new info notification settings screen.
 */
public class NewsNotificationActivity extends BaseRecorderActivity {

    public static void start(Context context) {
        context.startActivity(new Intent(context, NewsNotificationActivity.class));
    }
}
