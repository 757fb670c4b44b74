/*
 * Runs the app's home screen: a ViewPager holding four tab pages (local videos, screenshots,
 * tools, settings) bound to a tab bar, plus a floating record button and a live feed start button
 * laid over them. Tab positions come from getTabIndex's fixed key list, which the pager setup,
 * incoming intents and broadcasts all share. Other parts of the app, and the pager adapter itself,
 * drive the screen through local broadcasts that localReceiver handles, such as switching tabs or
 * showing or hiding the record button. onResume refreshes the tab red dots, and onActivityResult
 * sends media picked in picker screens on by request code.
 */
package com.solnevik.screenvideo.screen.recorder.main;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.view.ViewPager;
import android.support.v7.appcompat.R;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import belvano.support.SupportApp;

import com.renlero.welcome.adview.InterstitialManager;
import com.solnevik.screenvideo.recnoroot.base.activity.BaseAppActivity;
import com.solnevik.screenvideo.recnoroot.base.ui.BaseTabPage;
import com.solnevik.screenvideo.recnoroot.module.rate.RateChecker;
import com.solnevik.screenvideo.screen.recorder.AppConfig;
import com.solnevik.screenvideo.screen.recorder.DuNotificationListenerService;
import com.solnevik.screenvideo.screen.recorder.DuRecorderApplication;
import com.solnevik.screenvideo.screen.recorder.prefs.RecorderSettings;
import com.solnevik.screenvideo.screen.recorder.main.guide.RecorderGuideHelper;
import com.solnevik.screenvideo.screen.recorder.main.headsup.HeadsUpFactory;
import com.solnevik.screenvideo.screen.recorder.main.report.ActionReporter;
import com.solnevik.screenvideo.screen.recorder.main.tools.TabRedDotManager;
import com.solnevik.screenvideo.screen.recorder.main.tools.ToolsFragment;
import com.solnevik.screenvideo.screen.recorder.main.rate.RateDialogManager;
import com.solnevik.screenvideo.screen.recorder.main.state.AppFlags;
import com.solnevik.screenvideo.screen.recorder.main.common.LiveFeedManager;
import com.solnevik.screenvideo.screen.recorder.main.common.PickedMediaHandler;
import com.solnevik.screenvideo.screen.recorder.main.live.platforms.youtube.core.YoutubeLiveInitializer;
import com.solnevik.screenvideo.screen.recorder.main.picture.PictureCompositionActivity;
import com.solnevik.screenvideo.screen.recorder.main.picture.PictureFragment;
import com.solnevik.screenvideo.screen.recorder.main.picture.picker.media.ImageItem;
import com.solnevik.screenvideo.screen.recorder.main.picture.picker.entity.VideoInfo;
import com.solnevik.screenvideo.screen.recorder.main.picture.picker.data.MediaItem;
import com.solnevik.screenvideo.screen.recorder.main.recorder.homepage.HomePageRecView;
import com.solnevik.screenvideo.screen.recorder.main.settings.SettingsFragment;
import com.solnevik.screenvideo.screen.recorder.main.videos.local.VideosFragment;
import com.solnevik.screenvideo.screen.recorder.main.videos.live.LiveVideoHelper;
import com.solnevik.screenvideo.screen.recorder.main.videos.live.stats.LiveStatsReporter;
import com.solnevik.screenvideo.screen.recorder.main.videos.live.ui.LiveFeedStartView;
import com.solnevik.screenvideo.screen.recorder.ui.DuTabLayout;
import com.solnevik.screenvideo.screen.recorder.ui.guide.SceneGuideTracker;
import com.solnevik.screenvideo.screen.recorder.utils.AppUtils;
import com.solnevik.screenvideo.screen.recorder.utils.PermissionUtils;

import java.util.ArrayList;
import java.util.List;

public class HomeActivity extends BaseAppActivity {

    /**
     * Created in initTabs; the receiver and selectTabFromIntent null-check it because they can run
     * before it exists.
     */
    private ViewPager viewPager;

    /**
     * Serves as both the pager's adapter and its page change listener, so onDestroy detaches it by
     * the same reference.
     */
    private HomePagerAdapter pagerAdapter;
    /**
     * Built lazily on the first getTabIndex call; its order must match the page order in
     * createFragments and the titles in getPageTitle.
     */
    private List<String> tabKeys = null;
    private View settingsRedDot;
    private View toolsRedDot;
    /**
     * Computed in onCreate before initTabs and passed to createFragments.
     */
    private boolean liveEnabled;
    /**
     * True only while the pager's selected page is the live page; the live broadcast handler reads
     * it to decide whether to show liveFeedStartView again.
     */
    private boolean liveTabSelected = false;
    private LiveFeedStartView liveFeedStartView;
    private HomePageRecView homeRecView;

