/*
 * Drives the Tamago and Twitch create-live screens end to end under Robolectric. The tests open
 * the screens through their start intent or the platform choice dialog, restore saved names and
 * categories, start a live, cover busy, offline and failed starts, and close the screens on
 * logout. The latch from holdBackground paces background work, waitFor polls for results, and each
 * click idles the main looper so posted UI updates land before the assertions. The live session,
 * recorder state and network type are shared statics, so every test begins on Wi-Fi with the block
 * flags cleared and ends by releasing the live manager.
 */
package com.solnevik.screenvideo.screen.recorder.main.live;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.solnevik.screenvideo.recnoroot.R;
import com.solnevik.screenvideo.screen.recorder.main.account.twitch.TwitchAccount;
import com.solnevik.screenvideo.screen.recorder.main.live.common.LiveManager;
import com.solnevik.screenvideo.screen.recorder.main.live.common.ui.select.LiveSelectDialog;
import com.solnevik.screenvideo.screen.recorder.main.live.platforms.tamago.activity.TamagoCreateLiveActivity;
import com.solnevik.screenvideo.screen.recorder.main.live.platforms.tamago.manager.TamagoLiveManager;
import com.solnevik.screenvideo.screen.recorder.main.live.platforms.tamago.util.TamagoConfig;
import com.solnevik.screenvideo.screen.recorder.main.live.platforms.twitch.activity.TwitchCreateLiveActivity;
import com.solnevik.screenvideo.screen.recorder.main.live.platforms.twitch.live.TwitchLiveManager;
import com.solnevik.screenvideo.screen.recorder.main.live.platforms.twitch.settings.TwitchConfig;
import com.solnevik.screenvideo.screen.recorder.main.recorder.RecorderManager;
import com.solnevik.screenvideo.screen.recorder.main.state.AppFlags;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.concurrent.CountDownLatch;

