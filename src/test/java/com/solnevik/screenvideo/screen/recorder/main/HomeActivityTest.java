/*
 * Robolectric tests of HomeActivity, covering its four pages, tab keys, record and live buttons,
 * red dots, picker results and back handling. start() goes through startWithTab and builds the
 * activity from the recorded intent, so every screen is launched the same way the app launches it.
 * The tests show the tab keys map to pages in this order: "localVideos" 0, "screenShot" 1, "tools"
 * 2, "settings" 3. Broadcasts are sent through LocalBroadcastManager and followed by idling the
 * main looper, because local broadcasts are delivered on that looper and receivers must run before
 * the assertions. Some settings persist in shared preferences, so several tests build a second
 * instance to show that a state survives.
 */
package com.solnevik.screenvideo.screen.recorder.main;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.solnevik.screenvideo.recnoroot.R;
import com.solnevik.screenvideo.screen.recorder.main.headsup.HeadsUpTest;
import com.solnevik.screenvideo.screen.recorder.main.live.LiveTestSupport;
import com.solnevik.screenvideo.screen.recorder.main.live.common.LiveManager;
import com.solnevik.screenvideo.screen.recorder.main.live.platforms.tamago.manager.TamagoLiveManager;
import com.solnevik.screenvideo.screen.recorder.main.picture.PictureCompositionActivity;
import com.solnevik.screenvideo.screen.recorder.main.picture.picker.data.MediaItem;
import com.solnevik.screenvideo.screen.recorder.main.picture.picker.entity.VideoInfo;
import com.solnevik.screenvideo.screen.recorder.main.picture.picker.media.ImageItem;
import com.solnevik.screenvideo.screen.recorder.main.recorder.RecorderManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class HomeActivityTest {

    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * The component check makes sure startWithTab started HomeActivity itself before it is built
     * and set up.
     */
    private ActivityController<HomeActivity> start(String tab) {
        HomeActivity.startWithTab(app, tab);
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(HomeActivity.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(HomeActivity.class, intent).setup();
    }

    private static ViewPager pager(Activity home) {
        return home.findViewById(R.id.durec_view_pager);
    }

    /**
     * Throws if the id is not in the activity's layout.
     */
    private static int visibility(Activity home, int id) {
        return home.findViewById(id).getVisibility();
    }

    private void broadcast(Intent intent) {
        LocalBroadcastManager.getInstance(app).sendBroadcast(intent);
        // sendBroadcast only queues the delivery, so the idle is what makes the receivers run.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void opensOnTheRequestedTabWithFourPagesAndTheirIcons() {
        HomeActivity home = start("tools").get();

        assertEquals(4, pager(home).getAdapter().getCount());
        // "tools" selects page 2, and the matching tab in the bar is marked selected.
        assertEquals(2, pager(home).getCurrentItem());
        assertEquals(4, ((ViewGroup) home.findViewById(R.id.durec_home_tab_bar)).getChildCount());
        assertTrue(tab(home, 2).isSelected());
        ImageView toolsIcon = tab(home, 2).findViewById(R.id.icon);
        assertEquals(R.drawable.durec_picture_tools_icon_selector, shadowOf(toolsIcon.getDrawable()).getCreatedFromResId());
        // The record button shows only on the videos page, so it is gone here.
        assertEquals(View.GONE, visibility(home, R.id.durec_home_recorder_button));
    }

    @Test
    public void tabKeysSelectPagesAndUnknownKeysAreIgnored() {
        ActivityController<HomeActivity> controller = start("localVideos");
        HomeActivity home = controller.get();
        assertEquals(0, pager(home).getCurrentItem());
        assertEquals(View.VISIBLE, visibility(home, R.id.durec_home_recorder_button));

        broadcast(new Intent("com.solnevik.screenvideo.screen.recorder.action.change_home_tab").putExtra("key_tab", "settings"));
        assertEquals(3, pager(home).getCurrentItem());
        // "liveVideos" is not a known key, so the page stays on 3.
        broadcast(new Intent("com.solnevik.screenvideo.screen.recorder.action.change_home_tab").putExtra("key_tab", "liveVideos"));
        assertEquals(3, pager(home).getCurrentItem());

        // newIntent goes through the same key handling as the launch intent, so "screenShot"
        // selects page 1.
        controller.newIntent(new Intent(app, HomeActivity.class).putExtra("key_tab", "screenShot"));
        assertEquals(1, pager(home).getCurrentItem());
    }

    @Test
    public void recordButtonNeedsTheSettingTheVideosPageAndNoBatchDelete() {
        HomeActivity home = start("localVideos").get();
        Intent recVisible = new Intent("com.solnevik.screenvideo.rec.homepage.rec").putExtra("rec_visible", true);

        pager(home).setCurrentItem(1);
        // The idle lets the page-change callback update the record button.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.GONE, visibility(home, R.id.durec_home_recorder_button));
        pager(home).setCurrentItem(0);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, visibility(home, R.id.durec_home_recorder_button));

        broadcast(new Intent("com.solnevik.screenvideo.rec.batch.delete.mode").putExtra("batchDeleteMode", true));
        // While batch delete mode is on, a rec_visible broadcast cannot show the button.
        broadcast(recVisible);
        assertEquals(View.GONE, visibility(home, R.id.durec_home_recorder_button));

        broadcast(new Intent("com.solnevik.screenvideo.rec.batch.delete.mode").putExtra("batchDeleteMode", false));
        // commit writes the preference synchronously, so the broadcast that follows already sees
        // the setting turned off.
        app.getSharedPreferences("recorder_settings", 0).edit().putBoolean("rec_entry_visible", false).commit();
        broadcast(recVisible);
        assertEquals(View.GONE, visibility(home, R.id.durec_home_recorder_button));
        // A new instance also starts with the button hidden, which shows the setting is read at
        // startup.
        HomeActivity next = start("localVideos").get();
        assertEquals(View.GONE, visibility(next, R.id.durec_home_recorder_button));
    }

    @Test
    public void liveStartHidesTheLiveButtonAndHeadsUpBroadcastShowsThePanel() {
        HomeActivity home = start("localVideos").get();
        // The button is forced visible so that hiding it on the live-start broadcast can be seen.
        home.findViewById(R.id.durec_live_feed_start_button).setVisibility(View.VISIBLE);

        broadcast(new Intent("com.solnevik.screenvideo.rec.living").putExtra("isLiveStart", true));
        assertEquals(View.GONE, visibility(home, R.id.durec_live_feed_start_button));

        broadcast(new Intent("com.solnevik.screenvideo.rec.notification.guide.heads.up"));
        assertEquals(1, HeadsUpTest.panels(home).size());
    }

    @Test
    public void recordButtonIsRefusedWhileALiveRuns() throws Exception {
        HomeActivity home = start("localVideos").get();
        // Live start needs a network, so Wi-Fi is set first; getController selects the TAMAGO
        // platform, whose manager becomes the current one.
        LiveTestSupport.setNetwork(ConnectivityManager.TYPE_WIFI);
        LiveManager.getController(LiveManager.LivePlatform.TAMAGO);
        TamagoLiveManager live = (TamagoLiveManager) LiveManager.getCurrentLiveManager();
        live.startLive();
        // Waits until the live is running, since the click below must happen while it runs.
        LiveTestSupport.waitFor(live::isLiveRunning);

        home.findViewById(R.id.durec_home_recorder_button).performClick();
        assertEquals("You can't record while streaming live", ShadowToast.getTextOfLatestToast());
        // The refused click leaves the recorder idle, not just showing a toast.
        assertEquals(RecorderManager.STATE_IDLE, RecorderManager.getInstance(app).getState());
        // Releasing the live stops it from carrying into other tests.
        LiveManager.release(null);
    }

    private static View tab(Activity home, int index) {
        return ((ViewGroup) home.findViewById(R.id.durec_home_tab_bar)).getChildAt(index);
    }

    private static int dot(Activity home, int tab) {
        // Visibility of the small red dot on the tab at the given index.
        return tab(home, tab).findViewById(R.id.durec_small_red_dot).getVisibility();
    }

    @Test
    public void toolsDotShowsUntilTheToolsPageIsOpened() {
        HomeActivity home = start("localVideos").get();
        assertEquals(View.VISIBLE, dot(home, 2));

        tab(home, 2).performClick();
        assertEquals(2, pager(home).getCurrentItem());
        assertEquals(View.INVISIBLE, dot(home, 2));
        // A fresh instance also hides the dot, so opening the tools page once is stored beyond
        // this activity.
        assertEquals(View.INVISIBLE, dot(start("localVideos").get(), 2));
    }

    @Test
    public void settingsDotShowsWhileOverlayIsGrantedAndAudioIsNot() {
        // The settings dot appears when overlay is allowed and audio recording is not granted;
        // granting audio hides it.
        ShadowSettings.setCanDrawOverlays(true);
        assertEquals(View.VISIBLE, dot(start("settings").get(), 3));

        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO);
        assertEquals(View.INVISIBLE, dot(start("settings").get(), 3));
    }

    private Intent picked(MediaItem... items) {
        // Wraps the items in the "SELECTED_MEDIAS" list extra that the picker returns; with no
        // items it gives an empty list.
        return new Intent().putParcelableArrayListExtra("SELECTED_MEDIAS", new ArrayList<>(Arrays.asList(items)));
    }

    @Test
    public void pickerResultsOpenThePickedMediaByRequestCode() {
        HomeActivity home = start("localVideos").get();
        // Clears the launch intents left by setup, so each getNextStartedActivity below sees only
        // what onActivityResult starts.
        shadowOf(app).clearNextStartedActivities();

        home.onActivityResult(1, Activity.RESULT_OK, picked(new ImageItem("/sdcard/a.png")));
        Intent image = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, image.getAction());
        assertEquals("image/*", image.getType());
        assertEquals("/sdcard/a.png", image.getData().getPath());

        // Code 2 sends the picked image paths, in order, to PictureCompositionActivity.
        home.onActivityResult(2, Activity.RESULT_OK, picked(new ImageItem("/sdcard/a.png"), new ImageItem("/sdcard/b.png")));
        Intent composition = shadowOf(app).getNextStartedActivity();
        assertEquals(PictureCompositionActivity.class.getName(), composition.getComponent().getClassName());
        assertEquals(Arrays.asList("/sdcard/a.png", "/sdcard/b.png"), composition.getStringArrayListExtra("paths"));

        home.onActivityResult(3, Activity.RESULT_OK, picked(new VideoInfo("/sdcard/c.mp4", "c", 1000)));
        Intent tool = shadowOf(app).getNextStartedActivity();
        assertEquals("video/*", tool.getType());
        assertEquals("tool", tool.getStringExtra("from"));

        // Code 4 puts one clip data item per video, in picked order.
        home.onActivityResult(4, Activity.RESULT_OK, picked(new VideoInfo("/sdcard/c.mp4", "c", 1000), new VideoInfo("/sdcard/d.mp4", "d", 2000)));
        Intent list = shadowOf(app).getNextStartedActivity();
        assertEquals(2, list.getClipData().getItemCount());
        assertEquals("/sdcard/d.mp4", list.getClipData().getItemAt(1).getUri().getPath());

        // Code 5 opens the picked video by its path.
        home.onActivityResult(5, Activity.RESULT_OK, picked(new VideoInfo("/sdcard/e.mp4", "e", 1000)));
        assertEquals("/sdcard/e.mp4", shadowOf(app).getNextStartedActivity().getData().getPath());

        // A cancelled result, an empty list, null data and the unknown code 6 each start nothing.
        home.onActivityResult(5, Activity.RESULT_CANCELED, picked(new VideoInfo("/sdcard/e.mp4", "e", 1000)));
        home.onActivityResult(5, Activity.RESULT_OK, picked());
        home.onActivityResult(1, Activity.RESULT_OK, null);
        home.onActivityResult(6, Activity.RESULT_OK, picked(new VideoInfo("/sdcard/e.mp4", "e", 1000)));
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void backLeavesTheBatchDeleteModeOfTheVideosPageFirst() {
        HomeActivity home = start("localVideos").get();
        broadcast(new Intent("com.solnevik.screenvideo.rec.batch.delete.mode").putExtra("batchDeleteMode", true));

        // The first back only leaves batch delete mode; the rec_visible broadcast that follows can
        // then show the record button again.
        home.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(home.isFinishing());
        broadcast(new Intent("com.solnevik.screenvideo.rec.homepage.rec").putExtra("rec_visible", true));
        assertEquals(View.VISIBLE, visibility(home, R.id.durec_home_recorder_button));

        home.onBackPressed();
        // With batch delete mode already off, the second back finishes the activity.
        assertTrue(home.isFinishing());
    }
}
