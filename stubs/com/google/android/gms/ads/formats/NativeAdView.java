/*
 * Stand-in for Google Mobile Ads' native ad view: a FrameLayout around the ad's asset views; a tap
 * on an asset view is the ad's click.
 */
package com.google.android.gms.ads.formats;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

public class NativeAdView extends FrameLayout {

    private NativeAd nativeAd;

    public NativeAdView(Context context) {
        super(context);
    }

    public void setHeadlineView(View view) {
        registerAsset(view);
    }

    public void setBodyView(View view) {
        registerAsset(view);
    }

    public void setCallToActionView(View view) {
        registerAsset(view);
    }

    public void setIconView(View view) {
        registerAsset(view);
    }

    void registerAsset(View view) {
        view.setOnClickListener(v -> {
            if (nativeAd != null) {
                nativeAd.performClick(null);
            }
        });
    }

    void bind(Object ad) {
        nativeAd = (NativeAd) ad;
    }
}
