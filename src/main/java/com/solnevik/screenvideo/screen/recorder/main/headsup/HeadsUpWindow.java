/*
 * Renders a white heads-up panel from a Builder's settings: a large icon, a title, content text, a
 * small button, optional play and corner-mark views, and a row of action cells. The constructor
 * rejects a missing or empty action list and builds the whole view tree at once, so later changes
 * to the Builder leave the views as they are. Only the persistent flag is read again, when show()
 * runs. show() registers the window with HeadsUpManager under the Builder's id before showing it.
 */
package com.solnevik.screenvideo.screen.recorder.main.headsup;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solnevik.screenvideo.recnoroot.R;
import com.solnevik.screenvideo.screen.recorder.main.notification.RecordNotificationBuilder;
import com.solnevik.screenvideo.screen.recorder.ui.FloatingWindow;
import com.solnevik.screenvideo.screen.recorder.utils.AppUtils;
import com.solnevik.screenvideo.screen.recorder.utils.ImageUtils;

public class HeadsUpWindow extends FloatingWindow {
    /**
     * This is the Builder object itself, not a copy; show() reads its persistent flag at show
     * time.
     */
    private Builder config;

    public HeadsUpWindow(Builder config, Context context) {
        super(context);
        // A null or empty actions array is rejected with IllegalArgumentException before any view
        // is built.
        if (config.actions == null) {
            throw new IllegalArgumentException("you must set actions!");
        }
        if (config.actions.length < 1) {
            throw new IllegalArgumentException("you must set one action at least!");
        }
        this.config = config;
        // windowId comes from the FloatingWindow base and is the key under which show() registers
        // this window.
        windowId = this.config.id;
        setContentView(buildView());
    }

    @Override
    public void show() {
        if (config.persistent) {
            // A persistent panel becomes an application window. FLAG_NOT_FOCUSABLE leaves key
            // input with the window beneath, and FLAG_NOT_TOUCH_MODAL lets touches outside the
            // panel pass through.
            params.type = WindowManager.LayoutParams.TYPE_APPLICATION;
            params.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL;
        }
        // Registered under its id, so that dismiss(id) closes it and a second panel of that id
        // replaces this one.
        HeadsUpManager.Entry entry = new HeadsUpManager.Entry();
        entry.id = windowId;
        entry.window = this;
        HeadsUpManager.getInstance().show(entry);
        super.show();
    }

    private View buildView() {
        // The layout is inflated without a parent, so its root's own layout parameters are dropped
        // and the window supplies the size.
        View view = LayoutInflater.from(context).inflate(R.layout.durec_recorder_noti_layout, null);
        view.setBackgroundColor(Color.WHITE);
        view.setOnClickListener(config.clickListener);
        bindViews(view);
        addActions(view, config.actions);
        return view;
    }

    private void bindViews(View view) {
        // Without a large icon, or when scaling returns null, the icon view keeps whatever the
        // layout gives it.
        if (config.largeIcon != null) {
            Resources r = context.getResources();
            float maxHeightPx = r.getDimension(R.dimen.durec_heads_up_icon_max_height);
            // Both sides use the same icon-size dimension, so the target box is square; the
            // max-height dimension is passed as a separate limit.
            int w = r.getDimensionPixelOffset(R.dimen.durec_heads_up_icon_size);
            int h = r.getDimensionPixelOffset(R.dimen.durec_heads_up_icon_size);
            Bitmap icon = ImageUtils.scaleBitmap(config.largeIcon, w, h, maxHeightPx);
            if (icon != null) {
                ImageView imageView = view.findViewById(R.id.durec_cn_icon);
                imageView.setImageBitmap(icon);
            }
        }
        TextView title = view.findViewById(R.id.durec_cn_title);
        // An alpha of 222 out of 255 is about 87 percent black for the title; the content below
        // uses 138, about 54 percent.
        title.setTextColor(Color.argb(222, 0, 0, 0));
        // title, content and buttonText are string resource ids that setText(int) looks up, so
        // each must be set to a real string before build.
        title.setText(config.title);
        TextView content = view.findViewById(R.id.durec_cn_content);
        content.setTextColor(Color.argb(138, 0, 0, 0));
        content.setText(config.content);

        int barHeight = AppUtils.getStatusBarHeight(context);
        View normalLayout = view.findViewById(R.id.durec_cn_normal_layout);
        // Half the status-bar height goes above the layout and half below; with integer division a
        // 25 px bar gives 12 px on each side.
        normalLayout.setPadding(0, barHeight / 2, 0, barHeight / 2);

        TextView recBtn = view.findViewById(R.id.durec_cn_small_button);
        recBtn.setText(config.buttonText);
        recBtn.setOnClickListener(config.clickListener);

        View play = view.findViewById(R.id.durec_cn_play);
        // Unset booleans default to false, so the play and corner-mark views stay hidden unless
        // turned on.
        play.setVisibility(config.playVisible ? View.VISIBLE : View.GONE);

        View cornerMark = view.findViewById(R.id.durec_cn_corner_mark);
        cornerMark.setVisibility(config.cornerMarkVisible ? View.VISIBLE : View.GONE);
    }

