/*
 * Stand-in for Google Mobile Ads' legacy app-install ad view.
 */
package com.google.android.gms.ads.formats;

import android.content.Context;

public class NativeAppInstallAdView extends NativeAdView {

    public NativeAppInstallAdView(Context context) {
        super(context);
    }

    public void setNativeAd(NativeAppInstallAd nativeAd) {
        bind(nativeAd);
    }
}
