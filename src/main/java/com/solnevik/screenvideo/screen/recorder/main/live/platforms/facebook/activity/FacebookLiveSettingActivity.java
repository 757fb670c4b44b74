/*
 * Drives the Facebook live settings screen: SettingItemProvider builds a RecyclerView of items
 * from a FacebookLiveSettingData, and item taps come back through onItemClick. The share item runs
 * a two-step chain. createLive asks FacebookLiveClient to create a live with the stored title, and
 * liveCallback saves the id, host URL and key into the static liveConfig and calls connectLive.
 * connectLive's callback then saves the live URL and shares a text built from the settings data's
 * link. The two in-flight requests are kept as pendingConnection and currentConnection so that a
 * new attempt, a back press or destroy can cancel them. The other items pick a resolution, pick a
 * pause image through MediaPickerActivity, or log out.
 */
package com.solnevik.screenvideo.screen.recorder.main.live.platforms.facebook.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.solnevik.screenvideo.recnoroot.R;
import com.solnevik.screenvideo.recnoroot.module.share.ShareManager;
import com.solnevik.screenvideo.screen.recorder.BaseRecorderActivity;
import com.solnevik.screenvideo.screen.recorder.main.account.facebook.FacebookAccountManager;
import com.solnevik.screenvideo.screen.recorder.main.live.common.LiveManager;
import com.solnevik.screenvideo.screen.recorder.main.live.common.core.LiveAnalytics;
import com.solnevik.screenvideo.screen.recorder.main.live.platforms.PauseImageManager;
import com.solnevik.screenvideo.screen.recorder.main.live.platforms.base.item.LoadingSettingItem;
import com.solnevik.screenvideo.screen.recorder.main.live.platforms.base.item.SettingItem;
import com.solnevik.screenvideo.screen.recorder.main.live.platforms.facebook.FacebookLiveApi;
import com.solnevik.screenvideo.screen.recorder.main.live.platforms.facebook.data.FacebookLiveConfig;
import com.solnevik.screenvideo.screen.recorder.main.live.platforms.facebook.data.LiveRequest;
import com.solnevik.screenvideo.screen.recorder.main.live.platforms.facebook.live.FacebookLiveClient;
import com.solnevik.screenvideo.screen.recorder.main.live.platforms.facebook.live.FacebookLiveSettings;
import com.solnevik.screenvideo.screen.recorder.main.live.platforms.facebook.setting.FacebookLiveSettingAdapter;
import com.solnevik.screenvideo.screen.recorder.main.live.platforms.facebook.setting.SettingItemProvider;
import com.solnevik.screenvideo.screen.recorder.main.common.PickedMediaHandler;
import com.solnevik.screenvideo.screen.recorder.main.picture.picker.MediaPickerActivity;
import com.solnevik.screenvideo.screen.recorder.main.picture.picker.data.MediaItem;
import com.solnevik.screenvideo.screen.recorder.main.settings.option.OptionAdapter;
import com.solnevik.screenvideo.screen.recorder.main.settings.option.OptionDialog;
import com.solnevik.screenvideo.screen.recorder.prefs.RecorderSettings;
import com.solnevik.screenvideo.screen.recorder.ui.BaseDialog;
import com.solnevik.screenvideo.screen.recorder.ui.ToastUtils;
import com.solnevik.screenvideo.screen.recorder.utils.Logger;
import com.solnevik.screenvideo.screen.recorder.utils.thread.ThreadUtils;

import java.util.ArrayList;
import java.util.List;

public class FacebookLiveSettingActivity extends BaseRecorderActivity implements SettingItemProvider.Listener {
    /**
     * Request made by connectLive for the live link; each connectLive call cancels the old one
     * before replacing it.
     */
    private LiveRequest currentConnection;
    /**
     * Request made by createLive that creates the live; it is cancelled before a new one starts,
     * so only the latest create reports to liveCallback.
     */
    private LiveRequest pendingConnection;
    private FacebookLiveSettingAdapter adapter;
    private SettingItemProvider settingsAdapterSource;
    /**
     * The item provider, the resolution dialog, createLive and buildShareText all read from this
     * one instance.
     */
    private FacebookLiveSettingData settingData;
    /**
     * The same list is handed to the adapter, so indexOf on it gives the row position that
     * setItemValue and updateItemState refresh.
     */
    private List<SettingItem> items;
    /**
     * Cached by buildShareText once a live link makes it non-null; nothing here clears it, so
     * later shares from the same screen reuse the first text.
     */
    private String shareText;
    /**
     * This field is static, so every instance shares it and it outlives the activity. start sets
     * it; a screen recreated after its process died starts from an empty one, as start's caller
     * gives.
     */
    private static FacebookLiveConfig liveConfig = new FacebookLiveConfig();

