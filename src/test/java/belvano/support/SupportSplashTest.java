/*
 * Checks the splash screen that the manifest names as the launcher. On first run the policy layout
 * shows and nothing starts until the start button is tapped. That tap stores the consent flag and
 * shows a native ad, which can be skipped. A later run with the ad switched off in the config goes
 * straight to the app's own splash. Each test idles the main looper for six seconds, and node2 of
 * the remote config is cleared after every test.
 */
package belvano.support;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.TextView;

import com.rxconfig.app.RxConfigApp;
import com.solnevik.screenvideo.recnoroot.R;
import com.solnevik.screenvideo.screen.recorder.SplashActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SupportSplashTest {

    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Also checks that the launcher intent names this splash. The six-second idle lets its timers
     * and loads finish before the checks.
     */
    private SupportSplashActivity launch() {
        Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertEquals(SupportSplashActivity.class.getName(), launcher.getComponent().getClassName());
        SupportSplashActivity splash = Robolectric.buildActivity(SupportSplashActivity.class, launcher).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        return splash;
    }

    /**
     * Both must hold: the next started activity is the app's splash, and this screen is finishing.
     */
    private void assertAppSplashStarted(SupportSplashActivity splash) {
        assertEquals(SplashActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }

    @After
    public void tearDown() {
        // Clears config keys a test put in node2, so they do not reach the next test.
        RxConfigApp.getNode(app, "node2").clear();
    }

    @Test
    public void firstRunAsksForConsentThenShowsTheAdWhichSkipsOn() {
        SupportSplashActivity splash = launch();
        assertEquals("Screen Recorder", ((TextView) splash.findViewById(R.id.appadx_iv_app_name)).getText().toString());
        assertEquals(View.VISIBLE, splash.findViewById(R.id.appadx_layout_policy).getVisibility());
        assertNull(shadowOf(app).getNextStartedActivity());

        // Tapping start must save consent, hide the splash view and show the ad; the screen stays
        // open until the ad is skipped.
        splash.findViewById(R.id.appadx_view_start).performClick();
        assertTrue(PreferenceManager.getDefaultSharedPreferences(app).getBoolean("spl_agree_policy", false));
        assertEquals(View.VISIBLE, splash.findViewById(R.id.layout_view_ad).getVisibility());
        assertEquals(View.GONE, splash.findViewById(R.id.appadx_splash_view).getVisibility());
        assertEquals("AdMob", ((TextView) splash.findViewById(R.id.native_ad_title)).getText().toString());
        assertFalse(splash.isFinishing());

        splash.findViewById(R.id.appadx_btn_skip_ad).performClick();
        assertAppSplashStarted(splash);
    }

    @Test
    public void laterRunWithoutAnAdGoesStraightOn() {
        PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean("spl_agree_policy", true).commit();
        // With consent already stored and this key set to false, no ad is shown and the app's
        // splash starts at once.
        RxConfigApp.getNode(app, "node2").put("extra_nt_splash_live", "false");

        SupportSplashActivity splash = launch();
        assertEquals(View.INVISIBLE, splash.findViewById(R.id.appadx_layout_policy).getVisibility());
        assertAppSplashStarted(splash);
    }

    @Test
    public void leavingDuringTheFadesOpensNothing() {
        PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean("spl_agree_policy", true).commit();
        // The activity is destroyed before the looper runs; after six more seconds, its pending
        // delayed work must not have started anything.
        Robolectric.buildActivity(SupportSplashActivity.class).setup().pause().stop().destroy();

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        assertNull(shadowOf(app).getNextStartedActivity());
    }
}
