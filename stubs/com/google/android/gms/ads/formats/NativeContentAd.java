/*
 * Stand-in for Google Mobile Ads' legacy content ad format: its texts and logo.
 */
package com.google.android.gms.ads.formats;

public interface NativeContentAd {

    CharSequence getHeadline();

    CharSequence getBody();

    CharSequence getCallToAction();

    NativeAd.Image getLogo();
}
