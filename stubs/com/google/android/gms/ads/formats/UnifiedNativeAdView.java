/*
 * Stand-in for Google Mobile Ads' unified native ad view.
 */
package com.google.android.gms.ads.formats;

import android.content.Context;

public class UnifiedNativeAdView extends NativeAdView {

    public UnifiedNativeAdView(Context context) {
        super(context);
    }

    public void setMediaView(MediaView mediaView) {
        registerAsset(mediaView);
    }

    public void setNativeAd(UnifiedNativeAd nativeAd) {
        bind(nativeAd);
    }
}
