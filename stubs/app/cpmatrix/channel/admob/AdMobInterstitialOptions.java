/*
 * Stand-in for the ad-mediation library: the AdMob interstitial options.
 */
package app.cpmatrix.channel.admob;

import app.cpmatrix.AdOptions;

public class AdMobInterstitialOptions extends AdOptions {

    private AdMobInterstitialOptions(Builder builder) {
        super(builder);
    }

    public static class Builder extends AdOptions.Builder<Builder, AdMobInterstitialOptions> {

        @Override
        public AdMobInterstitialOptions build() {
            return new AdMobInterstitialOptions(this);
        }
    }
}
