/*
 * Stand-in for the ad-mediation library: the Ad Manager (DFP) native ad options.
 */
package app.cpmatrix.channel.doubleclickforpublisher;

import app.cpmatrix.AdOptions;

public class DfpNativeOptions extends AdOptions {

    private DfpNativeOptions(Builder builder) {
        super(builder);
    }

    public static class Builder extends AdOptions.Builder<Builder, DfpNativeOptions> {

        @Override
        public DfpNativeOptions build() {
            return new DfpNativeOptions(this);
        }
    }
}
