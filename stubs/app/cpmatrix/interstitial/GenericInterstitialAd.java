/*
 * Stand-in for the ad-mediation library: a loaded interstitial of one channel.
 */
package app.cpmatrix.interstitial;

import app.cpmatrix.Channel;

public class GenericInterstitialAd {

    private final Channel channel;
    private final String adUnitId;

    public GenericInterstitialAd(Channel channel, String adUnitId) {
        this.channel = channel;
        this.adUnitId = adUnitId;
    }

    public Channel getChannel() {
        return channel;
    }

    public String getAdUnitId() {
        return adUnitId;
    }
}
