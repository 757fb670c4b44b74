package com.solnevik.screenvideo.screen.recorder.main.picture.picker.holder;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.bumptech.glide.RequestManager;
import com.solnevik.screenvideo.screen.recorder.main.picture.picker.data.MediaItem;

/**
 * A cell of the media picker. Its adapter sets the fields before initViews and bind.
 */
public abstract class BaseViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
    PickerAdapter adapter;
    PickerAdapter.SelectListener selectListener;
    RequestManager requestManager;
    int spanCount;
    boolean hideSelected;
    MediaItem item;

    public BaseViewHolder(View itemView) {
        super(itemView);
    }

    /**
     * Sizes the cell's views; called once, after the fields are set.
     */
    public abstract void initViews();

    public void bind(MediaItem item, int position) {
        this.item = item;
    }

    /**
     * The cell itself has no tap action; subclasses handle their own views.
     */
    @Override
    public void onClick(View v) {
    }
}
