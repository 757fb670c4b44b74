/*
 * Stand-in for the ad-mediation library: a loaded Ad Manager (DFP) native ad.
 */
package app.cpmatrix.channel.doubleclickforpublisher;

import app.cpmatrix.Channel;
import app.cpmatrix.nativead.GenericNativeAd;

import com.google.android.gms.ads.formats.NativeAd;

public class DfpNativeAdMatrix extends GenericNativeAd {

    private final NativeAd nativeAd;

    public DfpNativeAdMatrix(NativeAd nativeAd) {
        super(Channel.DFP);
        this.nativeAd = nativeAd;
    }

    public NativeAd getNativeAd() {
        return nativeAd;
    }
}
