/*
 * Checks that the application has its context, name-based layout lookup and message center main
 * screen set up before any activity runs, and that isInitialized turns true only once HomeActivity
 * has been created.
 */
package com.solnevik.screenvideo.screen.recorder;

import android.app.Application;

import com.solnevik.screenvideo.recnoroot.R;
import com.solnevik.screenvideo.screen.recorder.main.HomeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import belvano.support.ResourceUtil;
import belvano.support.SupportSplashActivity;
import valvinex.message.MessageCenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class DuRecorderApplicationTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void isReadyBeforeAnyScreenAndTheHomeScreenStartsTheApp() {
        assertSame(app, DuRecorderApplication.getAppContext());
        // Looking up a layout by name must resolve to the same id as the generated R constant.
        assertEquals(R.layout.appmix_activity, ResourceUtil.getLayout("appmix_activity"));
        assertEquals(SupportSplashActivity.class, MessageCenter.get(app).getMainActivity());
        // The application object exists at this point, but initialization has not yet happened.
        assertFalse(DuRecorderApplication.isInitialized());

        HomeActivity.startWithTab(app, "localVideos");
        // HomeActivity is built from the intent that startWithTab recorded, so it is created the
        // same way as a real launch.
        Robolectric.buildActivity(HomeActivity.class, shadowOf(app).getNextStartedActivity()).setup();
        assertTrue(DuRecorderApplication.isInitialized());
    }
}
