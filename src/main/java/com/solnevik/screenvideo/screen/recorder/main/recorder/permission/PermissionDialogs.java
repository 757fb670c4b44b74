/*
 * Supplies ready-made BaseDialog builders for permission prompts, returning the builder rather
 * than a built dialog so the caller decides when to create and show it. The microphone variant
 * embeds the icon-and-message view from createMicrophoneView and hides the builder's own title.
 * The progress variant uses the builder's title and message instead of a custom view. In both, the
 * two buttons share one click listener, which must tell them apart by its which argument, while
 * back or outside-touch cancels go only to cancelListener.
 */
package com.solnevik.screenvideo.screen.recorder.main.recorder.permission;

import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import valvinex.message.R;
import com.solnevik.screenvideo.screen.recorder.ui.BaseDialog;

public class PermissionDialogs {

    public static BaseDialog.DialogBuilder createMicrophoneDialog(Context context, DialogInterface.OnClickListener buttonListener,
            DialogInterface.OnCancelListener cancelListener) {
        return new BaseDialog.DialogBuilder(context).setView(createMicrophoneView(context)).setTitleVisible(false).setCancelable(true)
                .setPositiveButton(com.solnevik.screenvideo.recnoroot.R.string.durec_turn_it_on, buttonListener)
                .setNegativeButton(R.style.TextAppearance_AppCompat_Caption, buttonListener).setOnCancelListener(cancelListener);
    }

    /**
     * Inflates the shared emoji dialog layout with no parent; BaseDialog attaches it later through
     * setView. Hiding the title view leaves only the warning icon and the message.
     */
    private static View createMicrophoneView(Context context) {
        View microphoneView = LayoutInflater.from(context).inflate(android.support.v7.appcompat.R.layout.durec_emoji_dialog,
            null);
        ((ImageView) microphoneView.findViewById(com.solnevik.screenvideo.recnoroot.R.id.emoji_icon))
                .setImageResource(com.solnevik.screenvideo.recnoroot.R.drawable.durec_system_lacked_dialog_warn);
        microphoneView.findViewById(com.solnevik.screenvideo.recnoroot.R.id.emoji_title).setVisibility(View.GONE);
        ((TextView) microphoneView.findViewById(com.solnevik.screenvideo.recnoroot.R.id.emoji_message))
                .setText(com.solnevik.screenvideo.recnoroot.R.string.durec_no_microphone_permission_prompt);
        return microphoneView;
    }

    /**
     * Sets no custom view, so the dialog's text comes only from the title and message set on the
     * builder.
     */
    public static BaseDialog.DialogBuilder createProgressDialog(Context context, DialogInterface.OnClickListener buttonListener,
            DialogInterface.OnCancelListener cancelListener) {
        return new BaseDialog.DialogBuilder(context).setTitle(R.style.Base_Widget_AppCompat_ProgressBar_Horizontal)
                .setMessage(R.style.Base_Widget_AppCompat_PopupWindow)
                .setPositiveButton(R.style.Base_Widget_AppCompat_ProgressBar, buttonListener)
                .setNegativeButton(R.style.TextAppearance_AppCompat_Caption, buttonListener).setCancelable(true)
                .setOnCancelListener(cancelListener);
    }

}
