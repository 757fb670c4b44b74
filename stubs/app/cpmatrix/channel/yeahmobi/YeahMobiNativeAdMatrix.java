/*
 * Stand-in for the ad-mediation library: a loaded CloudTech (YeahMobi) native ad.
 */
package app.cpmatrix.channel.yeahmobi;

import app.cpmatrix.Channel;
import app.cpmatrix.nativead.GenericNativeAd;

import com.cloudtech.ads.core.CTAdvanceNative;

public class YeahMobiNativeAdMatrix extends GenericNativeAd {

    private final CTAdvanceNative ctAdvanceNative;

    public YeahMobiNativeAdMatrix(CTAdvanceNative ctAdvanceNative) {
        super(Channel.YM);
        this.ctAdvanceNative = ctAdvanceNative;
    }

    public CTAdvanceNative getCtAdvanceNative() {
        return ctAdvanceNative;
    }
}
