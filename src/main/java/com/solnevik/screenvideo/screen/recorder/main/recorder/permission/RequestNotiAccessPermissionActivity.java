/*
 * Asks the user to turn on notification access for DuNotificationListenerService. start passes a
 * message and a low-memory flag as extras, and onCreate shows a dialog with that message or
 * finishes at once if it is blank. Confirming calls waitForNotiAccess, which registers a grant
 * callback, opens the system settings, starts a Watchdog check and posts a floating guide window
 * after 200 ms; the activity then finishes while these keep running. The posted runnable, the
 * watchdog check and the grant callback share guidanceWindow, and the last two each dismiss it if
 * it exists.
 */
package com.solnevik.screenvideo.screen.recorder.main.recorder.permission;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.rentarix.AppMixActivity;
import com.solnevik.screenvideo.recnoroot.R;
import com.solnevik.screenvideo.recnoroot.base.activity.BaseAppActivity;
import com.solnevik.screenvideo.screen.recorder.DuNotificationListenerService;
import com.solnevik.screenvideo.screen.recorder.DuRecorderApplication;
import com.solnevik.screenvideo.screen.recorder.main.recorder.floatingwindow.FloatingGuideWindow;
import com.solnevik.screenvideo.screen.recorder.report.EventReporter;
import com.solnevik.screenvideo.screen.recorder.ui.BaseDialog;
import com.solnevik.screenvideo.screen.recorder.ui.ToastUtils;
import com.solnevik.screenvideo.screen.recorder.utils.AppUtils;
import com.solnevik.screenvideo.screen.recorder.utils.Watchdog;
import com.solnevik.screenvideo.screen.recorder.utils.thread.ThreadUtils;

public class RequestNotiAccessPermissionActivity extends BaseAppActivity {
    /**
     * Assigned only inside the runnable posted by showGuidance, so it stays null for the first 200
     * ms; every dismiss checks for null first.
     */
    private FloatingGuideWindow guidanceWindow;

