/*
 * Shows a launch screen that fades in a logo and the app name. It then either asks the user to
 * accept a policy or, once that is accepted, swaps to a native ad before opening the main
 * SplashActivity. initSplashAdView builds the splash and a hidden ad container, starts loading an
 * ad across the DFP, FAN and GAD channels, and runs the fades. The end of the fades, or the policy
 * button, calls showAd. onAdLoaded fills the shared title, body, call-to-action and icon views for
 * whichever channel answered. A click on the ad sets a flag that onResume reads to move on to the
 * main screen when the user comes back.
 */
package belvano.support;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.cpmatrix.Channel;
import app.cpmatrix.channel.admob.AdMobNativeAdMatrix;
import app.cpmatrix.channel.admob.AdMobNativeOptions;
import app.cpmatrix.channel.doubleclickforpublisher.DfpNativeAdMatrix;
import app.cpmatrix.channel.doubleclickforpublisher.DfpNativeOptions;
import app.cpmatrix.channel.fan.FANNativeAdMatrix;
import app.cpmatrix.channel.fan.FANNativeOptions;
import app.cpmatrix.nativead.GenericNativeAd;
import app.cpmatrix.nativead.MatrixNativeAd;
import app.cpmatrix.nativead.MatrixNativeAdListener;

import com.facebook.ads.AdOptionsView;
import com.facebook.ads.MediaView;
import com.facebook.ads.NativeAd;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.solnevik.screenvideo.screen.recorder.SplashActivity;
import com.rxconfig.app.RxConfigApp;
import com.rxconfig.app.RxConfigNode;

import java.util.ArrayList;
import java.util.List;

/**
 * Serves as the click listener for the start and skip buttons and as the listener for the ad
 * loader's load, click and failure callbacks.
 */
public class SupportSplashActivity extends BaseSupportActivity implements View.OnClickListener, MatrixNativeAdListener {

    /**
     * Preference flag. Once it is true, later launches skip the policy panel and go to showAd
     * after the fades.
     */
    private static final String KEY_POLICY = "spl_agree_policy";
    private RelativeLayout rootViewSplash;
    private LinearLayout rootViewSplashAd;

