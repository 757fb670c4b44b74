/*
 * Stand-in for the ad-mediation library: a loaded Audience Network native ad.
 */
package app.cpmatrix.channel.fan;

import app.cpmatrix.Channel;
import app.cpmatrix.nativead.GenericNativeAd;

import com.facebook.ads.NativeAd;

public class FANNativeAdMatrix extends GenericNativeAd {

    private final NativeAd nativeAd;

    public FANNativeAdMatrix(NativeAd nativeAd) {
        super(Channel.FAN);
        this.nativeAd = nativeAd;
    }

    public NativeAd getNativeAd() {
        return nativeAd;
    }
}
