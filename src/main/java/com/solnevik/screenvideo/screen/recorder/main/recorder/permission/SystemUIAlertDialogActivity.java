/*
 * Shows a one-button warning dialog with a formatted message, then finishes once the dialog is
 * dismissed. The class extends plain Activity rather than BaseAppActivity, so it defines no page
 * name. The button reports system_ui_crash_ok before the dismiss. An outside touch also closes the
 * dialog and ends the activity, but without that report.
 */
package com.solnevik.screenvideo.screen.recorder.main.recorder.permission;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v7.appcompat.R;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.solnevik.screenvideo.screen.recorder.report.EventReporter;
import com.solnevik.screenvideo.screen.recorder.ui.BaseDialog;

public class SystemUIAlertDialogActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        showCrashDialog(this);
    }

    private void showCrashDialog(Context context) {
        final BaseDialog dialog = new BaseDialog(context);
        dialog.setMessage(null);
        View dialogContent = LayoutInflater.from(context).inflate(R.layout.durec_emoji_dialog,
            null);
        ((ImageView) dialogContent.findViewById(com.solnevik.screenvideo.recnoroot.R.id.emoji_icon))
                .setImageResource(com.solnevik.screenvideo.recnoroot.R.drawable.durec_emoji_dialog_warn);
        dialogContent.findViewById(com.solnevik.screenvideo.recnoroot.R.id.emoji_title).setVisibility(View.GONE);
        ((TextView) dialogContent.findViewById(com.solnevik.screenvideo.recnoroot.R.id.emoji_message))
                .setText(getString(com.solnevik.screenvideo.recnoroot.R.string.durec_systemui_crashed_when_start_recording,
                getString(valvinex.message.R.style.Base_TextAppearance_AppCompat_Widget_Button_Borderless_Colored)));
        dialog.setView(dialogContent);
        dialog.setPositiveButton(valvinex.message.R.style.TextAppearance_AppCompat_Headline, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                // The event is reported only from the button, not from an outside-touch close.
                EventReporter.report("record_details", "system_ui_crash_ok", null);
            }
        });
        dialog.setCanceledOnTouchOutside(true);
        // The activity exists only to host the dialog, so it finishes as soon as the dialog is
        // dismissed.
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {

            @Override
            public void onDismiss(DialogInterface dialog) {
                finish();
            }
        });
        dialog.show();
    }
}
