/*
 * Stand-in for the ad-mediation library: what a native ad request reports.
 */
package app.cpmatrix.nativead;

import app.cpmatrix.Channel;

public interface MatrixNativeAdListener {

    void onAdImpression(GenericNativeAd nativeAd);

    void onAdClicked(GenericNativeAd nativeAd);

    void onAdLoaded(GenericNativeAd nativeAd);

    void onAdFailedToLoad(GenericNativeAd nativeAd, Channel channel, String errorMessage, int errorCode);
}
