/*
 * Screen where the user names a live stream, picks a category and starts a broadcast on the Tamago
 * platform. onCreate takes the platform controller and the current live manager from LiveManager,
 * seeds the controller from TamagoConfig, and binds the views to a view model whose observers
 * switch between the idle and loading layouts. A start click passes block, network and mobile-data
 * checks, then startLive hands the stream name to the controller and asks the manager to start.
 * Manager listeners, attached in onStart and removed in onDestroy, record failures and feed
 * loading and status state back through the view model. finish releases LiveManager unless a live
 * is running.
 */
package com.solnevik.screenvideo.screen.recorder.main.live.platforms.tamago.activity;

import android.annotation.SuppressLint;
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

import valvinex.message.R;

import com.solnevik.screenvideo.recnoroot.ImageLoader2;
import com.solnevik.screenvideo.screen.recorder.BaseRecorderActivity;
import com.solnevik.screenvideo.screen.recorder.main.account.AccountManager;
import com.solnevik.screenvideo.screen.recorder.main.account.viewmodel.LoginInfoViewModel;
import com.solnevik.screenvideo.screen.recorder.main.state.AppFlags;
import com.solnevik.screenvideo.screen.recorder.main.live.common.LiveManager;
import com.solnevik.screenvideo.screen.recorder.main.live.common.base.callback.LiveCallbacks;
import com.solnevik.screenvideo.screen.recorder.main.live.common.core.model.LiveErrorInfo;
import com.solnevik.screenvideo.screen.recorder.main.live.platforms.tamago.model.TamagoGameType;
import com.solnevik.screenvideo.screen.recorder.main.live.platforms.tamago.controller.TamagoLiveController;
import com.solnevik.screenvideo.screen.recorder.main.live.platforms.tamago.manager.TamagoLiveManager;
import com.solnevik.screenvideo.screen.recorder.main.live.platforms.tamago.dialog.TamagoCategoryDialog;
import com.solnevik.screenvideo.screen.recorder.main.live.platforms.tamago.util.TamagoCategoryUtils;
import com.solnevik.screenvideo.screen.recorder.main.live.platforms.tamago.util.TamagoConfig;
import com.solnevik.screenvideo.screen.recorder.ui.BaseDialog;
import com.solnevik.screenvideo.screen.recorder.ui.ToastUtils;
import com.solnevik.screenvideo.screen.recorder.utils.Logger;
import com.solnevik.screenvideo.screen.recorder.utils.NetworkUtil;

public class TamagoCreateLiveActivity extends BaseRecorderActivity implements View.OnClickListener {
    /**
     * Holds loading, status text, error flag and category name; the observers in onCreate turn
     * these into view state, and exitLive reads isLoading to choose between cancelling a start and
     * leaving.
     */
    private TamagoViewModel viewModel;

    private EditText streamNameInput;
    /**
     * Length after the previous text change, so the watcher can spot an empty-to-non-empty
     * transition; clearing the field and typing again logs first input a second time.
     */
    private int lastTextLength = 0;

    private TamagoLiveController liveController;
    private TamagoLiveManager liveManager;

    private ImageView accountAvatar;

