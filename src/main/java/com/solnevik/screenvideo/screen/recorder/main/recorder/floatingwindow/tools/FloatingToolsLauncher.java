/*
 * launch replaces any window it showed before with a fresh one bound to the application context,
 * and shows it at the end edge, vertically centered. The only state is the static reference to the
 * last window shown.
 */
package com.solnevik.screenvideo.screen.recorder.main.recorder.floatingwindow.tools;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.solnevik.screenvideo.recnoroot.R;
import com.solnevik.screenvideo.screen.recorder.ui.FloatingWindow;

/**
 * Opens the floating tools: a button floating at the screen's edge over other apps; a tap closes
 * it. One is shown at a time.
 */
public class FloatingToolsLauncher {

    private static ToolsWindow window;

    public static void launch(Context context) {
        // The previous window is dismissed before the next is created, so repeated launches do not
        // stack buttons. The reference is never cleared, so a window closed by its own tap gets
        // dismissed again on the next launch.
        if (window != null) {
            window.dismiss();
        }
        window = new ToolsWindow(context.getApplicationContext());
        window.show(Gravity.END | Gravity.CENTER_VERTICAL);
    }

    /**
     * A floating image button sized to its content that closes itself when tapped.
     */
    private static class ToolsWindow extends FloatingWindow {

        ToolsWindow(Context context) {
            super(context);
            params.width = ViewGroup.LayoutParams.WRAP_CONTENT;
            ImageView button = new ImageView(context);
            button.setImageResource(R.drawable.durec_float_tools_selector);
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dismiss();
                }
            });
            setContentView(button);
        }
    }
}
