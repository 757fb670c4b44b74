/*
 * Shows one native ad inside a LinearLayout and hides itself whenever no ad is bound. Construction
 * inflates a layout looked up by name, finds the ad views, hides the whole view and starts a
 * multi-channel ad load configured from the app's remote config. Results come back through the
 * listener callbacks: onAdLoaded makes the view visible and binds headline, body, call-to-action
 * and icon in the way each channel's SDK expects. onAdFailedToLoad hides the view again, and a
 * click triggers a reload so a fresh ad replaces the clicked one. The view fields set in initView
 * are reused and overwritten by every loaded ad.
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
import com.google.android.gms.ads.formats.NativeAppInstallAd;
import com.google.android.gms.ads.formats.NativeAppInstallAdView;
import com.google.android.gms.ads.formats.NativeContentAd;
import com.google.android.gms.ads.formats.NativeContentAdView;
import com.mintegral.msdk.out.Campaign;
import com.mintegral.msdk.out.MtgNativeHandler;

import java.util.Arrays;

/**
 * Registers itself as the ad listener in loadAd, so the callbacks below run against the views this
 * instance inflated.
 */
public class ResultAdView extends LinearLayout implements MatrixNativeAdListener{

    /**
     * Built in loadAd and kept so onAdClicked can ask the same loader, with the same options, for
     * another ad.
     */
    private MatrixNativeAd matrixNativeAd;

    /**
     * Asset views are shared by all channels; each onAdLoaded overwrites their text and image and
     * re-registers them with the winning SDK.
     */
    private ImageView mNativeIcon;
    private Button mNativeCTA;
    private LinearLayout mNativeAdChoiceView;
    private TextView mNativeTitle;
    private TextView mNativeBody;

    // ad content container and root container
    private LinearLayout mLayoutAd;
    /**
     * The AdMob branch empties this container and inserts its wrapper view here, while the
     * Mobvista branch registers it as the clickable ad area.
     */
    private LinearLayout mLayoutRoot;

    /**
     * Every constructor ends in initView, so the ad load starts whether the view is created in
     * code or inflated from XML.
     */
    public ResultAdView(Context context) {
        super(context);
        initView();
    }

