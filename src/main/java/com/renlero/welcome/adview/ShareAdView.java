/*
 * Shows one AdMob unified native ad that is passed in through showAd, inside a layout whose
 * resources are found by name at run time. initView inflates the layout, sizes the media area from
 * the screen width and hides the view. showAd fills the title, call-to-action, icon and a new
 * MediaView, wraps the content layout in a fresh UnifiedNativeAdView and makes the view visible.
 * Only the GAD channel is rendered, and any exception while binding hides the view again. As a
 * native ad listener, a failed load also hides it.
 */
package com.renlero.welcome.adview;

import android.content.Context;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.cpmatrix.Channel;
import app.cpmatrix.channel.admob.AdMobNativeAdMatrix;
import app.cpmatrix.nativead.GenericNativeAd;
import app.cpmatrix.nativead.MatrixNativeAd;
import app.cpmatrix.nativead.MatrixNativeAdListener;

import com.google.android.gms.ads.formats.MediaView;
import com.google.android.gms.ads.formats.NativeAd;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;

public class ShareAdView extends LinearLayout implements MatrixNativeAdListener {
	/**
	 * Screen width in pixels, read once in initView; it is the only input to the media area's
	 * height.
	 */
	private int mScreenWidth;
	private LinearLayout layoutRootContentAd;

	private LinearLayout layoutContentAd;

	private LinearLayout layoutMediaView;

	private LinearLayout layoutAdChoicesContainer;
	private TextView nativeAdTitle;
	private ImageView nativeIconView;
	private Button nativeAdCallToAction;
	private MatrixNativeAd matrixNativeAd;

	/**
	 * Every constructor ends in initView, so the view always starts inflated and GONE.
	 */
	public ShareAdView(Context context) {
		super(context);
		initView();
	}

	public ShareAdView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView();
	}

	public ShareAdView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		initView();
	}
	/**
	 * If the screen width lookup throws, mScreenWidth stays 0, so the media area below gets a
	 * height of 0.
	 */
	private void initView() {
		try {
			DisplayMetrics displayMetrics = new DisplayMetrics();
			WindowManager windowManager = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
			windowManager.getDefaultDisplay().getMetrics(displayMetrics);
			mScreenWidth = displayMetrics.widthPixels;
		} catch (Exception e) {
			e.printStackTrace();
		}
		// The layout id is looked up by name in the running app's package, so a layout with that
		// name must exist there; its children are attached directly to this view.
		inflate(getContext(), getResources().getIdentifier("df_ad_layout", "layout", getContext().getPackageName()), this);

		layoutRootContentAd = findViewById("root_ad_view");
		layoutContentAd = findViewById("layout_content_ad");
		layoutMediaView = findViewById("native_layout_media");
		layoutAdChoicesContainer = findViewById("native_adchoice_view");
		nativeIconView = findViewById("native_ad_icon");
		nativeAdTitle = findViewById(	"native_ad_title");
		nativeAdCallToAction = findViewById("native_cta");

		// Media area keeps a 16:9 ratio of the screen width
		layoutMediaView.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, mScreenWidth / 16 * 9));
		// The height set above truncates before multiplying: a 1080-pixel width gives 1080 / 16 =
		// 67, then 67 * 9 = 603 pixels rather than 607.5. requestLayout makes the new size take
		// effect.
		layoutMediaView.requestLayout();
		// The view stays hidden until showAd binds an ad.
		setVisibility(View.GONE);
	}

	// Looks up a child view by its resource id name
	public <T extends View> T findViewById(String viewIdString) {
		// Turns the id name into an id through getId, then does the standard id lookup.
		return findViewById(getId(viewIdString));
	}

	/**
	 * Takes an ad that was loaded elsewhere; a null argument leaves the view unchanged.
	 */
	public void showAd(MatrixNativeAd nativeAd) {
		if(nativeAd != null) {
			try {
				GenericNativeAd genericNativeAd = nativeAd.getAd();
				// Channels other than GAD pass through the switch without binding, so the view
				// keeps its current visibility.
				switch (genericNativeAd.getChannel()) {
					case GAD:
						// Clears the MediaView from an earlier call before a new one is added.
						layoutMediaView.removeAllViews();
						layoutAdChoicesContainer.removeAllViews();
						// Assumes a GAD-channel ad is an AdMobNativeAdMatrix holding a
						// UnifiedNativeAd; a mismatch throws into the catch, which hides the view.
						UnifiedNativeAd unifiedNativeAd = (UnifiedNativeAd) ((AdMobNativeAdMatrix) genericNativeAd).getNativeAd();
						nativeAdTitle.setText(unifiedNativeAd.getHeadline());
						nativeAdCallToAction.setText(unifiedNativeAd.getCallToAction());
						UnifiedNativeAdView unifiedNativeAdView = new UnifiedNativeAdView(getContext());
						unifiedNativeAdView.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));


						MediaView admobMediaView = new MediaView(getContext());
						layoutMediaView.addView(admobMediaView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

						NativeAd.Image iconImage = unifiedNativeAd.getIcon();
						// Without an icon drawable, the icon view keeps whatever image it showed
						// before.
						if (iconImage != null && iconImage.getDrawable() != null) {
							nativeIconView.setImageDrawable(iconImage.getDrawable());
						}

						// The asset views are registered before setNativeAd so that the ad SDK can
						// track impressions and clicks on them.
						unifiedNativeAdView.setHeadlineView(nativeAdTitle);
						unifiedNativeAdView.setMediaView(admobMediaView);
						unifiedNativeAdView.setCallToActionView(nativeAdCallToAction);
						unifiedNativeAdView.setIconView(nativeIconView);

						unifiedNativeAdView.setNativeAd(unifiedNativeAd);
						// A view can have only one parent. On the first call the content layout is
						// still inside the inflated layout, and on later calls it sits in the
						// previous wrapper, so it is detached before being added to the new one.
						ViewGroup parent = (ViewGroup) layoutContentAd.getParent();
						if (parent != null) {
							parent.removeView(layoutContentAd);
						}
						unifiedNativeAdView.addView(layoutContentAd);
						layoutRootContentAd.addView(unifiedNativeAdView);
						setVisibility(VISIBLE);
						break;
				}

			} catch (Exception e) {
				e.printStackTrace();
				setVisibility(GONE);
			}
		}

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
			if(matrixNativeAd != null) {
				matrixNativeAd.reload();
			}
		}catch (Exception e) {
			e.printStackTrace();
		}

	}

	@Override
	public void onAdLoaded(GenericNativeAd genericNativeAd) {

	}

	@Override
	public void onAdFailedToLoad(GenericNativeAd genericNativeAd, Channel channel, String errMsg, int code) {
		try {
			// A failed load hides the whole view.
			setVisibility(GONE);
		} catch ( Exception e) {
			e.printStackTrace();
		}
	}
}
