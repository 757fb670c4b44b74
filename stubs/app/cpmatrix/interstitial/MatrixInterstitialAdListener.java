/*
 * Stand-in for the ad-mediation library: what an interstitial reports.
 */
package app.cpmatrix.interstitial;

import app.cpmatrix.Channel;

public interface MatrixInterstitialAdListener {

    void onAdImpression(GenericInterstitialAd interstitialAd);

    void onAdDismissed(GenericInterstitialAd interstitialAd);

    void onAdClicked(GenericInterstitialAd interstitialAd);

    void onAdLoaded(GenericInterstitialAd interstitialAd);

    void onAdFailedToLoad(GenericInterstitialAd interstitialAd, Channel channel, String errorMessage, int errorCode);
}
