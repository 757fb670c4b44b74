/*
 * Stand-in for the ad-mediation library: what a native ad request reports.
 */
package app.cpmatrix.nativead;

import app.cpmatrix.MatrixAdListener;

public interface MatrixNativeAdListener extends MatrixAdListener<GenericNativeAd> {

    void onAdImpression(GenericNativeAd nativeAd);

    void onAdClicked(GenericNativeAd nativeAd);
}
