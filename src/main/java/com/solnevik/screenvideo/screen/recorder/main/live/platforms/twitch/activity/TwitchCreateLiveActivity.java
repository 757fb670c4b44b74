/*
 * Sets up and starts a Twitch live stream. The screen restores the saved title and category, lets
 * the user edit them, writes them into the shared Twitch stream config and then asks the current
 * live manager to start. Progress comes back through three listeners registered on the live
 * manager in onStart. They push loading, status text and failure flags into TwitchViewModel, and
 * the observers set up in onCreate use those values to lock or unlock the controls and run the
 * spinner. The listeners share hasLiveError and errorMessage: these are recorded during an attempt
 * and published together in onFinished.
 */
package com.solnevik.screenvideo.screen.recorder.main.live.platforms.twitch.activity;

import android.app.PendingIntent;
import android.arch.lifecycle.ViewModelProviders;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.solnevik.screenvideo.recnoroot.ImageLoader2;
import com.solnevik.screenvideo.recnoroot.R;
import com.solnevik.screenvideo.screen.recorder.BaseRecorderActivity;
import com.solnevik.screenvideo.screen.recorder.main.account.AccountManager;
import com.solnevik.screenvideo.screen.recorder.main.account.twitch.TwitchAccount;
import com.solnevik.screenvideo.screen.recorder.main.account.viewmodel.LoginInfoViewModel;
import com.solnevik.screenvideo.screen.recorder.main.live.common.LiveManager;
import com.solnevik.screenvideo.screen.recorder.main.live.common.core.LiveAnalytics;
import com.solnevik.screenvideo.screen.recorder.main.live.common.core.callback.LiveCallbacks;
import com.solnevik.screenvideo.screen.recorder.main.live.common.core.model.LiveErrorInfo;
import com.solnevik.screenvideo.screen.recorder.main.live.platforms.twitch.config.TwitchStreamConfig;
import com.solnevik.screenvideo.screen.recorder.main.live.platforms.twitch.dialog.TwitchCategoryDialog;
import com.solnevik.screenvideo.screen.recorder.main.live.platforms.twitch.live.TwitchLiveManager;
import com.solnevik.screenvideo.screen.recorder.main.live.platforms.twitch.model.TwitchGameInfo;
import com.solnevik.screenvideo.screen.recorder.main.live.platforms.twitch.settings.TwitchConfig;
import com.solnevik.screenvideo.screen.recorder.main.live.platforms.twitch.settings.TwitchGameHelper;
import com.solnevik.screenvideo.screen.recorder.main.report.ActionReporter;
import com.solnevik.screenvideo.screen.recorder.main.state.AppFlags;
import com.solnevik.screenvideo.screen.recorder.ui.BaseDialog;
import com.solnevik.screenvideo.screen.recorder.ui.ToastUtils;
import com.solnevik.screenvideo.screen.recorder.utils.Logger;
import com.solnevik.screenvideo.screen.recorder.utils.NetworkUtil;

public class TwitchCreateLiveActivity extends BaseRecorderActivity implements View.OnClickListener {
    private EditText streamNameInput;
    private ImageView accountPhoto;

    /**
     * Holds the name field's length after the previous text change. Only a change from zero to a
     * non-zero length triggers the edited-name analytics event.
     */
    private int lastTextLength = 0;

    private TwitchStreamConfig streamConfig;
    private TwitchLiveManager liveManager;