    /**
     * Registered through LocalBroadcastManager in onCreate and unregistered in onDestroy; a
     * LIVE_LOGOUT broadcast logs the exit reason "other" and closes the screen.
     */
    private BroadcastReceiver logoutReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if ("LIVE_LOGOUT".equals(intent.getAction())) {
                TamagoCreateLiveTracker.logExit("other");
                finish();
            }
        }
    };

    /**
     * Scratch failure state for one start attempt, written by the start and live callbacks and
     * only pushed to the view model in onPrepareEnd, so messages gathered mid-attempt appear
     * together when preparation ends.
     */
    private boolean hasError = false;
    private String errorMessage = null;
    /**
     * Drives the loading layout: loading turns on at prepare start and while connecting, and turns
     * off at prepare end.
     */
    private LiveCallbacks.LiveStatusListener streamStateCallback = new LiveCallbacks.LiveStatusListener() {
        @Override
        public void onPrepareStart() {
            viewModel.setLoading(true);
            viewModel
                    .setStatusText(getString(R.style.ThemeOverlay_AppCompat_ActionBar));
            viewModel.setError(false);

            // Reset here so a retry after a failed attempt does not show the previous error once
            // the new attempt ends.
            hasError = false;
            errorMessage = null;
        }

        @Override
        public void onConnecting() {
            viewModel.setLoading(true);
            // Loading stays on, but the preparing text is cleared while the connection is made.
            viewModel.setStatusText("");
            viewModel.setError(false);
        }

        @Override
        public void onLiveStarted() {

        }

        @Override
        public void onPrepareEnd() {
            // Publishes the collected result; if no failure callback fired, the error flag is
            // false and the status text becomes null.
            viewModel.setLoading(false);
            viewModel.setError(hasError);
            viewModel.setStatusText(errorMessage);
        }
    };

    /**
     * Failure callbacks only record a message that is shown at prepare end; onError also shows a
     * toast at once. onServerError records nothing, so such a failure ends with no error shown.
     */
    private LiveCallbacks.LiveStartCallback startCallback = new LiveCallbacks.LiveStartCallback() {
        @Override
        public void onNoPermission() {
            hasError = true;
            errorMessage = getString(com.solnevik.screenvideo.recnoroot.R.string.durec_no_permission_tip);
        }

        @Override
        public void onConnectFailed() {
            hasError = true;
            errorMessage = getString(com.solnevik.screenvideo.recnoroot.R.string.durec_failed_to_connect_tamago);
        }

        @Override
        public void onError(Exception e) {
            ToastUtils.show(com.solnevik.screenvideo.recnoroot.R.string.durec_failed_to_connect_tamago);
            hasError = true;
            errorMessage = getString(com.solnevik.screenvideo.recnoroot.R.string.durec_failed_to_connect_tamago);
        }

        @Override
        public void onServerError(LiveErrorInfo errorInfo, String displayMessage) {

        }

        @Override
        public void onLiveCreated() {
            // Saves the raw typed text, empty if the user relied on the hint, so restoreStreamName
            // refills the field next time, then closes the screen.
            String name = streamNameInput.getText().toString();
            TamagoConfig.getInstance().setStreamName(name);
            finish();
        }
    };



    /**
     * Success closes the screen; failure and error share showStartFailure, which toasts and
     * records the same message.
     */
    private TamagoLiveManager.TamagoLiveListener liveCallback = new TamagoLiveManager.TamagoLiveListener() {
        @Override
        public void onSuccess() {
            finish();
        }

        @Override
        public void onFailed() {
            showStartFailure();
        }

        @Override
        public void onError(Exception e) {
            showStartFailure();
        }

        private void showStartFailure() {
            Logger.log("tmgcla", "failed to live start");

            ToastUtils.show(com.solnevik.screenvideo.recnoroot.R.string.durec_failed_to_connect_tamago);
            hasError = true;
            errorMessage = getString(com.solnevik.screenvideo.recnoroot.R.string.durec_failed_to_connect_tamago);
        }
    };

    /**
     * Launched through a PendingIntent with request code 2 and FLAG_UPDATE_CURRENT;
     * FLAG_ACTIVITY_NEW_TASK lets a non-Activity context start it. A cancelled PendingIntent is
     * swallowed, so the call then does nothing.
     */
    public static void start(Context context) {

        Intent intent = new Intent(context, TamagoCreateLiveActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        PendingIntent pendingIntent = PendingIntent.getActivity(context,
                2, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        try {
            pendingIntent.send();
        } catch (PendingIntent.CanceledException ignored) {
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(com.solnevik.screenvideo.recnoroot.R.layout.durec_tamago_create_live_layout);

        // The cast requires the TAMAGO controller to be a TamagoLiveController; title and
        // description come from the saved config before any view is bound.
        liveController = (TamagoLiveController) LiveManager.getController(LiveManager.LivePlatform.TAMAGO);
        liveController.setTitle(TamagoConfig.getInstance().getTitle());
        liveController.setDescription(TamagoConfig.getInstance().getDescription());

        // The current manager is cast to the Tamago manager; onResume closes the screen if the
        // current platform is not Tamago.
        liveManager = (TamagoLiveManager) LiveManager.getCurrentLiveManager();

        streamNameInput = findViewById(com.solnevik.screenvideo.recnoroot.R.id.live_stream_name);
        accountAvatar = findViewById(com.solnevik.screenvideo.recnoroot.R.id.live_account_photo);
        TextView startLiveBtn = findViewById(com.solnevik.screenvideo.recnoroot.R.id.live_start_button);
        View settings = findViewById(com.solnevik.screenvideo.recnoroot.R.id.live_settings);
        View closeView = findViewById(com.solnevik.screenvideo.recnoroot.R.id.live_close);
        final TextView streamStatus = findViewById(com.solnevik.screenvideo.recnoroot.R.id.live_stream_status);
        final View loadingView = findViewById(com.solnevik.screenvideo.recnoroot.R.id.loading_view);

        final View categoryContainer = findViewById(com.solnevik.screenvideo.recnoroot.R.id.live_stream_category_container);
        final TextView categoryTv = findViewById(com.solnevik.screenvideo.recnoroot.R.id.live_stream_category_tv);

        startLiveBtn.setOnClickListener(this);
        settings.setOnClickListener(this);
        closeView.setOnClickListener(this);
        categoryContainer.setOnClickListener(this);

        // Runs before the TextWatcher is added, so restoring text does not fire it; lastTextLength
        // stays 0, and the first edit that leaves the field non-empty logs first input even when a
        // name was restored.
        restoreStreamName();

        streamNameInput.setHint(getString(com.solnevik.screenvideo.recnoroot.R.string.durec_live_with_app, getString(R.style.Base_TextAppearance_AppCompat_Widget_Button_Borderless_Colored)));
        streamNameInput.setOnClickListener(this);
        streamNameInput.addTextChangedListener(new TextWatcher() {
            @SuppressLint("StringFormatInvalid")
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Logs only on the change from an empty field to a non-empty one, not on every
                // keystroke.
                if (lastTextLength == 0 && streamNameInput.length() != 0) {
                    TamagoCreateLiveTracker.logFirstInput();
                }
                lastTextLength = streamNameInput.length();
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        registerLogoutReceiver();

        // Created before the observers and before onStart attaches the manager listeners, which
        // call into it.
        viewModel = ViewModelProviders.of(this).get(TamagoViewModel.class);

        // Loading hides settings, makes the start button INVISIBLE so it keeps its space, shows
        // the status line and locks input and category. The spinner turns counter-clockwise about
        // its centre, one full turn per 500 ms, forever; clearAnimation first stops a second true
        // value from stacking spins. The idle branch leaves the status line visible, so the last
        // status or error text stays on screen.
        viewModel.observeLoading(this, loading -> {
            if (Boolean.TRUE.equals(loading)) {
                settings.setVisibility(View.GONE);
                startLiveBtn.setVisibility(View.INVISIBLE);
                streamStatus.setVisibility(View.VISIBLE);
                streamNameInput.setEnabled(false);
                categoryContainer.setClickable(false);
                RotateAnimation rotateAnimation = new RotateAnimation(0, -360, Animation.RELATIVE_TO_SELF,
                        0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
                rotateAnimation.setDuration(500);
                rotateAnimation.setRepeatCount(Animation.INFINITE);
                rotateAnimation.setInterpolator(new LinearInterpolator());
                loadingView.clearAnimation();
                loadingView.startAnimation(rotateAnimation);
                loadingView.setVisibility(View.VISIBLE);
            } else {
                settings.setVisibility(View.VISIBLE);
                startLiveBtn.setVisibility(View.VISIBLE);
                streamNameInput.setEnabled(true);
                categoryContainer.setClickable(true);
                loadingView.clearAnimation();
                loadingView.setVisibility(View.GONE);
            }
        });

        viewModel.observeStatusText(this, streamStatus::setText);
        // The label changes only while the button is shown, so error values that arrive while
        // loading hides it leave the label alone.
        viewModel.observeError(this, failed -> {
            if (startLiveBtn.isShown()) {
                if (Boolean.TRUE.equals(failed)) {
                    startLiveBtn.setText(R.style.TextAppearance_AppCompat_Widget_TextView_SpinnerItem);
                } else {
                    startLiveBtn.setText(R.style.Theme_AppCompat_DayNight_DarkActionBar);
                }
            }

        });
        // The label width changes with the category name, so the view asks for a new layout.
        viewModel.observeCategoryName(this, name -> {
            categoryTv.setText(name);
            categoryTv.requestLayout();
        });

        // With no saved category the prompt text is shown and the controller gets the fallback id
        // "9"; the config is not updated, so the prompt returns next time.
        TamagoGameType category = TamagoCategoryUtils.findCategory(TamagoConfig.getInstance().getCategoryId());
        if (category == null) {
            viewModel.setCategoryName(getString(com.solnevik.screenvideo.recnoroot.R.string.durec_live_choose_category));
            liveController.setCategoryId("9");

            Logger.log("tmgcla", "category is null.");
        } else {
            viewModel.setCategoryName(category.name);
            liveController.setCategoryId(String.valueOf(category.id));

            Logger.log("tmgcla", "category is " + category.name);
        }

        loadAccountAvatar();
        TamagoCreateLiveTracker.logPageShown();
    }

    private static boolean isTamagoSelected() {
        return LiveManager.isCurrentPlatform(LiveManager.LivePlatform.TAMAGO);
    }

    /**
     * The view model is built with a factory around AccountManager. Non-null login info loads the
     * avatar URL with the default icon as placeholder and error image; null shows the default icon
     * directly.
     */
    private void loadAccountAvatar() {
        LoginInfoViewModel loginInfoViewModel = ViewModelProviders.of(this,
                new LoginInfoViewModel.Factory(AccountManager.getInstance(this)))
                .get(LoginInfoViewModel.class);
        loginInfoViewModel.observeLoginInfo(this, loginInfo -> {
            if (loginInfo != null) {
                ImageLoader2
                        .with(this).load(loginInfo.getAvatarUrl())
                        .placeholder(com.solnevik.screenvideo.recnoroot.R.drawable.durec_live_default_icon_big)
                        .error(com.solnevik.screenvideo.recnoroot.R.drawable.durec_live_default_icon_big)
                        .into(accountAvatar);
            } else {
                accountAvatar.setImageResource(com.solnevik.screenvideo.recnoroot.R.drawable.durec_live_default_icon_big);
            }
        });
    }

    /**
     * Puts the cursor after the restored text; getStreamName must not return null, or length()
     * throws.
     */
    private void restoreStreamName() {
        String streamName = TamagoConfig.getInstance().getStreamName();
        streamNameInput.setText(streamName);
        streamNameInput.setSelection(streamName.length());
    }


    /**
     * Reuses a shared dialog layout with its title hidden. Confirming starts the live, and
     * cancelling only closes it. Because the dialog is cancelable, back or an outside tap closes
     * it without starting and without logging a cancel.
     */
    private void showMobileDataWarning(Context context) {
        View warning = LayoutInflater.from(context).inflate(android.support.v7.appcompat.R.layout.durec_emoji_dialog,
                null);
        warning.findViewById(com.solnevik.screenvideo.recnoroot.R.id.emoji_title).setVisibility(View.GONE);
        ImageView image = warning.findViewById(com.solnevik.screenvideo.recnoroot.R.id.emoji_icon);
        image.setImageResource(android.support.v7.appcompat.R.style.Widget_AppCompat_DropDownItem_Spinner);
        TextView message = warning.findViewById(com.solnevik.screenvideo.recnoroot.R.id.emoji_message);
        message.setText(com.solnevik.screenvideo.recnoroot.R.string.durec_use_mobile_network_with_live_stream);
        new BaseDialog.DialogBuilder(context)
                .setView(warning)
                .setPositiveButton(R.style.TextAppearance_AppCompat_Headline, (dialog, which) -> {
                    startLive();
                    dialog.dismiss();

                    TamagoCreateLiveTracker.logMobileDataConfirm();
                })
                .setNegativeButton(R.style.TextAppearance_AppCompat_Caption, (dialog, which) -> {
                    dialog.dismiss();

                    TamagoCreateLiveTracker.logMobileDataCancel();
                })
                .setCancelable(true)
                .show();

        TamagoCreateLiveTracker.logMobileDataWarning();
    }

    /**
     * Does nothing unless Tamago is the current platform. An empty name falls back to the hint set
     * in onCreate, but that fallback goes only to the controller and is not saved to the config.
     */
    private void startLive() {
        if (!isTamagoSelected()) {
            return;
        }
        String name = streamNameInput.getText().toString();
        if (TextUtils.isEmpty(name)) {
            // use default name when user doesn't enter anything
            name = streamNameInput.getHint().toString();
        }
        Logger.log("tmgcla", "Start live:" + name);

        liveController.setStreamName(name);

        // The outcome arrives asynchronously through the listeners attached in onStart, not as a
        // return value.
        liveManager.startLive();
    }

    @Override
    public void onClick(View view) {
        // Views are told apart by id; the stream name field also has this listener but matches no
        // branch.
        int id = view.getId();
        if (id == com.solnevik.screenvideo.recnoroot.R.id.live_start_button) {
            TamagoCreateLiveTracker.logStartClick();

            // The checks run in order: the global block flag, then network availability, then
            // network type. Each stops the click; the first two show a toast, and the third defers
            // to the warning dialog.
            if (AppFlags.startBlocked) {
                ToastUtils.show(R.style.Base_Widget_AppCompat_Toolbar_Button_Navigation);
                return;
            }

            if (!NetworkUtil.isNetworkAvailable(this, false)) {
                ToastUtils.show(com.solnevik.screenvideo.recnoroot.R.string.durec_failed_to_stream_live_with_no_network);
                return;
            }

            // mobile network: ask before going live
            if (NetworkUtil.getNetworkType(this) == 4) {
                showMobileDataWarning(this);
                return;
            }
            startLive();
        } else if (id == com.solnevik.screenvideo.recnoroot.R.id.live_settings) {
            // The settings screen gets the same controller instance, so settings changed there
            // apply to this start.
            TamagoLiveSettingActivity.start(this, liveController);
            TamagoCreateLiveTracker.logSettingsClick();
        } else if (id == com.solnevik.screenvideo.recnoroot.R.id.live_close) {
            exitLive("close");
        } else if (id == com.solnevik.screenvideo.recnoroot.R.id.live_stream_category_container) {
            // Only TamagoGameType selections are accepted. A valid pick updates the label, the
            // controller id and the saved config, so the next onCreate finds it through
            // findCategory. Any other type is only logged.
            TamagoCategoryDialog dialog = new TamagoCategoryDialog(this);

            dialog.setOnCategorySelectedListener(selected -> {
                if (selected instanceof TamagoGameType) {
                    TamagoGameType selectedGame = (TamagoGameType) selected;
                    Logger.log("tmgcla", "category is " + selectedGame.name);

                    viewModel.setCategoryName(selectedGame.name);
                    liveController.setCategoryId(String.valueOf(selectedGame.id));

                    TamagoConfig.getInstance().setCategory(TamagoCategoryUtils.toCategory(selectedGame));

                    TamagoCreateLiveTracker.logCategorySelected();
                } else {
                    Logger.log("tmgcla", "selected item is not GameType!!!");
                }
            });
            dialog.show();
            TamagoCreateLiveTracker.logCategoryClick();
        }
    }

    /**
     * While a start is loading, back and close cancel the start and keep the screen open;
     * otherwise they log the given action and close it.
     */
    private void exitLive(String action) {
        if (viewModel.isLoading()) {
            liveManager.cancelStart();
            TamagoCreateLiveTracker.logCancel("userCancel");
        } else {
            TamagoCreateLiveTracker.logExit(action);
            finish();
        }
    }

    /**
     * Rechecked on every resume because the current platform can change while this screen is in
     * the background.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (!isTamagoSelected()) {
            Logger.log("tmgcla", "Current platform is not Tamago, quit!");
            finish();
        }
    }

    /**
     * Listeners are attached here and removed only in onDestroy, and onStop does not detach them,
     * so start results still update this screen's state while it is stopped.
     */
    @Override
    protected void onStart() {
        super.onStart();

        liveManager.addListener(liveCallback);
        liveManager.addListener(streamStateCallback);
        liveManager.addListener(startCallback);
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // The logout receiver and the three manager listeners are released here, matching their
        // registration in onCreate and onStart.
        unregisterLogoutReceiver();

        liveManager.removeListener(liveCallback);
        liveManager.removeListener(streamStateCallback);
        liveManager.removeListener(startCallback);
    }

    /**
     * LiveManager is released only when no live is running, so closing after a started live keeps
     * it alive; the null check covers a finish before onCreate has assigned the manager.
     */
    @Override
    public void finish() {
        super.finish();

        if (liveManager != null && !liveManager.isLiveRunning()) {
            LiveManager.release(this);
        }
    }

    private void registerLogoutReceiver() {
        IntentFilter intentFilter = new IntentFilter("LIVE_LOGOUT");
        LocalBroadcastManager.getInstance(this).registerReceiver(logoutReceiver, intentFilter);
    }

    private void unregisterLogoutReceiver() {
        LocalBroadcastManager.getInstance(this).unregisterReceiver(logoutReceiver);
    }

    /**
     * Back goes through exitLive, so it cancels a start in progress instead of leaving.
     */
    @Override
    public void onBackPressed() {
        exitLive("back");
    }

    /**
     * Fixed page name, returned to the base activity in place of a value read from the class.
     */
    @Override
    public String getPageName() {
        return "TamagoCreateLiveActivity";
    }

    /**
     * Fixed platform name for the base activity, matching the Tamago platform this screen serves.
     */
    @Override
    protected String getPlatformName() {
        return "tamago";
    }
}