    /**
     * Set by a trigger_rate broadcast and consumed once in onResume, where it is cleared whether
     * or not the rate check passed.
     */
    private boolean rateTriggered;

    /**
     * Updated by the adapter's setPrimaryItem so onBackPressed can ask the visible page to handle
     * back first.
     */
    private Fragment currentFragment;
    private TextView liveTipView;
    /**
     * Set by the share-to-YouTube broadcast and cleared in onResume.
     */
    private boolean shareToYoutubePending = false;

    private void initViews() {
        initDataSources();
        initAdapters();
        initReceivers();
    }

    private void initLauncher() {
        ((DuRecorderApplication)DuRecorderApplication.getAppContext()).startApp(false, "launcher");
    }

    /**
     * Maps a tab key to its pager position through the list's indexOf, e.g. "tools" gives 2; a
     * null or unknown key gives -1, which every caller treats as no tab.
     */
    private int getTabIndex(String key) {
        if (tabKeys == null) {
            tabKeys = new ArrayList<>();
            tabKeys.add("localVideos");
            tabKeys.add("screenShot");
            tabKeys.add("tools");
            tabKeys.add("settings");
        }
        return tabKeys.indexOf(key);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Order matters here. liveEnabled is set before initTabs reads it. initTabs fills
        // viewPager and homeRecView before selectTabFromIntent, registerReceivers and
        // showRecGuidance use them.
        super.onCreate(savedInstanceState);
        // Support data and the interstitial ad are requested before the layout is inflated.
        SupportApp.fetch(this);
        InterstitialManager.load(this);
        setContentView(R.layout.durec_home_activity);
        initViews();
        initStatistics();
        liveEnabled = AppConfig.liveAllowed && LiveVideoHelper.isLiveReady();
        initTabs();
        selectTabFromIntent(getIntent());
        registerReceivers();

        // Persisted settings gate the guides shown below: each of them shows only while its flag
        // is unset.
        SceneGuideTracker.track(getApplicationContext(), "SCENE_GUIDE");
        setupRateCheck();
        showGuideIfNeeded();
        showRecGuidance();

        YoutubeLiveInitializer.init();
        initLauncher();
    }

    private void setupRateCheck() {
        RateDialogManager rdm = RateDialogManager.getInstance();
        // The listener is attached only when the manager agrees the dialog may show; otherwise no
        // rate result is reported from this screen.
        if (rdm.shouldShow(this.getApplicationContext(), 1, true)) {
            rdm.setListener(new RateDialogManager.RateListener() {
                @Override
                public void onDismiss(boolean rated) {
                    // Dismissing and submitting report the same way: the application is told only
                    // when the outcome says the user rated.
                    if (rated) {
                        notifyRateResult();
                    }
                }

                @Override
                public void onSubmit(boolean rated) {
                    if (rated) {
                        notifyRateResult();
                    }
                }
            });
        }
    }

    /**
     * Shows the record button's guidance once; the flag is written right after showing, so later
     * calls from broadcasts or onCreate do nothing until resetRecorderGuidance clears it.
     */
    private void showRecGuidance() {
        if (!RecorderSettings.isRecGuidanceShown()) {
            homeRecView.showGuidance();
            RecorderSettings.markRecGuidanceShown();
        }
    }

    private void showGuideIfNeeded() {
        if (!RecorderSettings.isRecorderGuideShown()) {
            RecorderGuideHelper.show(this);
        }
    }

    private void notifyRateResult() {
        ((DuRecorderApplication) DuRecorderApplication.getAppContext()).onRateResult();
    }


    @Override
    public void onContentChanged() {
        super.onContentChanged();
    }

