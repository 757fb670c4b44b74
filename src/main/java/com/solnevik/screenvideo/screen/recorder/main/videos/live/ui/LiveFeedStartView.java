package com.solnevik.screenvideo.screen.recorder.main.videos.live.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * The button of the live page that starts a live stream, its word on its shape; the home screen
 * shows and hides it.
 */
public class LiveFeedStartView extends TextView {

    public LiveFeedStartView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
