/*
 * Builds and shows a top-anchored floating panel with five actions: start recording, open local
 * videos, open the tools, go live and exit. show() gives each action an icon and a listener that
 * dismisses the panel through HeadsUpManager under id 205 and runs one of the private handlers.
 * The panel body and its small button reuse the record listener. The handlers check the shared
 * AppFlags and GifRecordState before acting, collapse the status bar and report the tap to
 * EventReporter or ActionReporter.
 */
package com.solnevik.screenvideo.screen.recorder.main.headsup;

import android.app.Activity;
import android.content.Context;
import android.graphics.BitmapFactory;
import android.view.Gravity;

import com.rentarix.AppMixActivity;
import com.solnevik.screenvideo.recnoroot.R;
import com.solnevik.screenvideo.screen.recorder.DuRecorderApplication;
import com.solnevik.screenvideo.screen.recorder.main.toolbox.ToolsBoxManager;
import com.solnevik.screenvideo.screen.recorder.main.gif.GifRecordState;
import com.solnevik.screenvideo.screen.recorder.main.report.ActionReporter;
import com.solnevik.screenvideo.screen.recorder.main.state.AppFlags;
import com.solnevik.screenvideo.screen.recorder.main.live.common.core.LiveAnalytics;
import com.solnevik.screenvideo.screen.recorder.main.live.common.ui.select.LiveSelectDialog;
import com.solnevik.screenvideo.screen.recorder.main.recorder.RecorderManager;
import com.solnevik.screenvideo.screen.recorder.main.recorder.floatingwindow.tools.FloatingToolsLauncher;
import com.solnevik.screenvideo.screen.recorder.report.EventReporter;
import com.solnevik.screenvideo.screen.recorder.ui.ToastUtils;
import com.solnevik.screenvideo.screen.recorder.utils.AppUtils;
import com.solnevik.screenvideo.screen.recorder.utils.Logger;

public class HeadsUpFactory {
    public static void show(final Activity host) {
        HeadsUpWindow.Action recordAction = new HeadsUpWindow.Action();
        recordAction.iconRes = R.drawable.durec_rec_noti_start_selector;
        recordAction.listener = v -> {
            // Recording is started before the panel is dismissed, while every other action
            // dismisses first and then runs its handler.
            startRecording(host);
            // 205 is the same id given to setId below; HeadsUpManager.dismiss does nothing when no
            // window is registered under that id.
            HeadsUpManager.getInstance().dismiss(205);
        };

        HeadsUpWindow.Action localVideosAction = new HeadsUpWindow.Action();
        localVideosAction.iconRes = R.drawable.durec_rec_noti_home_selector;
        localVideosAction.listener = v -> {
            HeadsUpManager.getInstance().dismiss(205);
            openLocalVideos(host);
        };

        HeadsUpWindow.Action toolsAction = new HeadsUpWindow.Action();
        toolsAction.iconRes = R.drawable.durec_float_tools_selector;
        toolsAction.listener = v -> {
            HeadsUpManager.getInstance().dismiss(205);
            openTools(host);
        };

        HeadsUpWindow.Action liveAction = new HeadsUpWindow.Action();
        liveAction.iconRes = R.drawable.durec_float_live_selector;
        liveAction.listener = v -> {
            HeadsUpManager.getInstance().dismiss(205);
            openLive(host);
        };

        HeadsUpWindow.Action exitAction = new HeadsUpWindow.Action();
        exitAction.iconRes = R.drawable.durec_rec_noti_exit_selector;
        exitAction.listener = v -> {
            HeadsUpManager.getInstance().dismiss(205);
            exit(host);
        };

        // Cells are added to the panel's buttons row in this array order.
        HeadsUpWindow.Action[] actions = {
                recordAction, localVideosAction, toolsAction, liveAction, exitAction
        };
        HeadsUpWindow headsUpWindow = new HeadsUpWindow.Builder()
                .setId(205)
                .setLargeIcon(BitmapFactory.decodeResource(host.getResources(), valvinex.message.demo.R.mipmap.ic_launcher))
                .setTitle(R.string.durec_recorder_noti_ready)
                .setContent(R.string.durec_recorder_noti_ready_sub)
                .setClickListener(recordAction.listener)
                .setButtonText(R.string.durec_recorder_noti_start)
                .setCornerMarkVisible(true)
                .setPlayVisible(false)
                .setPersistent(true)
                .setActions(actions)
                .build(host);
        headsUpWindow.show(Gravity.TOP);
    }

    private static void startRecording(Context host) {
        Logger.log("DuHeadsUpFloatingWindowFactory", "click RECORD to start record");
        // A live stream and a recording exclude each other: while live, the tap only shows a
        // toast, and nothing is started or reported.
        if (AppFlags.isLiving) {
            ToastUtils.show(R.string.durec_live_refuses_record);
            return;
        }

        // While another start is in progress the tap is dropped silently, with no toast and no
        // status-bar collapse.
        if (AppFlags.isStarting) return;

        RecorderManager.getInstance(host).startRecord();
        AppUtils.collapseStatusBar(DuRecorderApplication.getAppContext());
        EventReporter.report("record_details", "record_start", "noti");

        ActionReporter.reportRecordStart("notification");
    }

    private static void openLocalVideos(Context host) {
        AppMixActivity.start(host, "localVideos");

        AppUtils.collapseStatusBar(host);
        EventReporter.report("record_details", "local_videos", "noti");

        ActionReporter.reportLocalVideos("notification");
    }

    private static void openTools(Context host) {
        AppUtils.collapseStatusBar(host);
        EventReporter.report("record_details", "record_tools", "noti");

        ActionReporter.reportTools("notification");
        // When the tools box is not enabled, this tap only requests enabling with the source tag
        // notificationButton, and the floating tools are not launched in the same tap; the
        // reporting above happens either way.
        if (!ToolsBoxManager.getInstance().isEnabled(host)) {
            ToolsBoxManager.getInstance().requestEnable(host, "notificationButton");
        } else {
            FloatingToolsLauncher.launch(host);
        }
    }

    private static void openLive(Context host) {
        LiveAnalytics.reportEntranceClick();
        AppUtils.collapseStatusBar(host);

        LiveSelectDialog.show(host, "head_up");
    }

    private static void exit(Context host) {
        // The checks run in a fixed order: an ongoing GIF recording blocks exit first, then a live
        // stream, each with its own toast and a status-bar collapse.
        if (GifRecordState.isRecording()) {
            ToastUtils.show(R.string.durec_recording_gif_exit);
            AppUtils.collapseStatusBar(host);
            return;
        }

        if (AppFlags.isLiving) {
            ToastUtils.show(R.string.durec_live_refuses_exit);
            AppUtils.collapseStatusBar(host);
            return;
        }

        // A start in progress blocks exit silently, without a toast or a collapse.
        if (AppFlags.isStarting) {
            return;
        }

        ((DuRecorderApplication) DuRecorderApplication.getAppContext()).exit();
        // The exit event is reported only after exit() has returned.
        EventReporter.report("record_details", "exit", "noti");
    }
}
