/*
 * Asks the user for permission to post notifications. onCreate shows an explanatory dialog. Its
 * button first tries a permission request with request code 13, then falls back to opening
 * notification settings, and if both fail it opens RequestPermissionFailureActivity with type 1
 * and stores that the permission is unavailable. When the request launches, the activity stays
 * open until onActivityResult receives code 13, checks NotificationManagerCompat, shows the app
 * notification if enabled, and finishes. PermissionStats records each step.
 */
package com.solnevik.screenvideo.screen.recorder.main.recorder.permission;

import android.annotation.TargetApi;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.NotificationManagerCompat;
import android.support.v7.appcompat.R;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.solnevik.screenvideo.recnoroot.base.activity.BaseAppActivity;
import com.solnevik.screenvideo.screen.recorder.DuRecorderApplication;
import com.solnevik.screenvideo.screen.recorder.prefs.RecorderSettings;
import com.solnevik.screenvideo.screen.recorder.ui.BaseDialog;
import com.solnevik.screenvideo.screen.recorder.utils.AppUtils;
import com.solnevik.screenvideo.screen.recorder.utils.Logger;

public class RequestNotificationPermissionActivity extends BaseAppActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        showPermissionDialog(this);
    }

    @TargetApi(Build.VERSION_CODES.M)
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result finishes the activity, including unrelated request codes; only code 13
        // checks whether notifications are now enabled.
        if (requestCode == 13) {
            NotificationManagerCompat notificationManager = NotificationManagerCompat.from(this);
            if (!notificationManager.areNotificationsEnabled()) {
                Logger.log("rnpa", "Could not post notification!!!!");
            } else {
                Logger.log("rnpa", "Can post notification!!!!");
                ((DuRecorderApplication) DuRecorderApplication.getAppContext()).showNotification(true, "launcher");
                PermissionStats.report("noti_permission_on");
            }
        }
        finish();
    }

    @Override
    public String getPageName() {
        return "requestNotificationPermissionActivity";
    }

    public static void launch(Context context) {
        // Starts the activity with no extras, since onCreate reads none.
        Intent intent = new Intent(context, RequestNotificationPermissionActivity.class);
        context.startActivity(intent);
    }

    private void showPermissionDialog(Context context) {
        final BaseDialog dialog = new BaseDialog(context);
        dialog.setMessage(null);
        View dialogContent = LayoutInflater.from(context).inflate(R.layout.durec_emoji_dialog, null);
        ((ImageView) dialogContent.findViewById(com.solnevik.screenvideo.recnoroot.R.id.emoji_icon))
                .setImageResource(com.solnevik.screenvideo.recnoroot.R.drawable.durec_emoji_smile);
        dialogContent.findViewById(com.solnevik.screenvideo.recnoroot.R.id.emoji_title).setVisibility(View.GONE);
        ((TextView) dialogContent.findViewById(com.solnevik.screenvideo.recnoroot.R.id.emoji_message))
                .setText(getString(valvinex.message.R.style.Base_Widget_AppCompat_ListPopupWindow,
            getString(valvinex.message.R.style.Base_TextAppearance_AppCompat_Widget_Button_Borderless_Colored)));
        dialog.setView(dialogContent);
        dialog.setPositiveButton(valvinex.message.R.style.TextAppearance_AppCompat_Headline, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                PermissionStats.report("noti_permission_ok");
                // When the request launches, finish is skipped so onActivityResult can still
                // receive code 13. Otherwise the activity finishes here, whether or not the
                // settings page opened.
                if (!tryRequestPermission()) {
                    if (!tryOpenPermissionPage()) {
                        openFailurePage();
                        // Stores that neither the request nor the settings page could be opened.
                        RecorderSettings.setNotificationPermissionAvailable(false);
                        PermissionStats.report("noti_permission_cannot_start");
                        PermissionStats.reportError("通知授权页面无法打开", null);
                    }
                    finish();
                }
                dialog.dismiss();
            }
        });
        // An outside touch or back cancels the dialog, and the cancel listener finishes the
        // activity.
        dialog.setCanceledOnTouchOutside(true);
        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                finish();
            }
        });
        dialog.show();
        PermissionStats.report("noti_permission_show");
    }

    private boolean tryRequestPermission() {
        boolean permissionPageSuccessfulLaunch = false;
        // Any exception from the request counts as not launched and returns false, so the click
        // handler tries the settings page next.
        try {
            permissionPageSuccessfulLaunch = AppUtils.requestNotificationPermission(this, 13, this.getPackageName(),
                getString(valvinex.message.R.style.Base_TextAppearance_AppCompat_Widget_Button_Borderless_Colored));
        } catch (Exception e) {
        }
        return permissionPageSuccessfulLaunch;
    }

    private boolean tryOpenPermissionPage() {
        // Both catch branches report the same event and error message and then fall through to
        // return false. A plain false from openNotificationSettings reports nothing here, so the
        // click handler reports it instead.
        try {
            return AppUtils.openNotificationSettings(this, this.getPackageName(),
                this.getString(valvinex.message.R.style.Base_TextAppearance_AppCompat_Widget_Button_Borderless_Colored));
        } catch (ActivityNotFoundException e) {
            PermissionStats.report("noti_permission_cannot_start");
            PermissionStats.reportError("通知授权页面无法打开", e);
        } catch (Exception e) {
            PermissionStats.report("noti_permission_cannot_start");
            PermissionStats.reportError("通知授权页面无法打开", e);
        }
        return false;
    }

    private void openFailurePage() {
        // Type 1 selects the failure message that resolveFailureMessage pairs with this case.
        RequestPermissionFailureActivity.launch(this, 1);
    }
}
