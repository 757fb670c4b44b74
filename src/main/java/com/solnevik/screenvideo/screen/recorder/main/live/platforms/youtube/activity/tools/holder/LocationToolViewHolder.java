/*
 * Row for the component location tool. It finds an icon and two tap targets once in the
 * constructor, and bind sets the icon and passes the item's broadcaster and viewers listeners to
 * those targets.
 */
package com.solnevik.screenvideo.screen.recorder.main.live.platforms.youtube.activity.tools.holder;

import android.view.View;
import android.widget.ImageView;

import com.solnevik.screenvideo.recnoroot.R;
import com.solnevik.screenvideo.screen.recorder.main.live.platforms.youtube.activity.tools.item.ToolItem;

/**
 * The component location row: its icon and the broadcaster and viewers targets.
 */
public class LocationToolViewHolder extends BaseToolViewHolder {

    private final ImageView icon;
    private final View broadcaster;
    private final View viewers;

    public LocationToolViewHolder(View itemView) {
        super(itemView);
        icon = itemView.findViewById(R.id.live_tool_item_icon);
        broadcaster = itemView.findViewById(R.id.live_tool_item_location_broadcaster);
        viewers = itemView.findViewById(R.id.live_tool_item_location_viewers);
    }

    @Override
    public void bind(ToolItem item) {
        icon.setImageResource(item.getIcon());
        // A null listener from the item clears the target's click handler, so a reused row keeps
        // no handler from its last item.
        broadcaster.setOnClickListener(item.getOnBroadcasterClickListener());
        viewers.setOnClickListener(item.getOnViewersClickListener());
    }
}
