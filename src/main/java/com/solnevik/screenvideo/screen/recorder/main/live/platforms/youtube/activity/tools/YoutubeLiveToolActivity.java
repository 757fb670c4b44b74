/*
 * Hosts the live tools list. onCreate fills toolItems and toolItemsById through
 * LiveToolItemBuilder, passing itself as the click listener. It then sets up the title bar,
 * attaches a RecyclerView adapter over toolItems, and registers a local broadcast receiver. Taps
 * come back through onToolSelected, which opens the matching screen and then reports the click.
 * The adapter rebinds all rows on every onResume and when the robot-settings-failed broadcast
 * arrives.
 */
package com.solnevik.screenvideo.screen.recorder.main.live.platforms.youtube.activity.tools;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.solnevik.screenvideo.recnoroot.R;
import com.solnevik.screenvideo.screen.recorder.BaseRecorderActivity;
import com.solnevik.screenvideo.screen.recorder.main.donation.ui.activity.GoalSettingActivity;
import com.solnevik.screenvideo.screen.recorder.main.live.platforms.youtube.activity.LiveComponentLocationActivity;
import com.solnevik.screenvideo.screen.recorder.main.live.platforms.youtube.activity.tools.holder.BaseToolViewHolder;
import com.solnevik.screenvideo.screen.recorder.main.live.platforms.youtube.activity.tools.holder.LocationToolViewHolder;
import com.solnevik.screenvideo.screen.recorder.main.live.platforms.youtube.activity.tools.holder.ToolItemViewHolder;
import com.solnevik.screenvideo.screen.recorder.main.live.platforms.youtube.activity.tools.item.ToolItem;
import com.solnevik.screenvideo.screen.recorder.main.live.tools.LiveToolsPrefs;
import com.solnevik.screenvideo.screen.recorder.main.live.tools.report.LiveToolReporter;
import com.solnevik.screenvideo.screen.recorder.utils.Logger;

import java.util.ArrayList;
import java.util.List;

public class YoutubeLiveToolActivity extends BaseRecorderActivity implements LiveToolItemBuilder.ToolClickListener {


    /**
     * Launches with no extras.
     */
    public static void start(Context context) {
        Intent intent = new Intent(context, YoutubeLiveToolActivity.class);
        context.startActivity(intent);
    }