    private BroadcastReceiver localReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // Switches tabs by key, e.g. "settings" selects page 3; a missing or unknown key
            // resolves to -1 and is ignored.
            if (TextUtils.equals("com.solnevik.screenvideo.screen.recorder.action.change_home_tab", action)) {
                String key = intent.getStringExtra("key_tab");
                int index = getTabIndex(key);
                if (index != -1) {
                    if ( viewPager != null ) {
                        viewPager.setCurrentItem(index);
                    }
                }
            } else if (TextUtils.equals("com.solnevik.screenvideo.screen.recorder.action.trigger_rate", action)) {
                // Only the "resultShare" reason arms the rate check; other reasons leave
                // rateTriggered unchanged.
                if (TextUtils.equals("resultShare", intent.getStringExtra("reason"))) {
                    rateTriggered = true;
                }
            }else if(TextUtils.equals("com.solnevik.screenvideo.rec.homepage.rec", action) ){
                // The record button shows only when all three hold: the user's setting allows it,
                // the sender says it should be visible, and batch delete mode is off. For example,
                // selecting the tools page sends false, so the button is hidden whatever the
                // setting says.
                boolean isRecVisibilityPreference = RecorderSettings.isRecEntryVisible();
                boolean isRecVisibilityNow = intent.getBooleanExtra("rec_visible", false);
                if ( isRecVisibilityPreference && isRecVisibilityNow && !batchDeleteMode) {
                    homeRecView.setVisibility(View.VISIBLE);
                }else{
                    homeRecView.setVisibility(View.GONE);
                }
            }else if(TextUtils.equals("com.solnevik.screenvideo.rec.homepage.recbtn.guidance", action) ){
                // Shows the guidance and stores the flag so it is not shown again;
                // sendGuidanceBroadcast checks that flag before sending.
                homeRecView.showGuidance();
                RecorderSettings.markRecGuidanceShown();
            }else if(TextUtils.equals("com.solnevik.screenvideo.rec.batch.delete.mode", action) ){
                // Only stored here; it takes effect on the next homepage.rec broadcast and does
                // not hide a visible record button at once.
                batchDeleteMode = intent.getBooleanExtra("batchDeleteMode", false);
            }else if(TextUtils.equals("com.solnevik.screenvideo.rec.homepage.recbtn.guidance", action) ){
                showRecGuidance();
            }else if(TextUtils.equals("com.solnevik.screenvideo.rec.notification.guide.heads.up", action) ){
                HeadsUpFactory.show(HomeActivity.this);
            }else if(TextUtils.equals("com.solnevik.screenvideo.rec.living", action) ){
                // Starting a live stream hides the start button; stopping one shows it again only
                // while the live page is selected, so other tabs keep it hidden.
                boolean isLiveStart = intent.getBooleanExtra("isLiveStart", false);
                if ( isLiveStart) {
                    if ( liveFeedStartView.getVisibility() == View.VISIBLE ) {
                        liveFeedStartView.setVisibility(View.GONE);
                    }
                } else if(liveTabSelected && liveFeedStartView.getVisibility() != View.VISIBLE ) {
                    liveFeedStartView.setVisibility(View.VISIBLE);
                }
            }

