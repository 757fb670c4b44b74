/*
 * Stand-in for the ad-mediation library's native ad. No ad network is reached: a load picks the
 * first channel of the priority list that is switched on and has a unit id, and fills the request
 * with a plain ad of that channel made from the unit id; with none, or with the whole request
 * switched off, it reports a failure. Results arrive on the main looper.
 */
package app.cpmatrix.nativead;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.EnumMap;
import java.util.Map;

import app.cpmatrix.AdOptions;
import app.cpmatrix.Channel;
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

public class MatrixNativeAd {

    public static final int ERROR_CODE_NO_FILL = 3;

    private final Context context;
    private final boolean enabled;
    private final String adPriority;
    private final MatrixNativeAdListener listener;
    private final Map<Channel, AdOptions> options;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private Runnable pendingLoad;
    private GenericNativeAd ad;

    private MatrixNativeAd(Builder builder) {
        context = builder.context;
        enabled = builder.enabled;
        adPriority = builder.adPriority;
        listener = builder.listener;
        options = builder.options;
    }

    public void load() {
        destroy();
        final Channel channel = enabled ? AdOptions.pick(adPriority, options) : null;
        pendingLoad = () -> {
            pendingLoad = null;
            if (channel == null) {
                listener.onAdFailedToLoad(null, null, enabled ? "No fill" : "Disabled", ERROR_CODE_NO_FILL);
                return;
            }
            ad = fill(channel, options.get(channel).getAdUnitId());
            listener.onAdLoaded(ad);
        };
        handler.post(pendingLoad);
    }

    public void reload() {
        load();
    }

    public boolean isAdLoaded() {
        return ad != null;
    }

    public GenericNativeAd getAd() {
        return ad;
    }

    public void destroy() {
        if (pendingLoad != null) {
            handler.removeCallbacks(pendingLoad);
            pendingLoad = null;
        }
        ad = null;
    }

    private GenericNativeAd fill(Channel channel, String adUnitId) {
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

    public static class Builder {

        private final Context context;
        private final Map<Channel, AdOptions> options = new EnumMap<>(Channel.class);
        private boolean enabled = true;
        private String adPriority;
        private MatrixNativeAdListener listener;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setEnabled(boolean enabled) {
            this.enabled = enabled;
            return this;
        }

        public Builder setAdMobOptions(AdMobNativeOptions adMobOptions) {
            options.put(Channel.GAD, adMobOptions);
            return this;
        }

        public Builder setDfpOptions(DfpNativeOptions dfpOptions) {
            options.put(Channel.DFP, dfpOptions);
            return this;
        }

        public Builder setFANOptions(FANNativeOptions fanOptions) {
            options.put(Channel.FAN, fanOptions);
            return this;
        }

        public Builder setMobVistaOptions(MobVistaNativeOptions mobVistaOptions) {
            options.put(Channel.MVT, mobVistaOptions);
            return this;
        }

        public Builder setYeahMobiOptions(YeahMobiNativeOptions yeahMobiOptions) {
            options.put(Channel.YM, yeahMobiOptions);
            return this;
        }

        public Builder setAdPriority(String adPriority) {
            this.adPriority = adPriority;
            return this;
        }

        public Builder setListener(MatrixNativeAdListener listener) {
            this.listener = listener;
            return this;
        }

        public MatrixNativeAd build() {
            return new MatrixNativeAd(this);
        }
    }
}
