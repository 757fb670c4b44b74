/*
 * Shows one native ad: creating the view inflates a layout found by name, hides the view, and
 * requests an ad through a mediation loader whose AdMob unit id and live switch come from a remote
 * config node. The view is its own listener, so its callbacks decide what appears. An AdMob load
 * fills the headline, body, call to action and icon and moves the inflated ad layout into a new
 * unified ad view. A failure collapses the view, and a click asks the same loader for a
 * replacement that comes back through the load callback.
 */
package com.renlero.welcome.adview;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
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

import com.google.android.gms.ads.formats.NativeAd;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;
import com.rxconfig.app.RxConfigApp;
import com.rxconfig.app.RxConfigNode;

public class HomeAdView extends LinearLayout implements MatrixNativeAdListener {

    private MatrixNativeAd matrixNativeAd;
    private LinearLayout mLayoutIcon;
    private TextView mNativeTitle;
    private TextView mNativeBody;
    private Button mNativeCTA;
    private LinearLayout mNativeAdChoiceView;
    /**
     * The ad body that each successful load detaches and wraps in a new unified ad view;
     * mLayoutRoot is where that wrapper is placed.
     */
    private LinearLayout mLayoutAd;
    private LinearLayout mLayoutRoot;

    /**
     * Every constructor ends in initView, so inflation and the first ad request start as soon as
     * the view is created, whether from code or from an XML layout.
     */
    public HomeAdView(Context context) {
        super(context);
        initView();
    }

    public HomeAdView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public HomeAdView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    /**
     * init View
     */
    private void initView() {
        try {
            // getIdentifier returns 0 when the layout name is unknown, and inflating id 0 throws;
            // the catch below prints it and the view is left without an ad request.
            inflate(getContext(), getResources()
                    .getIdentifier("studio_unified_ad_view", "layout", getContext().getPackageName()), this);
            mLayoutIcon = findViewById(getId("native_ad_icon"));
            mNativeTitle = findViewById(getId("native_ad_title"));
            mNativeBody = findViewById(getId("native_ad_body"));
            mNativeCTA = findViewById(getId("native_cta"));
            mNativeAdChoiceView = findViewById(getId("adchoice_view"));
            mLayoutAd = findViewById(getId("layout_ad"));
            mLayoutRoot = findViewById(getId("root_ad_view"));
            // INVISIBLE keeps the view's space while it waits; onAdLoaded switches to VISIBLE and
            // a failure to GONE.
            setVisibility(INVISIBLE);
            loadAd();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void loadAd() {
        RxConfigNode rxConfigNode1 = RxConfigApp.get().getNode1();

        String idNativeAdmob;

        // AdMob
        idNativeAdmob = rxConfigNode1.getEString("gad_nt_home");

        // The loader itself is always enabled; AdMob serving hangs on the gad_nt_home_live flag,
        // read with true as its default, and an empty or null id falls back to the fixed unit id.
        matrixNativeAd = new MatrixNativeAd.Builder(getContext())
                .setEnabled(true)
                .setAdMobOptions(new AdMobNativeOptions.Builder()
                        .setAdUnitId(TextUtils.isEmpty(idNativeAdmob) ? "ca-app-pub-0000000000000000/0000000000" : idNativeAdmob)
                        .setEnabled(rxConfigNode1.getBool("gad_nt_home_live", true))
                        .build())
                .setAdPriority("gad")
                .setListener(this)
                .build();
        matrixNativeAd.load();
    }

    private int getId(String name) {
        return getResources().getIdentifier(name, "id", getContext().getPackageName());
    }

    @Override
    public void onAdImpression(GenericNativeAd nativeAd) {
    }

    @Override
    public void onAdClicked(GenericNativeAd nativeAd) {
        try {
            matrixNativeAd.reload();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onAdLoaded(GenericNativeAd nativeAd) {
        try {
            // Only the GAD channel is handled; any other channel falls through and leaves the view
            // as it was, for example still INVISIBLE after the first request.
            switch (nativeAd.getChannel()) {
                case GAD:
                    // Clearing the icon holder keeps a single image view in it; without this every
                    // reload would add another.
                    mLayoutIcon.removeAllViews();
                    mNativeAdChoiceView.removeAllViews();

                    // The cast holds only for the AdMob channel; a failure here lands in the catch
                    // and hides the view.
                    UnifiedNativeAd admobNativeAd = (UnifiedNativeAd) ((AdMobNativeAdMatrix) nativeAd).getNativeAd();

                    mNativeTitle.setText(admobNativeAd.getHeadline());
                    mNativeBody.setText(admobNativeAd.getBody());
                    mNativeCTA.setText(admobNativeAd.getCallToAction());

                    UnifiedNativeAdView adView = new UnifiedNativeAdView(getContext());
                    adView.setLayoutParams(new LayoutParams(
                            LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

                    ImageView admobLogo = new ImageView(getContext());
                    mLayoutIcon.addView(admobLogo, new LayoutParams(
                            LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

                    /*
                     * Logo
                     */
                    NativeAd.Image icon = admobNativeAd.getIcon();
                    if (icon != null && icon.getDrawable() != null) {
                        admobLogo.setImageDrawable(icon.getDrawable());
                    }

                    /*
                     * Init ad
                     */
                    adView.setHeadlineView(mNativeTitle);
                    adView.setCallToActionView(mNativeCTA);
                    adView.setBodyView(mNativeBody);
                    adView.setIconView(admobLogo);
                    adView.setNativeAd(admobNativeAd);

                    // On the first load mLayoutAd sits in the inflated layout, and on later loads
                    // in the previous wrapper; a view can have only one parent, so addView would
                    // throw without this detach.
                    ViewGroup parent = (ViewGroup) mLayoutAd.getParent();
                    if (parent != null) {
                        parent.removeView(mLayoutAd);
                    }

                    adView.addView(mLayoutAd);
                    // The empty wrapper of the previous ad goes first, so a reload shows just the new one.
                    mLayoutRoot.removeAllViews();
                    mLayoutRoot.addView(adView);

                    setVisibility(VISIBLE);
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
            setVisibility(GONE);
        }
    }

    @Override
    public void onAdFailedToLoad(GenericNativeAd nativeAd, Channel channel, String errorMessage, int errorCode) {
        // GONE also gives up the view's space, so the screen lays out as if there were no ad slot.
        setVisibility(GONE);
    }
}