            // Checked apart from the else-if chain, so this action is handled whatever branch ran
            // above.
            if (TextUtils.equals(action, "action_share_video_to_ytb")) {
                shareToYoutubePending = true;
            }
        }
    };

    /**
     * Written only by the batch delete mode broadcast and read when the record button's visibility
     * is decided.
     */
    private boolean batchDeleteMode;

    /**
     * Uses LocalBroadcastManager, so only broadcasts sent inside this process reach localReceiver;
     * onDestroy unregisters the same receiver instance. Every action added here needs a matching
     * branch in onReceive.
     */
    private void registerReceivers() {
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.solnevik.screenvideo.screen.recorder.action.change_home_tab");
        filter.addAction("action_share_video_to_ytb");
        filter.addAction("com.solnevik.screenvideo.screen.recorder.action.trigger_rate");
        filter.addAction("com.solnevik.screenvideo.rec.homepage.rec");
        filter.addAction("com.solnevik.screenvideo.rec.homepage.recbtn.guidance");
        filter.addAction("com.solnevik.screenvideo.rec.batch.delete.mode");
        filter.addAction("com.solnevik.screenvideo.rec.homepage.recbtn.guidance");
        filter.addAction("com.solnevik.screenvideo.rec.notification.guide.heads.up");
        filter.addAction("com.solnevik.screenvideo.rec.living");
        LocalBroadcastManager.getInstance(this).registerReceiver(localReceiver, filter);
    }

    /**
     * Runs both on creation and on onNewIntent; it selects the tab named by "key_tab" and sets the
     * record button from that same key. An intent without the key leaves the tab unchanged but
     * hides the button, because only exactly "localVideos" counts as visible, e.g. a null key
     * gives equals false and View.GONE.
     */
    private void selectTabFromIntent(Intent intent) {
        if ( intent == null || viewPager == null) {
            return;
        }
        String key = intent.getStringExtra("key_tab");
        int index = getTabIndex(key);
        if (index >= 0) {
            viewPager.setCurrentItem(index);
        }

        boolean isRecVisibilityPreference = RecorderSettings.isRecEntryVisible();
        boolean isRecVisibilityNow = "localVideos".equals(key);
        if ( isRecVisibilityPreference && isRecVisibilityNow) {
            homeRecView.setVisibility(View.VISIBLE);
        }else{
            homeRecView.setVisibility(View.GONE);
        }
    }

    /**
     * Create the fragments of the main activity.
     * @param withLive "withLive" is not used now.
     * @return the tab pages
     */
    private List<BaseTabPage> createFragments(boolean withLive) {
        // Page order here fixes the pager positions that getTabIndex and getPageTitle assume.
        List<BaseTabPage> pages = new ArrayList<BaseTabPage>();
        pages.add(VideosFragment.newInstance());
        pages.add(PictureFragment.newInstance());
        pages.add(ToolsFragment.newInstance());
        pages.add(SettingsFragment.newInstance());
        return pages;
    }

    private void initTabs() {
        viewPager = (ViewPager) findViewById(com.solnevik.screenvideo.recnoroot.R.id.durec_view_pager);
        DuTabLayout tabBar = (DuTabLayout) findViewById(com.solnevik.screenvideo.recnoroot.R.id.durec_home_tab_bar);

        List<BaseTabPage> pages = createFragments(liveEnabled);
        pagerAdapter = new HomePagerAdapter(getSupportFragmentManager(), pages);
        // The adapter is also added as the page change listener, so page selection triggers its
        // broadcasts.
        viewPager.setAdapter(pagerAdapter);
        viewPager.addOnPageChangeListener(pagerAdapter);
        // The limit is above the four pages, so the pager keeps every page created instead of
        // destroying pages that scroll off screen.
        viewPager.setOffscreenPageLimit(5);
        // setupWithViewPager creates the tabs from the adapter, so the tabs fetched below exist
        // only after this call.
        tabBar.setupWithViewPager(viewPager);

        TabLayout.Tab local = tabBar.getTabAt(getTabIndex("localVideos"));
        if (local != null) {
            local.setIcon(com.solnevik.screenvideo.recnoroot.R.drawable.durec_local_video_icon_selector);
        }
        TabLayout.Tab screenshot = tabBar.getTabAt(getTabIndex("screenShot"));
        if (screenshot != null) {
            screenshot.setIcon(com.solnevik.screenvideo.recnoroot.R.drawable.durec_picture_list_icon_selector);
        }
        TabLayout.Tab tools = tabBar.getTabAt(getTabIndex("tools"));
        if (tools != null) {
            // Tools and settings get a custom tab view that holds a small red dot; the dot views
            // are kept for updateRedDots and onPageSelected.
            tools.setCustomView(com.solnevik.screenvideo.recnoroot.R.layout.durec_settings_icon_with_dot);
            ImageView img = (ImageView) tools.getCustomView().findViewById(com.solnevik.screenvideo.recnoroot.R.id.icon);
            img.setImageResource(com.solnevik.screenvideo.recnoroot.R.drawable.durec_picture_tools_icon_selector);
            toolsRedDot = tools.getCustomView().findViewById(com.solnevik.screenvideo.recnoroot.R.id.durec_small_red_dot);
        }

        TabLayout.Tab settings = tabBar.getTabAt(getTabIndex("settings"));
        if (settings != null) {
            settings.setCustomView(com.solnevik.screenvideo.recnoroot.R.layout.durec_settings_icon_with_dot);
            settingsRedDot = settings.getCustomView().findViewById(com.solnevik.screenvideo.recnoroot.R.id.durec_small_red_dot);
        }

        // The record and live start buttons are looked up last, after the pager; onCreate calls
        // selectTabFromIntent and showRecGuidance, which use homeRecView, only after initTabs
        // returns.
        homeRecView = (HomePageRecView) findViewById(com.solnevik.screenvideo.recnoroot.R.id.durec_home_recorder_button);
        liveFeedStartView = (LiveFeedStartView)this.findViewById(com.solnevik.screenvideo.recnoroot.R.id.durec_live_feed_start_button);
    }

    @Override
    protected void onResume() {
        super.onResume();
        updateRedDots();

        // When a share-driven rate prompt was armed and the rate check passes, the pending YouTube
        // share is dropped; the trigger is cleared either way so it fires once.
        if (rateTriggered) {
            if (RateChecker.checkRated(DuRecorderApplication.getAppContext())) {
                shareToYoutubePending = false;
            }
            rateTriggered = false;
        }

        if (shareToYoutubePending) {
            shareToYoutubePending = false;
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    private void updateRedDots() {
        boolean showSettingsRedDot = false;
        // The settings dot shows for either unfinished setup: overlay permission granted without
        // audio permission while the float guide was never shown, or notification access enabled
        // but neither guided nor connected while the app is in the foreground.
        if (PermissionUtils.hasOverlayPermission(this)
                && !PermissionUtils.hasAudioPermission(this) && !RecorderSettings.isFloatGuideShown()) {
            showSettingsRedDot = true;
        }
        if (DuNotificationListenerService.AccessHelper.isEnabled(this)
                && !RecorderSettings.isNotificationGuideDone()
                && !DuNotificationListenerService.AccessHelper.isConnected(this)
                && !AppUtils.isInBackground()) {
            // Guidance of notification access was not completed.
            showSettingsRedDot = true;
        }

        // INVISIBLE rather than GONE keeps the dot's space in the tab layout, so the icon does not
        // shift when the dot toggles.
        settingsRedDot.setVisibility(showSettingsRedDot ? View.VISIBLE : View.INVISIBLE);
        toolsRedDot.setVisibility(TabRedDotManager.isRedDotVisible() ? View.VISIBLE: View.INVISIBLE);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        selectTabFromIntent(intent);
    }

    /**
     * SINGLE_TOP with CLEAR_TOP makes a running HomeActivity receive onNewIntent, which selects
     * the tab, instead of stacking a new instance. FLAG_UPDATE_CURRENT with the fixed request code
     * 2 makes the pending intent carry this call's tab key rather than an earlier one.
     */
    public static void startWithTab(Context context, String tabKey) {
        Intent intent = new Intent(context, HomeActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("key_tab", tabKey);
        try {
            PendingIntent.getActivity(context, 2, intent, PendingIntent.FLAG_UPDATE_CURRENT).send();
        } catch (PendingIntent.CanceledException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onBackPressed() {
        // Lets the videos page undo its own inner navigation first; the activity closes only when
        // that page has nothing to go back to.
        if (currentFragment instanceof VideosFragment) {
            VideosFragment videosFragment = (VideosFragment) currentFragment;
            if (videosFragment.canGoBack()) {
                videosFragment.goBack();
                return;
            }
        }
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        // Unregistering first stops broadcasts from reaching views that are being released below.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(localReceiver);
        LiveFeedManager.release();
        if (viewPager != null)
            viewPager.removeOnPageChangeListener(pagerAdapter);
        if ( homeRecView != null) {
            homeRecView.release();
        }
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Each picker request code is sent on differently: 1 opens the first picked image, 2
        // passes every picked path to picture composition, 3 opens the first video from the tools
        // entry and reports it, 4 opens the whole list, 5 opens the first video's path. Cancelled
        // results and empty selections do nothing.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == 1) {
                if (data == null) {
                    return;
                }
                ArrayList<ImageItem> result = data.getParcelableArrayListExtra("SELECTED_MEDIAS");
                if (result != null && result.size() > 0) {
                    PickedMediaHandler.openImage(this, result.get(0).getPath(), 0);
                }
            } else if (requestCode == 2) {
                if (data == null) {
                    return;
                }
                ArrayList<MediaItem> result = data.getParcelableArrayListExtra("SELECTED_MEDIAS");
                if (result != null && result.size() > 0) {
                    ArrayList<String> paths = new ArrayList<String>();
                    for (MediaItem item: result) {
                        paths.add(item.getPath());
                    }
                    PictureCompositionActivity.start(this, paths, null);
                }
            } else if (requestCode == 3) {
                if (data == null) {
                    return;
                }
                ArrayList<VideoInfo> result = data.getParcelableArrayListExtra("SELECTED_MEDIAS");
                if (result != null && result.size() > 0) {
                    PickedMediaHandler.openPathFrom(this, result.get(0).getPath(), "tool");
                    ActionReporter.report("home_page_tools");
                }
            } else if (requestCode == 4) {
                if (data == null) {
                    return;
                }
                ArrayList<VideoInfo> result = data.getParcelableArrayListExtra("SELECTED_MEDIAS");
                if (result != null && result.size() > 0) {
                    PickedMediaHandler.openList(this, result);
                }
            } else if (requestCode == 5) {
                if (data == null) {
                    return;
                }
                ArrayList<VideoInfo> result = data.getParcelableArrayListExtra("SELECTED_MEDIAS");
                if (result != null && result.size() > 0) {
                    PickedMediaHandler.openPath(this, result.get(0).getPath());
                }
            }
        }
    }

    /**
     * Holds the pages given by createFragments and also listens for page changes to update the
     * record button, live button and tools dot.
     */
    private class HomePagerAdapter extends FragmentPagerAdapter implements ViewPager.OnPageChangeListener {
        private List<? extends Fragment> pages;

        public HomePagerAdapter(FragmentManager fm, List<? extends Fragment> pages) {
            super(fm);
            this.pages = pages;
        }

        @Override
        public Fragment getItem(int position) {
            return pages.get(position);
        }

        @Override
        public int getCount() {
            return pages.size();
        }

        /** The word the tab bar shows under each page's tab icon, in the order of the pages. */
        @Override
        public CharSequence getPageTitle(int position) {
            // Titles are looked up by position in a fixed array, so it must follow the same order
            // as tabKeys and createFragments.
            return getString(new int[]{com.solnevik.screenvideo.recnoroot.R.string.durec_home_tab_videos,
                    com.solnevik.screenvideo.recnoroot.R.string.durec_home_page_pictures,
                    com.solnevik.screenvideo.recnoroot.R.string.durec_home_page_tools,
                    com.solnevik.screenvideo.recnoroot.R.string.durec_home_page_settings}[position]);
        }

        @Override
        public void setPrimaryItem(ViewGroup container, int position, Object object) {
            // The pager calls this for the page being shown, which keeps currentFragment pointing
            // at the visible page for onBackPressed.
            currentFragment = (Fragment) object;
            super.setPrimaryItem(container, position, object);
        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }

        @Override
        public void onPageSelected(int position) {
            // Visibility is sent as a broadcast instead of set directly, so localReceiver's checks
            // of the user's setting and batch delete mode still apply: true only for the local
            // videos page.
            if (position == getTabIndex("localVideos")) {
                Intent intent = new Intent("com.solnevik.screenvideo.rec.homepage.rec");
                intent.putExtra("rec_visible", true);
                LocalBroadcastManager.getInstance(HomeActivity.this).sendBroadcast(intent);
            } else {
                Intent intent = new Intent("com.solnevik.screenvideo.rec.homepage.rec");
                intent.putExtra("rec_visible", false);
                LocalBroadcastManager.getInstance(HomeActivity.this).sendBroadcast(intent);
            }
            if (position == getTabIndex("liveVideos")) {
                LiveStatsReporter.reportView();
                liveTabSelected = true;
                liveFeedStartView.setVisibility(AppFlags.liveFeedHidden ? View.GONE : View.VISIBLE);
                if (liveTipView != null && liveTipView.getVisibility() == View.VISIBLE) {
                    liveTipView.setVisibility(View.INVISIBLE);
                    LiveVideoHelper.setLiveTipShown(false);
                }
            } else {
                liveTabSelected = false;
                liveFeedStartView.setVisibility(View.GONE);
            }
            // Opening the tools page hides its dot and clears it in TabRedDotManager, so
            // updateRedDots keeps it hidden on later resumes.
            if (position == getTabIndex("tools")) {
                toolsRedDot.setVisibility(View.INVISIBLE);
                TabRedDotManager.clearRedDot();
            }
        }
    }

    /**
     * Static so other screens can ask for the guidance; it uses the application context and sends
     * nothing once the guidance flag is set, and localReceiver shows it only if this activity is
     * registered.
     */
    public static void sendGuidanceBroadcast() {
        if (RecorderSettings.isRecGuidanceShown()) {
            return;//has shown, do not show again
        }
        LocalBroadcastManager.getInstance(DuRecorderApplication.getAppContext())
                .sendBroadcast(new Intent("com.solnevik.screenvideo.rec.homepage.recbtn.guidance"));
    }

    private void initDataSources() {}

    private void initAdapters() {}

    private void initReceivers() {}

    private void initStatistics() {}

    @Override
    public String getPageName() {
        return "HomeActivity";
    }

    /**
     * Clears the stored flag and shows the guidance again right away; showRecGuidance sets the
     * flag once more afterwards.
     */
    public void resetRecorderGuidance() {
        RecorderSettings.clearRecorderGuidance();
        showRecGuidance();
    }
}
