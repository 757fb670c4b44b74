package com.solnevik.screenvideo.screen.recorder.main.rate;

import android.content.Context;

import com.solnevik.screenvideo.recnoroot.module.rate.RateChecker;

/**
 * Decides whether the rate dialog is due and keeps the listener of its outcome.
 */
public class RateDialogManager {

    private static RateDialogManager instance;
    private RateListener listener;

    public static synchronized RateDialogManager getInstance() {
        if (instance == null) {
            instance = new RateDialogManager();
        }
        return instance;
    }

    /**
     * Due unless, with checkRated, the user has rated already.
     */
    public boolean shouldShow(Context context, int scene, boolean checkRated) {
        return !(checkRated && RateChecker.checkRated(context));
    }

    public void setListener(RateListener listener) {
        this.listener = listener;
    }

    public interface RateListener {
        void onDismiss(boolean rated);

        void onSubmit(boolean rated);
    }
}
