/*
 * The settings screen for this live platform.
 */
package com.solnevik.screenvideo.screen.recorder.main.live.platforms.tamago.activity;

import android.content.Context;
import android.content.Intent;

import com.solnevik.screenvideo.screen.recorder.BaseRecorderActivity;
import com.solnevik.screenvideo.screen.recorder.main.live.platforms.tamago.controller.TamagoLiveController;

/**
 * The Tamago live settings screen.
 */
public class TamagoLiveSettingActivity extends BaseRecorderActivity {

    /**
     * Launches the screen with a plain intent from the given context; the intent carries no
     * extras.
     */
    public static void start(Context context, TamagoLiveController controller) {
        context.startActivity(new Intent(context, TamagoLiveSettingActivity.class));
    }
}
