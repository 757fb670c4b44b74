/*
 * Shows one native ad in a strip that stays hidden until an ad is ready; the strip's layout is
 * found by name at runtime. Construction inflates the layout, finds its child views, hides the
 * strip and starts one load. The load goes through a MatrixNativeAd built from config values, with
 * this view as its listener. When an ad arrives, onAdLoaded picks a binding path by the ad's
 * channel, fills the shared title, body, button and icon views and registers them for clicks. A
 * binding error or a load error hides the strip, and a click triggers a reload that refills the
 * same views.
 */
package com.solnevik.screenvideo.screen.recorder.main.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.cpmatrix.Channel;
import app.cpmatrix.channel.admob.AdMobNativeAdMatrix;
import app.cpmatrix.channel.admob.AdMobNativeOptions;
import app.cpmatrix.channel.fan.FANNativeAdMatrix;
import app.cpmatrix.channel.fan.FANNativeOptions;
import app.cpmatrix.channel.mobvista.MobVistaNativeAdMatrix;
import app.cpmatrix.channel.mobvista.MobVistaNativeOptions;
import app.cpmatrix.channel.yeahmobi.YeahMobiNativeAdMatrix;
import app.cpmatrix.channel.yeahmobi.YeahMobiNativeOptions;
import app.cpmatrix.nativead.GenericNativeAd;
import app.cpmatrix.nativead.MatrixNativeAd;
import app.cpmatrix.nativead.MatrixNativeAdListener;
import com.renlero.welcome.ILoadConfigRepo;
import com.renlero.welcome.MngntApp;
import com.cloudtech.ads.core.CTAdvanceNative;
import com.cloudtech.image.ImageLoader;
import com.facebook.ads.AdChoicesView;
import com.facebook.ads.NativeAd;
import com.google.android.gms.ads.formats.NativeAppInstallAd;
import com.google.android.gms.ads.formats.NativeAppInstallAdView;
import com.google.android.gms.ads.formats.NativeContentAd;
import com.google.android.gms.ads.formats.NativeContentAdView;
import com.mintegral.msdk.out.Campaign;
import com.mintegral.msdk.out.MtgNativeHandler;

import java.util.Arrays;

public class ToolsAdView extends LinearLayout implements MatrixNativeAdListener {
    /**
     * Kept after construction so onAdClicked can reload it. It stays null if loadAd threw before
     * build finished, and then the reload call throws and is caught.
     */
    private MatrixNativeAd matrixNativeAd;
    /**
     * Holds the title, body, button and icon. The GAD path moves it out of its inflated parent and
     * into a Google ad view, so its parent can change from one load to the next.
     */
    private LinearLayout mLayoutAd;
    /**
     * The GAD path empties this container and refills it with a fresh ad view on each load, and
     * the MVT path registers it as its click target.
     */
    private LinearLayout mLayoutRoot;
    private ImageView mNativeIcon;
    private TextView mNativeTitle;
    private TextView mNativeBody;
    private Button mNativeCTA;
    /**
     * Receives the AdChoices badge for FAN and YM ads. onAdLoaded empties it first so badges from
     * repeated loads don't stack up.
     */
    private LinearLayout mNativeAdChoiceView;

    /**
     * Each constructor ends in initView, so creating the view in code or from XML always starts an
     * ad load.
     */
    public ToolsAdView(Context context) {
        super(context);
        initView();
    }

