package com.solnevik.screenvideo.screen.recorder.main.live.platforms.twitch.activity;

import android.arch.lifecycle.LifecycleOwner;
import android.arch.lifecycle.MutableLiveData;
import android.arch.lifecycle.Observer;
import android.arch.lifecycle.ViewModel;

/**
 * The Twitch create screen's state: loading, status text, failure and category.
 */
public class TwitchViewModel extends ViewModel {

    private final MutableLiveData<Boolean> loading = new MutableLiveData<>();
    private final MutableLiveData<String> statusText = new MutableLiveData<>();
    private final MutableLiveData<Boolean> failed = new MutableLiveData<>();
    private final MutableLiveData<String> category = new MutableLiveData<>();

    public void setLoading(boolean isLoading) {
        loading.setValue(isLoading);
    }

    public boolean isLoading() {
        return Boolean.TRUE.equals(loading.getValue());
    }

    public void setStatusText(String text) {
        statusText.setValue(text);
    }

    public void setFailed(boolean isFailed) {
        failed.setValue(isFailed);
    }

    public boolean isFailed() {
        return Boolean.TRUE.equals(failed.getValue());
    }

    public void setCategory(String name) {
        category.setValue(name);
    }

    public void observeLoading(LifecycleOwner owner, Observer<Boolean> observer) {
        loading.observe(owner, observer);
    }

    public void observeStatusText(LifecycleOwner owner, Observer<String> observer) {
        statusText.observe(owner, observer);
    }

    public void observeFailed(LifecycleOwner owner, Observer<Boolean> observer) {
        failed.observe(owner, observer);
    }

    public void observeCategory(LifecycleOwner owner, Observer<String> observer) {
        category.observe(owner, observer);
    }
}
