/*
 * Stand-in for the ad-mediation library: what an interstitial reports.
 */
package app.cpmatrix.interstitial;

import app.cpmatrix.MatrixAdListener;

public interface MatrixInterstitialAdListener extends MatrixAdListener<GenericInterstitialAd> {

    void onAdImpression(GenericInterstitialAd interstitialAd);

    void onAdDismissed(GenericInterstitialAd interstitialAd);

    void onAdClicked(GenericInterstitialAd interstitialAd);
}