    public ToolsAdView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public ToolsAdView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView();
    }

    /**
     * Finds the child views and starts loading. Any exception, such as a missing layout, is
     * printed and swallowed, which leaves the view built but without an ad.
     */
    private void initView() {
        try {
            DisplayMetrics dm = new DisplayMetrics();
            WindowManager windowManager = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
            windowManager.getDefaultDisplay().getMetrics(dm);

            // getIdentifier returns 0 when a name is not in the package, so a renamed resource
            // fails here at runtime rather than at compile time. Passing this as the root attaches
            // the inflated children directly to this LinearLayout.
            View view = inflate(getContext(), getResources().getIdentifier("studio_ad_view", "layout", getContext().getPackageName()), this);
            mNativeIcon = view.findViewById(getId("native_ad_icon"));
            mNativeTitle = view.findViewById(getId("native_ad_title"));
            mNativeBody = view.findViewById(getId("native_ad_body"));
            mNativeCTA = view.findViewById(getId("native_cta"));
            mNativeAdChoiceView = view.findViewById(getId("adchoice_view"));
            mLayoutAd = view.findViewById(getId("layout_ad"));
            mLayoutRoot = view.findViewById(getId("root_ad_view"));
            // Hidden before the load starts so that no empty strip is shown; only onAdLoaded makes
            // it visible.
            setVisibility(GONE);
            loadAd();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Reads each channel's unit id, its on/off flag and the channel priority from the app config,
     * then builds and loads the matrix ad. Results come back through this class's listener
     * methods.
     */
    private void loadAd() {
        ILoadConfigRepo loadConfigManager = MngntApp.get().getConfig();
        YeahMobiNativeOptions yeahMobiNativeOptions = new YeahMobiNativeOptions.Builder().setAdUnitId(loadConfigManager.getYMNativeId()).setEnabled(loadConfigManager.isLiveYMNative()).build();
        MobVistaNativeOptions mobVistaNativeOptions = new MobVistaNativeOptions.Builder().setAdUnitId(loadConfigManager.getMvtNativeId()).setEnabled(loadConfigManager.isLiveMvtNativeId()).build();
        AdMobNativeOptions adMobNativeOptions = new AdMobNativeOptions.Builder().setEnabled(loadConfigManager.isLiveAMNTToolsVideo()).setAdUnitId(loadConfigManager.getAMNTToolsVideo()).build();
        FANNativeOptions fanNativeOptions = new FANNativeOptions.Builder().setEnabled(loadConfigManager.isLiveFANNTToolsVideo()).setAdUnitId(loadConfigManager.getFANNTToolsVideo()).build();

        MatrixNativeAd.Builder builder = new MatrixNativeAd.Builder(getContext())
                .setAdPriority(loadConfigManager.getAdPriority())
                .setYeahMobiOptions(yeahMobiNativeOptions)
                .setMobVistaOptions(mobVistaNativeOptions)
                .setListener(this);
        builder.setAdMobOptions(adMobNativeOptions)
                .setFANOptions(fanNativeOptions);
        // Build comes after every option is set, and the stored instance is the one that
        // onAdClicked later reloads.
        matrixNativeAd = builder.build();
        matrixNativeAd.load();
    }

    /**
     * Looks up a view id by name in the app's package and returns 0 when the name is unknown.
     */
    private int getId(String idName) {
        return getResources().getIdentifier(idName, "id", getContext().getPackageName());
    }

    @Override
    public void onAdLoaded(GenericNativeAd genericNativeAd) {
        try {
            setVisibility(VISIBLE);
            // A new ad starts with its icon shown and no AdChoices badge left from an earlier ad.
            mNativeIcon.setVisibility(VISIBLE);
            mNativeAdChoiceView.removeAllViews();
            // A null channel makes this enum switch throw, and the outer catch then hides the
            // view. Each case casts to its channel's own wrapper class, so the cast has to match
            // the channel.
            switch (genericNativeAd.getChannel()) {
                case FAN:
                    FANNativeAdMatrix fanNativeAdMatrix = (FANNativeAdMatrix) genericNativeAd;
                    NativeAd fanNativeAd = fanNativeAdMatrix.getNativeAd();

                    NativeAd.downloadAndDisplayImage(fanNativeAd.getAdIcon(), mNativeIcon);
                    mNativeBody.setText(fanNativeAd.getAdBody());
                    mNativeTitle.setText(fanNativeAd.getAdTitle());
                    mNativeCTA.setText(fanNativeAd.getAdCallToAction());
                    // Added to the container that was emptied above, so only this ad's badge is
                    // shown.
                    mNativeAdChoiceView.addView(new AdChoicesView(getContext(), fanNativeAd, true));

                    // Only mLayoutAd and these four children become clickable for this ad.
                    fanNativeAd.registerViewForInteraction(mLayoutAd, Arrays.asList(mNativeBody, mNativeTitle, mNativeCTA, mNativeIcon));
                    break;
                case GAD:
                    AdMobNativeAdMatrix adMobNativeAdMatrix = (AdMobNativeAdMatrix) genericNativeAd;
                    com.google.android.gms.ads.formats.NativeAd nativeAd = adMobNativeAdMatrix.getNativeAd();

                    // Google native ads come in two formats, and each needs its own ad view class
                    // and asset setters. Content ads supply a logo and install ads supply an icon.
                    if (nativeAd instanceof NativeContentAd) {
                        try {
                            NativeContentAdView gadAdView = new NativeContentAdView(getContext());
                            NativeContentAd ad = adMobNativeAdMatrix.getNativeContentAd();

                            mNativeBody.setText(ad.getBody());
                            mNativeTitle.setText(ad.getHeadline());
                            mNativeCTA.setText(ad.getCallToAction());
                            // Clearing the root drops any ad view left from an earlier GAD load
                            // before the new one is added.
                            mLayoutRoot.removeAllViews();
                            mLayoutRoot.addView(gadAdView);
                            gadAdView.setNativeAd(ad);
                            gadAdView.setCallToActionView(mNativeCTA);
                            gadAdView.setHeadlineView(mNativeTitle);
                            gadAdView.setBodyView(mNativeBody);
                            gadAdView.setLogoView(mNativeIcon);
                            // A view may have only one parent, so mLayoutAd is detached first. On
                            // the first GAD load its parent is the inflated layout. On a later
                            // load its parent is the earlier ad view, which was already removed
                            // from mLayoutRoot above.
                            ViewGroup parent = (ViewGroup) mLayoutAd.getParent();
                            if (parent != null) {
                                parent.removeView(mLayoutAd);
                            }
                            gadAdView.addView(mLayoutAd);
                            com.google.android.gms.ads.formats.NativeAd.Image logoImage = ad.getLogo();
                            // Without a logo the icon is hidden, and the next onAdLoaded call
                            // makes it visible again.
                            if (logoImage != null) {
                                mNativeIcon.setImageDrawable(logoImage.getDrawable());
                            } else {
                                mNativeIcon.setVisibility(GONE);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            // A half-bound ad is hidden, as the outer catch does.
                            setVisibility(GONE);
                        }
                    } else if (nativeAd instanceof NativeAppInstallAd) {
                        NativeAppInstallAdView googleInstallAdView = new NativeAppInstallAdView(getContext());
                        NativeAppInstallAd ad = adMobNativeAdMatrix.getNativeAppInstallAd();

                        mNativeBody.setText(ad.getBody());
                        mNativeTitle.setText(ad.getHeadline());
                        mNativeCTA.setText(ad.getCallToAction());
                        mLayoutRoot.removeAllViews();
                        mLayoutRoot.addView(googleInstallAdView);
                        googleInstallAdView.setNativeAd(ad);
                        googleInstallAdView.setCallToActionView(mNativeCTA);
                        googleInstallAdView.setHeadlineView(mNativeTitle);
                        googleInstallAdView.setBodyView(mNativeBody);
                        googleInstallAdView.setIconView(mNativeIcon);
                        ViewGroup parent = (ViewGroup) mLayoutAd.getParent();
                        if (parent != null) {
                            parent.removeView(mLayoutAd);
                        }
                        googleInstallAdView.addView(mLayoutAd);
                        com.google.android.gms.ads.formats.NativeAd.Image logoImage = ad.getIcon();
                        if (logoImage != null) {
                            mNativeIcon.setImageDrawable(logoImage.getDrawable());
                        } else {
                            mNativeIcon.setVisibility(GONE);
                        }
                    }
                    break;
                case YM:
                    YeahMobiNativeAdMatrix yeahMobiNativeAdMatrix = (YeahMobiNativeAdMatrix) genericNativeAd;
                    CTAdvanceNative ctAdvanceNativeAd = yeahMobiNativeAdMatrix.getCtAdvanceNative();

                    mNativeBody.setText(ctAdvanceNativeAd.getDesc());
                    mNativeTitle.setText(ctAdvanceNativeAd.getTitle());
                    mNativeCTA.setText(ctAdvanceNativeAd.getButtonStr());
                    ImageLoader.with(getContext()).load(ctAdvanceNativeAd.getIconUrl()).into(mNativeIcon);
                    // Only the button is registered as the click area here, unlike FAN and MVT,
                    // which also register the text and the icon.
                    ctAdvanceNativeAd.registeADClickArea(mNativeCTA);
                    ImageView imageView = new ImageView(getContext());
                    // LayoutParams sizes are in pixels, so the badge is 30 by 30 pixels at any
                    // screen density.
                    imageView.setLayoutParams(new LinearLayout.LayoutParams(30, 30));
                    ImageLoader.with(getContext()).load(ctAdvanceNativeAd.getAdChoiceIconUrl()).into(imageView);
                    mNativeAdChoiceView.addView(imageView);
                    break;
                case MVT:
                    MobVistaNativeAdMatrix mobVistaNativeAdMatrix = (MobVistaNativeAdMatrix) genericNativeAd;
                    MtgNativeHandler mtgNativeHandler = mobVistaNativeAdMatrix.getMtgNativeHandler();
                    Campaign campaign = mobVistaNativeAdMatrix.getCampaign();

                    mNativeBody.setText(campaign.getAppDesc());
                    mNativeTitle.setText(campaign.getAppName());
                    mNativeCTA.setText(campaign.getAdCall());
                    ImageLoader.with(getContext()).load(campaign.getIconUrl()).into(mNativeIcon);

                    // Registers the whole root together with the four asset views against the
                    // campaign.
                    mtgNativeHandler.registerView(mLayoutRoot, Arrays.asList(mNativeIcon, mNativeTitle, mNativeBody, mNativeCTA),campaign);
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
            // Hides the strip rather than leave partly filled views on screen.
            setVisibility(GONE);
        }
    }

    @Override
    public void onAdFailedToLoad(GenericNativeAd genericNativeAd, Channel channel, String errorMessage, int errorCode) {
        // Hidden for every channel and error code; no retry is made here.
        setVisibility(GONE);
    }

    /**
     * Impressions need no change to the view.
     */
    @Override
    public void onAdImpression(GenericNativeAd genericNativeAd) {

    }

    // Fetch a fresh ad once the current one has been clicked
    @Override
    public void onAdClicked(GenericNativeAd genericNativeAd) {
        try {
            // The new result arrives through onAdLoaded or onAdFailedToLoad, which show or hide
            // the strip again. Errors here, including a null matrixNativeAd, are printed and
            // ignored.
            matrixNativeAd.reload();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
