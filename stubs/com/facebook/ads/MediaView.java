/*
 * Stand-in for Facebook Audience Network's media view: the plain stand-in ads carry no media, so
 * it stays an empty frame.
 */
package com.facebook.ads;

import android.content.Context;
import android.widget.FrameLayout;

public class MediaView extends FrameLayout {

    public MediaView(Context context) {
        super(context);
    }
}