    /**
     * The config goes into the static field before launch because the intent carries no extras;
     * the new activity reads the config from that field.
     */
    public static void start(final Context context, final FacebookLiveConfig liveConfig) {
        FacebookLiveSettingActivity.liveConfig = liveConfig;
        context.startActivity(new Intent(context, FacebookLiveSettingActivity.class));
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.settingData = new FacebookLiveSettingData();
        this.setContentView(R.layout.durec_live_settings_activity_layout);
        this.setupToolbar();
        // Runs after setContentView because it looks up the RecyclerView in the inflated layout.
        this.initRecyclerView();
    }

    private void initRecyclerView() {
        this.settingsAdapterSource = new SettingItemProvider(this.settingData);
        // The activity is passed both as context and as the listener, so taps on items arrive in
        // onItemClick.
        this.items = this.settingsAdapterSource.buildItems(this, this);
        Logger.log("fblsactivity", "data size:" + this.items.size());
        this.adapter = new FacebookLiveSettingAdapter(this, this.items);
        final RecyclerView recyclerView = (RecyclerView)this.findViewById(R.id.recycleview);
        recyclerView.setAdapter(this.adapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        // The title is read from RecorderSettings, and only an empty one triggers a fetch from
        // Facebook. On a first visit with no saved title one fetch runs; once a non-empty title is
        // stored, later visits skip it.
        if (TextUtils.isEmpty(this.settingData.getLiveTitle())) {
            this.fetchLiveTitle();
        }
    }

    private void setupToolbar() {
        ((TextView)this.findViewById(R.id.durec_title)).setText(valvinex.message.R.style.TextAppearance_Widget_AppCompat_Toolbar_Title);
        this.findViewById(R.id.durec_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View view) {
                FacebookLiveSettingActivity.this.finish();
            }
        });
    }

    @Override
    protected String getPlatformName() {
        return "facebook";
    }

    @Override
    public String getPageName() {
        return "Facebook设置页";
    }

    /**
     * The network call runs off the main thread. Storing the title and refreshing the item then
     * run on the UI thread, because notifyItemChanged touches the RecyclerView. Storing the title
     * first means settingData.getLiveTitle, which createLive uses, returns the fetched value.
     */
    private void fetchLiveTitle() {
        ThreadUtils.runInBackground(new Runnable() {
            @Override
            public void run() {
                final String liveTitle = FacebookLiveApi.fetchLiveTitle();
                ThreadUtils.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        RecorderSettings.setFacebookLiveTitle(liveTitle);
                        FacebookLiveSettingActivity.this.setItemValue(liveTitle, R.id.live_setting_item_title);
                    }
                });
            }
        });
    }

    /**
     * The account is logged out and live state is reset before the LIVE_LOGOUT local broadcast
     * tells in-process receivers, and only then does the screen close.
     */
    private void logout() {
        FacebookAccountManager.getInstance().logout(true);
        LiveManager.reset(this);
        final Intent intent = new Intent("LIVE_LOGOUT");
        LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
        this.finish();
    }

    /**
     * Only the positive button leads to logout, after reporting the confirm event. The negative
     * button has no listener, and a touch outside cancels the dialog.
     */
    private void showLogoutDialog() {
        LiveAnalytics.reportLogoutClick("Facebook");
        final BaseDialog baseDialog = new BaseDialog(this);
        baseDialog.setTitle(null);
        baseDialog.setCanceledOnTouchOutside(true);
        final View contentView = LayoutInflater.from(this).inflate(android.support.v7.appcompat.R.layout.durec_emoji_dialog, null);
        ((ImageView)contentView.findViewById(R.id.emoji_icon)).setImageResource(android.support.v7.appcompat.R.style.Widget_AppCompat_DropDownItem_Spinner);
        contentView.findViewById(R.id.emoji_title).setVisibility(View.GONE);
        ((TextView)contentView.findViewById(R.id.emoji_message)).setText(R.string.durec_log_out_prompt);
        baseDialog.setView(contentView);
        baseDialog.setPositiveButton(valvinex.message.R.style.TextAppearance_AppCompat_Headline, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(final DialogInterface dialogInterface, final int which) {
                LiveAnalytics.reportLogoutConfirm("Facebook");
                FacebookLiveSettingActivity.this.logout();
            }
        });
        baseDialog.setNegativeButton(valvinex.message.R.style.TextAppearance_AppCompat_Caption, null);
        baseDialog.show();
    }

    /**
     * Both onBackPressed and onDestroy call this, so a back press cancels both requests early and
     * destroy cancels them again.
     */
    private void releaseConnections() {
        FacebookLiveApi.cancel(this.pendingConnection);
        FacebookLiveApi.cancel(this.currentConnection);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        this.releaseConnections();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        Logger.log("fblsactivity", "onDestroy");
        this.releaseConnections();
    }

    /**
     * Builds the text from the app name and live link only when nothing is cached. With no link
     * yet it returns the cached value, which stays null until a link is seen, and the next call
     * tries again.
     */
    private String buildShareText() {
        if (TextUtils.isEmpty(this.shareText)) {
            final String appName = this.getString(valvinex.message.R.style.Base_TextAppearance_AppCompat_Widget_Button_Borderless_Colored);
            final String liveLink = this.settingData.getLiveLink();
            if (!TextUtils.isEmpty(liveLink)) {
                this.shareText = this.getString(R.string.durec_share_live_stream_detail, appName, liveLink);
            }
        }
        return this.shareText;
    }

    private void connectLive() {
        // Cancels any earlier link request, then asks for the link of the video id that
        // liveCallback.onSuccess has just stored in liveConfig.
        FacebookLiveApi.cancel(this.currentConnection);
        this.currentConnection = FacebookLiveApi.requestLiveLink(FacebookLiveSettingActivity.liveConfig.getLiveVideoId(), new FacebookLiveApi.LiveLinkCallback() {
            @Override
            public void onSuccess(final String liveUrl) {
                // The raw URL goes to liveConfig, its formatted share link goes to liveConfig's
                // share URL, and the raw URL also goes to the FacebookLiveSettings singleton, all
                // before sharing.
                FacebookLiveSettingActivity.liveConfig.setLiveUrl(liveUrl);
                FacebookLiveSettingActivity.liveConfig.setShareUrl(FacebookLiveApi.formatLiveLink(liveUrl));
                FacebookLiveSettings.getInstance().setLiveUrl(liveUrl);
                FacebookLiveSettingActivity.this.shareLiveStream();
            }

            @Override
            public void onFailure() {
                // Both failure paths stop loading so the share item can be tapped again; they
                // differ only in the toast.
                FacebookLiveSettingActivity.this.stopShareLoading();
                ToastUtils.show(FacebookLiveSettingActivity.this.getString(valvinex.message.R.style.Widget_AppCompat_SearchView_ActionBar));
            }

            @Override
            public void onConnectFailed() {
                FacebookLiveSettingActivity.this.stopShareLoading();
                ToastUtils.show(FacebookLiveSettingActivity.this.getString(R.string.durec_failed_to_connect_facebook));
            }
        });
    }

    private void shareContent(final String content) {
        Logger.log("fblsactivity", "share content = " + content);
        // The share result is ignored, since both callbacks are empty.
        PickedMediaHandler.share(this, content, new ShareManager.ShareCallback() {
            @Override
            public void onFailure() {
            }

            @Override
            public void onSuccess(final String packageName, final String activityName, final String content) {
            }
        });
    }

    private void stopShareLoading() {
        // The share item is the only item this code puts into a loading state.
        this.updateItemState(false, R.id.live_setting_item_share_video);
    }

    private void shareLiveStream() {
        // The text is built before loading stops, and shareContent receives whatever
        // buildShareText returns, including null when no link is known.
        final String text = this.buildShareText();
        this.stopShareLoading();
        this.shareContent(text);
    }

    private void updateItemState(final boolean loading, final int itemId) {
        // The cast requires the item with this id to be a LoadingSettingItem, and only the share
        // item's id is passed here. The item is marked unclickable for exactly as long as it is
        // loading.
        final LoadingSettingItem item = (LoadingSettingItem)this.settingsAdapterSource.getItem(itemId);
        item.setLoading(loading);
        item.setClickable(!loading);
        this.adapter.notifyItemChanged(this.items.indexOf(item));
    }

    private void setItemValue(final String value, final int itemId) {
        // Updates the value in place and refreshes only that item's row, found by its position in
        // items.
        final SettingItem item = this.settingsAdapterSource.getItem(itemId);
        item.setValue(value);
        this.adapter.notifyItemChanged(this.items.indexOf(item));
    }

    @Override
    protected void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        // 254 is the request code that onItemClick gives MediaPickerActivity. A cancelled pick or
        // a null intent changes nothing.
        if (requestCode == 254 && resultCode == RESULT_OK && data != null) {
            final ArrayList selectedMedias = data.getParcelableArrayListExtra("SELECTED_MEDIAS");
            // Only the first selected media is used, and an empty list leaves the pause image as
            // it was.
            if (selectedMedias != null && selectedMedias.size() > 0) {
                final String path = ((MediaItem) selectedMedias.get(0)).getPath();
                Logger.log("fblsactivity", "selected pause path:" + path);
                PauseImageManager.setPauseImage(this, path);
            }
        }
    }

    @Override
    public void onItemClick(final int itemId) {
        // Item ids not listed here, such as the title item, do nothing on tap.
        switch (itemId) {
            case R.id.live_setting_item_video_resolution:
                this.showResolutionDialog();
                break;
            case R.id.live_setting_item_pause_image:
                MediaPickerActivity.startForResult(this, 254);
                break;
            case R.id.live_setting_item_share_video:
                this.createLive();
                break;
            case R.id.live_setting_item_logout:
                this.showLogoutDialog();
                break;
            default:
                break;
        }
    }

    private void showResolutionDialog() {
        final List<OptionDialog.Option> options = new ArrayList<>();
        // getResolutions loads and caches the list, which selectResolution later indexes directly,
        // so each option's position matches its index in that list.
        for (final String resolution : this.settingData.getResolutions()) {
            options.add(new OptionDialog.Option(resolution));
        }
        final OptionDialog dialog = new OptionDialog(this, options, this.resolutionListener);
        dialog.setTitle(R.string.durec_live_resolution);
        dialog.show();
    }

    /**
     * The share item loads from here until the created live's link is shared or a step fails.
     */
    private void createLive() {
        this.updateItemState(true, R.id.live_setting_item_share_video);
        // Cancelling the earlier create request keeps an older callback from overwriting
        // liveConfig.
        FacebookLiveApi.cancel(this.pendingConnection);
        // The title comes from RecorderSettings through settingData, so a saved or freshly fetched
        // title is used.
        this.pendingConnection = new FacebookLiveClient(this).createLive(this.settingData.getLiveTitle(), this.liveCallback);
    }

    /**
     * The chosen text is shown on the item, and the option position goes to selectResolution, which
     * looks it up in the settings data's resolution list.
     */
    private OptionAdapter.OnOptionSelectedListener<OptionDialog.Option> resolutionListener = (view, pos, data) -> {
                this.setItemValue(data.text, R.id.live_setting_item_video_resolution);
                this.settingData.selectResolution(pos);
            };

    /**
     * On success the id, host URL and key are written to liveConfig before connectLive, which
     * reads the video id. On failure the share item is reset and an error toast is shown: a failed
     * connection or an exception tells that connecting failed, an error code falls to onFailure.
     */
    private FacebookLiveApi.LiveCreateCallback liveCallback = new FacebookLiveApi.LiveCreateCallback() {
        @Override
        public void onSuccess(final String videoId, final String hostUrl, final String secretKey) {
            Logger.log("fblsactivity", "liveVideoId: " + videoId + "  sLiveHostUrl = " + hostUrl);
            // liveConfig is static, so these values stay in place for any later reader of the
            // config, even after this screen closes.
            FacebookLiveSettingActivity.liveConfig.setLiveVideoId(videoId);
            FacebookLiveSettingActivity.liveConfig.setHostUrl(hostUrl);
            FacebookLiveSettingActivity.liveConfig.setSecretKey(secretKey);
            FacebookLiveSettingActivity.this.connectLive();
        }

        @Override
        public void onFailure() {
            FacebookLiveSettingActivity.this.stopShareLoading();
            ToastUtils.show(FacebookLiveSettingActivity.this.getString(valvinex.message.R.style.Widget_AppCompat_SearchView_ActionBar));
        }

        @Override
        public void onException(final Exception exception) {
            FacebookLiveSettingActivity.this.stopShareLoading();
            ToastUtils.show(FacebookLiveSettingActivity.this.getString(R.string.durec_failed_to_connect_facebook));
        }

        @Override
        public void onConnectFailed() {
            FacebookLiveSettingActivity.this.stopShareLoading();
            ToastUtils.show(FacebookLiveSettingActivity.this.getString(R.string.durec_failed_to_connect_facebook));
        }
    };
}
