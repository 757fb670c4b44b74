/*
 * Stand-in for Google Mobile Ads' legacy app-install ad format: its texts and icon.
 */
package com.google.android.gms.ads.formats;

public interface NativeAppInstallAd {

    CharSequence getHeadline();

    CharSequence getBody();

    CharSequence getCallToAction();

    NativeAd.Image getIcon();
}
