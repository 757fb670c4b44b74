/*
 * A LinearLayout that shows one native ad on the home screen, fetched through a loader that can
 * draw on several ad networks. Building the view inflates a layout found by name at run time,
 * hides the view and starts the request, with each network's unit id, enabled flag and the
 * priority read from the app config. When an ad arrives, onAdLoaded branches on the ad's channel,
 * fills the shared icon, title, body and button views and registers them with that network's SDK.
 * A failed load or any exception while filling hides the view again, and a click asks the loader
 * for a fresh ad.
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

/**
 * Acts as its own ad listener, so every loader result comes back into this same view instance.
 */
public class HomeAdView extends LinearLayout
    implements MatrixNativeAdListener {

  private ImageView mNativeIcon;
  private TextView mNativeTitle;
  private TextView mNativeBody;
  private Button mNativeCTA;
  private LinearLayout mNativeAdChoiceView;
  /**
   * Inner block holding the ad's assets; the AdMob branches move it out of its current parent into
   * a wrapper view.
   */
  private LinearLayout mLayoutAd;
  /**
   * Outer container; MobVista registers it as the ad area, and the AdMob branches empty it and put
   * their wrapper in it.
   */
  private LinearLayout mLayoutRoot;
  /**
   * Created in loadAd and kept so that onAdClicked can reload through the same loader.
   */
  private MatrixNativeAd matrixNativeAd;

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
   * Every constructor ends here, so creating the view always starts an ad request. Layout and view
   * ids are looked up by name through getIdentifier rather than by compiled resource constants.
   * Any exception is only printed, and loadAd is skipped if an earlier step throws.
   */
  private void initView() {
    try {
      DisplayMetrics displaymetrics = new DisplayMetrics();
      WindowManager windowManager  = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
      windowManager.getDefaultDisplay().getMetrics(displaymetrics);
      inflate(getContext(), getResources().getIdentifier("studio_ad_view", "layout",
          getContext().getPackageName()), this);

      mNativeIcon = findViewById(getId("native_ad_icon"));
      mNativeTitle = findViewById(getId("native_ad_title"));
      mNativeBody = findViewById(getId("native_ad_body"));
      mNativeCTA = findViewById(getId("native_cta"));
      mNativeAdChoiceView = findViewById(getId("adchoice_view"));
      mLayoutAd = findViewById(getId("layout_ad"));
      mLayoutRoot = findViewById(getId("root_ad_view"));
      // Stay hidden until an ad has loaded
      setVisibility(View.GONE);

      // Runs last, so the child views are already bound when a load callback fills them.
      loadAd();
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  /**
   * Each network gets its unit id and enabled flag from the config repository, and the config's
   * priority value is passed to the loader as it stands.
   */
  private void loadAd() {

    ILoadConfigRepo iLoadConfigRepo = MngntApp.get().getConfig();

    YeahMobiNativeOptions ymOption = new YeahMobiNativeOptions.Builder()
        .setAdUnitId(iLoadConfigRepo.getYMNativeId())
        .setEnabled(iLoadConfigRepo.isLiveYMNative())
        .build();

    MobVistaNativeOptions mvtOptions = new MobVistaNativeOptions.Builder()
        .setAdUnitId(iLoadConfigRepo.getMvtNativeId())
        .setEnabled(iLoadConfigRepo.isLiveMvtNativeId())
        .build();

    AdMobNativeOptions amnOptions = new AdMobNativeOptions.Builder()
        .setEnabled(iLoadConfigRepo.isLiveAMNTHomeVideo())
        .setAdUnitId(iLoadConfigRepo.getAMNTHomeVideo())
        .build();

    FANNativeOptions fanNativeOptions = new FANNativeOptions.Builder()
        .setEnabled(iLoadConfigRepo.isLiveFANNTHomeVideo())
        .setAdUnitId(iLoadConfigRepo.getFANNTHomeVideo())
        .build();


    MatrixNativeAd.Builder builder = new MatrixNativeAd.Builder(getContext())
        .setAdPriority(iLoadConfigRepo.getAdPriority())
        .setYeahMobiOptions(ymOption)
        .setMobVistaOptions(mvtOptions)
        .setListener(this);
    builder.setAdMobOptions(amnOptions);
    builder.setFANOptions(fanNativeOptions);
    // Listener and all four option sets must be set on the builder before build; load then reports
    // back through onAdLoaded or onAdFailedToLoad.
    matrixNativeAd = builder.build();

    matrixNativeAd.load();
  }

  public void onAdImpression(GenericNativeAd genericNativeAd) {

  }

  public void onAdClicked(GenericNativeAd genericNativeAd) {
    // After a click, a new ad is requested; when it loads, it replaces the current one in the same
    // views.
    matrixNativeAd.reload();
  }

  @Override
  public void onAdLoaded(GenericNativeAd genericNativeAd) {
    try {
      this.setVisibility(View.VISIBLE);
      // A new ad starts with its icon shown and no AdChoices badge left from an earlier ad.
      mNativeIcon.setVisibility(VISIBLE);
      // The badge container is shared by every channel, so it is cleared here and the FAN and
      // YeahMobi cases each add a fresh badge.
      mNativeAdChoiceView.removeAllViews();
      Channel channel = genericNativeAd.getChannel();

      switch (channel) {
        case FAN:
          final FANNativeAdMatrix fanNativeAdMatrix = (FANNativeAdMatrix) genericNativeAd;
          NativeAd fanNativeAd = fanNativeAdMatrix.getNativeAd();

          // The FAN SDK's static helper fetches the icon and sets it on the image view.
          NativeAd.downloadAndDisplayImage(fanNativeAd.getAdIcon(), mNativeIcon);
          mNativeBody.setText(fanNativeAd.getAdBody());
          mNativeTitle.setText(fanNativeAd.getAdTitle());
          mNativeCTA.setText(fanNativeAd.getAdCallToAction());

          AdChoicesView aView = new AdChoicesView(getContext(), fanNativeAd, true);
          mNativeAdChoiceView.addView(aView);

          // Clicks are tracked on mLayoutAd through the four listed asset views.
          fanNativeAd.registerViewForInteraction(mLayoutAd, Arrays.asList(mNativeBody, mNativeTitle, mNativeCTA, mNativeIcon));
          break;
        case MVT:
          MobVistaNativeAdMatrix mobVistaNativeAdMatrix = (MobVistaNativeAdMatrix) genericNativeAd;
          MtgNativeHandler mtgNativeHandler =  mobVistaNativeAdMatrix.getMtgNativeHandler();
          Campaign campaign = mobVistaNativeAdMatrix.getCampaign();

          mNativeBody.setText(campaign.getAppDesc());
          mNativeTitle.setText(campaign.getAppName());
          mNativeCTA.setText(campaign.getAdCall());
          ImageLoader.with(getContext()).load(campaign.getIconUrl()).into(mNativeIcon);
          // Unlike FAN, MobVista registers the outer root rather than mLayoutAd as the ad area.
          mtgNativeHandler.registerView(mLayoutRoot, Arrays.asList(mNativeIcon, mNativeTitle, mNativeBody, mNativeCTA), campaign);
          break;
        case GAD:
          AdMobNativeAdMatrix adMobNativeAdMatrix = (AdMobNativeAdMatrix) genericNativeAd;
          com.google.android.gms.ads.formats.NativeAd admobNativeAd = adMobNativeAdMatrix.getNativeAd();
          // An AdMob ad is either a content ad or an app-install ad, and each needs its own
          // wrapper view type.
          if (admobNativeAd instanceof NativeContentAd) {
            NativeContentAdView nativeContentAdView = new NativeContentAdView(getContext());
            NativeContentAd nativeContentAd = adMobNativeAdMatrix.getNativeContentAd();
            mNativeBody.setText(nativeContentAd.getBody());
            mNativeTitle.setText(nativeContentAd.getHeadline());
            mNativeCTA.setText(nativeContentAd.getCallToAction());

            // The root is emptied so that only the new wrapper sits inside it; a wrapper from an
            // earlier AdMob ad is dropped here.
            mLayoutRoot.removeAllViews();
            mLayoutRoot.addView(nativeContentAdView);
            nativeContentAdView.setNativeAd(nativeContentAd);
            nativeContentAdView.setCallToActionView(mNativeCTA);
            nativeContentAdView.setHeadlineView(mNativeTitle);
            nativeContentAdView.setBodyView(mNativeBody);
            nativeContentAdView.setLogoView(mNativeIcon);

            // An Android view can have only one parent, and addView throws IllegalStateException
            // otherwise. On the first AdMob ad the parent is the inflated root; on later ones it
            // is the previous wrapper.
            ViewGroup parent = (ViewGroup) mLayoutAd.getParent();
            if (parent != null) {
              parent.removeView(mLayoutAd);
            }
            nativeContentAdView.addView(mLayoutAd);
            // Content ads supply a logo, which fills the icon slot. With no logo the icon is
            // hidden, and the reset at the top of this method shows it again for the next ad.
            com.google.android.gms.ads.formats.NativeAd.Image logo = nativeContentAd.getLogo();
            if (logo != null) {
              mNativeIcon.setImageDrawable(logo.getDrawable());
            } else {
              mNativeIcon.setVisibility(GONE);
            }

          } else if (admobNativeAd instanceof NativeAppInstallAd) {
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

            ViewGroup parent = (ViewGroup) mLayoutAd.getParent();
            if (parent != null) {
              parent.removeView(mLayoutAd);
            }
            nativeAppInstallAdView.addView(mLayoutAd);
            // App-install ads supply an icon, which is handled the same way as the content ad's
            // logo.
            com.google.android.gms.ads.formats.NativeAd.Image icon = nativeAppInstallAd.getIcon();
            if (icon != null) {
              mNativeIcon.setImageDrawable(icon.getDrawable());
            } else {
              mNativeIcon.setVisibility(GONE);
            }
          }
          break;
        case YM:
          YeahMobiNativeAdMatrix yeahMobiNativeAd = (YeahMobiNativeAdMatrix) genericNativeAd;
          CTAdvanceNative ctAdvanceNative = yeahMobiNativeAd.getCtAdvanceNative();
          mNativeBody.setText(ctAdvanceNative.getDesc());
          mNativeTitle.setText(ctAdvanceNative.getTitle());
          mNativeCTA.setText(ctAdvanceNative.getButtonStr());
          ImageLoader.with(getContext()).load(ctAdvanceNative.getIconUrl()).into(mNativeIcon);
          // For YeahMobi only the call-to-action button is registered as the click area.
          ctAdvanceNative.registeADClickArea(mNativeCTA);

          ImageView imageView = new ImageView(getContext());
          // LayoutParams sizes are in pixels, so the badge is 30 by 30 pixels whatever the screen
          // density.
          imageView.setLayoutParams(new LinearLayout.LayoutParams(30, 30));
          ImageLoader.with(getContext()).load(ctAdvanceNative.getAdChoiceIconUrl()).into(imageView);
          mNativeAdChoiceView.addView(imageView);
          break;
      }
    } catch (Exception e) {
      e.printStackTrace();
      // Hides the whole ad rather than leaving it half filled when any step of the channel setup
      // throws.
      this.setVisibility(GONE);
    }

  }

  @Override
  public void onAdFailedToLoad(GenericNativeAd genericNativeAd,Channel channel, String errorMessage, int errorCode) {
    // Hides the view whatever the channel or error code.
    setVisibility(GONE);
  }

  private int getId(String idName) {
    // Looks up the id in the app's own package; getIdentifier returns 0 when no such name exists.
    return getResources().getIdentifier(idName, "id", getContext().getPackageName());
  }
}
