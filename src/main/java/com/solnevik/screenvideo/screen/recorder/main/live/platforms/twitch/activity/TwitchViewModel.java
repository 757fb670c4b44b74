/*
 * Wraps the base view model's failed and category LiveData for the Twitch create screen. The
 * setters use setValue, so they must run on the main thread, and observers are bound to a
 * lifecycle owner.
 */
package com.solnevik.screenvideo.screen.recorder.main.live.platforms.twitch.activity;

import android.arch.lifecycle.LifecycleOwner;
import android.arch.lifecycle.Observer;

import com.solnevik.screenvideo.screen.recorder.main.live.platforms.base.CreateLiveViewModel;

/**
 * The Twitch create screen's state: loading, status text, failure and category.
 */
public class TwitchViewModel extends CreateLiveViewModel {

    public void setFailed(boolean isFailed) {
        failed.setValue(isFailed);
    }

    public boolean isFailed() {
        // Reads false both for false and for a flag that was never set, because getValue is null
        // until the first setValue.
        return Boolean.TRUE.equals(failed.getValue());
    }

    public void setCategory(String name) {
        category.setValue(name);
    }

    public void observeFailed(LifecycleOwner owner, Observer<Boolean> observer) {
        failed.observe(owner, observer);
    }

    public void observeCategory(LifecycleOwner owner, Observer<String> observer) {
        category.observe(owner, observer);
    }
}
