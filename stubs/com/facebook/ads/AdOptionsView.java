/*
 * Stand-in for Facebook Audience Network's ad options badge (5.x): a small label.
 */
package com.facebook.ads;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.TextView;

public class AdOptionsView extends TextView {

    public AdOptionsView(Context context, NativeAd nativeAd, ViewGroup nativeAdLayout) {
        super(context);
        setText("AdChoices");
        setTextSize(10);
    }
}
