/*
 * Tests the heads-up panel that HeadsUpFactory shows over an activity. Its buttons, in order,
 * start a recording, open local videos, float the tools button, open the live platform choice and
 * exit. Each test finds the panel by scanning the activity's window manager, taps a button by
 * index through showAndTap, and checks the resulting activity, toast or recorder state as well as
 * whether the tap closed the panel. HeadsUpManager, AppFlags and GifRecordState hold static state
 * that survives a test, so tearDown resets it.
 */
package com.solnevik.screenvideo.screen.recorder.main.headsup;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;

import com.rentarix.AppMixActivity;
import com.solnevik.screenvideo.recnoroot.R;
import com.solnevik.screenvideo.screen.recorder.main.gif.GifRecordState;
import com.solnevik.screenvideo.screen.recorder.main.live.platforms.twitch.activity.TwitchCreateLiveActivity;
import com.solnevik.screenvideo.screen.recorder.main.recorder.RecorderManager;
import com.solnevik.screenvideo.screen.recorder.main.state.AppFlags;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class HeadsUpTest {

    private final Activity host = Robolectric.buildActivity(Activity.class).setup().get();

    /** The heads-up panels in the activity's windows. */
    public static List<View> panels(Activity activity) {
        List<View> panels = new ArrayList<>();
        ShadowWindowManagerImpl windows = Shadow.extract(activity.getWindowManager());
        // Every view attached to the activity's window manager is checked, and only views that
        // contain the buttons container count, so unrelated windows are skipped.
        for (View view : windows.getViews()) {
            if (view.findViewById(R.id.buttons) != null) panels.add(view);
        }
        return panels;
    }

    /**
     * Shows the panel and clicks the child at this position inside R.id.buttons; position 0 is
     * record and 4 is exit.
     */
    private View showAndTap(int button) {
        HeadsUpFactory.show(host);
        View panel = panels(host).get(0);
        ((ViewGroup) panel.findViewById(R.id.buttons)).getChildAt(button).performClick();
        return panel;
    }

    @After
    public void tearDown() {
        HeadsUpManager.getInstance().dismiss(205);
        AppFlags.isLiving = false;
        GifRecordState.setRecording(false);
    }

    @Test
    public void showsOnePersistentPanelWithFiveButtons() {
        // Showing the panel twice still yields a single panel, which is added as an ordinary
        // application window.
        HeadsUpFactory.show(host);
        HeadsUpFactory.show(host);

        List<View> panels = panels(host);
        assertEquals(1, panels.size());
        WindowManager.LayoutParams params = (WindowManager.LayoutParams) panels.get(0).getLayoutParams();
        assertEquals(WindowManager.LayoutParams.TYPE_APPLICATION, params.type);
        assertEquals(5, ((ViewGroup) panels.get(0).findViewById(R.id.buttons)).getChildCount());
    }

    @Test
    public void recordStartsRecordingAndClosesThePanel() {
        showAndTap(0);

        // A tap on record moves the shared RecorderManager to recording, and the panel is removed.
        assertEquals(RecorderManager.STATE_RECORDING, RecorderManager.getInstance(host).getState());
        assertTrue(panels(host).isEmpty());
    }

    @Test
    public void recordIsRefusedWhileLive() {
        // While the live flag is set, record only shows a toast and the recorder stays idle, yet
        // the panel still closes.
        AppFlags.isLiving = true;
        showAndTap(0);

        assertEquals(RecorderManager.STATE_IDLE, RecorderManager.getInstance(host).getState());
        assertEquals("You can't record while streaming live", ShadowToast.getTextOfLatestToast());
        assertTrue(panels(host).isEmpty());
    }

    @Test
    public void localVideosPassesThroughThePermissionGate() {
        // The local videos button starts AppMixActivity and closes the panel.
        showAndTap(1);

        Intent next = shadowOf(host).getNextStartedActivity();
        assertEquals(AppMixActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(panels(host).isEmpty());
    }

    @Test
    public void toolsAsksForOverlayAccessThenFloats() {
        // Without overlay permission, the tools button opens the overlay permission settings.
        // After ShadowSettings grants the permission, no activity starts; a floating view with the
        // tools drawable is added to the application's window manager instead, and clicking it
        // removes it.
        showAndTap(2);
        assertEquals(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, shadowOf(host).getNextStartedActivity().getAction());

        ShadowSettings.setCanDrawOverlays(true);
        showAndTap(2);
        assertNull(shadowOf(host).getNextStartedActivity());
        ShadowWindowManagerImpl windows = Shadow.extract(RuntimeEnvironment.getApplication().getSystemService(WindowManager.class));
        View tools = windows.getViews().get(windows.getViews().size() - 1);
        assertEquals(R.drawable.durec_float_tools_selector, shadowOf(((ImageView) tools).getDrawable()).getCreatedFromResId());
        tools.performClick();
        assertFalse(windows.getViews().contains(tools));
    }

    @Test
    public void liveOpensThePlatformChoiceWhichStartsTheChosenScreen() {
        showAndTap(3);

        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // The platform choice lists four items, and item 2 starts the Twitch create screen.
        assertEquals(4, shadowOf(dialog).getItems().length);
        shadowOf(dialog).clickOnItem(2);
        assertEquals(TwitchCreateLiveActivity.class.getName(), shadowOf(host).getNextStartedActivity().getComponent().getClassName());
        assertTrue(panels(host).isEmpty());
    }

    @Test
    public void exitClosesTheAppUnlessAGifIsRecording() {
        // Exit is refused with a toast while a GIF records. Otherwise exit finishes the activity
        // and stops a running recording, leaving the recorder idle.
        GifRecordState.setRecording(true);
        showAndTap(4);
        assertEquals("A GIF is being recorded: stop it before you exit", ShadowToast.getTextOfLatestToast());
        assertFalse(host.isFinishing());

        GifRecordState.setRecording(false);
        RecorderManager.getInstance(host).startRecord();
        showAndTap(4);
        assertTrue(host.isFinishing());
        assertEquals(RecorderManager.STATE_IDLE, RecorderManager.getInstance(host).getState());
    }
}
