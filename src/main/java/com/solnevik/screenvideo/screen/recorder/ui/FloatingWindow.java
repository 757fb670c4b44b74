/*
 * Holds one content view and adds it to the window manager with the stored params, tracking
 * whether it is showing so show and dismiss each act once per state. The default params span the
 * full width at content height, use an overlay window type picked by API level, and are
 * translucent. setContentView must run before the first show, since show adds whatever view is
 * held.
 */
package com.solnevik.screenvideo.screen.recorder.ui;

import android.content.Context;
import android.graphics.PixelFormat;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.solnevik.screenvideo.screen.recorder.utils.Logger;

/**
 * A view shown in a window of its own, added to the window manager of its context. By default it
 * floats over other apps without taking the focus; a subclass may change params before show().
 */
public class FloatingWindow {

    protected Context context;
    protected WindowManager.LayoutParams params;
    protected int windowId;
    private final WindowManager windowManager;
    private View contentView;
    private boolean showing;

    public FloatingWindow(Context context) {
        this.context = context;
        windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        // From Android 8 such windows must use TYPE_APPLICATION_OVERLAY; older versions take
        // TYPE_PHONE. FLAG_NOT_FOCUSABLE leaves key input with the app below.
        params = new WindowManager.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT,
                Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
                        ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY
                        : WindowManager.LayoutParams.TYPE_PHONE,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, PixelFormat.TRANSLUCENT);
    }

    protected void setContentView(View view) {
        contentView = view;
    }

    public void show(int gravity) {
        // The gravity is stored even while showing, but show() then returns early, so it takes
        // effect only at the next show.
        params.gravity = gravity;
        show();
    }

    public void show() {
        if (showing) {
            return;
        }
        windowManager.addView(contentView, params);
        // Set after addView, so an add that throws leaves the window counted as hidden.
        showing = true;
        Logger.log(getTag(), "show window " + windowId);
    }

    public void dismiss() {
        if (!showing) {
            return;
        }
        windowManager.removeView(contentView);
        showing = false;
    }

    protected String getTag() {
        return "FloatingWindow";
    }
}
