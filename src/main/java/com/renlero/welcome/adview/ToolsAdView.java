/*
 * Loads and shows its own AdMob unified native ad, configured from remote config values.
 * Construction inflates a layout found by name, hides the view with INVISIBLE and starts loadAd,
 * which builds a MatrixNativeAd with this view as its listener. When onAdLoaded reports a
 * GAD-channel ad, it binds the title, body, call-to-action and a fresh icon inside a new
 * UnifiedNativeAdView that replaces the root's content. A click reloads the ad, which repeats that
 * binding, and a failed load or a binding error hides the view with GONE.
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

public class ToolsAdView extends LinearLayout implements MatrixNativeAdListener {

    /**
     * Container for the icon ImageView, which onAdLoaded recreates on every load.
     */
    private LinearLayout mLayoutIcon;
    private LinearLayout mNativeAdChoiceView;
    private LinearLayout mLayoutAd;
    private LinearLayout mLayoutRoot;
    private TextView mNativeTitle;
    private TextView mNativeBody;
    private Button mNativeCTA;
    /**
     * Created once in loadAd and reused by onAdClicked to reload.
     */
    private MatrixNativeAd matrixNativeAd;

    public ToolsAdView(Context context) {
        super(context);
        initView();
    }

    public ToolsAdView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public ToolsAdView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        try {
            // All of initView runs in one try, so an exception from inflation, the lookups or
            // loadAd is only printed, and the view is left without a load request.
            inflate(getContext(), getResources().getIdentifier("studio_unified_ad_view", "layout", getContext().getPackageName()), this);
            mLayoutIcon = findViewById(getId("native_ad_icon"));
            mNativeTitle = findViewById(getId("native_ad_title"));
            mNativeBody = findViewById(getId("native_ad_body"));
            mNativeCTA = findViewById(getId("native_cta"));
            mNativeAdChoiceView = findViewById(getId("adchoice_view"));
            mLayoutAd = findViewById(getId("layout_ad"));
            mLayoutRoot = findViewById(getId("root_ad_view"));

            // INVISIBLE keeps the view's layout space reserved while the ad loads, unlike the GONE
            // used on failure.
            setVisibility(INVISIBLE);
            loadAd();
        }catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void loadAd() {
        // Both settings come from the same config node: the ad unit id under one key, and a live
        // switch under another that defaults to enabled when the key is absent.
        RxConfigNode configNode = RxConfigApp.get().getNode1();

        String amId = configNode.getEString("gad_nt_tool_video");

        // Falls back to the built-in ad unit when the remote config has none
        matrixNativeAd = new MatrixNativeAd.Builder(getContext())
                .setEnabled(true)
                .setAdMobOptions(new AdMobNativeOptions.Builder().setAdUnitId(TextUtils.isEmpty(amId) ? "ca-app-pub-0000000000000000/0000000000" : amId)
                        .setEnabled(configNode.getBool("gad_nt_tool_video_live", true))
                        .build())
                .setAdPriority("gad")
                .setListener(this)
                .build();
        // Loading starts straight from the constructor, and results arrive through this view's
        // listener methods.
        matrixNativeAd.load();
    }

    private int getId(String idName) {
        return getResources().getIdentifier(idName, "id", getContext().getPackageName());
    }

    @Override
    public void onAdImpression(GenericNativeAd genericNativeAd) {

    }

    @Override
    public void onAdClicked(GenericNativeAd genericNativeAd) {
        try {
            // The reload delivers the next ad through onAdLoaded, which puts it in place of the
            // clicked one.
            matrixNativeAd.reload();
        }catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onAdLoaded(GenericNativeAd genericNativeAd) {
        try {
            // Only the GAD channel is handled. Any other channel leaves the view as it was, which
            // is INVISIBLE before the first GAD ad arrives.
            switch (genericNativeAd.getChannel()) {
                case GAD:
                    // Drops the previous icon ImageView so that only one is present after binding.
                    mLayoutIcon.removeAllViews();
                    mNativeAdChoiceView.removeAllViews();
                    // Assumes a GAD-channel ad is an AdMobNativeAdMatrix holding a
                    // UnifiedNativeAd; a mismatch throws into the catch, which hides the view.
                    UnifiedNativeAd unifiedNativeAd = (UnifiedNativeAd) ((AdMobNativeAdMatrix) genericNativeAd).getNativeAd();
                    mNativeTitle.setText(unifiedNativeAd.getHeadline());
                    mNativeBody.setText(unifiedNativeAd.getBody());
                    mNativeCTA.setText(unifiedNativeAd.getCallToAction());
                    UnifiedNativeAdView unifiedNativeAdView = new UnifiedNativeAdView(getContext());
                    unifiedNativeAdView.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

                    ImageView ivIcon = new ImageView(getContext());
                    mLayoutIcon.addView(ivIcon, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

                    NativeAd.Image iconImage = unifiedNativeAd.getIcon();
                    if (iconImage != null && iconImage.getDrawable() != null) {
                        ivIcon.setImageDrawable(iconImage.getDrawable());
                    }

                    // The asset views are registered before setNativeAd so that the ad SDK can
                    // track impressions and clicks on them.
                    unifiedNativeAdView.setHeadlineView(mNativeTitle);
                    unifiedNativeAdView.setCallToActionView(mNativeCTA);
                    unifiedNativeAdView.setBodyView(mNativeBody);
                    unifiedNativeAdView.setIconView(ivIcon);

                    unifiedNativeAdView.setNativeAd(unifiedNativeAd);
                    // On a reload the ad layout still sits in the previous wrapper, so it is
                    // detached first, because a view can have only one parent.
                    ViewGroup parent = (ViewGroup) mLayoutAd.getParent();
                    if (parent != null) {
                        parent.removeView(mLayoutAd);
                    }
                    unifiedNativeAdView.addView(mLayoutAd);
                    // The empty wrapper of the previous ad goes first, so a reload shows just the new one.
                    mLayoutRoot.removeAllViews();
                    mLayoutRoot.addView(unifiedNativeAdView);
                    setVisibility(VISIBLE);
                    break;
            }

        } catch (Exception e) {
            e.printStackTrace();
            // A binding error hides the view, even if an earlier ad was showing.
            setVisibility(GONE);
        }
    }

    @Override
    public void onAdFailedToLoad(GenericNativeAd genericNativeAd, Channel channel, String errMsg, int code) {
        // GONE also gives up the layout space that INVISIBLE kept.
        setVisibility(GONE);
    }
}
