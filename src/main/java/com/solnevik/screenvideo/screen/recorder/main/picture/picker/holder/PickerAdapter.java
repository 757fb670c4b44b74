/*
 * Backs the picker grid. It holds the item list plus a separate ordered list of picked items, and
 * creates every cell as a VideoViewHolder. Before initViews it gives each cell a reference back to
 * the adapter, the shared listener, the image loader, the column count and the badge flag. Cells
 * use isSelected and getSelectedIndex to draw themselves, and toggleSelected to change a pick.
 */
package com.solnevik.screenvideo.screen.recorder.main.picture.picker.holder;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.bumptech.glide.RequestManager;
import com.solnevik.screenvideo.recnoroot.R;
import com.solnevik.screenvideo.screen.recorder.main.picture.picker.data.MediaItem;

import java.util.ArrayList;
import java.util.List;

/**
 * The picker's grid of videos, spanCount cells a row, and the videos picked, in the order they
 * were picked.
 */
public class PickerAdapter extends RecyclerView.Adapter<BaseViewHolder> {

    public interface SelectListener {
        /**
         * Asked before a video is picked or unpicked; false refuses it.
         */
        boolean onSelect(String path, boolean selected, List<MediaItem> selectedItems);
    }

    private final List<MediaItem> items;
    private final List<MediaItem> selectedItems = new ArrayList<>();
    private final RequestManager requestManager;
    private final int spanCount;
    private final boolean hideSelected;
    private SelectListener selectListener;

    /**
     * With hideSelected the cells show no pick badge.
     */
    public PickerAdapter(Context context, List<MediaItem> items, int spanCount, boolean hideSelected) {
        this.items = items;
        this.spanCount = spanCount;
        this.hideSelected = hideSelected;
        // A single RequestManager is shared by every cell.
        requestManager = new RequestManager(context);
    }

    public void setSelectListener(SelectListener listener) {
        selectListener = listener;
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // viewType is ignored, so every cell is a video cell.
        BaseViewHolder holder = new VideoViewHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.durec_picture_video_item, parent, false));
        holder.adapter = this;
        // The listener is copied into each holder when the holder is created. setSelectListener
        // must therefore run before the first cells are made; holders created earlier keep the old
        // value.
        holder.selectListener = selectListener;
        holder.requestManager = requestManager;
        holder.spanCount = spanCount;
        holder.hideSelected = hideSelected;
        // initViews runs only after every field is set, as BaseViewHolder requires.
        holder.initViews();
        return holder;
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        holder.bind(items.get(position), position);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public boolean isSelected(MediaItem item) {
        // contains and indexOf use equals, which MediaItem and its shown subclasses do not
        // override, so an item counts as picked only if it is the same object.
        return selectedItems.contains(item);
    }

    /**
     * The item's place in the picking order, from 0; -1 when not picked.
     */
    public int getSelectedIndex(MediaItem item) {
        return selectedItems.indexOf(item);
    }

    public List<MediaItem> getSelectedItems() {
        // Returns the live list, not a copy, so callers see the picking order and can change it.
        return selectedItems;
    }

    public void toggleSelected(MediaItem item) {
        // remove returns true when the item was picked, which unpicks it; otherwise add puts it at
        // the end. For example, picking A, then B, then unpicking A leaves B at index 0.
        if (!selectedItems.remove(item)) {
            selectedItems.add(item);
        }
    }
}
