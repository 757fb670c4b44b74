/*
 * Opens the live goal settings screen through start; everything else comes from
 * BaseRecorderActivity.
 */
package com.solnevik.screenvideo.screen.recorder.main.donation.ui.activity;

import android.content.Context;
import android.content.Intent;

import com.solnevik.screenvideo.screen.recorder.BaseRecorderActivity;

/**
 * The live goal settings screen.
 */
public class GoalSettingActivity extends BaseRecorderActivity {

    public static void start(Context context) {
        context.startActivity(new Intent(context, GoalSettingActivity.class));
    }
}
