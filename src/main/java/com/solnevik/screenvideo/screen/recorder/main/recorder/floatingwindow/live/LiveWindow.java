/*
 * A single floating image button, pinned to the start edge at vertical center, that dismisses
 * itself when tapped. getInstance keeps one instance per application context. The show and dismiss
 * overrides keep a showing flag that isShowing reports.
 */
package com.solnevik.screenvideo.screen.recorder.main.recorder.floatingwindow.live;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.solnevik.screenvideo.recnoroot.R;
import com.solnevik.screenvideo.screen.recorder.ui.FloatingWindow;

/**
 * The floating live button at the screen's edge; a tap closes it. One is kept for the app.
 */
public class LiveWindow extends FloatingWindow {

    private static LiveWindow instance;
    private boolean showing;

    private LiveWindow(Context context) {
        super(context);
        params.width = ViewGroup.LayoutParams.WRAP_CONTENT;
        params.gravity = Gravity.START | Gravity.CENTER_VERTICAL;
        ImageView button = new ImageView(context);
        button.setImageResource(R.drawable.durec_float_live_selector);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
        setContentView(button);
    }

    public static synchronized LiveWindow getInstance(Context context) {
        // Compares against the application context, so callers passing an activity still reuse the
        // instance. A new one is made only on first use or when the application context differs
        // from the stored one.
        if (instance == null || instance.context != context.getApplicationContext()) {
            instance = new LiveWindow(context.getApplicationContext());
        }
        return instance;
    }

    public boolean isShowing() {
        return showing;
    }

    @Override
    public void show() {
        super.show();
        // The flag is set after super.show returns, so if that call throws, isShowing stays false.
        showing = true;
    }

    @Override
    public void dismiss() {
        super.dismiss();
        showing = false;
    }
}
