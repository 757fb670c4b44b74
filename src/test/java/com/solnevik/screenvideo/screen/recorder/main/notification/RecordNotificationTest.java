/*
 * Drives the recorder's status notification, id 1, the way the shade would: buttons() renders a
 * RemoteViews row and collects the PendingIntent behind each button, and send() and deliver() hand
 * a tapped intent to the receiver the manifest names for it, then run the main looper. The tests
 * walk the recorder through ready, recording, paused and idle states, check the title and the
 * button list after each tap, and check the refusals while a live or a GIF recording runs. Static
 * app flags are cleared after each test so a flag set in one does not reach the next.
 */
package com.solnevik.screenvideo.screen.recorder.main.notification;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.RemoteViews;
import android.widget.TextView;

import com.rentarix.AppMixActivity;
import com.solnevik.screenvideo.recnoroot.R;
import com.solnevik.screenvideo.screen.recorder.DuReceiver;
import com.solnevik.screenvideo.screen.recorder.DuRecorderApplication;
import com.solnevik.screenvideo.screen.recorder.main.gif.GifRecordState;
import com.solnevik.screenvideo.screen.recorder.main.live.LiveTestSupport;
import com.solnevik.screenvideo.screen.recorder.main.live.common.LiveManager;
import com.solnevik.screenvideo.screen.recorder.main.live.platforms.tamago.manager.TamagoLiveManager;
import com.solnevik.screenvideo.screen.recorder.main.recorder.RecorderManager;
import com.solnevik.screenvideo.screen.recorder.main.recorder.floatingwindow.RecordStopSource;
import com.solnevik.screenvideo.screen.recorder.main.recorder.floatingwindow.live.LiveWindow;
import com.solnevik.screenvideo.screen.recorder.main.recorder.floatingwindow.toolbox.ToolboxWindow;
import com.solnevik.screenvideo.screen.recorder.main.state.AppFlags;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class RecordNotificationTest {

    /**
     * Common prefix of the notification actions; buttons() keys by the part after the last dot, so
     * PREFIX + "START_RECORD" becomes START_RECORD.
     */
    private static final String PREFIX = "com.solnevik.screenvideo.screen.recorder.notification.";
    private final Application app = RuntimeEnvironment.getApplication();
    private final NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
    private final RecorderManager recorder = RecorderManager.getInstance(app);

    /** The buttons of a notification view as the shade shows them, by the last word of their action. */
    public static Map<String, PendingIntent> buttons(RemoteViews views, int row) {
        Context context = RuntimeEnvironment.getApplication();
        final List<PendingIntent> tapped = new ArrayList<>();
        // The interaction handler records each button's PendingIntent instead of sending it, so
        // clicking every child below fires nothing real and only fills tapped in row order.
        ViewGroup buttons = views.apply(context, new FrameLayout(context), (view, intent, response) -> tapped.add(intent))
                .findViewById(row);
        for (int i = 0; i < buttons.getChildCount(); i++) {
            buttons.getChildAt(i).performClick();
        }
        // A LinkedHashMap keeps click order, so keySet() matches the order on screen; two actions
        // sharing a last word would leave one entry, holding the later intent at the earlier
        // position.
        Map<String, PendingIntent> byAction = new LinkedHashMap<>();
        for (PendingIntent intent : tapped) {
            String action = shadowOf(intent).getSavedIntent().getAction();
            byAction.put(action.substring(action.lastIndexOf('.') + 1), intent);
        }
        return byAction;
    }

    /** Delivers the broadcast to the receivers that the manifest declares for it. */
    public static void send(PendingIntent pending) throws Exception {
        deliver(shadowOf(pending).getSavedIntent());
    }

    private static void deliver(Intent intent) throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // queryBroadcastReceivers matches the intent against receivers declared in the manifest;
        // the match's class is then created through its no-argument constructor and onReceive is
        // called directly on this thread.
        List<ResolveInfo> receivers = context.getPackageManager().queryBroadcastReceivers(intent, 0);
        // Exactly one receiver must match, so a missing or ambiguous manifest entry fails the test
        // here.
        assertEquals(1, receivers.size());
        ((BroadcastReceiver) Class.forName(receivers.get(0).activityInfo.name).newInstance()).onReceive(context, intent);
        // Idling the main looper runs work the receiver posted, such as a notification update,
        // before the caller checks results.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private Notification posted() {
        // Null when no notification with id 1 is posted, which the exit test checks.
        return shadowOf(manager).getNotification(1);
    }

    private void tap(String button) throws Exception {
        send(buttons(posted().bigContentView, R.id.buttons).get(button));
    }

    private String title() {
        // Inflates the expanded view on each call, so the title reflects the latest posted
        // notification.
        View view = posted().bigContentView.apply(app, new FrameLayout(app));
        return ((TextView) view.findViewById(R.id.durec_cn_title)).getText().toString();
    }

    @After
    public void clearFlags() {
        // These are static flags; a test that sets them and fails midway would otherwise leave
        // them set for later tests.
        AppFlags.featureBusy = false;
        AppFlags.transitioning = false;
        GifRecordState.setRecording(false);
    }

    @Test
    public void startAppPostsTheNotificationAndItsButtonsDriveTheRecorder() throws Exception {
        ((DuRecorderApplication) app).startApp(false, "launcher");
        assertEquals("com.solnevik.screenvideo.recnoroot.RecordNotification", posted().getChannelId());
        // The channel must be one actually registered with the manager, not only named on the
        // notification.
        assertTrue(shadowOf(manager).getNotificationChannels().stream()
                .anyMatch(channel -> channel.getId().equals(posted().getChannelId())));
        assertEquals("Ready to record", title());
        assertEquals(Arrays.asList("START_RECORD", "ENTER_HOME", "OPEN_TOOLBOX", "LIVE", "CLOSE_NOTIFICATION"),
                new ArrayList<>(buttons(posted().contentView, R.id.durec_noti_buttons).keySet()));
        // Tapping the notification body sends the same action as the start button.
        assertEquals(PREFIX + "START_RECORD", shadowOf(posted().contentIntent).getSavedIntent().getAction());

        tap("START_RECORD");
        assertEquals(RecorderManager.STATE_RECORDING, recorder.getState());
        assertEquals("Recording", title());
        // While recording, the expanded row holds only pause, stop and toolbox.
        assertEquals(Arrays.asList("PAUSE_RECORD", "STOP_RECORD", "OPEN_TOOLBOX"),
                new ArrayList<>(buttons(posted().bigContentView, R.id.buttons).keySet()));

        tap("PAUSE_RECORD");
        assertEquals(RecorderManager.STATE_PAUSED, recorder.getState());
        assertEquals("Recording paused", title());
        assertEquals(Arrays.asList("RESUME_RECORD", "STOP_RECORD", "OPEN_TOOLBOX"),
                new ArrayList<>(buttons(posted().bigContentView, R.id.buttons).keySet()));

        tap("RESUME_RECORD");
        assertEquals(RecorderManager.STATE_RECORDING, recorder.getState());
        tap("STOP_RECORD");
        assertEquals(RecorderManager.STATE_IDLE, recorder.getState());
        // A stop from the notification records noti as the stop source, and the title returns to
        // the ready text.
        assertEquals("noti", RecordStopSource.get());
        assertEquals("Ready to record", title());
    }

    @Test
    public void readyButtonsOpenHomeToolboxAndLiveWindowAndExit() throws Exception {
        ((DuRecorderApplication) app).startApp(false, "launcher");
        tap("ENTER_HOME");
        // ENTER_HOME starts the home activity, whose intent is read from the application shadow's
        // started list.
        Intent home = shadowOf(app).getNextStartedActivity();
        assertEquals(AppMixActivity.class.getName(), home.getComponent().getClassName());

        tap("OPEN_TOOLBOX");
        assertEquals(ToolboxWindow.STATE_SHOWING, ToolboxWindow.getInstance(app).getState());
        tap("LIVE");
        assertTrue(LiveWindow.getInstance(app).isShowing());
        // LIVE toggles the live window, so a second tap closes it.
        tap("LIVE");
        assertFalse(LiveWindow.getInstance(app).isShowing());

        tap("CLOSE_NOTIFICATION");
        assertNull(posted());
        // Exit removes the notification and marks the app uninitialized.
        assertFalse(DuRecorderApplication.isInitialized());
    }

    @Test
    public void startAndExitAreRefusedWhileALiveRunsOrRecordingAGif() throws Exception {
        ((DuRecorderApplication) app).startApp(false, "launcher");
        LiveTestSupport.setNetwork(ConnectivityManager.TYPE_WIFI);
        LiveManager.getController(LiveManager.LivePlatform.TAMAGO);
        TamagoLiveManager live = (TamagoLiveManager) LiveManager.getCurrentLiveManager();
        live.startLive();
        // startLive works on a background thread, so the test polls while idling the main looper
        // until the live reports running; the Wi-Fi network set above is already in place at the
        // start.
        LiveTestSupport.waitFor(live::isLiveRunning);
        tap("START_RECORD");
        assertEquals("You can't record while streaming live", ShadowToast.getTextOfLatestToast());
        tap("CLOSE_NOTIFICATION");
        assertEquals("You can't exit while streaming live", ShadowToast.getTextOfLatestToast());
        LiveManager.release(null);
        AppFlags.transitioning = true;
        tap("START_RECORD");
        tap("CLOSE_NOTIFICATION");
        // The two toasts counted are the refusals above; with the live released but transitioning
        // set, both taps are ignored without a new toast and the recorder stays idle.
        assertEquals(2, ShadowToast.shownToastCount());
        assertEquals(RecorderManager.STATE_IDLE, recorder.getState());
        AppFlags.transitioning = false;
        GifRecordState.setRecording(true);
        tap("CLOSE_NOTIFICATION");
        // A GIF recording blocks exit with its own message, and the app stays initialized.
        assertEquals(app.getString(R.string.durec_recording_gif_exit), ShadowToast.getTextOfLatestToast());
        assertTrue(DuRecorderApplication.isInitialized());
    }

    @Test
    public void aTapBeforeTheAppStartedRelaunchesItRecordingUnlessItIsExit() throws Exception {
        // The intent targets DuReceiver by class, so deliver() resolves exactly that receiver;
        // CLOSE_NOTIFICATION before start initializes the app but starts no recording.
        deliver(new Intent(PREFIX + "CLOSE_NOTIFICATION").setClass(app, DuReceiver.class));
        assertTrue(DuRecorderApplication.isInitialized());
        assertEquals(RecorderManager.STATE_IDLE, recorder.getState());

        ((DuRecorderApplication) app).exit();
        deliver(new Intent(PREFIX + "PAUSE_RECORD").setClass(app, DuReceiver.class));
        // After exit, even a PAUSE_RECORD tap relaunches the app straight into recording.
        assertEquals(RecorderManager.STATE_RECORDING, recorder.getState());
        assertEquals("Recording", title());
    }

    @Test
    public void theToolboxStopStopsTheRecordingWithTheToolboxReason() throws Exception {
        // An array cell lets the anonymous listener write the code; -1 marks that no stop was
        // reported.
        final int[] code = {-1};
        recorder.addListener(new RecordStateListener() {
            public void onRecordStart() { }
            public void onRecordStop(int stopCode, String message, long duration, Exception exception) { code[0] = stopCode; }
            public void onRecordPause() { }
            public void onRecordResume() { }
            public void onRecordCancel() { }
        });
        ((DuRecorderApplication) app).startApp(true, "launcher");
        tap("OPEN_TOOLBOX");
        ShadowWindowManagerImpl windows = Shadow.extract(app.getSystemService(WindowManager.class));
        // Clicks the first window the manager holds; the assertions expect this to stop the
        // recording, report code 32 to the listener and close the toolbox.
        windows.getViews().get(0).performClick();
        assertEquals(RecorderManager.STATE_IDLE, recorder.getState());
        assertEquals(32, code[0]);
        assertFalse(ToolboxWindow.STATE_SHOWING == ToolboxWindow.getInstance(app).getState());
    }
}