    private View viewSplashPolicy, viewSplashLogo;
    private TextView tvSplashAppName;
    private SharedPreferences defaultSharedPreferences;
    /**
     * One set plays the logo fade and then the name fade. It is kept as a field so onDestroy can
     * cancel it.
     */
    private AnimatorSet splAnimator = new AnimatorSet();
    /**
     * Built when the activity object is created. It carries the delayed showAd post, which
     * onDestroy clears.
     */
    private Handler handler = new Handler();
    /**
     * Set by onAdClicked and read in onResume to leave the splash after the user returns from the
     * ad.
     */
    private boolean isNativeAdsClicked = false;
    private MatrixNativeAd matrixNativeAd;
    /**
     * Read when the activity object is constructed, before onCreate. It supplies the ad unit ids,
     * the per-channel switches and the channel priority.
     */
    private RxConfigNode rxConfigNode1 = RxConfigApp.get().getNode1();
    private LinearLayout mLayoutMediaView, mLayoutAdChoice, mLayoutContentAd, mLayoutRootAd;
    private TextView mNativeTitle, mNativeBody;
    private Button mNativeCTA;
    private ImageView mNativeIconAd;
    /**
     * Screen width in pixels. It stays 0 if the display lookup in initSplashAdView throws.
     */
    private int mScreenWidth;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
    }

    private void initView() {
        // Any exception while building the splash skips it entirely and opens the main screen, so
        // the app never stalls on a broken layout.
        try {
            setContentView("ex_splash_activity");
            initSplashAdView();
        } catch (Exception e) {
            e.printStackTrace();
            startMain();
        }
    }

    private void showApplicationName(Context context) {
        try {
            ApplicationInfo applicationInfo = context.getApplicationInfo();
            int stringId = applicationInfo.labelRes;
            // A labelRes of 0 means the label is a plain string kept in the app info, so
            // nonLocalizedLabel is used. Otherwise the string resource is looked up. If that plain
            // label is null, the exception is caught and the name view stays unchanged.
            tvSplashAppName.setText(stringId == 0 ? applicationInfo.nonLocalizedLabel.toString() : context.getString(stringId));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void initSplashAdView() {
        defaultSharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);
        rootViewSplash = (RelativeLayout) findViewById("appadx_splash_view");
        viewSplashLogo = findViewById("appadx_iv_logo");
        tvSplashAppName = (TextView) findViewById("appadx_iv_app_name");
        viewSplashPolicy = findViewById("appadx_layout_policy");
        try {
            // A failure to fill the policy text is only logged, and the splash carries on without
            // it.
            ConsentSdk.instance().inflateAgreementString(this,
                    (TextView) findViewById("appadx_text_policy"));
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Only the start view is wired here. The skip button lives in the ad layout and is wired
        // in initAdView.
        findViewById("appadx_view_start").setOnClickListener(this);
        showApplicationName(this);

        try {
            DisplayMetrics displayMetrics = new DisplayMetrics();
            ((WindowManager) getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getMetrics(displayMetrics);
            mScreenWidth = displayMetrics.widthPixels;
        } catch (Exception e) {
            e.printStackTrace();
        }

        rootViewSplashAd = (LinearLayout) findViewById("layout_view_ad");
        // Stays hidden until showAd finds a loaded ad and swaps it in for the splash.
        rootViewSplashAd.setVisibility(View.GONE);
        // Must run after mScreenWidth is read, because initAdView sizes the media box from it.
        initAdView();

        // Two fades of 1500 ms each, run one after the other, so the end listener fires about 3 s
        // after start.
        splAnimator.playSequentially(
                alphaView(viewSplashLogo),
                alphaView(tvSplashAppName)
        );
        splAnimator.addListener(new AppAnimatorListener() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // A user who accepted earlier waits 2 s more, about 5 s in all, so the preloaded
                // ad has longer to arrive before showAd checks it.
                if (defaultSharedPreferences.getBoolean(KEY_POLICY, false)) {
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            showAd();
                        }
                    }, 2000);
                } else {
                    // A new user gets the policy panel faded in. The screen then waits for the
                    // start button, which stores acceptance and calls showAd.
                    AnimatorSet animatorSet = new AnimatorSet();
                    animatorSet.playSequentially(alphaView(viewSplashPolicy));
                    animatorSet.start();
                }
            }
        });
        splAnimator.start();
    }

    private void initAdView() {
        // Inflated with no parent and added to rootViewSplashAd below. The skip button and all ad
        // views used by onAdLoaded come from this one layout.
        View adSplashView = LayoutInflater.from(this).inflate(ResourceUtil.getLayout("layout_spl_current"), null, false);
        FrameLayout layoutRootMediaView = adSplashView.findViewById(ResourceUtil.getViewId("layout_banner_view"));
        // Integer division runs before the multiply, so this gives a 16:9 media box slightly
        // rounded down. For example, width 1080 gives 1080 / 16 = 67, times 9 = 603 px. If the
        // width lookup above threw, mScreenWidth is still 0 and the box gets zero height, so the
        // call order in initSplashAdView matters.
        layoutRootMediaView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, mScreenWidth / 16 * 9));
        layoutRootMediaView.requestLayout();
        mLayoutRootAd = adSplashView.findViewById(ResourceUtil.getViewId("layout_ad_root"));
        mLayoutMediaView = adSplashView.findViewById(ResourceUtil.getViewId("native_layout_media"));
        mNativeIconAd = adSplashView.findViewById(ResourceUtil.getViewId("native_icon_view"));
        mNativeTitle = adSplashView.findViewById(ResourceUtil.getViewId("native_ad_title"));
        mNativeBody = adSplashView.findViewById(ResourceUtil.getViewId("native_ad_body"));
        mNativeCTA = adSplashView.findViewById(ResourceUtil.getViewId("native_cta"));
        mLayoutAdChoice = adSplashView.findViewById(ResourceUtil.getViewId("native_adchoice_view"));
        mLayoutContentAd = adSplashView.findViewById(ResourceUtil.getViewId("layout_content_ad"));


        adSplashView.findViewById(ResourceUtil.getViewId("appadx_btn_skip_ad")).setOnClickListener(this);
        // Empties the container first so only this one ad layout is ever inside it.
        rootViewSplashAd.removeAllViews();
        rootViewSplashAd.addView(adSplashView);
        // Loading starts during the fades, so an ad can be ready by the time showAd checks.
        preloadAd();
    }

    private void preloadAd() {
        // The "node2" node holds the overall on/off switch. rxConfigNode1 holds the per-channel
        // ids, switches and priority. Every switch defaults to enabled when its key is absent.
        RxConfigNode rxExtra = RxConfigApp.getNode(this, "node2");
        String fanId = rxConfigNode1.getEString("fan_nt_splash");
        String amId = rxConfigNode1.getEString("gad_nt_splash");
        // An empty GAD id falls back to a fixed id, and an empty FAN id becomes an empty string.
        // DFP reads its id with an empty default. The priority string defaults to "dfp,fan,gad"
        // and is handed to the builder as is.
        matrixNativeAd = new MatrixNativeAd.Builder(this)
                .setEnabled(rxExtra.getBool("extra_nt_splash_live", true))
                .setAdMobOptions(
                        new AdMobNativeOptions.Builder()
                                .setAdUnitId(TextUtils.isEmpty(amId) ? "ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX" : amId)
                                .setEnabled(rxConfigNode1.getBool("gad_nt_splash_live", true))
                                .build()
                )
                .setFANOptions(new FANNativeOptions.Builder()
                        .setAdUnitId(TextUtils.isEmpty(fanId) ? "" : fanId)
                        .setEnabled(rxConfigNode1.getBool("fan_nt_splash_live", true))
                        .build())
                .setDfpOptions(new DfpNativeOptions.Builder()
                        .setAdUnitId(rxConfigNode1.getString("dfp_nt_splash", ""))
                        .setEnabled(rxConfigNode1.getBool("dfp_nt_splash_live", true))
                        .build())
                .setAdPriority(rxConfigNode1.getString("netPriority", "dfp,fan,gad"))
                .setListener(this)
                .build();
        // Results come back through onAdLoaded and onAdFailedToLoad on this activity.
        matrixNativeAd.load();
    }

    @Override
    protected void onDestroy() {
        if (matrixNativeAd != null) matrixNativeAd.destroy();
        // A splash left during its fades must not open the main screen afterwards: the ended
        // animation would post showAd, so the posts are dropped after it is cancelled.
        splAnimator.cancel();
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    /**
     * The start view and the skip button share this handler and are told apart by comparing view
     * ids from ResourceUtil.getViewId.
     */
    @Override
    public void onClick(View v) {
        try {
            if (v.getId() == ResourceUtil.getViewId("appadx_view_start")) {
                try {
                    // A failure to log the event must not block acceptance, so it is caught
                    // separately from the rest of the click.
                    FirebaseAnalytics.getInstance(this).logEvent("accept_policy", null);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // apply writes to disk later, but the in-memory value changes at once.
                // onBackPressed and later launches therefore see true.
                defaultSharedPreferences.edit().putBoolean(KEY_POLICY, true).apply();
                // Called straight away, with no 2 s wait. If no ad has loaded yet, the user goes
                // directly to the main screen.
                showAd();
            } else if (v.getId() == ResourceUtil.getViewId("appadx_btn_skip_ad")) {
                startMain();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Fades a view from alpha 0 to 1 over 1500 ms. It sets VISIBLE when the fade starts, so the
     * views can stay hidden in the layout until their turn.
     */
    private ObjectAnimator alphaView(final View view) {
        ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(view, "alpha", 0, 1);
        objectAnimator.setDuration(1500);
        objectAnimator.addListener(new AppAnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                view.setVisibility(View.VISIBLE);
            }
        });
        return objectAnimator;
    }

    private void showAd() {
        // When the ad reports loaded, the ad layer replaces the splash and waits for skip, back or
        // an ad click. Otherwise the main screen opens. For example, if no channel fills within
        // the 5 s, the user lands on the main screen.
        if (matrixNativeAd != null && matrixNativeAd.isAdLoaded()) {
            rootViewSplashAd.setVisibility(View.VISIBLE);
            rootViewSplash.setVisibility(View.GONE);
        } else startMain();
    }

    @Override
    protected void onResume() {
        super.onResume();
        adNativeOnResume();
    }

    /**
     * Clicking the ad takes the user out of the app. When they return, this sends them on to the
     * main screen instead of back to the ad.
     */
    private void adNativeOnResume() {
        if (isNativeAdsClicked) {
            startMain();
        }
    }

    private void startMain() {
        // finish removes the splash, so pressing back from the main screen does not return here.
        startActivity(new Intent(this, SplashActivity.class));
        finish();
    }

    @Override
    public void onBackPressed() {
        // When an ad is loaded and the policy has been accepted, back opens the main screen. In
        // any other case the default back closes the splash.
        if (matrixNativeAd != null && matrixNativeAd.isAdLoaded() && defaultSharedPreferences.getBoolean(KEY_POLICY, false)) {
            startMain();
        } else super.onBackPressed();
    }

    @Override
    public void onAdImpression(GenericNativeAd genericNativeAd) {

    }

    @Override
    public void onAdClicked(GenericNativeAd genericNativeAd) {
        // Only records the click. The move to the main screen happens in onResume after the user
        // returns.
        isNativeAdsClicked = true;
    }

    @Override
    public void onAdLoaded(GenericNativeAd genericNativeAd) {
        Channel channel;
        // DFP and GAD both give a UnifiedNativeAd and share one path. FAN registers its own views.
        // Any other channel leaves the ad views untouched.
        switch (genericNativeAd.getChannel()) {
            case DFP:
            case GAD:
                channel = genericNativeAd.getChannel();
                Log.i("NativeAdsView", "Chanel: " + channel);
                try {
                    // The cast is chosen by channel. A mismatched object throws, the exception is
                    // caught, and the ad views stay unfilled.
                    UnifiedNativeAd unifiedNativeAd = (UnifiedNativeAd) (channel == Channel.GAD ? ((AdMobNativeAdMatrix) genericNativeAd).getNativeAd() : ((DfpNativeAdMatrix) genericNativeAd).getNativeAd());
                    // These containers are cleared so a repeated load does not stack media, choice
                    // or wrapper views.
                    mLayoutMediaView.removeAllViews();
                    mLayoutAdChoice.removeAllViews();
                    mLayoutRootAd.removeAllViews();

                    mNativeTitle.setText(unifiedNativeAd.getHeadline());
                    mNativeBody.setText(unifiedNativeAd.getBody());
                    mNativeCTA.setText(unifiedNativeAd.getCallToAction());

                    // The wrapper view holds the content layout. The asset views are assigned to
                    // it before setNativeAd binds the ad.
                    UnifiedNativeAdView unifiedNativeAdView = new UnifiedNativeAdView(this);
                    unifiedNativeAdView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

                    com.google.android.gms.ads.formats.MediaView amMediaView = new com.google.android.gms.ads.formats.MediaView(this);
                    mLayoutMediaView.addView(amMediaView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

                    mLayoutMediaView.setBackgroundColor(Color.parseColor("#e0e0e0"));

                    // The icon is optional. When it or its drawable is missing, the icon view
                    // keeps what the layout gave it.
                    com.google.android.gms.ads.formats.NativeAd.Image icon = unifiedNativeAd.getIcon();
                    if (icon != null && icon.getDrawable() != null) {
                        mNativeIconAd.setImageDrawable(icon.getDrawable());
                    }
                    unifiedNativeAdView.setHeadlineView(mNativeTitle);
                    unifiedNativeAdView.setMediaView(amMediaView);
                    unifiedNativeAdView.setCallToActionView(mNativeCTA);
                    unifiedNativeAdView.setBodyView(mNativeBody);
                    unifiedNativeAdView.setIconView(mNativeIconAd);
                    unifiedNativeAdView.setNativeAd(unifiedNativeAd);

                    // A view can have only one parent, and addView throws if mLayoutContentAd is
                    // still attached. So it is detached from its current parent before being moved
                    // into the wrapper.
                    ViewGroup parent = (ViewGroup) mLayoutContentAd.getParent();
                    if (parent != null) {
                        parent.removeView(mLayoutContentAd);
                    }
                    unifiedNativeAdView.addView(mLayoutContentAd);
                    mLayoutRootAd.addView(unifiedNativeAdView);
                    mLayoutRootAd.setVisibility(View.VISIBLE);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case FAN:
                try {
                    NativeAd fanNativeAd = ((FANNativeAdMatrix) genericNativeAd).getNativeAd();
                    mLayoutMediaView.removeAllViews();
                    mLayoutAdChoice.removeAllViews();
                    // The ad-options view goes at index 0 of the just-cleared choice container.
                    mLayoutAdChoice.addView(new AdOptionsView(this, fanNativeAd, null), 0);

                    mNativeTitle.setText(fanNativeAd.getAdvertiserName());
                    mNativeCTA.setText(fanNativeAd.getAdCallToAction());
                    mNativeBody.setText(fanNativeAd.getAdBodyText());

                    List<View> clickableViews = new ArrayList<>();
                    clickableViews.add(mNativeTitle);
                    clickableViews.add(mNativeCTA);
                    clickableViews.add(mNativeBody);
                    MediaView fanMediaView = new MediaView(this);
                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    mLayoutMediaView.addView(fanMediaView, params);

                    // Registers the content layout together with the media view, the icon and the
                    // three text views listed as clickable. The FAN ad then handles their clicks.
                    fanNativeAd.registerViewForInteraction(mLayoutContentAd, fanMediaView, mNativeIconAd, clickableViews);
                    mLayoutRootAd.setVisibility(View.VISIBLE);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
        }
    }

    @Override
    public void onAdFailedToLoad(GenericNativeAd genericNativeAd, Channel channel, String errorMessage, int errorCode) {
        // Failures are only logged. showAd later finds no loaded ad and opens the main screen.
        Log.i("NativeAdsView", "Chanel: " + channel + " Message: " + errorMessage);
    }

    /**
     * The params argument is not passed on. NEW_TASK lets a context that is not an activity start
     * this screen.
     */
    public static void start(Context context, String params) {
        Intent starter = new Intent(context, SupportSplashActivity.class);
        context.startActivity(starter.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }

}
