package com.solnevik.screenvideo.screen.recorder.ui;

import android.content.Context;
import android.support.design.widget.TabLayout;
import android.util.AttributeSet;

/**
 * The tab bar of the home screen.
 */
public class DuTabLayout extends TabLayout {

    public DuTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
