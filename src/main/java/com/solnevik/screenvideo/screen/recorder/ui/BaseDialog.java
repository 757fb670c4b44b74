package com.solnevik.screenvideo.screen.recorder.ui;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.solnevik.screenvideo.recnoroot.R;

/**
 * The app's dialog: a title, a message, a content view and up to two buttons. A button with a
 * listener leaves closing to it; a button without one closes the dialog.
 */
public class BaseDialog extends Dialog {
    private final TextView titleView;
    private final TextView messageView;
    private final FrameLayout contentView;
    private final TextView positiveButton;
    private final TextView negativeButton;

    public BaseDialog(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.durec_base_dialog);
        titleView = (TextView) findViewById(R.id.durec_dialog_title);
        messageView = (TextView) findViewById(R.id.durec_dialog_message);
        contentView = (FrameLayout) findViewById(R.id.durec_dialog_content);
        positiveButton = (TextView) findViewById(R.id.durec_dialog_positive);
        negativeButton = (TextView) findViewById(R.id.durec_dialog_negative);
    }

    @Override
    public void setTitle(CharSequence title) {
        titleView.setText(title);
        titleView.setVisibility(TextUtils.isEmpty(title) ? View.GONE : View.VISIBLE);
    }

    public void setTitleVisible(boolean visible) {
        titleView.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    public void setMessage(String message) {
        messageView.setText(message);
        messageView.setVisibility(TextUtils.isEmpty(message) ? View.GONE : View.VISIBLE);
    }

    public void setView(View view) {
        contentView.removeAllViews();
        contentView.addView(view);
    }

    public void setContentPadding(int left, int top, int right, int bottom) {
        contentView.setPadding(left, top, right, bottom);
    }

    public void setPositiveButton(int textRes, DialogInterface.OnClickListener listener) {
        bindButton(positiveButton, textRes, listener, BUTTON_POSITIVE);
    }

    public void setNegativeButton(int textRes, DialogInterface.OnClickListener listener) {
        bindButton(negativeButton, textRes, listener, BUTTON_NEGATIVE);
    }

    public void setNegativeButtonText(int textRes) {
        negativeButton.setText(textRes);
    }

    private void bindButton(TextView button, int textRes, DialogInterface.OnClickListener listener, int which) {
        button.setText(textRes);
        button.setVisibility(View.VISIBLE);
        button.setOnClickListener(v -> {
            if (listener != null) {
                listener.onClick(this, which);
            } else {
                dismiss();
            }
        });
    }

    /**
     * The dialog's width in px.
     */
    public void setDialogWidth(int width) {
        getWindow().setLayout(width, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    /**
     * Keeps this many px free on each side of the screen.
     */
    public void setMargin(int margin) {
        setDialogWidth(getContext().getResources().getDisplayMetrics().widthPixels - 2 * margin);
    }

    /**
     * Where the dialog sits on the screen; a negative value keeps it centred.
     */
    public void setGravity(int gravity) {
        getWindow().setGravity(gravity < 0 ? Gravity.CENTER : gravity);
    }

    /**
     * Builds a BaseDialog step by step.
     */
    public static class DialogBuilder {
        private final BaseDialog dialog;

        public DialogBuilder(Context context) {
            dialog = new BaseDialog(context);
        }

        public DialogBuilder setTitle(int titleRes) {
            dialog.setTitle(titleRes);
            return this;
        }

        public DialogBuilder setTitleVisible(boolean visible) {
            dialog.setTitleVisible(visible);
            return this;
        }

        public DialogBuilder setMessage(String message) {
            dialog.setMessage(message);
            return this;
        }

        public DialogBuilder setMessage(int messageRes) {
            dialog.setMessage(dialog.getContext().getString(messageRes));
            return this;
        }

        public DialogBuilder setView(View view) {
            dialog.setView(view);
            return this;
        }

        public DialogBuilder setPositiveButton(int textRes, DialogInterface.OnClickListener listener) {
            dialog.setPositiveButton(textRes, listener);
            return this;
        }

        public DialogBuilder setNegativeButton(int textRes, DialogInterface.OnClickListener listener) {
            dialog.setNegativeButton(textRes, listener);
            return this;
        }

        public DialogBuilder setCancelable(boolean cancelable) {
            dialog.setCancelable(cancelable);
            return this;
        }

        public DialogBuilder setOnCancelListener(DialogInterface.OnCancelListener listener) {
            dialog.setOnCancelListener(listener);
            return this;
        }

        public BaseDialog create() {
            return dialog;
        }

        public BaseDialog show() {
            dialog.show();
            return dialog;
        }
    }
}
