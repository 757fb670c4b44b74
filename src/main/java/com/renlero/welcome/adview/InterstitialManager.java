/*
 * Keeps one interstitial ad in a static slot shared by the whole process: load builds it from
 * remote config and starts it, show displays it only once it has loaded, and destroy releases it.
 * After the ad is dismissed, the listener reloads the stored instance so a later show can find an
 * ad ready. Load failures are only logged. show and destroy do nothing until load has run, because
 * both skip a null slot.
 */
package com.renlero.welcome.adview;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import app.cpmatrix.Channel;
import app.cpmatrix.channel.admob.AdMobInterstitialOptions;
import app.cpmatrix.interstitial.GenericInterstitialAd;
import app.cpmatrix.interstitial.MatrixInterstitialAd;
import app.cpmatrix.interstitial.MatrixInterstitialAdListener;

import com.rxconfig.app.RxConfigApp;
import com.rxconfig.app.RxConfigNode;

public class InterstitialManager {

    /**
     * Static, so every caller shares it and it outlives the Context it was built with; each load
     * call replaces it.
     */
    private static MatrixInterstitialAd mxInterstitialAd;

    public static void load(Context context) {
        RxConfigNode rxConfigNode1 = RxConfigApp.get().getNode1();
        // node2 supplies only the overall live switch; node1 supplies the AdMob unit id, its
        // channel switch and the priority string, which defaults to gad.
        RxConfigNode rxConfigNode2 = RxConfigApp.getNode(context, "node2");

        String adId;

        //AdMob
        adId = rxConfigNode1.getEString("gad_it_edit_video");

        mxInterstitialAd = new MatrixInterstitialAd.Builder(context)
                .setEnabled(rxConfigNode2.getBool("extra_it_edit_video_live", true))
                .setAdMobOptions(new AdMobInterstitialOptions.Builder()
                        .setAdUnitId(TextUtils.isEmpty(adId) ? "ca-app-pub-0000000000000000/0000000000" : adId)
                        .setEnabled(rxConfigNode1.getBool("gad_it_edit_video_live", true))
                        .build())
                .setAdPriority(rxConfigNode1.getString("netPriority", "gad"))
                .setListener(new MatrixInterstitialAdListener() {
                    @Override
                    public void onAdImpression(GenericInterstitialAd interstitialAd) {
                    }

                    @Override
                    public void onAdDismissed(GenericInterstitialAd interstitialAd) {
                        // Uses the static slot rather than the callback argument, so the reload
                        // targets whatever instance load last stored.
                        if (mxInterstitialAd != null) {
                            mxInterstitialAd.reload();
                        }
                    }

                    @Override
                    public void onAdClicked(GenericInterstitialAd interstitialAd) {

                    }

                    @Override
                    public void onAdLoaded(GenericInterstitialAd interstitialAd) {
                    }

                    @Override
                    public void onAdFailedToLoad(GenericInterstitialAd interstitialAd, Channel channel, String errorMessage, int errorCode) {
                        // Nothing retries after a failure, so show does nothing until another load
                        // succeeds.
                        Log.i("MatrixInterstitialAd", "Chanel: " + channel + " status: " + errorCode + " message " + errorMessage);
                    }


                })
                .build();

        mxInterstitialAd.load();
    }

    public static void show() {
        // Does nothing when load was never called or no ad has finished loading.
        if (mxInterstitialAd != null && mxInterstitialAd.isAdLoaded()) {
            mxInterstitialAd.show();
        }
    }

    public static void destroy() {
        if (mxInterstitialAd != null) {
            mxInterstitialAd.destroy();
        }
    }

}
