/*
 * Stand-in for the ad-mediation library's interstitial. No ad network is reached: a load picks
 * the first channel of the priority list that is switched on and has a unit id and fills it with
 * a plain ad made from the unit id; with none, or with the whole request switched off, it reports
 * a failure. Results arrive on the main looper. show() opens the ad as a plain full-screen dialog,
 * once; closing it reports the dismissal.
 */
package app.cpmatrix.interstitial;

import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.EnumMap;
import java.util.Map;

import app.cpmatrix.AdOptions;
import app.cpmatrix.Channel;
import app.cpmatrix.channel.admob.AdMobInterstitialOptions;
import app.cpmatrix.nativead.MatrixNativeAd;

public class MatrixInterstitialAd {

    private final Context context;
    private final boolean enabled;
    private final String adPriority;
    private final MatrixInterstitialAdListener listener;
    private final Map<Channel, AdOptions> options;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private Runnable pendingLoad;
    private GenericInterstitialAd ad;
    private Dialog dialog;

    private MatrixInterstitialAd(Builder builder) {
        context = builder.context;
        enabled = builder.enabled;
        adPriority = builder.adPriority;
        listener = builder.listener;
        options = builder.options;
    }

    public void load() {
        if (pendingLoad != null) {
            handler.removeCallbacks(pendingLoad);
        }
        ad = null;
        final Channel channel = enabled ? AdOptions.pick(adPriority, options) : null;
        pendingLoad = () -> {
            pendingLoad = null;
            if (channel == null) {
                listener.onAdFailedToLoad(null, null, enabled ? "No fill" : "Disabled",
                        MatrixNativeAd.ERROR_CODE_NO_FILL);
                return;
            }
            ad = new GenericInterstitialAd(channel, options.get(channel).getAdUnitId());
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

    public void show() {
        if (ad == null) {
            return;
        }
        final GenericInterstitialAd shown = ad;
        ad = null;
        final Dialog shownDialog = new Dialog(context, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        Context themed = shownDialog.getContext();
        TextView text = new TextView(themed);
        text.setText(shown.getChannel() + " ad\n" + shown.getAdUnitId());
        text.setGravity(Gravity.CENTER);
        text.setOnClickListener(v -> listener.onAdClicked(shown));
        Button close = new Button(themed);
        close.setText("Close");
        LinearLayout content = new LinearLayout(themed);
        content.setOrientation(LinearLayout.VERTICAL);
        content.setGravity(Gravity.CENTER);
        content.addView(text);
        content.addView(close);
        shownDialog.setContentView(content);
        close.setOnClickListener(v -> shownDialog.dismiss());
        shownDialog.setOnDismissListener(d -> {
            dialog = null;
            listener.onAdDismissed(shown);
        });
        dialog = shownDialog;
        shownDialog.show();
        listener.onAdImpression(shown);
    }

    public void destroy() {
        if (pendingLoad != null) {
            handler.removeCallbacks(pendingLoad);
            pendingLoad = null;
        }
        ad = null;
        if (dialog != null) {
            dialog.setOnDismissListener(null);
            dialog.dismiss();
            dialog = null;
        }
    }

    public static class Builder {

        private final Context context;
        private final Map<Channel, AdOptions> options = new EnumMap<>(Channel.class);
        private boolean enabled = true;
        private String adPriority;
        private MatrixInterstitialAdListener listener;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setEnabled(boolean enabled) {
            this.enabled = enabled;
            return this;
        }

        public Builder setAdMobOptions(AdMobInterstitialOptions adMobOptions) {
            options.put(Channel.GAD, adMobOptions);
            return this;
        }

        public Builder setAdPriority(String adPriority) {
            this.adPriority = adPriority;
            return this;
        }

        public Builder setListener(MatrixInterstitialAdListener listener) {
            this.listener = listener;
            return this;
        }

        public MatrixInterstitialAd build() {
            return new MatrixInterstitialAd(this);
        }
    }
}
