/*
 * Stand-in for Google Mobile Ads' legacy content ad view.
 */
package com.google.android.gms.ads.formats;

import android.content.Context;
import android.view.View;

public class NativeContentAdView extends NativeAdView {

    public NativeContentAdView(Context context) {
        super(context);
    }

    public void setLogoView(View view) {
        registerAsset(view);
    }

    public void setNativeAd(NativeContentAd nativeAd) {
        bind(nativeAd);
    }
}