    public ResultAdView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public ResultAdView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    /**
     * Order matters: inflate first so the lookups find views, hide before loading so nothing empty
     * shows, and load last so callbacks find every field already assigned.
     */
    private void initView() {
        try {
            DisplayMetrics displayMetrics = new DisplayMetrics();
            WindowManager windowManager = (WindowManager) getContext()
                    .getSystemService(Context.WINDOW_SERVICE);
            windowManager.getDefaultDisplay().getMetrics(
                    displayMetrics);

            //inflate root view
            inflate(getContext(), getResources().getIdentifier("studio_ad_view","layout",getContext().getPackageName()), this);

            // Ids are resolved by name at runtime rather than through generated constants, so the
            // inflated layout must declare each of these names in the app's own package.
            mNativeIcon = findViewById(getId("native_ad_icon"));
            mNativeTitle = findViewById(getId("native_ad_title"));
            mNativeBody = findViewById(getId("native_ad_body"));
            mNativeCTA = findViewById(getId("native_cta"));
            mNativeAdChoiceView = findViewById(getId("adchoice_view"));
            mLayoutAd = findViewById(getId("layout_ad"));
            mLayoutRoot = findViewById(getId("root_ad_view"));

            setVisibility(GONE);
            loadAd();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Each channel gets an options object holding its unit id and an enabled flag read from
     * config; the config's ad priority goes to the loader builder alongside them.
     */
    private void loadAd() {
        //try load and init with Matrix.
        ILoadConfigRepo iLoadConfigRepo = MngntApp.get().getConfig();

        //build request
         YeahMobiNativeOptions yeahMobiNativeOptions = new YeahMobiNativeOptions.Builder()
                 .setAdUnitId(iLoadConfigRepo.getYMNativeId())
                 .setEnabled(iLoadConfigRepo.isLiveYMNative()).build();
        MobVistaNativeOptions mobVistaNativeOptions = new MobVistaNativeOptions.Builder()
                .setAdUnitId(iLoadConfigRepo.getMvtNativeId())
                .setEnabled(iLoadConfigRepo.isLiveMvtNativeId()).build();

        AdMobNativeOptions adMobNativeOptions = new AdMobNativeOptions.Builder()
        .setEnabled(iLoadConfigRepo.isLiveAMNTResult())
        .setAdUnitId(iLoadConfigRepo.getAMNTResult()).build();

        FANNativeOptions fanNativeOptions = new FANNativeOptions.Builder()
                .setEnabled(iLoadConfigRepo.isLiveFANNTResult())
                .setAdUnitId(iLoadConfigRepo.getFANNTResult()).build();

        //start load
        matrixNativeAd = new MatrixNativeAd.Builder(getContext())
                .setAdPriority(iLoadConfigRepo.getAdPriority())
                .setYeahMobiOptions(yeahMobiNativeOptions)
                .setMobVistaOptions(mobVistaNativeOptions)
                .setListener(this)
                .setAdMobOptions(adMobNativeOptions)
                .setFANOptions(fanNativeOptions)
                .build();

        // The outcome is not returned here; it arrives later through onAdLoaded or
        // onAdFailedToLoad on this view.
        matrixNativeAd.load();
    }

    /**
     * Resources.getIdentifier returns 0 when no id resource has this name in the app package.
     */
    private int getId(String resId){
        return getResources().getIdentifier(resId,"id", getContext().getPackageName());
    }

    /**
     * Impressions need no handling here; the callback exists only to satisfy the listener
     * interface.
     */
    @Override
    public void onAdImpression(GenericNativeAd genericNativeAd) {

    }

    @Override
    public void onAdClicked(GenericNativeAd genericNativeAd) {
        // After a click the loader fetches a replacement, whose arrival runs onAdLoaded again and
        // rebinds the same views.
        try {
            matrixNativeAd.reload();
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    public void onAdLoaded(GenericNativeAd genericNativeAd) {
        // The view is shown before binding; if binding throws, the outer catch hides it again.
        try {
            setVisibility(VISIBLE);
            // A new ad starts with its icon shown and no AdChoices badge left from an earlier ad.
            mNativeIcon.setVisibility(VISIBLE);
            mNativeAdChoiceView.removeAllViews();
            // Each case casts the generic ad to that channel's wrapper type; any other channel
            // leaves the previous content in place but visible.
            switch (genericNativeAd.getChannel()){
                // AdMob delivers two formats, and each must be shown inside its own wrapper view
                // class so the SDK can track the registered asset views.
                case GAD:
                    final com.google.android.gms.ads.formats.NativeAd currentNativeAd;
                    AdMobNativeAdMatrix adMobNativeAdMatrix = (AdMobNativeAdMatrix) genericNativeAd;
                    currentNativeAd = adMobNativeAdMatrix.getNativeAd();
                    if (currentNativeAd instanceof NativeContentAd) {
                        //should use native content ad view
                        try {
                            NativeContentAdView nativeContentAdView = new NativeContentAdView(getContext());
                            NativeContentAd nativeContentAd = adMobNativeAdMatrix.getNativeContentAd();
                            mNativeBody.setText(nativeContentAd.getBody());
                            mNativeTitle.setText(nativeContentAd.getHeadline());
                            mNativeCTA.setText(nativeContentAd.getCallToAction());

                            // The wrapper replaces whatever the root held, then the shared ad
                            // layout is moved inside it so the headline, body, CTA and logo views
                            // become its descendants.
                            mLayoutRoot.removeAllViews();
                            mLayoutRoot.addView(nativeContentAdView);
                            nativeContentAdView.setNativeAd(nativeContentAd);
                            nativeContentAdView.setCallToActionView(mNativeCTA);
                            nativeContentAdView.setHeadlineView(mNativeTitle);
                            nativeContentAdView.setBodyView(mNativeBody);
                            nativeContentAdView.setLogoView(mNativeIcon);
                            // detach the ad layout from its current parent before re-adding it
                            ViewGroup parent = (ViewGroup) mLayoutAd.getParent();

                            // A view can have only one parent; adding mLayoutAd while it is still
                            // attached, for example inside the wrapper from an earlier AdMob ad,
                            // would throw IllegalStateException.
                            if (parent!=null)
                                parent.removeView(mLayoutAd);

                            nativeContentAdView.addView(mLayoutAd);

                            // Content ads supply a logo rather than an app icon; without one the
                            // icon view is hidden, relying on the reset in onAdLoaded to show it
                            // for the next ad.
                            com.google.android.gms.ads.formats.NativeAd.Image icon = nativeContentAd.getLogo();
                            if (icon != null) {
                                mNativeIcon.setImageDrawable(icon.getDrawable());
                            } else {
                                mNativeIcon.setVisibility(View.GONE);
                            }
                        }catch (Exception e){
                            e.printStackTrace();
                            // A half-bound ad is hidden, as the outer catch does.
                            setVisibility(GONE);
                        }
                    } else if (currentNativeAd instanceof NativeAppInstallAd) {
                        NativeAppInstallAdView nativeAppInstallAdView = new NativeAppInstallAdView(getContext());
                        NativeAppInstallAd nativeAppInstallAd = adMobNativeAdMatrix.getNativeAppInstallAd();
                        mNativeBody.setText(nativeAppInstallAd.getBody());
                        mNativeTitle.setText(nativeAppInstallAd.getHeadline());
                        mNativeCTA.setText(nativeAppInstallAd.getCallToAction());

                        mLayoutRoot.removeAllViews();
                        mLayoutRoot.addView(nativeAppInstallAdView);
                        nativeAppInstallAdView.setNativeAd(nativeAppInstallAd);
                        nativeAppInstallAdView.setCallToActionView(mNativeCTA);
                        nativeAppInstallAdView.setHeadlineView(mNativeTitle);
                        nativeAppInstallAdView.setBodyView(mNativeBody);
                        nativeAppInstallAdView.setIconView(mNativeIcon);
                        // detach the ad layout from its current parent before re-adding it
                        ViewGroup parent = (ViewGroup) mLayoutAd.getParent();
                        if (parent!=null)
                            parent.removeView(mLayoutAd);

                        nativeAppInstallAdView.addView(mLayoutAd);

                        // App install ads use their app icon in the same icon slot, with the same
                        // hide-when-missing rule.
                        com.google.android.gms.ads.formats.NativeAd.Image icon = nativeAppInstallAd.getIcon();
                        if (icon != null) {
                            mNativeIcon.setImageDrawable(icon.getDrawable());
                        } else {
                            mNativeIcon.setVisibility(View.GONE);
                        }
                    }
                    break;
                case FAN:
                    FANNativeAdMatrix fanNativeAdMatrix = (FANNativeAdMatrix) genericNativeAd;

                    com.facebook.ads.NativeAd fanNativeAd = fanNativeAdMatrix.getNativeAd();

                    // Download and display the ad icon.
                    com.facebook.ads.NativeAd.downloadAndDisplayImage(fanNativeAd.getAdIcon(), mNativeIcon);
                    mNativeBody.setText(fanNativeAd.getAdBody());
                    mNativeTitle.setText(fanNativeAd.getAdTitle());
                    mNativeCTA.setText(fanNativeAd.getAdCallToAction());
                    // The Facebook AdChoices badge goes into the container that onAdLoaded
                    // emptied, so badges never pile up across reloads.
                    mNativeAdChoiceView.addView(new AdChoicesView(getContext(), fanNativeAd, true));
                    // The ad layout is registered as the ad's view, with these four children as
                    // the clickable assets.
                    fanNativeAd.registerViewForInteraction(mLayoutAd, Arrays.asList(mNativeBody, mNativeTitle, mNativeCTA, mNativeIcon));
                    break;
                case YM:
                    CTAdvanceNative ctAdvanceNative =((YeahMobiNativeAdMatrix) genericNativeAd).getCtAdvanceNative();
                    mNativeBody.setText(ctAdvanceNative.getDesc());
                    mNativeTitle.setText(ctAdvanceNative.getTitle());
                    mNativeCTA.setText(ctAdvanceNative.getButtonStr());

                    ImageLoader.with(getContext())
                            .load(ctAdvanceNative.getIconUrl())
                            .into(mNativeIcon);
                    // For this channel only the call-to-action button is registered as the click
                    // area.
                    ctAdvanceNative.registeADClickArea(mNativeCTA);

                    // AdChoice logo container
                    ImageView adChoicesLogo = new ImageView(getContext());
                    // LayoutParams here resolves to LinearLayout.LayoutParams, and the 30 by 30
                    // size is in pixels, not density-independent units.
                    adChoicesLogo.setLayoutParams(new LayoutParams(30, 30));
                    ImageLoader.with(getContext()).load(ctAdvanceNative.getAdChoiceIconUrl()).into(adChoicesLogo);

                    mNativeAdChoiceView.addView(adChoicesLogo);
                    break;
                case MVT:
                    //Mobvista native init custom
                    MobVistaNativeAdMatrix mobVistaNativeAdMatrix = (MobVistaNativeAdMatrix) genericNativeAd;
                    MtgNativeHandler mtgNativeHandler = mobVistaNativeAdMatrix.getMtgNativeHandler();
                    Campaign campaign = mobVistaNativeAdMatrix.getCampaign();

                    mNativeBody.setText(campaign.getAppDesc());
                    mNativeTitle.setText(campaign.getAppName());
                    mNativeCTA.setText(campaign.getAdCall());

                    ImageLoader.with(getContext())
                            .load(campaign.getIconUrl())
                            .into(mNativeIcon);

                    // Mobvista registers the whole root container with the four asset views and
                    // the campaign that supplied their text and icon.
                    mtgNativeHandler.registerView(mLayoutRoot, Arrays.asList(mNativeIcon, mNativeTitle, mNativeBody, mNativeCTA), campaign);
                    break;
                default:
                    break;
            }

        }catch (Exception e){
            // A failure anywhere in binding hides the view rather than leaving a partly filled ad
            // on screen.
            e.printStackTrace();
            setVisibility(GONE);
        }
    }

    @Override
    public void onAdFailedToLoad(GenericNativeAd genericNativeAd, Channel channel, String errorMessage, int errorCode) {
        // Hiding on failure keeps an empty ad frame out of the screen until a later load succeeds.
        setVisibility(GONE);
    }
}
