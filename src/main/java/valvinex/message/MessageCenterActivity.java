/*
 * Shows the stored messages in a vertical list with an empty-state view, an ad slot, and two
 * toolbar actions: mark every message read, or delete them all after a confirmation dialog.
 * onCreate sets things up in a fixed order: the ad, then the views and adapter, then the delete
 * dialog, then the local broadcast receiver, and last the notification handling, which relies on
 * the adapter already existing. The adapter reports when it is empty or filled, and the activity
 * swaps the list and the empty view to match. A local broadcast whose action is
 * "MessageCenterService" makes the adapter reload, and that receiver is removed in onDestroy.
 */
package valvinex.message;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

public class MessageCenterActivity extends BaseActivity {

    private final String TAG = "MessageCenterActivity";
    private View layoutEmpty;
    private RecyclerView rvMessage;
    private MessageAdapter messageAdapter;
    /**
     * Built once in onCreate and shown again for every delete-all click, so it is never recreated.
     */
    private AlertDialog confirmDeleteDialog;
    /**
     * Created only when the screen opens from a notification; it stays null otherwise, which is
     * why onPause checks it before dismissing.
     */
    private MessageDetailDialog messageDetailDialog;
    private MessageVideoDialog messageVideoDialog;

    @Override
    protected String toolbarTitle() {
        return getString(Util.getString(this, "msc_center_toolbar_title"));
    }

    @Override
    protected int layoutId() {
        return Util.getLayout(this, "msc_activity_message_center");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initAd();
        initViews();
        initConfirmDialog();
        registerBroadcastReceiver();
        // Runs last because it calls messageAdapter.refresh(), and initViews must already have
        // created the adapter.
        handleFromNoti();
    }

    @Override
    protected void onPause() {
        // Dismissing open dialogs on pause keeps none of them attached to the window; the two
        // message dialogs are dismissed without an isShowing check.
        if (confirmDeleteDialog != null && confirmDeleteDialog.isShowing()) {
            confirmDeleteDialog.dismiss();
        }
        if (messageDetailDialog != null) {
            messageDetailDialog.dismiss();
        }
        if (messageVideoDialog != null) {
            messageVideoDialog.dismiss();
        }
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        // Pairs with registerBroadcastReceiver in onCreate; without it the LocalBroadcastManager
        // singleton would keep a reference to this activity after it is destroyed.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(messageReceiver);
        super.onDestroy();
    }

    // Views
    ///////////////////////////////////////////////////////////////////////////
    private void initViews() {
        rvMessage = findViewById(Util.getViewId(this, "msc_center_rv_message"));
        layoutEmpty = findViewById(Util.getViewId(this, "msc_center_layout_empty"));
        View removeView = findViewById(Util.getViewId(this, "msc_remove_all"));
        View markView = findViewById(Util.getViewId(this, "msc_read_all"));

        // Both buttons go to this activity's onClick, which tells them apart by view id.
        markView.setOnClickListener(this);
        markView.setVisibility(View.VISIBLE);
        removeView.setOnClickListener(this);
        removeView.setVisibility(View.VISIBLE);

        initRecyclerView();
    }

    // RecyclerView
    ///////////////////////////////////////////////////////////////////////////
    private void initRecyclerView() {
        messageAdapter = new MessageAdapter(this);
        // The adapter's empty and fill callbacks only swap which of the two views is visible.
        messageAdapter.setOnNumberItemChangedListener(new MessageAdapter.OnNumberItemChangedListener() {
            @Override
            public void empty() {
                showEmptyLayout();
            }

            @Override
            public void fill() {
                hideEmptyLayout();
            }
        });
        rvMessage.setHasFixedSize(true);
        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        rvMessage.setLayoutManager(layoutManager);
        rvMessage.setAdapter(messageAdapter);
        rvMessage.setNestedScrollingEnabled(false);
        // Sets the starting state from the current item count: 0 items shows the empty view, and
        // any other count shows the list.
        checkShowEmptyLayout();
    }

    // AD
    ///////////////////////////////////////////////////////////////////////////
    private void initAd() {
        ViewGroup layoutAd = findViewById(Util.getViewId(this, "msc_center_layout_ad"));
        AdLoader adLoader = MessageCenter.get(this).getAdLoader();
        // The ad loader is optional; when MessageCenter returns none, the ad container is left as
        // laid out.
        if (adLoader != null) {
            adLoader.load(layoutAd);
        }
    }