    /**
     * A context that is not an Activity cannot start an activity without FLAG_ACTIVITY_NEW_TASK,
     * so the flag is added only in that case.
     */
    public static void start(Context c, String content, boolean isLowMemDialog) {
        Intent i = new Intent(c, RequestNotiAccessPermissionActivity.class);
        if (!(c instanceof Activity)) {
            i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        i.putExtra("text", content);
        i.putExtra("lowmem", isLowMemDialog);
        c.startActivity(i);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent i = getIntent();
        if (i != null) {
            String text = i.getStringExtra("text");
            boolean isLowMem = i.getBooleanExtra("lowmem", false);
            // A null, empty or whitespace-only message, for example "  ", trims to length 0 and
            // falls through to finish, so a blank dialog is never shown.
            if (text != null && text.trim().length() > 0) {
                showDialog(text, isLowMem);
                return;
            }
        }
        finish();
    }

    /**
     * The window is built on the application context because this activity finishes right after
     * the confirm click, before the 200 ms delay ends.
     */
    private void showGuidance() {
        ThreadUtils.postDelayed(new Runnable() {
            @Override
            public void run() {
                guidanceWindow = new FloatingGuideWindow(DuRecorderApplication.getAppContext());
                guidanceWindow.setGravity(Gravity.BOTTOM);
                guidanceWindow.setContentView(createGuidanceView(RequestNotiAccessPermissionActivity.this));
                guidanceWindow.setHintText(getString(R.string.durec_usage_permission_guide_hint,
                        getString(valvinex.message.R.style.Base_TextAppearance_AppCompat_Widget_Button_Borderless_Colored)));
                guidanceWindow.show();
            }
        }, 200);
    }

    /**
     * Shows the switch icon and hides the state text in the guidance layout.
     */
    private View createGuidanceView(Context context) {
        View guidanceView = LayoutInflater.from(context).inflate(R.layout.durec_noti_access_guidance, null);
        guidanceView.findViewById(R.id.icon_state_switch).setVisibility(View.VISIBLE);
        guidanceView.findViewById(R.id.text_state).setVisibility(View.GONE);
        return guidanceView;
    }

    private void watchNotiAccess() {
        // When the check fires, a failure toast appears only if access is still off, and the guide
        // window is dismissed either way; onCheck always returns true.
        Watchdog.start(this, "rnapa", new Watchdog.Callback() {

            @Override
            public boolean onCheck() {
                if (!DuNotificationListenerService.AccessHelper.isEnabled(RequestNotiAccessPermissionActivity.this)) {
                    ToastUtils.show(
                            getString(R.string.durec_open_notification_access_fail,
                                    getString(valvinex.message.R.style.Base_TextAppearance_AppCompat_Widget_Button_Borderless_Colored)));
                }
                if (guidanceWindow != null) {
                    guidanceWindow.dismiss();
                }
                return true;
            }
        });
    }

    private void waitForNotiAccess() {
        DuNotificationListenerService.setAccessCallback(new DuNotificationListenerService.AccessGrantedCallback() {
            @Override
            public void onAccessGranted() {
                // Clears the registration on the first grant, so a later grant does not start
                // AppMixActivity again.
                DuNotificationListenerService.setAccessCallback(null);
                AppMixActivity.start(RequestNotiAccessPermissionActivity.this.getApplicationContext(), "localVideos");
                if (guidanceWindow != null) {
                    guidanceWindow.dismiss();
                }
                EventReporter.report("settings_details", "noti_access_opened", "splash");
            }
        });
        // The callback is registered before settings opens, so a grant made on that screen is
        // caught. The watchdog and the delayed guide then run while settings is in front.
        DuNotificationListenerService.AccessHelper.openSettings(this);
        watchNotiAccess();
        showGuidance();
    }

    /**
     * isLowMem is final because the anonymous click listener reads it to build the report tag.
     */
    private void showDialog(String text, final boolean isLowMem) {
        View dialogContent = LayoutInflater.from(this).inflate(android.support.v7.appcompat.R.layout.durec_emoji_dialog,
                null);
        ((ImageView) dialogContent.findViewById(R.id.emoji_icon)).setImageResource(R.drawable.durec_notification_perm_guidance_icon);
        dialogContent.findViewById(R.id.emoji_title).setVisibility(View.GONE);
        ((TextView) dialogContent.findViewById(R.id.emoji_message)).setText(text);

        // A cancel from back or an outside touch counts as a refusal: it shows a toast, reports
        // noti_access_close and finishes. Only the positive button starts the settings flow.
        BaseDialog dialog = new BaseDialog.DialogBuilder(this).setMessage(null).setCancelable(true).setView(dialogContent)
                .setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        ToastUtils.show(getString(R.string.durec_open_notification_access_fail,
                                getString(valvinex.message.R.style.Base_TextAppearance_AppCompat_Widget_Button_Borderless_Colored)));
                        EventReporter.report("settings_details", "noti_access_close", "outside");
                        finish();
                    }
                }).setPositiveButton(valvinex.message.R.style.TextAppearance_AppCompat_Widget_ActionBar_Title_Inverse, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        // Runs before finish, so the callback, watchdog and guide are set up while
                        // this activity is still alive.
                        waitForNotiAccess();
                        EventReporter.report("settings_details", "noti_access_ok", buildReportTag(isLowMem));
                        finish();
                    }
                }).create();
        dialog.show();
        EventReporter.report("settings_details", "noti_access_show", buildReportTag(isLowMem));
    }

    // Report label: dialog reason, then device details
    private String buildReportTag(boolean isLowMem) {
        // For example, isLowMem true yields RAM_ followed by the l(this) value, an underscore and
        // the device tag, while false starts with device_ instead.
        StringBuilder tag = new StringBuilder();
        if (isLowMem) {
            tag.append("RAM");
        } else {
            tag.append("device");
        }
        return tag.append("_").append(com.dianxinos.DXStatService.a.a_2.l(this)).append("_").append(AppUtils.getDeviceTag())
                .toString();
    }

    @Override
    public String getPageName() {
        // The same string is used as the key passed to Watchdog.start.
        return "rnapa";
    }
}
