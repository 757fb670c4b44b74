/*
 * Binds a video or image item into a grid cell. The thumbnail size is worked out from the screen
 * width, the span count and a margin; the thumbnail is loaded through the base holder's request
 * manager; and the cell shows its selection order as a 1-based number. Tapping the number toggles
 * selection in the shared adapter, unless the select listener refuses.
 */
package com.solnevik.screenvideo.screen.recorder.main.picture.picker.holder;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.request.RequestOptions;
import com.solnevik.screenvideo.recnoroot.R;
import com.solnevik.screenvideo.screen.recorder.DuRecorderApplication;
import com.solnevik.screenvideo.screen.recorder.main.picture.picker.data.MediaItem;
import com.solnevik.screenvideo.screen.recorder.main.picture.picker.entity.VideoInfo;
import com.solnevik.screenvideo.screen.recorder.utils.ScreenUtils;
import com.solnevik.screenvideo.screen.recorder.utils.TimeUtils;

class VideoViewHolder extends BaseViewHolder {
    public TextView nameView;
    public TextView durationView;
    public ImageView thumbView;
    public TextView selectedView;
    /**
     * Cached in bind and passed to the select listener as the state before the tap.
     */
    private boolean selected;

    public VideoViewHolder(View itemView) {
        super(itemView);
        nameView = (TextView) itemView.findViewById(R.id.durec_video_name);
        durationView = (TextView) itemView.findViewById(R.id.durec_video_duration);
        thumbView = (ImageView) itemView.findViewById(R.id.durec_video_thumb);
        selectedView = (TextView) itemView.findViewById(R.id.durec_video_selected);
        // Only the number badge gets this listener here; onClick also hands every click to the
        // base class first.
        selectedView.setOnClickListener(this);
    }

    @Override
    public void initViews() {
        resizeThumb(itemView.getContext());
        // When selection is hidden, the badge is removed, so no selection taps can come from it.
        if (hideSelected) {
            selectedView.setVisibility(View.GONE);
        }
    }

    private void resizeThumb(Context context) {
        int screenWidth = ScreenUtils.getScreenWidth(DuRecorderApplication.getAppContext());
        int width = context.getResources().getDimensionPixelSize(R.dimen.durec_picture_thumb_width);
        int height = context.getResources().getDimensionPixelSize(R.dimen.durec_picture_thumb_height);
        int margin = context.getResources().getDimensionPixelSize(R.dimen.durec_picture_list_image_margin);
        // Splits the screen width among spanCount columns after spanCount + 1 margins. For
        // example, 1080 px, 3 columns and a 12 px margin give (1080 − 48) / 3 = 344. The height
        // keeps the thumb dimension ratio: 160 by 90 gives 344 × 90 / 160 = 193, with integer
        // division.
        int thumbWidth = (screenWidth - (spanCount + 1) * margin) / spanCount;
        int thumbHeight = (thumbWidth * height) / width;
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) thumbView.getLayoutParams();
        params.width = thumbWidth;
        params.height = thumbHeight;
        thumbView.setLayoutParams(params);
    }

    @Override
    public void bind(MediaItem item, int position) {
        super.bind(item, position);

        // The number shown is the adapter's 0-based selection index plus one, so the first item
        // picked shows "1".
        selected = adapter.isSelected(this.item);
        if (selected) {
            int index = adapter.getSelectedIndex(this.item);
            selectedView.setText(String.valueOf(index + 1));
        } else {
            selectedView.setText("");
        }
        selectedView.setSelected(selected);
        thumbView.setSelected(selected);

        String path = item.getPath();
        // With an empty path, nothing is loaded and no name or duration is set.
        if (!TextUtils.isEmpty(path)) {
            RequestOptions options = new RequestOptions()
                    .centerCrop()
                    .override(itemView.getContext().getResources().getDimensionPixelOffset(R.dimen.durec_picture_thumb_width),
                            itemView.getContext().getResources().getDimensionPixelOffset(R.dimen.durec_picture_thumb_height))
                    .placeholder(android.support.v7.appcompat.R.style.RtlOverlay_Widget_AppCompat_SearchView_MagIcon)
                    .error(android.support.v7.appcompat.R.style.RtlOverlay_Widget_AppCompat_SearchView_MagIcon);
            requestManager.load(path).apply(options).into(thumbView);
            // Only a VideoInfo has a name and a duration; an image shows its thumbnail alone.
            if (item instanceof VideoInfo) {
                nameView.setText(((VideoInfo) item).getName());
                durationView.setText(TimeUtils.formatDuration(((VideoInfo) item).getDuration()));
            }
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v == selectedView) {
            boolean canSelect = true;
            if (selectListener != null) {
                // The listener can veto; it gets the path, the current selected state and the
                // adapter's selected items.
                canSelect = selectListener.onSelect(item.getPath(), selected, adapter.getSelectedItems());
            }
            if (canSelect) {
                adapter.toggleSelected(item);
                // Rebinds every cell, so each selected cell's order number is refreshed after a
                // removal.
                adapter.notifyDataSetChanged();
            }
        }
    }
}
