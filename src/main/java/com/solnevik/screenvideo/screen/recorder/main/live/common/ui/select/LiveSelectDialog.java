/*
 * Shows a list dialog of live platforms and opens the chosen one's screen. The tapped index drives
 * both the busy check, through PLATFORMS, and the branch that starts an activity, so the two must
 * agree on order. While a live runs on another platform, a toast shows and nothing opens.
 */
package com.solnevik.screenvideo.screen.recorder.main.live.common.ui.select;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import com.solnevik.screenvideo.recnoroot.R;
import com.solnevik.screenvideo.screen.recorder.main.account.facebook.FacebookAccountManager;
import com.solnevik.screenvideo.screen.recorder.main.account.twitch.TwitchAccount;
import com.solnevik.screenvideo.screen.recorder.main.live.common.LiveManager;
import com.solnevik.screenvideo.screen.recorder.main.live.common.LiveManager.LivePlatform;
import com.solnevik.screenvideo.screen.recorder.main.live.platforms.facebook.activity.FacebookLiveSettingActivity;
import com.solnevik.screenvideo.screen.recorder.main.live.platforms.facebook.data.FacebookLiveConfig;
import com.solnevik.screenvideo.screen.recorder.main.live.platforms.tamago.activity.TamagoCreateLiveActivity;
import com.solnevik.screenvideo.screen.recorder.main.live.platforms.twitch.activity.TwitchCreateLiveActivity;
import com.solnevik.screenvideo.screen.recorder.main.live.platforms.youtube.activity.tools.YoutubeLiveToolActivity;
import com.solnevik.screenvideo.screen.recorder.main.state.AppFlags;
import com.solnevik.screenvideo.screen.recorder.ui.ToastUtils;
import com.solnevik.screenvideo.screen.recorder.utils.Logger;

/**
 * Lets the user choose the platform to stream live on, then opens that platform's screen, signing in
 * first where the platform needs an account. While one platform streams, only its own screen opens.
 */
public class LiveSelectDialog {

    /**
     * This array is indexed by the tapped position, so its order has to follow the items of
     * R.array.durec_live_platforms.
     */
    private static final LivePlatform[] PLATFORMS = {LivePlatform.YOUTUBE, LivePlatform.FACEBOOK, LivePlatform.TWITCH, LivePlatform.TAMAGO};

    /**
     * source is only written to the log.
     */
    public static void show(final Context context, String source) {
        Logger.log("LiveSelectDialog", "show from " + source);
        new AlertDialog.Builder(context)
                .setTitle(R.string.durec_live_select_title)
                .setItems(R.array.durec_live_platforms, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // A running live on the same platform passes this check, so that
                        // platform's own screen can be reopened.
                        if (AppFlags.isLiving && !LiveManager.isCurrentPlatform(PLATFORMS[which])) {
                            ToastUtils.show(R.string.durec_live_busy);
                            return;
                        }
                        // Indexes 0 to 2 pick their own platforms; any other index falls to the
                        // last branch.
                        if (which == 0) {
                            YoutubeLiveToolActivity.start(context);
                        } else if (which == 1) {
                            // The settings screen is started right after signIn returns, with a
                            // new empty config.
                            FacebookAccountManager.getInstance().signIn();
                            FacebookLiveSettingActivity.start(context, new FacebookLiveConfig());
                        } else if (which == 2) {
                            // Same order as above: sign in, then open the create screen.
                            TwitchAccount.signIn();
                            TwitchCreateLiveActivity.start(context);
                        } else {
                            TamagoCreateLiveActivity.start(context);
                        }
                    }
                })
                .show();
    }
}