import static com.solnevik.screenvideo.screen.recorder.main.live.LiveTestSupport.holdBackground;
import static com.solnevik.screenvideo.screen.recorder.main.live.LiveTestSupport.setNetwork;
import static com.solnevik.screenvideo.screen.recorder.main.live.LiveTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class CreateLiveScreensTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void connect() {
        setNetwork(ConnectivityManager.TYPE_WIFI);
        // Every test starts online and unblocked; tests that need no network or mobile data switch
        // to it themselves.
        AppFlags.startBlocked = AppFlags.liveBlocked = false;
    }

    @After
    public void closeSession() {
        // Releasing the live manager after each test stops one test's session from making the next
        // test see a busy or current platform.
        LiveManager.release(null);
    }

    /** Picks the platform in the live platform choice. */
    private static void pick(int which) {
        // A fresh activity hosts the dialog each time, and the click goes to the dialog most
        // recently shown; the tests use item 2 for Twitch.
        LiveSelectDialog.show(Robolectric.buildActivity(Activity.class).setup().get(), "test");
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(which);
    }

    /** What the streaming server last created a live from. */
    private static String lastCreated() {
        // Returns the message of the last log entry tagged LiveServer; if nothing has been logged
        // yet, the get call throws.
        List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag("LiveServer");
        return logs.get(logs.size() - 1).msg;
    }

    private Activity openTamago() {
        // The intent fired by the static start method is captured by the application shadow and
        // used to build the activity, so whatever start puts into the intent reaches onCreate.
        TamagoCreateLiveActivity.start(app);
        Intent intent = shadowOf(app).getNextStartedActivity();
        return Robolectric.buildActivity(TamagoCreateLiveActivity.class, intent).setup().get();
    }

    private Activity openTwitch() {
        pick(2);
        Intent intent = shadowOf(app).getNextStartedActivity();
        return Robolectric.buildActivity(TwitchCreateLiveActivity.class, intent).setup().get();
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static int visibility(Activity activity, int id) {
        return activity.findViewById(id).getVisibility();
    }

    private static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        // Idling the main looper runs anything the click posted, so later visibility and toast
        // checks see its effect.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Searches the category dialog for the query and taps the first category found. */
    private static void chooseCategory(Activity activity, String query) throws Exception {
        // Opens the category dialog, submits the query with the search IME action, waits until the
        // results list has rows, then taps the first row.
        click(activity, R.id.live_stream_category_container);
        EditText input = ShadowDialog.getLatestDialog().findViewById(R.id.add_group_edit_text);
        input.setText(query);
        input.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        RecyclerView results = ShadowDialog.getLatestDialog().findViewById(R.id.add_group_recycler_view);
        waitFor(() -> results.getChildCount() > 0);
        results.getChildAt(0).performClick();
    }

    @Test
    public void tamagoRestoresItsSettingsStartsTheLiveAndClosesOnSuccess() throws Exception {
        // The stream name is saved in TamagoConfig before the screen opens, so the screen shows it
        // on create. The category has no saved value and shows the choose-category prompt.
        TamagoConfig.getInstance().setStreamName("Speedrun");
        Activity activity = openTamago();

        assertEquals("Speedrun", text(activity, R.id.live_stream_name));
        assertEquals(app.getString(R.string.durec_live_choose_category), text(activity, R.id.live_stream_category_tv));
        CountDownLatch gate = holdBackground();
        // Loading visibility is checked while the latch is still held, and the latch is released
        // only afterwards. On success the screen finishes, and the current manager is a running
        // Tamago live.
        click(activity, R.id.live_start_button);
        assertEquals(View.VISIBLE, visibility(activity, R.id.loading_view));
        assertEquals(View.INVISIBLE, visibility(activity, R.id.live_start_button));
        gate.countDown();
        waitFor(activity::isFinishing);

        assertTrue(((TamagoLiveManager) LiveManager.getCurrentLiveManager()).isLiveRunning());
        assertTrue(LiveManager.isCurrentPlatform(LiveManager.LivePlatform.TAMAGO));
        assertTrue(lastCreated().endsWith("Speedrun [9]"));
    }

    @Test
    public void tamagoStartChecksTheBlockFlagAndTheNetworkFirst() {
        Activity activity = openTamago();
        // An active recording makes start show the busy toast. With setNetwork(-1), start shows
        // the no-network toast and loading stays hidden. On mobile data, start first shows a
        // confirmation dialog, and loading appears only after its positive button.
        RecorderManager.getInstance(app).startRecord();
        click(activity, R.id.live_start_button);
        assertEquals(app.getString(R.string.durec_live_busy), ShadowToast.getTextOfLatestToast());

        RecorderManager.getInstance(app).stopRecord();
        setNetwork(-1);
        click(activity, R.id.live_start_button);
        assertEquals(app.getString(R.string.durec_failed_to_stream_live_with_no_network), ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, visibility(activity, R.id.loading_view));

        setNetwork(ConnectivityManager.TYPE_MOBILE);
        click(activity, R.id.live_start_button);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertEquals(View.GONE, visibility(activity, R.id.loading_view));
        ShadowDialog.getLatestDialog().findViewById(R.id.durec_dialog_positive).performClick();
        assertEquals(View.VISIBLE, visibility(activity, R.id.loading_view));
    }

    @Test
    public void tamagoFailureShowsTheErrorAndRetryThenCloseCancelsAStart() throws Exception {
        Activity activity = openTamago();
        CountDownLatch gate = holdBackground();
        click(activity, R.id.live_start_button);
        // Dropping the network while the start is held makes the start fail: the status shows the
        // Tamago connection error and the start button reads Retry.
        setNetwork(-1);
        gate.countDown();
        waitFor(() -> visibility(activity, R.id.loading_view) == View.GONE);

        assertEquals(app.getString(R.string.durec_failed_to_connect_tamago), text(activity, R.id.live_stream_status));
        assertEquals(app.getString(R.string.durec_live_retry), text(activity, R.id.live_start_button));

        setNetwork(ConnectivityManager.TYPE_WIFI);
        gate = holdBackground();
        click(activity, R.id.live_start_button);
        // Closing while a start is held cancels the start: the screen stays open, loading ends and
        // no live runs. The sleep and the idle give the released background step time to post its
        // result before the checks.
        click(activity, R.id.live_close);
        gate.countDown();
        Thread.sleep(100);
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(activity.isFinishing());
        assertEquals(View.GONE, visibility(activity, R.id.loading_view));
        assertFalse(((TamagoLiveManager) LiveManager.getCurrentLiveManager()).isLiveRunning());
    }

    @Test
    public void tamagoCategoryIsSearchedSavedAndRestored() throws Exception {
        Activity activity = openTamago();
        // Choosing a category closes the dialog and saves the choice, since a newly opened screen
        // shows it.
        chooseCategory(activity, "Racing");
        assertEquals("Racing", text(activity, R.id.live_stream_category_tv));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());

        Activity reopened = openTamago();
        assertEquals("Racing", text(reopened, R.id.live_stream_category_tv));
    }

    @Test
    public void logoutBroadcastClosesTheCreateScreens() {
        Activity tamago = openTamago();
        // The local LIVE_LOGOUT broadcast finishes the screen and clears the current live manager.
        LocalBroadcastManager.getInstance(app).sendBroadcast(new Intent("LIVE_LOGOUT"));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(tamago.isFinishing());
        assertNull(LiveManager.getCurrentLiveManager());
    }

    @Test
    public void twitchWithoutAccountClosesAtOnceUnlessPickedWhichSignsIn() {
        // Built directly, with no intent, the Twitch screen finishes during create; opened through
        // the platform choice, it stays open.
        assertTrue(Robolectric.buildActivity(TwitchCreateLiveActivity.class).create().get().isFinishing());
        assertFalse(openTwitch().isFinishing());
    }

    @Test
    public void whileTwitchStreamsOnlyItsScreenOpens() throws Exception {
        Activity activity = openTwitch();
        click(activity, R.id.live_start_button);
        waitFor(activity::isFinishing);
        // While the Twitch live runs, picking item 3 starts nothing and shows the busy toast, but
        // picking Twitch again still opens its screen.
        pick(3);
        assertNull(shadowOf(app).getNextStartedActivity());
        assertEquals(app.getString(R.string.durec_live_busy), ShadowToast.getTextOfLatestToast());
        pick(2);
        assertEquals(TwitchCreateLiveActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aRecordingThatStopsDuringALiveLeavesGoLiveRefused() throws Exception {
        Activity activity = openTwitch();
        CountDownLatch gate = holdBackground();
        click(activity, R.id.live_start_button);
        // A recording starts while the live start is held and stops after the live is up; the next
        // go-live is still refused as busy.
        RecorderManager.getInstance(app).startRecord();
        gate.countDown();
        waitFor(activity::isFinishing);
        RecorderManager.getInstance(app).stopRecord();

        click(openTwitch(), R.id.live_start_button);
        assertEquals(app.getString(R.string.durec_live_busy), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aLiveThatStopsDuringARecordingLeavesGoLiveRefused() throws Exception {
        Activity activity = openTwitch();
        click(activity, R.id.live_start_button);
        waitFor(activity::isFinishing);
        // With a recording still running after the live is released, a Tamago start is refused as
        // busy. The recording is then stopped so later tests start idle.
        RecorderManager.getInstance(app).startRecord();
        LiveManager.release(null);

        click(openTamago(), R.id.live_start_button);
        assertEquals(app.getString(R.string.durec_live_busy), ShadowToast.getTextOfLatestToast());
        RecorderManager.getInstance(app).stopRecord();
    }

    @Test
    public void twitchRestoresTitleAndCategoryAndStartsTheLive() throws Exception {
        // The title comes from TwitchConfig and the category from the earlier choice. The log line
        // of the created live ends with the title, the category and the Twitch user id.
        TwitchConfig.getInstance().setStreamTitle("Night run");
        Activity activity = openTwitch();
        chooseCategory(activity, "Chess");

        Activity reopened = openTwitch();
        assertEquals("Night run", text(reopened, R.id.live_stream_name));
        assertEquals("Chess", text(reopened, R.id.live_stream_category_tv));
        click(reopened, R.id.live_start_button);
        waitFor(reopened::isFinishing);
        assertTrue(((TwitchLiveManager) LiveManager.getCurrentLiveManager()).isLiving());
        assertTrue(lastCreated().endsWith("Night run [Chess, " + TwitchAccount.getUserId() + "]"));
    }

    @Test
    public void twitchFailureShowsRetryAndCloseWhileConnectingStops() throws Exception {
        Activity activity = openTwitch();
        CountDownLatch gate = holdBackground();
        click(activity, R.id.live_start_button);
        // Closing during a held connect keeps the screen open and leaves the manager not
        // connecting. A later start whose network drops shows the Twitch error and Retry.
        click(activity, R.id.live_close);
        gate.countDown();
        assertFalse(activity.isFinishing());
        assertFalse(((TwitchLiveManager) LiveManager.getCurrentLiveManager()).isConnecting());

        gate = holdBackground();
        click(activity, R.id.live_start_button);
        setNetwork(-1);
        gate.countDown();
        waitFor(() -> visibility(activity, R.id.loading_view) == View.GONE);
        assertEquals(app.getString(R.string.durec_fail_to_connect_twitch), text(activity, R.id.live_stream_status));
        assertEquals(app.getString(R.string.durec_live_retry), text(activity, R.id.live_start_button));
    }
}
