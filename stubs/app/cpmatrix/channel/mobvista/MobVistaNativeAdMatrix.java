/*
 * Stand-in for the ad-mediation library: a loaded Mintegral (MobVista) native ad.
 */
package app.cpmatrix.channel.mobvista;

import app.cpmatrix.Channel;
import app.cpmatrix.nativead.GenericNativeAd;

import com.mintegral.msdk.out.Campaign;
import com.mintegral.msdk.out.MtgNativeHandler;

public class MobVistaNativeAdMatrix extends GenericNativeAd {

    private final MtgNativeHandler mtgNativeHandler;
    private final Campaign campaign;

    public MobVistaNativeAdMatrix(MtgNativeHandler mtgNativeHandler, Campaign campaign) {
        super(Channel.MVT);
        this.mtgNativeHandler = mtgNativeHandler;
        this.campaign = campaign;
    }

    public MtgNativeHandler getMtgNativeHandler() {
        return mtgNativeHandler;
    }

    public Campaign getCampaign() {
        return campaign;
    }
}
