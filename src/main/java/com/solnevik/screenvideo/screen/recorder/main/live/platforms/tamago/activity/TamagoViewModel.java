/*
 * Exposes the create screen's failure flag and category name, kept in the base view model's failed
 * and category LiveData, through setters and observers bound to a lifecycle owner.
 */
package com.solnevik.screenvideo.screen.recorder.main.live.platforms.tamago.activity;

import android.arch.lifecycle.LifecycleOwner;
import android.arch.lifecycle.Observer;

import com.solnevik.screenvideo.screen.recorder.main.live.platforms.base.CreateLiveViewModel;

/**
 * The Tamago create screen's state: loading, status text, error and category name.
 */
public class TamagoViewModel extends CreateLiveViewModel {

    public void setError(boolean hasError) {
        // setValue must run on the main thread, and active observers get the new value.
        failed.setValue(hasError);
    }

    public void setCategoryName(String name) {
        category.setValue(name);
    }

    public void observeError(LifecycleOwner owner, Observer<Boolean> observer) {
        failed.observe(owner, observer);
    }

    public void observeCategoryName(LifecycleOwner owner, Observer<String> observer) {
        category.observe(owner, observer);
    }
}
