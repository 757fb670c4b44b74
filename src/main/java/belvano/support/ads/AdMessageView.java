/*
 * Builds the card from layouts and ids looked up by name, reads the message placement's AdMob unit
 * id and switch from remote config node1, and starts loading through a MatrixNativeAd that reports
 * back to this view. onAdLoaded copies the ad's texts and icon into the card, wraps the card's
 * content in a fresh UnifiedNativeAdView and shows it. A failed load hides the card, and leaving
 * the window destroys the loader.
 */
package belvano.support.ads;

import android.content.Context;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.cpmatrix.Channel;
import app.cpmatrix.channel.admob.AdMobNativeAdMatrix;
import app.cpmatrix.channel.admob.AdMobNativeOptions;
import app.cpmatrix.nativead.GenericNativeAd;
import app.cpmatrix.nativead.MatrixNativeAd;
import app.cpmatrix.nativead.MatrixNativeAdListener;

import belvano.support.ResourceUtil;

import com.google.android.gms.ads.formats.NativeAd;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;
import com.rxconfig.app.RxConfigApp;
import com.rxconfig.app.RxConfigNode;

/**
 * The native ad card of the message inbox, loaded like the app's other ad cards. It stays hidden
 * until an AdMob ad is bound, and a click loads the next ad.
 */
public class AdMessageView extends LinearLayout implements MatrixNativeAdListener {

    /**
     * Made once in the constructor with this view as its listener, reloaded on clicks and
     * destroyed on detach.
     */
    private final MatrixNativeAd matrixNativeAd;
    private final LinearLayout mLayoutIcon;
    private final TextView mNativeTitle;
    private final TextView mNativeBody;
    private final Button mNativeCTA;
    private final LinearLayout mLayoutAd;
    private final LinearLayout mLayoutRoot;

    public AdMessageView(Context context) {
        super(context);
        inflate(context, ResourceUtil.getLayout("studio_unified_ad_view"), this);
        mLayoutIcon = findViewById(ResourceUtil.getViewId("native_ad_icon"));
        mNativeTitle = findViewById(ResourceUtil.getViewId("native_ad_title"));
        mNativeBody = findViewById(ResourceUtil.getViewId("native_ad_body"));
        mNativeCTA = findViewById(ResourceUtil.getViewId("native_cta"));
        mLayoutAd = findViewById(ResourceUtil.getViewId("layout_ad"));
        mLayoutRoot = findViewById(ResourceUtil.getViewId("root_ad_view"));
        setVisibility(GONE);

        RxConfigNode rxConfigNode1 = RxConfigApp.get().getNode1();
        // An empty id falls back to the fixed unit id below, and the live switch is on unless the
        // config sets it false.
        String idNativeAdmob = rxConfigNode1.getEString("gad_nt_message");
        matrixNativeAd = new MatrixNativeAd.Builder(context)
                .setEnabled(true)
                .setAdMobOptions(new AdMobNativeOptions.Builder()
                        .setAdUnitId(TextUtils.isEmpty(idNativeAdmob) ? "ca-app-pub-0000000000000000/0000000000" : idNativeAdmob)
                        .setEnabled(rxConfigNode1.getBool("gad_nt_message_live", true))
                        .build())
                .setAdPriority("gad")
                .setListener(this)
                .build();
        // Loading starts as soon as the view is built, and results come back through the listener
        // methods below.
        matrixNativeAd.load();
    }

    @Override
    protected void onDetachedFromWindow() {
        matrixNativeAd.destroy();
        super.onDetachedFromWindow();
    }

    @Override
    public void onAdImpression(GenericNativeAd nativeAd) {
    }

    @Override
    public void onAdClicked(GenericNativeAd nativeAd) {
        matrixNativeAd.reload();
    }

    @Override
    public void onAdLoaded(GenericNativeAd nativeAd) {
        // Only AdMob ads are bound, and the cast below depends on this check; an ad from another
        // channel leaves the card as it was.
        if (nativeAd.getChannel() != Channel.GAD) {
            return;
        }
        UnifiedNativeAd admobNativeAd = (UnifiedNativeAd) ((AdMobNativeAdMatrix) nativeAd).getNativeAd();
        mNativeTitle.setText(admobNativeAd.getHeadline());
        mNativeBody.setText(admobNativeAd.getBody());
        mNativeCTA.setText(admobNativeAd.getCallToAction());

        // Cleared first so each loaded ad leaves exactly one icon view.
        mLayoutIcon.removeAllViews();
        ImageView icon = new ImageView(getContext());
        mLayoutIcon.addView(icon, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        NativeAd.Image image = admobNativeAd.getIcon();
        // With no icon the ImageView stays empty but is still registered as the icon view.
        if (image != null) {
            icon.setImageDrawable(image.getDrawable());
        }

        // The asset views are registered before setNativeAd so the ad is tied to these views.
        UnifiedNativeAdView adView = new UnifiedNativeAdView(getContext());
        adView.setHeadlineView(mNativeTitle);
        adView.setBodyView(mNativeBody);
        adView.setCallToActionView(mNativeCTA);
        adView.setIconView(icon);
        adView.setNativeAd(admobNativeAd);
        // A reload replaces the previous ad view rather than stacking another one.
        ((ViewGroup) mLayoutAd.getParent()).removeView(mLayoutAd);
        mLayoutRoot.removeAllViews();
        // mLayoutAd must leave its old parent first, since a view can have only one parent and
        // addView throws otherwise.
        adView.addView(mLayoutAd);
        mLayoutRoot.addView(adView);
        setVisibility(VISIBLE);
    }

    @Override
    public void onAdFailedToLoad(GenericNativeAd nativeAd, Channel channel, String errorMessage, int errorCode) {
        // Also hides a card that was showing an earlier ad.
        setVisibility(GONE);
    }
}
