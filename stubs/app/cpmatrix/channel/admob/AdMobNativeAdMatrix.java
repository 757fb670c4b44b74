/*
 * Stand-in for the ad-mediation library: a loaded AdMob native ad, in the unified format or one of
 * the legacy formats it answers.
 */
package app.cpmatrix.channel.admob;

import app.cpmatrix.Channel;
import app.cpmatrix.nativead.GenericNativeAd;

import com.google.android.gms.ads.formats.NativeAd;
import com.google.android.gms.ads.formats.NativeAppInstallAd;
import com.google.android.gms.ads.formats.NativeContentAd;

public class AdMobNativeAdMatrix extends GenericNativeAd {

    private final NativeAd nativeAd;

    public AdMobNativeAdMatrix(NativeAd nativeAd) {
        super(Channel.GAD);
        this.nativeAd = nativeAd;
    }

    public NativeAd getNativeAd() {
        return nativeAd;
    }

    public NativeContentAd getNativeContentAd() {
        return nativeAd instanceof NativeContentAd ? (NativeContentAd) nativeAd : null;
    }

    public NativeAppInstallAd getNativeAppInstallAd() {
        return nativeAd instanceof NativeAppInstallAd ? (NativeAppInstallAd) nativeAd : null;
    }
}
