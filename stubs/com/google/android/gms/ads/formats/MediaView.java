/*
 * Stand-in for Google Mobile Ads' media view: the ad's media area. The plain stand-in ads carry
 * no media, so it stays an empty frame.
 */
package com.google.android.gms.ads.formats;

import android.content.Context;
import android.widget.FrameLayout;

public class MediaView extends FrameLayout {

    public MediaView(Context context) {
        super(context);
    }
}