    // Handle
    ///////////////////////////////////////////////////////////////////////////
    private void registerBroadcastReceiver() {
        // The filter's action is the service's simple class name, "MessageCenterService", so only
        // local broadcasts sent with that exact action reach the receiver.
        LocalBroadcastManager.getInstance(this).registerReceiver(
                messageReceiver, new IntentFilter(MessageCenterService.class.getSimpleName())
        );
    }

    private BroadcastReceiver messageReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (messageAdapter != null) {
                // Reloads on every matching broadcast so the list follows the database.
                messageAdapter.refresh();
            }
        }
    };

    // Dialog
    ///////////////////////////////////////////////////////////////////////////
    private void initConfirmDialog() {
        confirmDeleteDialog = new AlertDialog.Builder(this)
                .setTitle(Util.getString(this, "msc_delete_dialog_title"))
                .setMessage(Util.getString(this, "msc_delete_dialog_message"))
                .setNegativeButton(Util.getString(this, "msc_delete_dialog_negative"), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        confirmDeleteDialog.dismiss();
                    }
                })
                .setPositiveButton(Util.getString(this, "msc_delete_dialog_positive"), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        // Only the positive button deletes; the negative one just closes the
                        // dialog.
                        messageAdapter.deleteAll();
                    }
                })
                .create();
    }

    // Empty layout
    ///////////////////////////////////////////////////////////////////////////
    private void checkShowEmptyLayout() {
        if (messageAdapter.getItemCount() > 0) {
            hideEmptyLayout();
        } else {
            showEmptyLayout();
        }
        invalidateOptionsMenu();
    }

    private void showEmptyLayout() {
        layoutEmpty.setVisibility(View.VISIBLE);
        rvMessage.setVisibility(View.GONE);
        invalidateOptionsMenu();
    }

    private void hideEmptyLayout() {
        layoutEmpty.setVisibility(View.GONE);
        rvMessage.setVisibility(View.VISIBLE);
        invalidateOptionsMenu();
    }

    // From Notification
    ///////////////////////////////////////////////////////////////////////////
    private void handleFromNoti() {
        Intent intent = getIntent();
        // Returns early unless there is a launch intent and fromNoti is set; fromNoti is not
        // declared in this class, so it comes from BaseActivity.
        if (intent == null) return;
        if (!fromNoti) return;

        MessageAnalytics messageAnalytics = MessageCenter.get(this).getMessageAnalytics();
        if (messageAnalytics != null) {
            messageAnalytics.trackNotificationOpened("MSC_NOTI_OPENED");
            messageAnalytics.trackMessageFirstOpened("MSC_FIRST_OPENED");
        }

        // A missing msc_id extra gives 0, and that id is passed to getMessageById.
        int messageId = intent.getIntExtra("msc_id", 0);
        MessageDatabase db = MessageDatabase.getInstance();
        Message message = db.getMessageById(messageId);
        // A null or empty body ends handling here, before anything is marked read or shown.
        if (TextUtils.isEmpty(message.getBody())) return;
        // The read flag is saved to the database before the adapter reloads, so the refreshed list
        // shows this message as read.
        message.setRead(true);
        db.updateStatusRead(message);
        messageAdapter.refresh();
        // Checked after the database write so the read mark is kept even when the activity is
        // closing, but no dialog opens on a finishing or destroyed window.
        if (isFinishing() || isDestroyed()) return;

        String deepLink = message.getDeepLink();
        // Links that Util.isYoutubeLink accepts open the video dialog and return; an empty or
        // other link falls through to the detail dialog.
        if (!TextUtils.isEmpty(deepLink) && Util.isYoutubeLink(deepLink)) {
            messageVideoDialog = new MessageVideoDialog(this, message);
            messageVideoDialog.show();
            return;
        }

        messageDetailDialog = new MessageDetailDialog(this, message);
        messageDetailDialog.show();
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        // The two ids are checked separately, not as else-if; a view matching neither gets only
        // what BaseActivity.onClick does.
        if (view.getId() == Util.getViewId(this, "msc_read_all")) {
            messageAdapter.markAllAsRead();
        }
        if (view.getId() == Util.getViewId(this, "msc_remove_all")) {
            confirmDeleteDialog.show();
        }
    }
}
