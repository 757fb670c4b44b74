/*
 * The base for a floating comment panel that is added straight to the WindowManager as an overlay
 * window. The constructor runs the subclass hooks in a fixed order: bind the model, set
 * dimensions, build the view, then draw the icons, so each step can rely on the ones before it.
 * Position changes go into the shared layout params and reach the screen only through addView in
 * show, or through updateLayout while the panel is attached.
 */
package com.solnevik.screenvideo.screen.recorder.main.live.common.ui.historical;

import android.content.Context;
import android.graphics.PixelFormat;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.solnevik.screenvideo.screen.recorder.main.live.common.model.panel.PanelModel;
import com.solnevik.screenvideo.screen.recorder.utils.Logger;

/**
 * A floating panel over the screen that shows a live's comment count. A tap on the panel switches
 * it between collapsed, where it shows the count, and expanded, where it slides almost off the
 * screen and, for a panel with an overlay, the chat shows.
 */
public abstract class CommentPanel implements View.OnClickListener {

    protected Context context;
    protected int collapsedX, expandedX, startOffset, titleOffset, statusBarHeight;
    protected boolean alignRight;
    protected boolean collapsed = true;

    private final WindowManager windowManager;
    private final WindowManager.LayoutParams params;
    private final ViewGroup panel;
    private boolean attached;

    protected CommentPanel(Context context, PanelModel model) {
        this.context = context;
        windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        // The window is not focusable, so keys and focus stay with the app below, and it has no
        // layout limits, so x can place the panel partly past the screen edge.
        params = new WindowManager.LayoutParams(WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS,
                PixelFormat.TRANSLUCENT);
        params.gravity = android.view.Gravity.TOP | android.view.Gravity.START;
        // These hooks run from the base constructor, before a subclass's own field initializers,
        // so they can't rely on fields the subclass sets itself.
        bindModel(model);
        initDimens();
        setupDimens();
        panel = createPanel();
        refreshIcons();
    }

    public void show() {
        updatePosition();
        updateArrows(alignRight);
        // Repeated calls while attached only recompute the params and arrows; the window isn't
        // added twice, and updateLayout isn't called here.
        if (!attached) {
            windowManager.addView(panel, params);
            attached = true;
            Logger.log("commentpanel", getPanelName() + " shown");
        }
    }

    public void dismiss() {
        if (attached) {
            // The hook runs while the view is still attached, just before its immediate removal.
            onAnimateOut();
            windowManager.removeViewImmediate(panel);
            attached = false;
        }
    }

    @Override
    public void onClick(View v) {
        if (v == panel) {
            collapsed = !collapsed;
            onCollapsedChanged(collapsed);
            updatePosition();
            updateLayout();
            // Chat is asked to show when the panel has just expanded and to hide when it has just
            // collapsed.
            if (hasOverlay()) notifyChat(!collapsed);
        }
    }

    protected boolean hasOverlay() {
        return false;
    }

    protected void bindModel(PanelModel model) {
    }

    protected void setupDimens() {
        setPanelWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setPanelHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    protected abstract void initDimens();

    protected abstract void updatePosition();

    protected abstract ViewGroup createPanel();

    protected abstract void refreshIcons();

    protected abstract void onCollapsedChanged(boolean isCollapsed);

    protected abstract void updateArrows(boolean isRtl);

    protected abstract void notifyChat(boolean show);

    public abstract void setCommentCount(int count);

    protected void onAnimateOut() {
    }

    protected String getPanelName() {
        return getClass().getSimpleName();
    }

    protected void setPanelWidth(int width) {
        params.width = width;
    }

    protected void setPanelHeight(int height) {
        params.height = height;
    }

    /** The window's width, or the panel's measured width when the window wraps it. */
    protected int getPanelWidth() {
        // WRAP_CONTENT is -2 and MATCH_PARENT is -1, so any width not set to a positive size falls
        // back to measuring the panel.
        return params.width > 0 ? params.width : getPanelContentWidth();
    }

    protected int getPanelHeight() {
        if (params.height > 0) return params.height;
        measure();
        return panel.getMeasuredHeight();
    }

    protected int getPanelContentWidth() {
        measure();
        return panel.getMeasuredWidth();
    }

    private void measure() {
        // UNSPECIFIED passed as the whole spec means mode UNSPECIFIED with size 0, which lets the
        // panel report its natural size.
        panel.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
    }

    protected void setPositionX(int x) {
        params.x = x;
    }

    protected void setPositionY(int y) {
        params.y = y;
    }

    protected void setTranslationX(float translationX) {
        panel.setTranslationX(translationX);
    }

    protected void updateLayout() {
        if (attached) {
            windowManager.updateViewLayout(panel, params);
        }
    }
}
