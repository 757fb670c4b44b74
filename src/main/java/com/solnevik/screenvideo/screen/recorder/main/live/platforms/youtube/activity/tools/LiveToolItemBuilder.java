/*
 * Builds the ordered rows of the live tools screen and indexes them by id. Each standard row gets
 * an icon, title, description and a status text chosen by a settings check. It also gets a click
 * listener that passes the row's id to ToolClickListener, and a status updater lambda that repeats
 * the same check so the status can be worked out again later. The message robot row is added only
 * when LiveToolsPrefs says it is available. The location row is built separately with two click
 * targets, and every listed item is then stored in the SparseArray under its id.
 */
package com.solnevik.screenvideo.screen.recorder.main.live.platforms.youtube.activity.tools;

import android.content.Context;
import android.text.TextUtils;
import android.util.SparseArray;

import com.solnevik.screenvideo.recnoroot.R;
import com.solnevik.screenvideo.screen.recorder.main.live.platforms.youtube.activity.tools.data.config.FeatureGate;
import com.solnevik.screenvideo.screen.recorder.main.live.platforms.youtube.activity.tools.item.ToolItem;
import com.solnevik.screenvideo.screen.recorder.main.live.platforms.youtube.activity.tools.item.ToolItemBuilder;
import com.solnevik.screenvideo.screen.recorder.main.live.tools.LiveToolsPrefs;

import java.util.List;

public class LiveToolItemBuilder {
    /**
     * Receives a view id rather than the item; for the location row the id says which half was
     * tapped, not the row's own id.
     */
    interface ToolClickListener {
        void onToolSelected(int viewId);
    }

    /**
     * Appends to the caller's collections without clearing them, so calling twice would list every
     * row twice, while the map would just overwrite entries by id. List order is display order:
     * donate info, news, rank, goal, optional robot, location, giving 5 or 6 rows.
     */
    static void populateToolItems(Context context, List<ToolItem> toolItems, SparseArray<ToolItem>
            toolItemsById, ToolClickListener onToolClickListener) {

        // The lambdas below capture this application context rather than the passed one, so the
        // stored listeners and updaters hold no reference to the caller's Context.
        Context appContext = context.getApplicationContext();


        // Donation info row: its status is null once donation info is saved and the disabled text
        // otherwise, and the updater re-runs that same isDonationConfigured test.
        ToolItemBuilder builder = ToolItem.newItem(R.id.live_tool_item_donate_info)
                .setIcon(R.drawable.durec_livetool_donation_selector)
                .setTitle(appContext.getString(valvinex.message.R.style.Base_Widget_AppCompat_ActionMode))
                .setDescription(appContext.getString(valvinex.message.R.style.Widget_AppCompat_ButtonBar_AlertDialog));
        toolItems.add(builder
                .setStatus(isDonationConfigured()? null: appContext.getString(R.string.durec_watermark_disabled))
                .setClickable(true)
                .setOnClickListener(v->onToolClickListener.onToolSelected(R.id.live_tool_item_donate_info))
                .setStatusUpdater(item->item.setStatus(isDonationConfigured()? null: appContext.getString(R.string.durec_watermark_disabled))));

        // News notification row, with its status taken from the FeatureGate flag both now and in
        // the updater.
        toolItems.add(ToolItem.newItem(R.id.live_tool_item_news_noti)
                .setIcon(R.drawable.durec_livetool_noti_selector)
                .setTitle(appContext.getString(R.string.new_info_notification))
                .setDescription(appContext.getString(R.string.new_info_notification_hint))
                .setStatus(FeatureGate.getInstance().isNewsNotificationEnabled() ? null : appContext.getString(R.string.durec_watermark_disabled))
                .setClickable(true)
                .setOnClickListener(v->onToolClickListener.onToolSelected(R.id.live_tool_item_news_noti))
                .setStatusUpdater(item->item.setStatus(FeatureGate.getInstance().isNewsNotificationEnabled() ? null : appContext.getString(R.string.durec_watermark_disabled))));


        // Donation rank row, using the same null-or-disabled status pattern, driven by the rank
        // flag.
        toolItems.add(ToolItem.newItem(R.id.live_tool_item_donate_rank)
                .setIcon(R.drawable.durec_livetool_rank_selector)
                .setTitle(appContext.getString(valvinex.message.R.style.Widget_AppCompat_CompoundButton_CheckBox))
                .setDescription(appContext.getString(valvinex.message.R.style.Widget_AppCompat_CompoundButton_RadioButton))
                .setStatus(FeatureGate.getInstance().isDonationRankEnabled() ? null : appContext.getString(R.string.durec_watermark_disabled))
                .setClickable(true)
                .setOnClickListener(v->onToolClickListener.onToolSelected(R.id.live_tool_item_donate_rank))
                .setStatusUpdater(item->item.setStatus(FeatureGate.getInstance().isDonationRankEnabled() ? null : appContext.getString(R.string.durec_watermark_disabled))));

        // Goal row, whose status follows FeatureGate.isGoalEnabled.
        toolItems.add(ToolItem.newItem(R.id.live_tool_item_goal)
                .setIcon(R.drawable.durec_livetool_goal_selector)
                .setTitle(appContext.getString(R.string.durec_live_goals))
                .setDescription(appContext.getString(R.string.durec_live_goals_hint))
                .setStatus(FeatureGate.getInstance().isGoalEnabled() ? null : appContext.getString(R.string.durec_watermark_disabled))
                .setClickable(true)
                .setOnClickListener(v->onToolClickListener.onToolSelected(R.id.live_tool_item_goal))
                .setStatusUpdater(item->item.setStatus(FeatureGate.getInstance().isGoalEnabled() ? null : appContext.getString(R.string.durec_watermark_disabled))));

        // When the robot is unavailable the row is missing entirely, so positions after this point
        // shift down by one.
        if (LiveToolsPrefs.isMessageRobotAvailable()) {
            toolItems.add(ToolItem.newItem(R.id.live_tool_item_msg_robot)
                    .setIcon(R.drawable.durec_livetool_robot_selector)
                    .setTitle(appContext.getString(R.string.durec_message_robot))
                    .setDescription(appContext.getString(R.string.durec_message_robot_hint))
                    .setStatus(LiveToolsPrefs.isMessageRobotEnabled() ? null : appContext.getString(R.string.durec_watermark_disabled))
                    .setClickable(true)
                    .setOnClickListener(v->onToolClickListener.onToolSelected(R.id.live_tool_item_msg_robot))
                    .setStatusUpdater(item->item.setStatus(LiveToolsPrefs.isMessageRobotEnabled() ? null : appContext.getString(R.string.durec_watermark_disabled))));
        }

        // The location row has no title, status or updater, and its two listeners report the
        // broadcaster and viewers ids instead of live_tool_item_location.
        toolItems.add(ToolItem.newLocationItem(R.id.live_tool_item_location)
                .setIcon(R.drawable.durec_livetool_layout_selector)
                .setOnBroadcasterClickListener(v->onToolClickListener.onToolSelected(R.id.live_tool_item_location_broadcaster))
                .setOnViewersClickListener(v->onToolClickListener.onToolSelected(R.id.live_tool_item_location_viewers)));

        // The location item is stored under live_tool_item_location, which differs from the ids
        // its clicks report.
        for (ToolItem toolItem : toolItems) {
            toolItemsById.put(toolItem.id, toolItem);
        }
    }

    /**
     * TextUtils.isEmpty treats both null and "" as not configured.
     */
    private static boolean isDonationConfigured() {
        return !TextUtils.isEmpty(LiveToolsPrefs.getDonationInfo());
    }
}
