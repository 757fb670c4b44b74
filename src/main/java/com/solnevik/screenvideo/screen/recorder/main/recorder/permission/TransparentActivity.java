/*
 * Runs a caller-supplied Runnable from a short-lived activity started through a PendingIntent.
 * launchWithAction stores the runnable in a static field before sending the intent. onStart posts
 * the runnable, and onStop clears it, so a later restart does not run it again. A positive
 * kill_time makes onStart schedule finishByKey with the page key after that many milliseconds.
 */
package com.solnevik.screenvideo.screen.recorder.main.recorder.permission;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.view.KeyEvent;

import com.solnevik.screenvideo.screen.recorder.BaseRecorderActivity;
import com.solnevik.screenvideo.screen.recorder.utils.thread.ThreadUtils;

public class TransparentActivity extends BaseRecorderActivity {

    /**
     * Static so launchWithAction can hand the action over before the activity exists; a second
     * launch before onStart replaces the first action.
     */
    private static Runnable pendingAction;

    @Override
    protected void onStart() {
        super.onStart();
        Intent intent = getIntent();
        if (intent != null) {
            // A missing extra, 0 or a negative value means the activity is never finished on a
            // timer.
            int killTime = intent.getIntExtra("kill_time", 0);
            if (killTime > 0) {
                ThreadUtils.postDelayed(new Runnable() {

                    @Override
                    public void run() {
                        // The key must match getPageKey for finishByKey to target this activity.
                        BaseRecorderActivity.finishByKey("transparent");
                    }
                }, killTime);
            }
        }
        if (pendingAction != null) {
            ThreadUtils.post(pendingAction);
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        pendingAction = null;
    }

    public static void launchWithAction(Context context, Runnable action, int killTime) {
        pendingAction = action;
        Intent intent = new Intent(context, TransparentActivity.class);
        intent.putExtra("kill_time", killTime);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            // Request code 2 with FLAG_UPDATE_CURRENT reuses one PendingIntent and replaces its
            // kill_time extra on each launch. If the send fails, only the stack trace is printed.
            PendingIntent.getActivity(context, 2, intent, PendingIntent.FLAG_UPDATE_CURRENT).send();
        } catch (PendingIntent.CanceledException e) {
            e.printStackTrace();
        }
    }

    @Override
    public String getPageName() {
        return "透明 Activity";
    }

    @Override
    protected String getPageKey() {
        return "transparent";
    }

    // Swallows every key event while this activity is shown
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is consumed too, so the Back key does not close this activity.
        return true;
    }

}
