package com.solnevik.screenvideo.screen.recorder.main.live.platforms.base;

import android.arch.lifecycle.LifecycleOwner;
import android.arch.lifecycle.MutableLiveData;
import android.arch.lifecycle.Observer;
import android.arch.lifecycle.ViewModel;

/**
 * A platform's create-live screen state: loading, status text, whether the last start failed, and
 * the category name. Each platform's model names the last two as its screen calls them.
 */
public abstract class CreateLiveViewModel extends ViewModel {

    private final MutableLiveData<Boolean> loading = new MutableLiveData<>();
    private final MutableLiveData<String> statusText = new MutableLiveData<>();
    protected final MutableLiveData<Boolean> failed = new MutableLiveData<>();
    protected final MutableLiveData<String> category = new MutableLiveData<>();

    public void setLoading(boolean isLoading) {
        loading.setValue(isLoading);
    }

    public boolean isLoading() {
        return Boolean.TRUE.equals(loading.getValue());
    }

    public void setStatusText(String text) {
        statusText.setValue(text);
    }

    public void observeLoading(LifecycleOwner owner, Observer<Boolean> observer) {
        loading.observe(owner, observer);
    }

    public void observeStatusText(LifecycleOwner owner, Observer<String> observer) {
        statusText.observe(owner, observer);
    }
}
