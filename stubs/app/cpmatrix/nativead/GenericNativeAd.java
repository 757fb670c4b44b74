/*
 * Stand-in for the ad-mediation library: a loaded native ad of one channel.
 */
package app.cpmatrix.nativead;

import app.cpmatrix.Channel;

public abstract class GenericNativeAd {

    private final Channel channel;

    protected GenericNativeAd(Channel channel) {
        this.channel = channel;
    }

    public Channel getChannel() {
        return channel;
    }
}
