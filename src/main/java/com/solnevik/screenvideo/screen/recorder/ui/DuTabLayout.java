package com.solnevik.screenvideo.screen.recorder.ui;

import android.content.Context;
import android.support.design.widget.o;
import android.util.AttributeSet;

/**
 * The tab bar of the home screen.
 */
public class DuTabLayout extends o {

    public DuTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