    /**
     * Each action becomes one equal-width cell in the buttons row. With five actions, each
     * gets a fifth of the width.
     */
    private void addActions(View view, Action[] actions) {
        if (actions == null) return;
        int[] iconIds = new int[actions.length];
        View.OnClickListener[] listeners = new View.OnClickListener[actions.length];
        for (int i = 0; i < actions.length; i++) {
            iconIds[i] = actions[i].iconRes;
            listeners[i] = actions[i].listener;
        }

        if (iconIds.length != listeners.length)
            throw new IllegalArgumentException(
                    "The length of action string resource array isn't equal to the lenght of listeners array");

        LinearLayout buttons = view.findViewById(R.id.buttons);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT);
        lp.weight = 1;
        for (int i = 0; i < actions.length; i++) {
            // The cell shows the icon with its word under it (the string named after the icon),
            // and the whole cell takes the tap.
            View cell = LayoutInflater.from(context).inflate(R.layout.durec_noti_action_btn_layout, null);
            ImageView iconView = cell.findViewById(R.id.durec_noti_action_icon);
            iconView.setImageResource(iconIds[i]);
            TextView word = cell.findViewById(R.id.durec_noti_action_text);
            word.setText(RecordNotificationBuilder.actionWord(context, iconIds[i]));
            cell.setLayoutParams(lp);
            cell.setOnClickListener(listeners[i]);
            buttons.addView(cell);
        }
    }

    @Override
    protected String getTag() {
        return "DuHeadsUpFloatingWindow";
    }

    /**
     * A plain mutable holder: each setter stores one field and returns this for chaining, and
     * build() passes the holder itself to the window. The id is 0 when setId is never called.
     */
    public static class Builder {
        public int id;
        public Bitmap largeIcon;
        public int title;
        public int content;
        public View.OnClickListener clickListener;
        public int buttonText;
        public boolean playVisible;
        public boolean cornerMarkVisible;
        public boolean persistent;
        public Action[] actions;

        public Builder setId(int id) {
            this.id = id;
            return this;
        }

        public Builder setLargeIcon(Bitmap largeIcon) {
            this.largeIcon = largeIcon;
            return this;
        }

        public Builder setTitle(int title) {
            this.title = title;
            return this;
        }

        public Builder setContent(int content) {
            this.content = content;
            return this;
        }

        public Builder setClickListener(View.OnClickListener clickListener) {
            this.clickListener = clickListener;
            return this;
        }

        public Builder setButtonText(int buttonText) {
            this.buttonText = buttonText;
            return this;
        }

        public Builder setPlayVisible(boolean playVisible) {
            this.playVisible = playVisible;
            return this;
        }

        public Builder setCornerMarkVisible(boolean cornerMarkVisible) {
            this.cornerMarkVisible = cornerMarkVisible;
            return this;
        }

        public Builder setPersistent(boolean persistent) {
            this.persistent = persistent;
            return this;
        }

        public Builder setActions(Action[] actions) {
            this.actions = actions;
            return this;
        }

        public HeadsUpWindow build(Context context) {
            return new HeadsUpWindow(this, context);
        }
    }

    /**
     * The icon resource is used twice: as the cell image and as the key passed to actionWord for
     * the cell's word.
     */
    public static class Action {
        public int iconRes;
        public View.OnClickListener listener;
    }
}
