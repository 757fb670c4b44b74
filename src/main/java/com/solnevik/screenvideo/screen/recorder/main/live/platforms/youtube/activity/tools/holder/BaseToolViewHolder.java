/*
 * Base for the rows of the live tools list. Subclasses such as LocationToolViewHolder look up
 * their views when built and fill them from a ToolItem in bind.
 */
package com.solnevik.screenvideo.screen.recorder.main.live.platforms.youtube.activity.tools.holder;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.solnevik.screenvideo.screen.recorder.main.live.platforms.youtube.activity.tools.item.ToolItem;

/**
 * A row of the live tools list.
 */
public abstract class BaseToolViewHolder extends RecyclerView.ViewHolder {

    public BaseToolViewHolder(View itemView) {
        super(itemView);
    }

    public abstract void bind(ToolItem item);
}