    /**
     * Registered with the local broadcast manager in onCreate and unregistered in onDestroy. Any
     * "LIVE_LOGOUT" broadcast closes the screen.
     */
    private BroadcastReceiver logoutReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if ("LIVE_LOGOUT".equals(intent.getAction())) {
                finish();
            }
        }
    };

    /**
     * Launches through a PendingIntent that is sent immediately. FLAG_ACTIVITY_NEW_TASK lets a
     * context that is not an activity start the screen. If the pending intent is cancelled, the
     * exception is caught and the screen does not open.
     */
    public static void start(Context context) {
        Intent intent = new Intent(context, TwitchCreateLiveActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            PendingIntent pendingIntent =
                    PendingIntent.getActivity(context, 2, intent, PendingIntent.FLAG_UPDATE_CURRENT);
            pendingIntent.send();
        } catch (PendingIntent.CanceledException e) {
        }
    }

    /**
     * Checked in startLive and onResume, so nothing starts and the screen does not stay open once
     * another platform has become current.
     */
    private static boolean isTwitchPlatform() {
        return LiveManager.isCurrentPlatform(LiveManager.LivePlatform.TWITCH);
    }

    /**
     * Obtained through ViewModelProviders, so the loading, status, failed and category values
     * outlive configuration changes such as rotation.
     */
    private TwitchViewModel viewModel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // With no Twitch user id the activity finishes before inflating its layout. Fields such as
        // liveManager then stay null, which is why finish and onDestroy check them.
        if (TextUtils.isEmpty(TwitchAccount.getUserId())) {
            finish();
            return;
        }

        setContentView(R.layout.durec_twitch_create_live_layout);

        // Both casts assume Twitch is the current platform. The title and category written later
        // in this screen go into this same config object.
        streamConfig = (TwitchStreamConfig) LiveManager.getLiveConfig(LiveManager.LivePlatform.TWITCH);
        streamConfig.setUserId(TwitchAccount.getUserId());
        liveManager = (TwitchLiveManager) LiveManager.getCurrentLiveManager();

        streamNameInput = findViewById(R.id.live_stream_name);
        accountPhoto = findViewById(R.id.live_account_photo);
        final TextView startButton = (TextView) findViewById(R.id.live_start_button);
        final View settingsView = findViewById(R.id.live_settings);
        View closeView = findViewById(R.id.live_close);
        final TextView statusView = (TextView) findViewById(R.id.live_stream_status);
        final View loadingView = findViewById(R.id.loading_view);
        View categoryContainer = findViewById(R.id.live_stream_category_container);
        TextView categoryName = (TextView) findViewById(R.id.live_stream_category_tv);

        startButton.setOnClickListener(this);

        settingsView.setOnClickListener(this);
        closeView.setOnClickListener(this);
        categoryContainer.setOnClickListener(this);

        // The saved title is restored before the TextWatcher is attached, so restoring it is never
        // reported as a user edit.
        loadStreamName();
        // startLive uses this hint as the stream title when the field is left empty.
        streamNameInput.setHint(getString(R.string.durec_live_with_app,
                getString(valvinex.message.R.style.Base_TextAppearance_AppCompat_Widget_Button_Borderless_Colored)));
        streamNameInput.setOnClickListener(this);
        streamNameInput.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Typing "a" into an empty field reports once, and typing more does not. Clearing
                // the field and typing again reports again. lastTextLength starts at 0 even when a
                // saved title was loaded, so the first change to a prefilled title also reports.
                if (lastTextLength == 0 && streamNameInput.length() != 0) {
                    LiveAnalytics.reportStreamNameEdited("Twitch");
                }
                lastTextLength = streamNameInput.length();
            }

            @Override
            public void afterTextChanged(Editable s) {

            }

        });

        registerLogoutReceiver();
        viewModel = ViewModelProviders.of(this).get(TwitchViewModel.class);
        // While loading, settings is hidden, the start button becomes INVISIBLE so it keeps its
        // space, and the name and category are locked. A spinner turns -360 degrees every 500 ms
        // about its own centre, repeating forever at a linear rate. clearAnimation runs first so
        // animations never stack. Leaving the loading state does not hide statusView, so the last
        // status or error text stays on screen.
        viewModel.observeLoading(this, isLoading -> {
            if (Boolean.TRUE.equals(isLoading)) {
                settingsView.setVisibility(View.GONE);
                startButton.setVisibility(View.INVISIBLE);
                statusView.setVisibility(View.VISIBLE);
                streamNameInput.setEnabled(false);
                categoryContainer.setClickable(false);
                RotateAnimation loadingAnimation = new RotateAnimation(0, -360f,
                        Animation.RELATIVE_TO_SELF, 0.5f,
                        Animation.RELATIVE_TO_SELF, 0.5f);
                loadingAnimation.setDuration(500);
                loadingAnimation.setRepeatCount(Animation.INFINITE);
                loadingAnimation.setInterpolator(new LinearInterpolator());
                loadingView.clearAnimation();
                loadingView.startAnimation(loadingAnimation);
                loadingView.setVisibility(View.VISIBLE);
            } else {
                settingsView.setVisibility(View.VISIBLE);
                startButton.setVisibility(View.VISIBLE);
                streamNameInput.setEnabled(true);
                categoryContainer.setClickable(true);
                loadingView.clearAnimation();
                loadingView.setVisibility(View.GONE);
            }
        });
        viewModel.observeStatusText(this, statusView::setText);
        viewModel.observeFailed(this, isFailed -> {
            // The label only changes while the start button is shown. During loading it is
            // invisible, so the update is skipped. onFinished clears loading before it sets the
            // failed flag.
            if (startButton.isShown()) {
                if (Boolean.TRUE.equals(isFailed)) {
                    startButton.setText(valvinex.message.R.style.TextAppearance_AppCompat_Widget_TextView_SpinnerItem);
                } else {
                    startButton.setText(valvinex.message.R.style.Theme_AppCompat_DayNight_DarkActionBar);
                }
            }
        });
        // requestLayout lets the container resize to fit category names of different lengths.
        viewModel.observeCategory(this, s -> {
            categoryName.setText(s);
            categoryName.requestLayout();
        });
        // TwitchConfig stores the chosen game as a serialized string. When parsing gives null, the
        // choose-category prompt is shown and the config category is cleared, so no earlier
        // category carries into this stream.
        TwitchGameInfo lastSelectedGame = TwitchGameHelper.parseGameInfo(TwitchConfig.getInstance()
                .getCategory());
        if (lastSelectedGame == null) {
            viewModel.setCategory(getString(R.string.durec_live_choose_category));
            streamConfig.setCategory(null);
            Logger.log("twcla", "category is null.");
        } else {
            viewModel.setCategory(lastSelectedGame.name);
            streamConfig.setCategory(lastSelectedGame.name);
            Logger.log("twcla",
                    "category is " + lastSelectedGame.name);
        }

        loadAccountPhoto();

    }


    /**
     * The avatar follows the observed login info. A null account, or a failed image load, shows
     * the default icon instead.
     */
    private void loadAccountPhoto() {
        LoginInfoViewModel loginInfoViewModel = ViewModelProviders.of(this, new LoginInfoViewModel.Factory(AccountManager
                .getInstance(this)))
                .get(LoginInfoViewModel.class);
        loginInfoViewModel.observeLoginInfo(this, account -> {
            if (account != null) {
                ImageLoader2.with(this)
                        .load(account.getAvatarUrl())
                        .placeholder(R.drawable.durec_live_default_icon_big)
                        .error(R.drawable.durec_live_default_icon_big)
                        .into(accountPhoto);
            } else {
                accountPhoto.setImageResource(R.drawable.durec_live_default_icon_big);

            }
        });

    }

    /**
     * Places the cursor after the restored title. getStreamTitle must not return null, because
     * length() is called on its result.
     */
    private void loadStreamName() {
        String streamName = TwitchConfig.getInstance().getStreamTitle();
        streamNameInput.setText(streamName);
        streamNameInput.setSelection(streamName.length());
    }

    /**
     * Shown instead of starting when the device is on mobile data. The positive button starts the
     * live anyway and reports "continue". The negative button only dismisses and reports "cancel".
     * Because the dialog is cancelable, dismissing it with back reports neither.
     */
    private void showMobileDataDialog(Context context) {
        View messageView = LayoutInflater.from(context).inflate(android.support.v7.appcompat.R.layout.durec_emoji_dialog, null);
        messageView.findViewById(R.id.emoji_title).setVisibility(View.GONE);
        ((ImageView) messageView.findViewById(R.id.emoji_icon))
                .setImageResource(android.support.v7.appcompat.R.style.Widget_AppCompat_DropDownItem_Spinner);
        ((TextView) messageView.findViewById(R.id.emoji_message))
                .setText(R.string.durec_use_mobile_network_with_live_stream);
        new BaseDialog.DialogBuilder(context)
                .setView(messageView)
                .setPositiveButton(valvinex.message.R.style.TextAppearance_AppCompat_Headline, (dialog, which) -> {
                    startLive();
                    dialog.dismiss();
                    LiveAnalytics.reportMobileNetworkContinue("Twitch");
                })
                .setNegativeButton(valvinex.message.R.style.TextAppearance_AppCompat_Caption, (dialog, which) -> {
                    dialog.dismiss();
                    LiveAnalytics.reportMobileNetworkCancel("Twitch");
                })
                .setCancelable(true)
                .show();
    }

    /**
     * A blank field falls back to the hint text, so the stream always gets a non-empty title. The
     * title is written to the shared config just before liveManager.startLive is called.
     */
    private void startLive() {
        if (!isTwitchPlatform()) {
            return;
        }
        String inputStreamName = streamNameInput.getText().toString();
        if (TextUtils.isEmpty(inputStreamName)) {
            inputStreamName = streamNameInput.getHint().toString();
        }
        Logger.log("twcla", "Start live:" + inputStreamName);
        streamConfig.setTitle(inputStreamName);
        liveManager.startLive();
    }

    @Override
    public void onClick(View v) {
        // The start click is first reported as a retry or a first start, based on the view model's
        // failed flag. It then passes three gates in order: the live-blocked flag, network
        // availability, and mobile data. startLive runs directly only when all three pass, but the
        // click is reported even when a gate stops it.
        final int id = v.getId();
        if (id == R.id.live_start_button) {
            if (viewModel.isFailed()) {
                LiveAnalytics.reportRetryClick("Twitch");
            } else {
                LiveAnalytics.reportStartClick("Twitch");
                ActionReporter.reportLiveCreate("twitch_live_create");
            }

            if (AppFlags.liveBlocked) {
                ToastUtils.show(valvinex.message.R.style.Base_Widget_AppCompat_Toolbar_Button_Navigation);
                return;
            }
            if (!NetworkUtil.isNetworkAvailable(this, false)) {
                ToastUtils.show(R.string.durec_failed_to_stream_live_with_no_network);
                return;
            }
            // 4: mobile network, ask before streaming over it
            if (NetworkUtil.getNetworkType(this) == 4) {
                showMobileDataDialog(this);
                LiveAnalytics.reportMobileNetworkDialogShown("Twitch");
                return;
            }
            startLive();
        } else if (id == R.id.live_settings) {
            TwitchLiveSettingActivity.start(this, streamConfig);
            LiveAnalytics.reportSettingsClick("Twitch");
        } else if (id == R.id.live_close) {
            closeLive();
        } else if (id == R.id.live_stream_category_container) {
            // A chosen game updates the label, the current stream config and the persisted
            // serialized category, so onCreate restores it on the next visit. Items that are not
            // TwitchGameInfo are logged and otherwise ignored.
            TwitchCategoryDialog categoryDialog = new TwitchCategoryDialog(this);
            categoryDialog.setOnItemSelectedListener(selectedItem -> {
                if (selectedItem instanceof TwitchGameInfo) {
                    TwitchGameInfo twitchGameInfo = (TwitchGameInfo) selectedItem;
                    Logger.log("twcla", "category is " + twitchGameInfo.name);
                    viewModel.setCategory(twitchGameInfo.name);
                    streamConfig.setCategory(twitchGameInfo.name);
                    TwitchConfig.getInstance().setCategory(TwitchGameHelper.serializeGameInfo(twitchGameInfo));
                } else {
                    Logger.log("twcla",
                            "selected item is not GameInfo!!!");
                }
            });
            categoryDialog.show();
            LiveAnalytics.reportCategoryClick("Twitch");
        }
    }

    /**
     * Back and the close button both come here. While loading, this stops the live attempt instead
     * of leaving the screen. The analytics flag is true when the manager is not connecting.
     */
    private void closeLive() {
        LiveAnalytics.reportCloseClick("Twitch",
                !liveManager.isConnecting());
        if (viewModel.isLoading()) {
            liveManager.stopLive();
        } else {
            finish();
        }
    }

    /**
     * The current platform can change while this screen is in the background, so it is checked
     * again on every resume.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (!isTwitchPlatform()) {
            Logger.log("twcla", "Current platform is not twitch, quit!");
            finish();
        }
    }

    @Override
    protected void onStart() {
        // Listeners are added here and removed only in onDestroy, so callbacks still reach this
        // activity while it is stopped.
        super.onStart();
        liveManager.addLiveListener(liveListener);
        liveManager.addStatusListener(networkListener);
        liveManager.addResultListener(streamListener);
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterLogoutReceiver();
        // liveManager is not set when onCreate finished early
        if (liveManager != null) {
            liveManager.removeLiveListener(liveListener);
            liveManager.removeStatusListener(networkListener);
            liveManager.removeResultListener(streamListener);
        }
    }

    @Override
    public void finish() {
        // LiveManager is released when the screen closes, unless a live is running. Leaving during
        // an active stream therefore keeps it going.
        super.finish();
        if (liveManager != null) {
            if (!liveManager.isLiving()) {
                LiveManager.release(this);
            }
        }
    }

    private void registerLogoutReceiver() {
        IntentFilter intentFilter = new IntentFilter("LIVE_LOGOUT");
        LocalBroadcastManager.getInstance(this)
                .registerReceiver(logoutReceiver, intentFilter);
    }

    private void unregisterLogoutReceiver() {
        LocalBroadcastManager.getInstance(this)
                .unregisterReceiver(logoutReceiver);
    }

    @Override
    public void onBackPressed() {
        closeLive();
    }

    @Override
    public String getPageName() {
        return "TwitchCreateLiveActivity";
    }

    @Override
    protected String getPlatformName() {
        return "twitch";
    }

    /**
     * Written by the live and result listeners during an attempt. onConnecting resets them, and
     * onFinished copies them into the view model.
     */
    private boolean hasLiveError = false;
    private String errorMessage = null;
    /**
     * When the live starts, the screen closes. Both failure callbacks show a toast and record the
     * connect-failure message for onFinished to display.
     */
    private TwitchLiveManager.TwitchLiveListener liveListener = new TwitchLiveManager
            .TwitchLiveListener() {
        @Override
        public void onLiveStarted() {
            finish();
        }

        @Override
        public void onLiveFailed() {
            reportLiveFailure();
        }

        @Override
        public void onLiveError(Exception e) {
            reportLiveFailure();
        }

        private void reportLiveFailure() {
            Logger.log("twcla",
                    "failed to live start");
            ToastUtils.show(R.string.durec_fail_to_connect_twitch);
            hasLiveError = true;
            errorMessage = getString(R.string.durec_fail_to_connect_twitch);
        }
    };

    /**
     * Maps connection progress onto the view model. onConnecting clears any earlier error so a
     * retry starts clean, and onConnected keeps the loading state on. In onFinished, an attempt
     * that hit onNoPermission ends with loading false, failed true and the no-permission text. A
     * clean stop ends with failed false and null status text.
     */
    private LiveCallbacks.LiveStatusListener networkListener = new LiveCallbacks
            .LiveStatusListener() {
        @Override
        public void onConnecting() {
            viewModel.setLoading(true);
            viewModel.setStatusText(getString(valvinex.message.R.style.Theme_AppCompat_NoActionBar));
            viewModel.setFailed(false);
            hasLiveError = false;
            errorMessage = null;
        }

        @Override
        public void onConnected() {
            viewModel.setLoading(true);
            viewModel.setStatusText(getString(R.string.durec_success_to_connect_twitch));
            viewModel.setFailed(false);
        }

        @Override
        public void onStreaming() {

        }

        @Override
        public void onFinished() {
            viewModel.setLoading(false);
            viewModel.setFailed(hasLiveError);
            viewModel.setStatusText(errorMessage);
        }
    };

    /**
     * Result callbacks only record the error state, except onError, which also shows a toast. That
     * state is shown when the network listener's onFinished runs.
     */
    private LiveCallbacks.LiveResultListener streamListener = new LiveCallbacks.LiveResultListener() {

        @Override
        public void onNoPermission() {
            hasLiveError = true;
            errorMessage = getString(R.string.durec_no_permission_tip);
        }

        @Override
        public void onFailed() {
            hasLiveError = true;
            errorMessage = getString(R.string.durec_fail_to_connect_twitch);
        }

        @Override
        public void onError(Exception exception) {
            ToastUtils.show(R.string.durec_fail_to_connect_twitch);
            hasLiveError = true;
            errorMessage = getString(R.string.durec_fail_to_connect_twitch);
        }

        @Override
        public void onSuccess() {
            // Saves exactly what was typed, not the hint used as a fallback. An empty field
            // therefore stores an empty title, and the next visit restores that empty title.
            String streamName = streamNameInput.getText().toString();
            TwitchConfig.getInstance().setStreamTitle(streamName);
            finish();
        }

        @Override
        public void onLiveError(LiveErrorInfo errorInfo, String filePath) {

        }
    };

}
