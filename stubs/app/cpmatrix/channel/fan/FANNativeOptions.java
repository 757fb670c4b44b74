/*
 * Stand-in for the ad-mediation library: the Audience Network native ad options.
 */
package app.cpmatrix.channel.fan;

import app.cpmatrix.AdOptions;

public class FANNativeOptions extends AdOptions {

    private FANNativeOptions(Builder builder) {
        super(builder);
    }

    public static class Builder extends AdOptions.Builder<Builder, FANNativeOptions> {

        @Override
        public FANNativeOptions build() {
            return new FANNativeOptions(this);
        }
    }
}
