/*
 * Stand-in for the ad-mediation library's native ad: a load (see MatrixAd) fills the request with
 * a plain native ad of the channel picked, whose click reports to the listener.
 */
package app.cpmatrix.nativead;

import android.content.Context;

import app.cpmatrix.Channel;
import app.cpmatrix.MatrixAd;
import app.cpmatrix.PlainGoogleNativeAd;
import app.cpmatrix.channel.admob.AdMobNativeAdMatrix;
import app.cpmatrix.channel.admob.AdMobNativeOptions;
import app.cpmatrix.channel.doubleclickforpublisher.DfpNativeAdMatrix;
import app.cpmatrix.channel.doubleclickforpublisher.DfpNativeOptions;
import app.cpmatrix.channel.fan.FANNativeAdMatrix;
import app.cpmatrix.channel.fan.FANNativeOptions;
import app.cpmatrix.channel.mobvista.MobVistaNativeAdMatrix;
import app.cpmatrix.channel.mobvista.MobVistaNativeOptions;
import app.cpmatrix.channel.yeahmobi.YeahMobiNativeAdMatrix;
import app.cpmatrix.channel.yeahmobi.YeahMobiNativeOptions;

import com.cloudtech.ads.core.CTAdvanceNative;
import com.facebook.ads.NativeAd;
import com.mintegral.msdk.out.Campaign;
import com.mintegral.msdk.out.MtgNativeHandler;

public class MatrixNativeAd extends MatrixAd<GenericNativeAd, MatrixNativeAdListener> {

    private MatrixNativeAd(Builder builder) {
        super(builder);
    }

    public GenericNativeAd getAd() {
        return ad;
    }

    public void destroy() {
        cancelLoad();
    }

    @Override
    protected GenericNativeAd fill(Channel channel, String adUnitId) {
        Runnable click = () -> {
            if (ad != null) {
                listener.onAdClicked(ad);
            }
        };
        switch (channel) {
            case GAD:
                return new AdMobNativeAdMatrix(new PlainGoogleNativeAd("AdMob", adUnitId, click));
            case DFP:
                return new DfpNativeAdMatrix(new PlainGoogleNativeAd("Ad Manager", adUnitId, click));
            case FAN:
                return new FANNativeAdMatrix(new NativeAd(context, adUnitId, click));
            case MVT:
                return new MobVistaNativeAdMatrix(new MtgNativeHandler(click), new Campaign(adUnitId));
            default:
                return new YeahMobiNativeAdMatrix(new CTAdvanceNative(adUnitId, click));
        }
    }

    public static class Builder extends MatrixAd.Builder<Builder, MatrixNativeAdListener> {

        public Builder(Context context) {
            super(context);
        }

        public Builder setAdMobOptions(AdMobNativeOptions adMobOptions) {
            return setOptions(Channel.GAD, adMobOptions);
        }

        public Builder setDfpOptions(DfpNativeOptions dfpOptions) {
            return setOptions(Channel.DFP, dfpOptions);
        }

        public Builder setFANOptions(FANNativeOptions fanOptions) {
            return setOptions(Channel.FAN, fanOptions);
        }

        public Builder setMobVistaOptions(MobVistaNativeOptions mobVistaOptions) {
            return setOptions(Channel.MVT, mobVistaOptions);
        }

        public Builder setYeahMobiOptions(YeahMobiNativeOptions yeahMobiOptions) {
            return setOptions(Channel.YM, yeahMobiOptions);
        }

        public MatrixNativeAd build() {
            return new MatrixNativeAd(this);
        }
    }
}
