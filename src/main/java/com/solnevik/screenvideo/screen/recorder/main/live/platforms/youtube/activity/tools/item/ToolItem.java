package com.solnevik.screenvideo.screen.recorder.main.live.platforms.youtube.activity.tools.item;

import android.view.View;

/**
 * A row of the live tools list. View type 1 is a tool with a title, description and status;
 * view type 2 is the component location row with its broadcaster and viewers targets. A row's
 * status updater sets its status afresh each time the row is shown.
 */
public class ToolItem {

    public interface StatusUpdater {
        void update(ToolItem item);
    }

    public final int id;
    public final int viewType;
    int icon;
    String title;
    String description;
    String status;
    boolean clickable;
    View.OnClickListener onClickListener;
    View.OnClickListener onBroadcasterClickListener;
    View.OnClickListener onViewersClickListener;
    StatusUpdater statusUpdater;

    ToolItem(int id, int viewType) {
        this.id = id;
        this.viewType = viewType;
    }

    public static ToolItemBuilder newItem(int id) {
        return new ToolItemBuilder(id, 1);
    }

    public static ToolItemBuilder newLocationItem(int id) {
        return new ToolItemBuilder(id, 2);
    }

    /** A null status means the tool is on or set up. */
    public ToolItem setStatus(String status) {
        this.status = status;
        return this;
    }

    public int getIcon() {
        return icon;
    }

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    public String getStatus() {
        return status;
    }

    public boolean isClickable() {
        return clickable;
    }

    public View.OnClickListener getOnClickListener() {
        return onClickListener;
    }

    public View.OnClickListener getOnBroadcasterClickListener() {
        return onBroadcasterClickListener;
    }

    public View.OnClickListener getOnViewersClickListener() {
        return onViewersClickListener;
    }

    public StatusUpdater getStatusUpdater() {
        return statusUpdater;
    }
}
