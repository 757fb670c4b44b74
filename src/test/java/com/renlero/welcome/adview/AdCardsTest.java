/*
 * Tests the native ad cards of two families. Each test puts ad unit ids, placement switches and
 * network priority into node1 of the remote config, then builds cards on a plain activity. Loading
 * runs on the main looper, so the cards are checked only after idle(). The loaded ad's body shows
 * the unit id that was requested, which ties each card to its placement key. node1 is cleared
 * after every test so its keys do not reach the next one.
 */
package com.renlero.welcome.adview;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.gms.ads.formats.MediaView;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;
import com.rxconfig.app.RxConfigApp;
import com.rxconfig.app.RxConfigNode;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import app.cpmatrix.channel.admob.AdMobNativeOptions;
import app.cpmatrix.nativead.MatrixNativeAd;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The native ad cards of both families and the share card, with the ads the mediation stand-in
 * fills from the remote config.
 */
@RunWith(RobolectricTestRunner.class)
public class AdCardsTest {

    private Activity activity;
    private RxConfigNode node1;

    @Before
    public void setUp() {
        // A bare Activity is enough to host the cards; the cards are built directly and never
        // added to its window.
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        node1 = RxConfigApp.get().getNode1();
    }

    @After
    public void tearDown() {
        node1.clear();
    }

    @Test
    public void eachCardShowsTheAdOfItsOwnPlacement() {
        node1.put("gad_nt_home", "unit-home");
        node1.put("gad_nt_result_edit_video", "unit-result");
        node1.put("gad_nt_tool_video", "unit-tools");
        // Three cards of this package, then three of the other family, paired by index with the
        // units below.
        View[] cards = {
                new HomeAdView(activity), new ResultAdView(activity), new ToolsAdView(activity),
                new com.solnevik.screenvideo.screen.recorder.main.view.HomeAdView(activity),
                new com.solnevik.screenvideo.screen.recorder.main.view.ResultAdView(activity),
                new com.solnevik.screenvideo.screen.recorder.main.view.ToolsAdView(activity)};
        String[] units = {"unit-home", "unit-result", "unit-tools", "unit-home", "unit-result", "unit-tools"};
        for (View card : cards) {
            // Nothing is visible before the looper runs, because loading happens later on it.
            assertNotEquals(View.VISIBLE, card.getVisibility());
        }

        idle();

        for (int i = 0; i < cards.length; i++) {
            View card = cards[i];
            assertEquals(View.VISIBLE, card.getVisibility());
            assertEquals("AdMob", text(card, "native_ad_title"));
            assertEquals(units[i], text(card, "native_ad_body"));
            assertEquals("Open", text(card, "native_cta"));
            View icon = find(card, "native_ad_icon");
            // The first three cards wrap the icon image in a container, so the image is its first
            // child; the other family's icon is the image itself.
            if (i < 3) {
                icon = ((ViewGroup) icon).getChildAt(0);
            }
            assertNotNull(((ImageView) icon).getDrawable());
        }
    }

    @Test
    public void aClickOnTheAdLoadsANewOne() {
        node1.put("gad_nt_home", "unit-home");
        node1.put("gad_nt_result_edit_video", "unit-result");
        node1.put("gad_nt_tool_video", "unit-tools");
        View[] cards = {new HomeAdView(activity), new ResultAdView(activity), new ToolsAdView(activity),
                new com.solnevik.screenvideo.screen.recorder.main.view.HomeAdView(activity)};
        idle();
        for (View card : cards) {
            ((TextView) find(card, "native_ad_title")).setText("");

            find(card, "native_cta").performClick();
            idle();

            assertEquals("AdMob", text(card, "native_ad_title"));
            assertEquals(View.VISIBLE, card.getVisibility());
            assertEquals(1, ((ViewGroup) find(card, "root_ad_view")).getChildCount());
        }
    }

    @Test
    public void aSwitchedOffPlacementHidesTheCard() {
        node1.put("gad_nt_home", "unit-home");
        // The _live key set to "false" switches this placement off even though a unit is set.
        node1.put("gad_nt_home_live", "false");
        HomeAdView card = new HomeAdView(activity);

        idle();

        assertEquals(View.GONE, card.getVisibility());
    }

    @Test
    public void withAnEmptyConfigOnlyTheCardsWithAPlaceholderUnitShowAnAd() {
        HomeAdView card = new HomeAdView(activity);
        View multiNetworkCard = new com.solnevik.screenvideo.screen.recorder.main.view.HomeAdView(activity);

        idle();

        assertEquals(View.VISIBLE, card.getVisibility());
        assertEquals("ca-app-pub-0000000000000000/0000000000", text(card, "native_ad_body"));
        assertEquals(View.GONE, multiNetworkCard.getVisibility());
    }

    @Test
    public void theNetworkPriorityDecidesWhichNetworksAreTried() {
        node1.put("gad_nt_result_edit_video", "unit-result");
        // The priority is read when a card is built. The first card, built under "fan, gad", still
        // reaches gad and shows its unit. The second, built after the priority was changed to
        // "fan" alone, shows nothing.
        node1.put("netPriority", "fan, gad");
        View card = new com.solnevik.screenvideo.screen.recorder.main.view.ResultAdView(activity);
        node1.put("netPriority", "fan");
        View fanOnlyCard = new com.solnevik.screenvideo.screen.recorder.main.view.ResultAdView(activity);

        idle();

        assertEquals("unit-result", text(card, "native_ad_body"));
        assertEquals(View.GONE, fanOnlyCard.getVisibility());
    }

    @Test
    public void theConfigSwitchesOnAnotherNetwork() {
        // Only ym is tried here, so its unit id is the one that must show.
        node1.put("netPriority", "ym");
        node1.put("ym_nt", "unit-ym");
        View card = new com.solnevik.screenvideo.screen.recorder.main.view.HomeAdView(activity);

        idle();

        assertEquals("unit-ym", text(card, "native_ad_body"));
    }

    @Test
    public void theShareCardShowsTheAdItsCallerLoaded() {
        // This card does not load by itself: the test builds and loads the ad, with the card as
        // its listener, and then passes the ad in.
        ShareAdView card = new ShareAdView(activity);
        MatrixNativeAd ad = new MatrixNativeAd.Builder(activity)
                .setAdMobOptions(new AdMobNativeOptions.Builder().setAdUnitId("unit-share").build())
                .setAdPriority("gad")
                .setListener(card)
                .build();
        ad.load();
        idle();

        // A null ad hides the card.
        card.showAd(null);
        assertEquals(View.GONE, card.getVisibility());

        card.showAd(ad);
        int width = activity.getResources().getDisplayMetrics().widthPixels;
        card.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));

        assertEquals(View.VISIBLE, card.getVisibility());
        assertEquals("AdMob", text(card, "native_ad_title"));
        assertEquals("Open", text(card, "native_cta"));
        assertTrue(find(card, "layout_content_ad").getParent() instanceof UnifiedNativeAdView);
        ViewGroup media = (ViewGroup) find(card, "native_layout_media");
        assertTrue(media.getChildAt(0) instanceof MediaView);
        // The media area follows a 16:9 shape, worked out in integers: a width of 720 gives 720 /
        // 16 * 9 = 405.
        assertEquals(width / 16 * 9, media.getMeasuredHeight());
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static View find(View card, String idName) {
        // Looks the id up by name in the card's package, so the test needs no R class for it.
        return card.findViewById(card.getResources().getIdentifier(idName, "id", card.getContext().getPackageName()));
    }

    private static String text(View card, String idName) {
        return ((TextView) find(card, idName)).getText().toString();
    }
}
