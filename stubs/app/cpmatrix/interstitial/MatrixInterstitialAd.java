/*
 * Stand-in for the ad-mediation library's interstitial: a load (see MatrixAd) fills the request
 * with a plain ad of the channel picked. show() opens the ad as a plain full-screen dialog, once;
 * closing it reports the dismissal.
 */
package app.cpmatrix.interstitial;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.cpmatrix.Channel;
import app.cpmatrix.MatrixAd;
import app.cpmatrix.channel.admob.AdMobInterstitialOptions;

public class MatrixInterstitialAd extends MatrixAd<GenericInterstitialAd, MatrixInterstitialAdListener> {

    private Dialog dialog;

    private MatrixInterstitialAd(Builder builder) {
        super(builder);
    }

    @Override
    protected GenericInterstitialAd fill(Channel channel, String adUnitId) {
        return new GenericInterstitialAd(channel, adUnitId);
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
        cancelLoad();
        if (dialog != null) {
            dialog.setOnDismissListener(null);
            dialog.dismiss();
            dialog = null;
        }
    }

    public static class Builder extends MatrixAd.Builder<Builder, MatrixInterstitialAdListener> {

        public Builder(Context context) {
            super(context);
        }

        public Builder setAdMobOptions(AdMobInterstitialOptions adMobOptions) {
            return setOptions(Channel.GAD, adMobOptions);
        }

        public MatrixInterstitialAd build() {
            return new MatrixInterstitialAd(this);
        }
    }
}
