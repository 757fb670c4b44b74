package com.solnevik.screenvideo.screen.recorder.main.live.platforms.youtube.activity.tools.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.solnevik.screenvideo.recnoroot.R;
import com.solnevik.screenvideo.screen.recorder.main.live.platforms.youtube.activity.tools.item.ToolItem;

/**
 * A tool row: icon, title, description and status. The status is refreshed from the row's status
 * updater each time the row is bound, and hidden when it is null.
 */
public class ToolItemViewHolder extends BaseToolViewHolder {

    private final ImageView icon;
    private final TextView title;
    private final TextView description;
    private final TextView status;

    public ToolItemViewHolder(View itemView) {
        super(itemView);
        icon = itemView.findViewById(R.id.live_tool_item_icon);
        title = itemView.findViewById(R.id.live_tool_item_title);
        description = itemView.findViewById(R.id.live_tool_item_description);
        status = itemView.findViewById(R.id.live_tool_item_status);
    }

    @Override
    public void bind(ToolItem item) {
        if (item.getStatusUpdater() != null) {
            item.getStatusUpdater().update(item);
        }
        icon.setImageResource(item.getIcon());
        title.setText(item.getTitle());
        description.setText(item.getDescription());
        status.setText(item.getStatus());
        status.setVisibility(item.getStatus() == null ? View.GONE : View.VISIBLE);
        itemView.setOnClickListener(item.isClickable() ? item.getOnClickListener() : null);
    }
}