    /**
     * Set in setupRecyclerView during onCreate; the receiver and onResume both dereference it, so
     * it must exist before they run.
     */
    private LiveToolAdapter toolAdapter;
    /**
     * Handles only the robot-settings-failed action. It refreshes on the UI thread and skips the
     * refresh once the activity is finishing or destroyed.
     */
    private BroadcastReceiver messageReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if ("action_message_robot_settings_failed".equals(action)) {
                YoutubeLiveToolActivity.this.runOnUiThread(() -> {
                    Logger.log("ytblvtlctvty", "ACTION_MESSAGE_ROBOT_SETTINGS_FAILED");
                    if (!isFinishing() && !isDestroyed()) {
                        toolAdapter.notifyDataSetChanged();
                    }
                });
            }
        }
    };

    /**
     * Both collections are filled once by LiveToolItemBuilder in onCreate; the adapter reads
     * toolItems by position.
     */
    private SparseArray<ToolItem> toolItemsById = new SparseArray<>();
    private List<ToolItem> toolItems = new ArrayList<>();

    /**
     * Order matters: items must exist before the adapter counts them, and the adapter must exist
     * before the receiver can fire.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.durec_youtube_live_tool_activity_layout);
        LiveToolItemBuilder.populateToolItems(this, toolItems, toolItemsById, this);
        initViews();
        setupRecyclerView();
        registerMessageReceiver();
    }

    /**
     * Pairs with the registration done in onCreate, so the receiver never outlives the activity.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterMessageReceiver();
    }

    private void initViews() {
        TextView titleTv = findViewById(R.id.durec_title);
        titleTv.setText(R.string.durec_live_tools);
        View backBtn = findViewById(R.id.durec_back);
        backBtn.setOnClickListener((v) -> {
            finish();
        });
    }

    private void registerMessageReceiver() {
        IntentFilter filter = new IntentFilter("action_message_robot_settings_failed");
        LocalBroadcastManager.getInstance(this).registerReceiver(this.messageReceiver, filter);
    }

    private void unregisterMessageReceiver() {
        LocalBroadcastManager.getInstance(this).unregisterReceiver(this.messageReceiver);
    }



    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Also runs after returning from a tool's sub-screen, so rows rebind with whatever state those
     * screens changed.
     */
    @Override
    protected void onResume() {
        super.onResume();
        toolAdapter.notifyDataSetChanged();
    }

    /**
     * Ids come from the builder's lambdas. Each case opens the screen first and then reports the
     * click, and unknown ids are ignored.
     */
    @Override
    public void onToolSelected(int viewId) {
        switch (viewId) {
            case R.id.live_tool_item_donate_info:
                openDonationPage();
                LiveToolReporter.reportDonationInfoClick();
                break;
            case R.id.live_tool_item_msg_robot:
                MessageRobotActivity.start(this);
                LiveToolReporter.reportMessageRobotClick();
                break;
            case R.id.live_tool_item_news_noti:
                NewsNotificationActivity.start(this);
                LiveToolReporter.reportNewsNotificationClick();
                break;
            case R.id.live_tool_item_donate_rank:
                DonationListActivity.start(this);
                LiveToolReporter.reportDonationRankClick();
                break;
            case R.id.live_tool_item_goal:
                GoalSettingActivity.start(this);
                LiveToolReporter.reportGoalClick();
                break;
            // Braces give each location case its own selectedPlaces scope. Both cases pass the
            // same component types and options and differ only in setForBroadcaster and which
            // report fires.
            case R.id.live_tool_item_location_broadcaster: {
                ArrayList<Integer> selectedPlaces = new ArrayList<>();
                selectedPlaces.add(4);
                selectedPlaces.add(2);
                selectedPlaces.add(1);
                new LiveComponentLocationActivity.LocationBuilder()
                        .setComponentTypes(selectedPlaces)
                        .setShowAllComponents(false)
                        .setResettable(false)
                        .setShowPreview(true)
                        .setShowGuide(false)
                        .setForBroadcaster(true)
                        .setFromLiveRoom(false)
                        .start(this);
                LiveToolReporter.reportBroadcasterLocationClick();
            }
            break;
            case R.id.live_tool_item_location_viewers: {
                ArrayList<Integer> selectedPlaces = new ArrayList<>();
                selectedPlaces.add(4);
                selectedPlaces.add(2);
                selectedPlaces.add(1);
                new LiveComponentLocationActivity.LocationBuilder()
                        .setComponentTypes(selectedPlaces)
                        .setShowAllComponents(false)
                        .setResettable(false)
                        .setShowPreview(true)
                        .setShowGuide(false)
                        .setForBroadcaster(false)
                        .setFromLiveRoom(false)
                        .start(this);
                LiveToolReporter.reportViewersLocationClick();
            }
            break;
            default:
                break;
        }

    }

    /**
     * Uses the same empty-info test as the builder's isDonationConfigured: with nothing saved it
     * opens the guide, otherwise the settings screen.
     */
    private void openDonationPage() {
        if (TextUtils.isEmpty(LiveToolsPrefs.getDonationInfo())) {
            YoutubeLiveRewardGuideActivity.start(this);
        } else {
            DonationSettingActivity.start(this);
        }
    }

    /**
     * Runs after populateToolItems, so the new adapter sees the full list on its first layout.
     */
    private void setupRecyclerView() {
        RecyclerView recyclerView = this.findViewById(R.id.recycleview);
        toolAdapter = new LiveToolAdapter();
        recyclerView.setAdapter(toolAdapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        recyclerView.setAnimation(null);
    }

    @Override
    public String getPageName() {
        return "YoutubeLiveToolActivity";
    }

    @Override
    protected String getPlatformName() {
        return "youtube";
    }

    /**
     * Reads the activity's toolItems directly, so the rows shown always match that list's current
     * contents and order.
     */
    private class LiveToolAdapter extends RecyclerView.Adapter {
        private LayoutInflater inflater;

        LiveToolAdapter() {
            inflater = LayoutInflater.from(YoutubeLiveToolActivity.this);
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return this.createItemHolder(parent, viewType);
        }

        /**
         * viewType 1 gives the standard row layout and 2 the location layout; any other value
         * throws IllegalArgumentException when the holder is created.
         */
        public BaseToolViewHolder createItemHolder(ViewGroup parent, int viewType) {
            if (viewType == 1) {
                View view = this.inflater.inflate(R.layout.durec_live_tool_item_layout,
                        parent, false);
                return new ToolItemViewHolder(view);
            } else if (viewType == 2) {
                View view = this.inflater.inflate(R.layout.durec_live_tool_item_location_display_layout,
                        parent, false);
                return new LocationToolViewHolder(view);
            }
            throw new IllegalArgumentException("Unknown type: " + viewType);
        }

        @Override
        public int getItemViewType(int position) {
            return toolItems.get(position).viewType;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            // The cast holds because every holder comes from createItemHolder, which only returns
            // BaseToolViewHolder subclasses.
            bindItemHolder((BaseToolViewHolder) holder, position);
        }

        public void bindItemHolder(BaseToolViewHolder holder, int position) {
            ToolItem item = toolItems.get(position);
            holder.bind(item);
        }

        @Override
        public int getItemCount() {
            return toolItems.size();
        }
    }
}
