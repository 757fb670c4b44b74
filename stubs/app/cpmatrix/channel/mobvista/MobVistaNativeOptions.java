/*
 * Stand-in for the ad-mediation library: the Mintegral (MobVista) native ad options.
 */
package app.cpmatrix.channel.mobvista;

import app.cpmatrix.AdOptions;

public class MobVistaNativeOptions extends AdOptions {

    private MobVistaNativeOptions(Builder builder) {
        super(builder);
    }

    public static class Builder extends AdOptions.Builder<Builder, MobVistaNativeOptions> {

        @Override
        public MobVistaNativeOptions build() {
            return new MobVistaNativeOptions(this);
        }
    }
}
