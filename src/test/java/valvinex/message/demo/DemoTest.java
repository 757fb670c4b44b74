/*
 * Checks the demo app under Robolectric. The manifest must list MainActivity among the package's
 * launcher activities. Launching it shows the token state, and its button opens the inbox.
 * FunctionActivity shows its toast on start. The singletons are reset before each test, so the
 * message center starts fresh.
 */
package valvinex.message.demo;

import android.app.Application;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import belvano.support.ResourceUtil;
import valvinex.message.MessageCenterActivity;
import valvinex.message.Singletons;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class DemoTest {

    @Before
    public void setUp() throws Exception {
        Singletons.reset();
    }

    @Test
    public void launcherShowsTheTokenStateAndItsButtonOpensTheInbox() {
        Application app = RuntimeEnvironment.getApplication();
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
        List<String> launchers = new ArrayList<>();
        // Resolves this package's launcher activities through the package manager, so the check
        // covers the manifest entry and not just the class.
        for (ResolveInfo info : app.getPackageManager().queryIntentActivities(launch, 0)) {
            launchers.add(info.activityInfo.name);
        }
        assertTrue(launchers.contains(MainActivity.class.getName()));
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, launch).setup().get();

        TextView token = activity.findViewById(ResourceUtil.getViewId("tv_token"));
        // The token view is expected to show the failure text rather than a token.
        assertEquals("getInstanceId failed", token.getText().toString());
        ViewGroup root = (ViewGroup) token.getParent();
        // Clicks every Button among the token view's siblings, so the check holds whichever of
        // them opens the inbox.
        for (int i = 0; i < root.getChildCount(); i++) {
            View child = root.getChildAt(i);
            if (child instanceof Button) child.performClick();
        }

        // Only the next started activity is read, so the inbox must be the first activity the
        // clicks start.
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(MessageCenterActivity.class.getName(), started.getComponent().getClassName());
    }

    @Test
    public void functionActivityShowsItsToast() {
        Robolectric.buildActivity(FunctionActivity.class).setup();
        assertEquals("this is function activity", ShadowToast.getTextOfLatestToast());
    }
}
