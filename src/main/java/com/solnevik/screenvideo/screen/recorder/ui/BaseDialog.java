/*
 * Builds a dialog from one layout whose title, message, content frame and two buttons are found
 * once in the constructor; setTitle and setMessage hide their view when the text is empty, and
 * setting a button makes it visible. The width from setMargin or setDialogWidth is only stored,
 * and onStart applies it, so it must be set before show(). DialogBuilder wraps one dialog and
 * forwards each call, returning itself so calls chain; create() and show() hand back that same
 * instance.
 */
package com.solnevik.screenvideo.screen.recorder.ui;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.solnevik.screenvideo.recnoroot.R;

/**
 * The app's dialog, light on any screen: an optional title and message, a content view and up to
 * two buttons. A button with a listener leaves closing to it; a button without one closes the dialog.
 */
public class BaseDialog extends Dialog {

    private final TextView titleView;
    private final TextView messageView;
    private final FrameLayout contentView;
    private final Button positiveButton;
    private final Button negativeButton;
    private int width;

    public BaseDialog(Context context) {
        // requestWindowFeature has to come before setContentView, because the platform refuses
        // window features once content has been added.
        super(context, android.R.style.Theme_Material_Light_Dialog_NoActionBar);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.durec_base_dialog);
        titleView = findViewById(R.id.durec_dialog_title);
        messageView = findViewById(R.id.durec_dialog_message);
        contentView = findViewById(R.id.durec_dialog_content);
        positiveButton = findViewById(R.id.durec_dialog_positive);
        negativeButton = findViewById(R.id.durec_dialog_negative);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Zero means no width was chosen and the window keeps its theme size; a negative width
        // from a large margin is skipped here too.
        if (width > 0) {
            getWindow().setLayout(width, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }

    @Override
    public void setTitle(CharSequence title) {
        titleView.setText(title);
        // A null or empty title hides the title row, so setTitle("") collapses it.
        setTitleVisible(!TextUtils.isEmpty(title));
    }

    @Override
    public void setTitle(int titleRes) {
        setTitle(getContext().getString(titleRes));
    }

    public void setTitleVisible(boolean visible) {
        titleView.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    public BaseDialog setMessage(String message) {
        messageView.setText(message);
        messageView.setVisibility(TextUtils.isEmpty(message) ? View.GONE : View.VISIBLE);
        return this;
    }

    public void setView(View view) {
        // Clearing first keeps at most one custom view in the frame; passing null just empties it.
        contentView.removeAllViews();
        if (view != null) {
            contentView.addView(view);
        }
    }

    public void setContentPadding(int left, int top, int right, int bottom) {
        contentView.setPadding(left, top, right, bottom);
    }

    /** Keeps this many pixels between the dialog and each side of the screen. */
    public void setMargin(int margin) {
        // Example: on a screen 1080 px wide, margin 40 gives 1080 − 80 = 1000 px. The width is
        // read from the metrics at this moment, so a later rotation does not change it.
        width = getContext().getResources().getDisplayMetrics().widthPixels - 2 * margin;
    }

    public void setDialogWidth(int width) {
        this.width = width;
    }

    /** A negative gravity keeps the dialog centred. */
    public void setGravity(int gravity) {
        getWindow().setGravity(gravity < 0 ? Gravity.CENTER : gravity);
    }

    public void setPositiveButton(int textRes, DialogInterface.OnClickListener listener) {
        setButton(positiveButton, textRes, listener, BUTTON_POSITIVE);
    }

    public void setNegativeButton(int textRes, DialogInterface.OnClickListener listener) {
        setButton(negativeButton, textRes, listener, BUTTON_NEGATIVE);
    }

    public void setNegativeButtonText(int textRes) {
        // Changes only the text; visibility and click handling stay as setNegativeButton or the
        // layout left them.
        negativeButton.setText(textRes);
    }

    private void setButton(Button button, int textRes, final DialogInterface.OnClickListener listener, final int which) {
        button.setText(textRes);
        button.setVisibility(View.VISIBLE);
        // Replaces any earlier handler on the button; which is passed on so one listener can tell
        // the two buttons apart.
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onClick(BaseDialog.this, which);
                } else {
                    dismiss();
                }
            }
        });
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

        /**
         * Returns the dialog made in the constructor, so repeated create or show calls share one
         * instance.
         */
        public BaseDialog create() {
            return dialog;
        }

        public BaseDialog show() {
            dialog.show();
            return dialog;
        }
    }
}
