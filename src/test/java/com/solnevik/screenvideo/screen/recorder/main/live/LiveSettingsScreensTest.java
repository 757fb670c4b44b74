/*
 * Tests the Facebook live settings screen and the YouTube live tools screen by clicking rows of
 * their R.id.recycleview lists. The settings tests open the screen through its start intent. They
 * check that the title is fetched, that the resolution dialog stores its choice and that the pause
 * image picker returns a path. They also check that sharing creates a live and hands on its link,
 * and that logout signs out and broadcasts. The tools tests check that each row opens its screen
 * and that a disabled tool's status follows the stored flag on broadcast and on resume. Every test
 * starts on Wi-Fi and releases the live manager afterwards.
 */
package com.solnevik.screenvideo.screen.recorder.main.live;

import android.app.Activity;
import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Environment;
import android.os.Looper;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.solnevik.screenvideo.recnoroot.R;
import com.solnevik.screenvideo.screen.recorder.main.donation.ui.activity.GoalSettingActivity;
import com.solnevik.screenvideo.screen.recorder.main.live.common.LiveManager;
import com.solnevik.screenvideo.screen.recorder.main.live.platforms.facebook.activity.FacebookLiveSettingActivity;
import com.solnevik.screenvideo.screen.recorder.main.live.platforms.facebook.data.FacebookLiveConfig;
import com.solnevik.screenvideo.screen.recorder.main.live.platforms.facebook.live.FacebookLiveSettings;
import com.solnevik.screenvideo.screen.recorder.main.live.platforms.youtube.activity.LiveComponentLocationActivity;
import com.solnevik.screenvideo.screen.recorder.main.live.platforms.youtube.activity.tools.DonationSettingActivity;
import com.solnevik.screenvideo.screen.recorder.main.live.platforms.youtube.activity.tools.RankLabels;
import com.solnevik.screenvideo.screen.recorder.main.live.platforms.youtube.activity.tools.YoutubeLiveRewardGuideActivity;
import com.solnevik.screenvideo.screen.recorder.main.live.platforms.youtube.activity.tools.YoutubeLiveToolActivity;
import com.solnevik.screenvideo.screen.recorder.main.picture.picker.MediaPickerActivity;
import com.solnevik.screenvideo.screen.recorder.prefs.RecorderSettings;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.Arrays;

