/*
 * Shows a one-button failure dialog whose message depends on the int type extra set by launch.
 * onCreate resolves the message first, and a missing or unknown type finishes the activity without
 * showing anything. Types 1 and 2 each pick a different formatted string. The dialog's dismiss
 * listener finishes the activity, so closing the dialog also ends the activity.
 */
package com.solnevik.screenvideo.screen.recorder.main.recorder.permission;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import valvinex.message.R;
import com.solnevik.screenvideo.recnoroot.base.activity.BaseAppActivity;
import com.solnevik.screenvideo.screen.recorder.ui.BaseDialog;

public class RequestPermissionFailureActivity extends BaseAppActivity {

    /**
     * Holds the empty string until resolveFailureMessage sets it. showFailureDialog reads it, so
     * resolution must come first.
     */
    private String failureMessage = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (!resolveFailureMessage()) {
            finish();
        } else {
            showFailureDialog(this);
        }
    }

    @Override
    public String getPageName() {
        return "requestPermissionFailureActivity";
    }

    /**
     * Returns true only for type 1 or 2. A missing extra defaults to -1, and it and any other
     * value such as 3 return false.
     */
    private boolean resolveFailureMessage() {
        Intent intent = getIntent();
        if (intent != null) {
            final int type = intent.getIntExtra("type", -1);
            if (type == 2) {
                failureMessage = getString(R.style.Base_Widget_AppCompat_Light_PopupMenu_Overflow,
                    getString(R.style.Base_TextAppearance_AppCompat_Widget_Button_Borderless_Colored));
                return true;
            }
            if (type == 1) {
                failureMessage = getString(R.style.Base_Widget_AppCompat_ListMenuView,
                    getString(R.style.Base_TextAppearance_AppCompat_Widget_Button_Borderless_Colored));
                return true;
            }
        }
        return false;
    }

    public static void launch(Context context, int type) {
        Intent intent = new Intent(context, RequestPermissionFailureActivity.class);
        intent.putExtra("type", type);
        // FLAG_ACTIVITY_NEW_TASK is added only for a context that is not an Activity, because such
        // a context cannot start an activity without it.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    private void showFailureDialog(Context context) {
        final BaseDialog dialog = new BaseDialog(context);
        dialog.setMessage(null);
        View dialogContent = LayoutInflater.from(context).inflate(android.support.v7.appcompat.R.layout.durec_emoji_dialog,
            null);
        ((ImageView) dialogContent.findViewById(com.solnevik.screenvideo.recnoroot.R.id.emoji_icon))
                .setImageResource(com.solnevik.screenvideo.recnoroot.R.drawable.durec_emoji_smile);
        dialogContent.findViewById(com.solnevik.screenvideo.recnoroot.R.id.emoji_title).setVisibility(View.GONE);
        ((TextView) dialogContent.findViewById(com.solnevik.screenvideo.recnoroot.R.id.emoji_message)).setText(failureMessage);
        dialog.setView(dialogContent);
        dialog.setPositiveButton(R.style.TextAppearance_AppCompat_Headline, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        dialog.setCanceledOnTouchOutside(true);
        // Finishing on dismiss rather than in the click handler ties the end of the activity to
        // the dialog closing, not just to the button.
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {

            @Override
            public void onDismiss(DialogInterface dialog) {
                finish();
            }
        });
        dialog.show();
    }
}
