/*
 * Robolectric tests that drive the static InterstitialManager on a real activity, with its
 * settings placed in RxConfigApp config nodes. setUp gives each test a fresh activity and an ad
 * unit value in node1. tearDown destroys the manager and clears both nodes, because the manager's
 * state is static and would otherwise carry into the next test. Loading finishes only when the
 * main looper is idled, so the tests call show() before and after idle() to see both states. Shown
 * dialogs come from ShadowDialog.getLatestDialog, and two recursive helpers search their view
 * trees.
 */
package com.renlero.welcome.adview;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.rxconfig.app.RxConfigApp;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The shared interstitial: its load from the remote config, its show, its reload after dismissal
 * and its release.
 */
@RunWith(RobolectricTestRunner.class)
public class InterstitialManagerTest {

    /**
     * Rebuilt in setUp for each test and passed to load and to RxConfigApp.getNode.
     */
    private Activity activity;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The first test finds this value in the dialog's text, which ties the shown ad to the
        // config key "gad_it_edit_video".
        RxConfigApp.get().getNode1().put("gad_it_edit_video", "unit-interstitial");
    }

    @After
    public void tearDown() {
        // Destroy runs before the nodes are cleared so no interstitial loaded in one test can be
        // shown in the next.
        InterstitialManager.destroy();
        RxConfigApp.get().getNode1().clear();
        // node2 is written only by eitherSwitchOffMeansNoInterstitial, but it is cleared after
        // every test so the switch cannot leak into other tests.
        RxConfigApp.getNode(activity, "node2").clear();
    }

    @Test
    public void aLoadedInterstitialShowsOnceAndLoadsAgainAfterItsDismissal() {
        InterstitialManager.load(activity);
        InterstitialManager.show();
        // The load has not finished yet because the looper has not run, so show() opens nothing at
        // this point.
        assertNull(ShadowDialog.getLatestDialog());

        idle();
        InterstitialManager.show();
        Dialog shown = ShadowDialog.getLatestDialog();
        assertTrue(shown.isShowing());
        assertTrue(texts(shown.getWindow().getDecorView()).contains("unit-interstitial"));
        // A second show() while the dialog is up must not open another one; the assertSame below
        // checks that the latest dialog is still the first.
        InterstitialManager.show();
        assertSame(shown, ShadowDialog.getLatestDialog());

        // Pressing the first Button in the dialog dismisses it, and idle() lets the dismissal and
        // the reload that follows it run.
        closeButton(shown.getWindow().getDecorView()).performClick();
        idle();
        assertFalse(shown.isShowing());
        InterstitialManager.show();

        // A different dialog after the dismissal shows that a new interstitial was loaded rather
        // than the old one reused.
        assertNotSame(shown, ShadowDialog.getLatestDialog());
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void destroyReleasesTheLoadedInterstitial() {
        InterstitialManager.load(activity);
        idle();

        // Destroy runs after a finished load, so the null result shows the loaded ad is dropped
        // and not only a pending load.
        InterstitialManager.destroy();
        InterstitialManager.show();

        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void eitherSwitchOffMeansNoInterstitial() {
        // node2's "extra_it_edit_video_live" set to "false" is the first switch; it alone must
        // block the interstitial.
        RxConfigApp.getNode(activity, "node2").put("extra_it_edit_video_live", "false");
        InterstitialManager.load(activity);
        idle();
        InterstitialManager.show();
        assertNull(ShadowDialog.getLatestDialog());

        // node2 is cleared first so that the second half tests only node1's
        // "gad_it_edit_video_live" switch.
        RxConfigApp.getNode(activity, "node2").clear();
        RxConfigApp.get().getNode1().put("gad_it_edit_video_live", "false");
        InterstitialManager.load(activity);
        idle();
        InterstitialManager.show();
        assertNull(ShadowDialog.getLatestDialog());
    }

    private static void idle() {
        // Runs every task already queued on the main looper, which is where the load and the
        // dismissal complete.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Collects, depth first, the text of every TextView under the view, each followed by a
     * newline; a group holding TextViews "A" and "B" gives "A\nB\n". Any other view gives "", and
     * a TextView's text is returned without looking further.
     */
    private static String texts(View view) {
        if (view instanceof TextView) {
            return ((TextView) view).getText() + "\n";
        }
        StringBuilder texts = new StringBuilder();
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts.append(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return texts.toString();
    }

    /**
     * Returns the first Button found in depth-first order, or null if there is none; the test
     * takes that button to be the dialog's close control.
     */
    private static Button closeButton(View view) {
        if (view instanceof Button) {
            return (Button) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                Button button = closeButton(((ViewGroup) view).getChildAt(i));
                if (button != null) {
                    return button;
                }
            }
        }
        return null;
    }
}
