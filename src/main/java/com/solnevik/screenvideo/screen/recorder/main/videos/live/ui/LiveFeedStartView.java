package com.solnevik.screenvideo.screen.recorder.main.videos.live.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * The button of the live page that starts a live stream; the home screen shows and hides it.
 */
public class LiveFeedStartView extends ImageView {

    public LiveFeedStartView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
