/*
 * Builds the five rows of the Facebook live settings screen and wires each row to the listener by
 * its id. The rows live in one list that every buildItems call clears and refills, so getItem
 * finds a row of the latest build, and a caller can change that row and rebind it.
 */
package com.solnevik.screenvideo.screen.recorder.main.live.platforms.facebook.setting;

import android.content.Context;
import android.view.View;

import com.solnevik.screenvideo.recnoroot.R;
import com.solnevik.screenvideo.screen.recorder.main.live.platforms.base.item.LoadingSettingItem;
import com.solnevik.screenvideo.screen.recorder.main.live.platforms.base.item.SettingItem;
import com.solnevik.screenvideo.screen.recorder.main.live.platforms.facebook.activity.FacebookLiveSettingData;
import com.solnevik.screenvideo.screen.recorder.main.live.platforms.facebook.live.FacebookLiveSettings;

import java.util.ArrayList;
import java.util.List;

/**
 * The rows of the Facebook live settings: live title, resolution, pause image, share and log out.
 * A tap on a row goes to the listener with the row's id.
 */
public class SettingItemProvider {

    public interface Listener {
        void onItemClick(int id);
    }

    private final FacebookLiveSettingData data;
    private final List<SettingItem> items = new ArrayList<>();

    public SettingItemProvider(FacebookLiveSettingData data) {
        this.data = data;
    }

    public List<SettingItem> buildItems(Context context, final Listener listener) {
        // The same list object is returned each time, so an adapter holding it sees the new rows
        // after a notify.
        items.clear();
        SettingItem title = new SettingItem(R.id.live_setting_item_title, context.getString(R.string.durec_live_title));
        title.setValue(data.getLiveTitle());
        // The row is not clickable, so the adapter drops the listener set below, and a tap does
        // nothing.
        title.setClickable(false);
        items.add(title);
        SettingItem resolution = new SettingItem(R.id.live_setting_item_video_resolution, context.getString(R.string.durec_live_resolution));
        // The saved resolution may be null, which hides the value.
        resolution.setValue(FacebookLiveSettings.getInstance().getResolution());
        items.add(resolution);
        items.add(new SettingItem(R.id.live_setting_item_pause_image, context.getString(R.string.durec_live_pause_image)));
        // This row is a LoadingSettingItem, so it is the only row that can show a spinner.
        items.add(new LoadingSettingItem(R.id.live_setting_item_share_video, context.getString(R.string.durec_share_live_stream)));
        items.add(new SettingItem(R.id.live_setting_item_logout, context.getString(R.string.durec_log_out)));
        for (final SettingItem item : items) {
            item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onItemClick(item.id);
                }
            });
        }
        return items;
    }

    public SettingItem getItem(int id) {
        for (SettingItem item : items) {
            if (item.id == id) return item;
        }
        // Returns null when the id is absent or buildItems has not run yet.
        return null;
    }
}
