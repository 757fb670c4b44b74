package com.solnevik.screenvideo.screen.recorder.main.live.common.ui.select;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;

import com.solnevik.screenvideo.recnoroot.R;
import com.solnevik.screenvideo.screen.recorder.utils.Logger;

/**
 * Lets the user choose the platform to stream live on, then opens that platform's screen.
 */
public class LiveSelectDialog {

    private static final String PLATFORMS = "com.solnevik.screenvideo.screen.recorder.main.live.platforms.";
    private static final String[] SCREENS = {
            PLATFORMS + "youtube.activity.tools.YoutubeLiveToolActivity",
            PLATFORMS + "facebook.activity.FacebookLiveSettingActivity",
            PLATFORMS + "twitch.activity.TwitchCreateLiveActivity",
            PLATFORMS + "tamago.activity.TamagoCreateLiveActivity",
    };

    public static void show(final Context context, String source) {
        Logger.log("LiveSelectDialog", "show from " + source);
        new AlertDialog.Builder(context)
                .setTitle(R.string.durec_live_select_title)
                .setItems(R.array.durec_live_platforms, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        context.startActivity(new Intent().setClassName(context, SCREENS[which])
                                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                    }
                })
                .show();
    }
}
