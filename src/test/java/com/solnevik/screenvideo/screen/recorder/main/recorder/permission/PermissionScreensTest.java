/*
 * Robolectric tests of the permission prompt screens and dialogs. Each test launches a screen,
 * reads and presses the most recently shown dialog, and then checks the started intent, whether
 * the screen is finishing, posted notifications, toasts and the floating guide windows. The
 * helpers all go through ShadowDialog.getLatestDialog, so they act on whichever dialog was shown
 * last. The notification-access tests share accessScreenAfterOk, which leaves exactly one guide
 * window on screen before the test goes on.
 */
package com.solnevik.screenvideo.screen.recorder.main.recorder.permission;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.NotificationManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.rentarix.AppMixActivity;
import com.solnevik.screenvideo.recnoroot.R;
import com.solnevik.screenvideo.screen.recorder.DuNotificationListenerService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PermissionScreensTest {

    /**
     * One application context is used both to start screens and to read the shadows of its system
     * services.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    private static Dialog dialog() {
        return ShadowDialog.getLatestDialog();
    }

    private static String text(int id) {
        return ((TextView) dialog().findViewById(id)).getText().toString();
    }

    /**
     * Idling the main looper after the click runs any work the click posted, so the asserts see
     * its effects.
     */
    private static void press(int button) {
        dialog().findViewById(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The floating guides on the screen. */
    private int guides() {
        // The shadow window manager lists every view added as a window, which is how the guide
        // overlays become visible to the test.
        ShadowWindowManagerImpl windows = Shadow.extract(app.getSystemService(WindowManager.class));
        int guides = 0;
        for (View view : windows.getViews()) {
            // Only windows holding the icon_state_switch view count as guides; other windows are
            // ignored.
            if (view.findViewById(R.id.icon_state_switch) != null) guides++;
        }
        return guides;
    }

    @Test
    public void notificationScreenOpensTheSettingsAndThenPostsTheNotification() {
        Activity screen = Robolectric.buildActivity(RequestNotificationPermissionActivity.class).setup().get();
        assertEquals("Turn on the notifications of Screen Recorder to control the recording from the status bar.",
                text(R.id.emoji_message));
        // The positive button starts the app notification settings for a result with request code
        // 13. The screen stays open until that result comes back.
        press(R.id.durec_dialog_positive);
        ShadowActivity.IntentForResult settings = shadowOf(screen).getNextStartedActivityForResult();
        assertEquals(Settings.ACTION_APP_NOTIFICATION_SETTINGS, settings.intent.getAction());
        assertEquals(13, settings.requestCode);
        assertFalse(screen.isFinishing());

        // Returning RESULT_OK makes the screen post notification id 1 and finish.
        shadowOf(screen).receiveResult(settings.intent, Activity.RESULT_OK, null);
        assertNotNull(shadowOf(app.getSystemService(NotificationManager.class)).getNotification(1));
        assertTrue(screen.isFinishing());
    }

    @Test
    public void withoutASettingsPageTheFailureScreenTellsWhy() {
        // With checkActivities on, Robolectric throws when no activity resolves an intent. The
        // settings intent therefore fails, and the screen falls back to the failure screen with
        // type 1.
        shadowOf(app).checkActivities(true);
        Activity screen = Robolectric.buildActivity(RequestNotificationPermissionActivity.class).setup().get();
        press(R.id.durec_dialog_positive);
        assertTrue(screen.isFinishing());
        Intent failure = shadowOf(screen).getNextStartedActivity();
        assertEquals(1, failure.getIntExtra("type", -1));

        Activity failureScreen = Robolectric.buildActivity(RequestPermissionFailureActivity.class, failure).setup().get();
        assertTrue(text(R.id.emoji_message).startsWith("The notification settings of Screen Recorder could not be opened."));
        press(R.id.durec_dialog_positive);
        assertTrue(failureScreen.isFinishing());
        // A failure screen started with no extras finishes straight away.
        assertTrue(Robolectric.buildActivity(RequestPermissionFailureActivity.class).setup().get().isFinishing());
    }

    private Activity accessScreenAfterOk() {
        // start launches from the application context, so its intent is taken from the application
        // shadow rather than an activity's.
        RequestNotiAccessPermissionActivity.start(app, "Let the recorder see its notifications", true);
        Activity screen = Robolectric.buildActivity(RequestNotiAccessPermissionActivity.class,
                shadowOf(app).getNextStartedActivity()).setup().get();
        assertEquals("Let the recorder see its notifications", text(R.id.emoji_message));
        press(R.id.durec_dialog_positive);
        assertEquals(Settings.ACTION_NOTIFICATION_LISTENER_SETTINGS, shadowOf(app).getNextStartedActivity().getAction());
        assertTrue(screen.isFinishing());
        // The guide appears only after a delay, so 200 ms of main-looper time passes before
        // counting exactly one guide.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        assertEquals(1, guides());
        return screen;
    }

    @Test
    public void accessScreenGuidesToTheSettingsAndNoticesTheGrant() {
        accessScreenAfterOk();
        // Connecting the listener service counts as the grant: it starts AppMixActivity and
        // removes the guide.
        Robolectric.buildService(DuNotificationListenerService.class).create().get().onListenerConnected();
        assertEquals(AppMixActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        assertEquals(0, guides());
    }

    @Test
    public void accessScreenToldNoOnTheWayBackWhenNotGranted() {
        accessScreenAfterOk();
        // Resuming any other activity without the grant is what triggers the refusal toast and
        // removes the guide.
        Robolectric.buildActivity(Activity.class).setup();
        assertEquals("Screen Recorder did not get notification access", ShadowToast.getTextOfLatestToast());
        assertEquals(0, guides());
        // Starting the screen with a blank message and false makes it finish at once.
        RequestNotiAccessPermissionActivity.start(app, " ", false);
        assertTrue(Robolectric.buildActivity(RequestNotiAccessPermissionActivity.class,
                shadowOf(app).getNextStartedActivity()).setup().get().isFinishing());
    }

    @Test
    public void systemUiAlertClosesWithItsDialog() {
        Activity screen = Robolectric.buildActivity(SystemUIAlertDialogActivity.class).setup().get();
        assertTrue(text(R.id.emoji_message).contains("when Screen Recorder started recording"));
        press(R.id.durec_dialog_positive);
        assertTrue(screen.isFinishing());
    }

    @Test
    public void transparentScreenRunsItsActionAndClosesAfterItsDelay() {
        // A one-element array lets the lambda record that it ran.
        final boolean[] ran = {false};
        TransparentActivity.launchWithAction(app, () -> ran[0] = true, 1000);
        Activity screen = Robolectric.buildActivity(TransparentActivity.class, shadowOf(app).getNextStartedActivity())
                .setup().get();
        // The action runs on the first idle of the main looper, while the screen stays open until
        // its 1000 ms delay passes.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(ran[0]);
        assertFalse(screen.isFinishing());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        assertTrue(screen.isFinishing());
    }

    @Test
    public void permissionDialogsGiveBothButtonsTheirListener() {
        final int[] pressed = {0};
        // The listener stores the `which` code of the last button press, so one listener shows
        // which button fired.
        DialogInterface.OnClickListener listener = (dialog, which) -> pressed[0] = which;
        PermissionDialogs.createMicrophoneDialog(app, listener, null).show();
        assertEquals(app.getString(R.string.durec_no_microphone_permission_prompt), text(R.id.emoji_message));
        assertEquals("Turn it on", text(R.id.durec_dialog_positive));
        // On the microphone dialog, the negative button reports BUTTON_NEGATIVE.
        press(R.id.durec_dialog_negative);
        assertEquals(DialogInterface.BUTTON_NEGATIVE, pressed[0]);

        PermissionDialogs.createProgressDialog(app, listener, null).show();
        assertEquals("Please wait", text(R.id.durec_dialog_title));
        // On the progress dialog, the positive button reports BUTTON_POSITIVE through the same
        // listener.
        press(R.id.durec_dialog_positive);
        assertEquals(DialogInterface.BUTTON_POSITIVE, pressed[0]);
    }
}
