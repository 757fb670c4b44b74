/*
 * A floating stop button at the end edge, kept as one instance per application context. A tap
 * dismisses the window first and then tells the listener to stop the recording. The show and
 * dismiss overrides keep state at STATE_SHOWING or STATE_HIDDEN, which getState reports.
 * show(String) logs its caller and opens the window at a fixed gravity.
 */
package com.solnevik.screenvideo.screen.recorder.main.recorder.floatingwindow.toolbox;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.solnevik.screenvideo.recnoroot.R;
import com.solnevik.screenvideo.screen.recorder.main.recorder.floatingwindow.menu.FloatingMenu;
import com.solnevik.screenvideo.screen.recorder.ui.FloatingWindow;
import com.solnevik.screenvideo.screen.recorder.utils.Logger;

/**
 * The floating toolbox at the screen's edge: its stop button tells the listener to stop the
 * recording and closes the toolbox. One is kept for the app.
 */
public class ToolboxWindow extends FloatingWindow {

    public static final int STATE_HIDDEN = 0;
    /**
     * state is only ever assigned one of these two values, so getState returns 0 or 5.
     */
    public static final int STATE_SHOWING = 5;

    private static ToolboxWindow instance;
    private FloatingMenu.FloatingWindowListener listener;
    private int state = STATE_HIDDEN;

    private ToolboxWindow(Context context) {
        super(context);
        params.width = ViewGroup.LayoutParams.WRAP_CONTENT;
        ImageView stopButton = new ImageView(context);
        stopButton.setImageResource(R.drawable.durec_float_rec_stop_selector);
        stopButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Dismissing before the callback means state is already HIDDEN while the listener
                // runs. With no listener set, the tap only closes the window.
                dismiss();
                if (listener != null) {
                    listener.onRecordStop();
                }
            }
        });
        setContentView(stopButton);
    }

    public static synchronized ToolboxWindow getInstance(Context context) {
        // Compares against the application context, so an activity context still reuses the
        // instance. A new one is built only on first use or when the application context differs.
        if (instance == null || instance.context != context.getApplicationContext()) {
            instance = new ToolboxWindow(context.getApplicationContext());
        }
        return instance;
    }

    public void setListener(FloatingMenu.FloatingWindowListener listener) {
        this.listener = listener;
    }

    public int getState() {
        return state;
    }

    public void show(String source) {
        // The source is only logged; the window opens at the end edge, vertically centered,
        // whatever the caller.
        Logger.log("ToolboxWindow", "show from " + source);
        show(Gravity.END | Gravity.CENTER_VERTICAL);
    }

    @Override
    public void show() {
        super.show();
        state = STATE_SHOWING;
    }

    @Override
    public void dismiss() {
        super.dismiss();
        state = STATE_HIDDEN;
    }
}
