/*
 * Configures a tool row through chained setters. Each setter writes one field that ToolItem holds
 * and returns the same object, so the end of the chain is the row itself, with no separate build
 * step.
 */
package com.solnevik.screenvideo.screen.recorder.main.live.platforms.youtube.activity.tools.item;

import android.view.View;

/**
 * Sets up a tool row step by step; the row is the builder itself.
 */
public class ToolItemBuilder extends ToolItem {

    /**
     * Package-private, so rows can only be created by code in this package.
     */
    ToolItemBuilder(int id, int viewType) {
        super(id, viewType);
    }

    public ToolItemBuilder setIcon(int icon) {
        this.icon = icon;
        return this;
    }

    public ToolItemBuilder setTitle(String title) {
        this.title = title;
        return this;
    }

    public ToolItemBuilder setDescription(String description) {
        this.description = description;
        return this;
    }

    /**
     * Leaves the work to the parent's setStatus and only narrows the return type, so the call can
     * stay in a chain.
     */
    @Override
    public ToolItemBuilder setStatus(String status) {
        super.setStatus(status);
        return this;
    }

    public ToolItemBuilder setClickable(boolean clickable) {
        this.clickable = clickable;
        return this;
    }

    public ToolItemBuilder setOnClickListener(View.OnClickListener listener) {
        this.onClickListener = listener;
        return this;
    }

    public ToolItemBuilder setStatusUpdater(StatusUpdater statusUpdater) {
        this.statusUpdater = statusUpdater;
        return this;
    }

    /**
     * The broadcaster and viewers listeners are kept apart from onClickListener, so a row can
     * react to more than one tap target.
     */
    public ToolItemBuilder setOnBroadcasterClickListener(View.OnClickListener listener) {
        this.onBroadcasterClickListener = listener;
        return this;
    }

    public ToolItemBuilder setOnViewersClickListener(View.OnClickListener listener) {
        this.onViewersClickListener = listener;
        return this;
    }
}
