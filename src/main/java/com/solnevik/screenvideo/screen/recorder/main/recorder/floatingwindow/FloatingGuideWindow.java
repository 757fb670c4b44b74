/*
 * Builds a vertical panel with a near-opaque white background whose last child is the hint text.
 * Content set later is inserted above the hint. The panel is handed to the base window only once,
 * in the constructor.
 */
package com.solnevik.screenvideo.screen.recorder.main.recorder.floatingwindow;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solnevik.screenvideo.screen.recorder.ui.FloatingWindow;

/**
 * A guide floating over another app's screen (the system settings): a picture of what to do and a
 * hint below it.
 */
public class FloatingGuideWindow extends FloatingWindow {

    private final LinearLayout layout;
    private final TextView hintView;

    public FloatingGuideWindow(Context context) {
        super(context);
        layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setBackgroundColor(0xF0FFFFFF);
        hintView = new TextView(context);
        hintView.setTextColor(0xFF212121);
        hintView.setPadding(24, 12, 24, 24);
        layout.addView(hintView);
        // The base setContentView is called here because this class overrides setContentView to
        // insert into the panel instead.
        super.setContentView(layout);
    }

    public void setGravity(int gravity) {
        params.gravity = gravity;
    }

    @Override
    public void setContentView(View view) {
        // Index 0 puts the view above the hint. Each call adds another view rather than replacing
        // one, so a second call stacks a second view on top.
        layout.addView(view, 0);
    }

    public void setHintText(String hint) {
        hintView.setText(hint);
    }
}
