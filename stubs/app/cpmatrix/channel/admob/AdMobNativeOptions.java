/*
 * Stand-in for the ad-mediation library: the AdMob native ad options.
 */
package app.cpmatrix.channel.admob;

import app.cpmatrix.AdOptions;

public class AdMobNativeOptions extends AdOptions {

    private AdMobNativeOptions(Builder builder) {
        super(builder);
    }

    public static class Builder extends AdOptions.Builder<Builder, AdMobNativeOptions> {

        @Override
        public AdMobNativeOptions build() {
            return new AdMobNativeOptions(this);
        }
    }
}
