package com.solnevik.screenvideo.screen.recorder.main.live.platforms.multicast.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * A platform's shape with its word on it, drawn full when on and faded when off.
 */
public class EnableImageView extends TextView {

    public EnableImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setIconEnabled(boolean enabled) {
        setAlpha(enabled ? 1f : 0.35f);
    }
}