import static com.solnevik.screenvideo.screen.recorder.main.live.LiveTestSupport.setNetwork;
import static com.solnevik.screenvideo.screen.recorder.main.live.LiveTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LiveSettingsScreensTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void connect() {
        setNetwork(ConnectivityManager.TYPE_WIFI);
    }

    @After
    public void closeSession() {
        LiveManager.release(null);
    }

    private FacebookLiveSettingActivity openFacebookSettings(FacebookLiveConfig config) {
        FacebookLiveSettingActivity.start(app, config);
        Intent intent = shadowOf(app).getNextStartedActivity();
        // The intent fired by the static start method is captured from the application and used to
        // build the screen, so the config passed to start reaches onCreate.
        return Robolectric.buildActivity(FacebookLiveSettingActivity.class, intent).setup().get();
    }

    private static View row(Activity activity, int index) {
        // Rows are read as children of the list view, by their position among the laid-out rows.
        return ((ViewGroup) activity.findViewById(R.id.recycleview)).getChildAt(index);
    }

    private static String text(Activity activity, int index, int viewId) {
        return ((TextView) row(activity, index).findViewById(viewId)).getText().toString();
    }

    private static void clickDialogButton(int buttonId) {
        // Clicks a button in the latest dialog, then idles the main looper so work posted by the
        // button's handler runs.
        ShadowDialog.getLatestDialog().findViewById(buttonId).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void facebookSettingsFetchTheLiveTitleIntoItsOwnRow() throws Exception {
        FacebookLiveSettingActivity activity = openFacebookSettings(new FacebookLiveConfig());

        // Waits until the fetched title is stored in RecorderSettings. The list then has five
        // rows: row 0 shows that title and row 1 an empty value.
        waitFor(() -> RecorderSettings.getFacebookLiveTitle() != null);
        assertEquals(5, ((ViewGroup) activity.findViewById(R.id.recycleview)).getChildCount());
        assertEquals(RecorderSettings.getFacebookLiveTitle(), text(activity, 0, R.id.live_setting_item_value));
        assertEquals("", text(activity, 1, R.id.live_setting_item_value));
    }

    @Test
    public void resolutionIsPickedInTheOptionDialogAndStored() {
        FacebookLiveSettingActivity activity = openFacebookSettings(new FacebookLiveConfig());

        // Row 1 opens an option dialog whose first content child holds the choices. Choosing the
        // second one, 480p, updates the row and FacebookLiveSettings and closes the dialog.
        row(activity, 1).performClick();
        ViewGroup options = (ViewGroup) ((ViewGroup) ShadowDialog.getLatestDialog().findViewById(R.id.durec_dialog_content)).getChildAt(0);
        options.getChildAt(1).performClick();

        assertEquals("480p", text(activity, 1, R.id.live_setting_item_value));
        assertEquals("480p", FacebookLiveSettings.getInstance().getResolution());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void pauseImageIsPickedWithRequestCode254() throws Exception {
        // An empty image file on external storage gives the picker something to return. Row 2
        // starts the picker for a result with request code 254, and passing the picker's result
        // back stores the file path in the live_pause_image preferences.
        File image = new File(Environment.getExternalStorageDirectory(), "DCIM/pause.png");
        image.getParentFile().mkdirs();
        assertTrue(image.createNewFile());
        FacebookLiveSettingActivity activity = openFacebookSettings(new FacebookLiveConfig());

        row(activity, 2).performClick();
        ShadowActivity.IntentForResult request = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(254, request.requestCode);
        MediaPickerActivity picker = Robolectric.buildActivity(MediaPickerActivity.class, request.intent).setup().get();
        picker.findViewById(R.id.durec_video_selected).performClick();
        shadowOf(activity).receiveResult(request.intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());

        assertEquals(image.getPath(), app.getSharedPreferences("live_pause_image", Context.MODE_PRIVATE).getString("path", null));
    }

    @Test
    public void shareCreatesALiveAndSharesItsLink() throws Exception {
        FacebookLiveConfig config = new FacebookLiveConfig();
        FacebookLiveSettingActivity activity = openFacebookSettings(config);

        // Tapping share on row 3 shows its loading view and waits for an activity to start. That
        // activity carries a wrapped send intent whose text ends with the stored live link, and
        // the link itself ends with the config's video id. Loading is hidden afterwards.
        row(activity, 3).performClick();
        assertEquals(View.VISIBLE, row(activity, 3).findViewById(R.id.live_setting_item_loading).getVisibility());
        waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);

        Intent send = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        String link = FacebookLiveSettings.getInstance().getLiveLink();
        assertTrue(link.endsWith(config.getLiveVideoId()));
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).endsWith(link));
        assertEquals(View.GONE, row(activity, 3).findViewById(R.id.live_setting_item_loading).getVisibility());
    }

    @Test
    public void shareWithoutConnectionToastsAndEndsLoading() throws Exception {
        FacebookLiveSettingActivity activity = openFacebookSettings(new FacebookLiveConfig());
        // Without a network, sharing ends with the Facebook connection toast, starts no activity
        // and hides the loading view.
        setNetwork(-1);

        row(activity, 3).performClick();
        waitFor(() -> app.getString(R.string.durec_failed_to_connect_facebook).equals(ShadowToast.getTextOfLatestToast()));

        assertEquals(View.GONE, row(activity, 3).findViewById(R.id.live_setting_item_loading).getVisibility());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void logoutAsksThenSignsOutResetsTheLiveAndBroadcasts() {
        // A stored user id gives logout an account to clear, and getController makes Tamago the
        // current platform, so the reset can be observed.
        app.getSharedPreferences("facebook_account", Context.MODE_PRIVATE).edit().putString("user_id", "7").apply();
        LiveManager.getController(LiveManager.LivePlatform.TAMAGO);
        boolean[] received = new boolean[1];
        LocalBroadcastManager.getInstance(app).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                received[0] = true;
            }
        }, new IntentFilter("LIVE_LOGOUT"));
        FacebookLiveSettingActivity activity = openFacebookSettings(new FacebookLiveConfig());

        // The logout row only asks first. The positive button then broadcasts LIVE_LOGOUT,
        // finishes the screen, drops the current platform and removes the stored user id.
        row(activity, 4).performClick();
        assertFalse(activity.isFinishing());
        clickDialogButton(R.id.durec_dialog_positive);

        assertTrue(received[0]);
        assertTrue(activity.isFinishing());
        assertFalse(LiveManager.isCurrentPlatform(LiveManager.LivePlatform.TAMAGO));
        assertNull(app.getSharedPreferences("facebook_account", Context.MODE_PRIVATE).getString("user_id", null));
    }

    private static String startedScreen(Activity activity) {
        return shadowOf(activity).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void liveToolsListTheirRowsAndOpenEachTool() {
        YoutubeLiveToolActivity activity = Robolectric.buildActivity(YoutubeLiveToolActivity.class).setup().get();

        // The tools list has six rows. Row 0 opens the reward guide until donation_info is stored
        // and the donation settings after that, and row 3 opens the goal settings.
        assertEquals(6, ((ViewGroup) activity.findViewById(R.id.recycleview)).getChildCount());
        assertEquals(app.getString(R.string.durec_live_goals), text(activity, 3, R.id.live_tool_item_title));
        row(activity, 0).performClick();
        assertEquals(YoutubeLiveRewardGuideActivity.class.getName(), startedScreen(activity));
        app.getSharedPreferences("live_tools", Context.MODE_PRIVATE).edit().putString("donation_info", "paypal").apply();
        row(activity, 0).performClick();
        assertEquals(DonationSettingActivity.class.getName(), startedScreen(activity));
        row(activity, 3).performClick();
        assertEquals(GoalSettingActivity.class.getName(), startedScreen(activity));
        // The viewers location button in row 5 opens the component location screen with
        // for_broadcaster false and component types 4, 2, 1 in that order.
        row(activity, 5).findViewById(R.id.live_tool_item_location_viewers).performClick();
        Intent location = shadowOf(activity).getNextStartedActivity();
        assertEquals(LiveComponentLocationActivity.class.getName(), location.getComponent().getClassName());
        assertFalse(location.getBooleanExtra("for_broadcaster", true));
        assertEquals(Arrays.asList(4, 2, 1), location.getIntegerArrayListExtra("component_types"));
        // RankLabels returns the by-week label for range 7 and an empty title for list 1.
        assertEquals(app.getString(R.string.durec_live_tools_rank_range_by_week), RankLabels.getRangeLabel(activity, 7));
        assertEquals("", RankLabels.getRankListTitle(activity, 1));
    }

    @Test
    public void aSwitchedOffToolShowsOffOnEveryRefresh() {
        app.getSharedPreferences("live_tools", Context.MODE_PRIVATE).edit().putBoolean("goal_enabled", true).apply();
        ActivityController<YoutubeLiveToolActivity> controller = Robolectric.buildActivity(YoutubeLiveToolActivity.class).setup();
        YoutubeLiveToolActivity activity = controller.get();
        // With goal_enabled stored as true, the status view of row 3 is hidden.
        assertEquals(View.GONE, row(activity, 3).findViewById(R.id.live_tool_item_status).getVisibility());

        app.getSharedPreferences("live_tools", Context.MODE_PRIVATE).edit().putBoolean("goal_enabled", false).apply();
        // After the flag is cleared, this broadcast refreshes the list and row 3 shows the
        // disabled text. Setting the flag again and then pausing and resuming hides the status
        // once more.
        LocalBroadcastManager.getInstance(app).sendBroadcast(new Intent("action_message_robot_settings_failed"));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(app.getString(R.string.durec_watermark_disabled), text(activity, 3, R.id.live_tool_item_status));

        app.getSharedPreferences("live_tools", Context.MODE_PRIVATE).edit().putBoolean("goal_enabled", true).apply();
        controller.pause().resume();
        assertEquals(View.GONE, row(activity, 3).findViewById(R.id.live_tool_item_status).getVisibility());
    }
}
