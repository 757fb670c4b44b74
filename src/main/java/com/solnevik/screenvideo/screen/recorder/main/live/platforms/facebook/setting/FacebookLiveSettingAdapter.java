/*
 * A RecyclerView adapter that binds each SettingItem to a row layout with a title, a value and a
 * spinner. The list is held by reference, not copied, so rows the caller adds or changes show
 * after a notify call.
 */
package com.solnevik.screenvideo.screen.recorder.main.live.platforms.facebook.setting;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.solnevik.screenvideo.recnoroot.R;
import com.solnevik.screenvideo.screen.recorder.main.live.platforms.base.item.LoadingSettingItem;
import com.solnevik.screenvideo.screen.recorder.main.live.platforms.base.item.SettingItem;

import java.util.List;

/**
 * Shows settings rows: title, value, and a spinner while a row loads. Only a clickable row takes
 * taps.
 */
public class FacebookLiveSettingAdapter extends RecyclerView.Adapter<FacebookLiveSettingAdapter.ItemHolder> {

    private final LayoutInflater inflater;
    private final List<SettingItem> items;

    public FacebookLiveSettingAdapter(Context context, List<SettingItem> items) {
        this.inflater = LayoutInflater.from(context);
        this.items = items;
    }

    @Override
    public ItemHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ItemHolder(inflater.inflate(R.layout.durec_live_setting_item, parent, false));
    }

    @Override
    public void onBindViewHolder(ItemHolder holder, int position) {
        SettingItem item = items.get(position);
        holder.title.setText(item.title);
        holder.value.setText(item.getValue());
        // TextUtils.isEmpty counts null as empty, so a row with no value hides the value text.
        holder.value.setVisibility(TextUtils.isEmpty(item.getValue()) ? View.GONE : View.VISIBLE);
        // Only LoadingSettingItem rows can show the spinner; plain rows always hide it.
        boolean loading = item instanceof LoadingSettingItem && ((LoadingSettingItem) item).isLoading();
        holder.loading.setVisibility(loading ? View.VISIBLE : View.GONE);
        // Both the listener and the clickable state are set on every bind because holders are
        // reused. setClickable comes last because a non-null listener turns clickable on by
        // itself.
        holder.itemView.setOnClickListener(item.isClickable() ? item.getOnClickListener() : null);
        holder.itemView.setClickable(item.isClickable());
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    static class ItemHolder extends RecyclerView.ViewHolder {
        final TextView title;
        final TextView value;
        final View loading;

        ItemHolder(View itemView) {
            super(itemView);
            // The views are looked up once per holder, not on each bind.
            title = itemView.findViewById(R.id.live_setting_item_name);
            value = itemView.findViewById(R.id.live_setting_item_value);
            loading = itemView.findViewById(R.id.live_setting_item_loading);
        }
    }
}
