/*
 * Stand-in for the ad-mediation library: the CloudTech (YeahMobi) native ad options.
 */
package app.cpmatrix.channel.yeahmobi;

import app.cpmatrix.AdOptions;

public class YeahMobiNativeOptions extends AdOptions {

    private YeahMobiNativeOptions(Builder builder) {
        super(builder);
    }

    public static class Builder extends AdOptions.Builder<Builder, YeahMobiNativeOptions> {

        @Override
        public YeahMobiNativeOptions build() {
            return new YeahMobiNativeOptions(this);
        }
    }
}
