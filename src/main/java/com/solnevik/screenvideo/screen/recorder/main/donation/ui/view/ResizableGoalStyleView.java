package com.solnevik.screenvideo.screen.recorder.main.donation.ui.view;

import android.content.Context;
import android.view.ViewGroup;

/**
 * The wrap-content goal with a progress bar of a given size, which sets the goal's width.
 */
public class ResizableGoalStyleView extends WrapContentGoalStyleView {

    public ResizableGoalStyleView(Context context) {
        super(context);
    }

    /**
     * Sizes the progress bar, in px.
     */
    public void setDimensions(int width, int height) {
        ViewGroup.LayoutParams params = progressBar.getLayoutParams();
        params.width = width;
        params.height = height;
        progressBar.setLayoutParams(params);
    }
}
