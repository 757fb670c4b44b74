package com.solnevik.screenvideo.screen.recorder.main.live.platforms.tamago.activity;

import android.arch.lifecycle.LifecycleOwner;
import android.arch.lifecycle.MutableLiveData;
import android.arch.lifecycle.Observer;
import android.arch.lifecycle.ViewModel;

/**
 * The Tamago create screen's state: loading, status text, error and category name.
 */
public class TamagoViewModel extends ViewModel {

    private final MutableLiveData<Boolean> loading = new MutableLiveData<>();
    private final MutableLiveData<String> statusText = new MutableLiveData<>();
    private final MutableLiveData<Boolean> error = new MutableLiveData<>();
    private final MutableLiveData<String> categoryName = new MutableLiveData<>();

    public void setLoading(boolean isLoading) {
        loading.setValue(isLoading);
    }

    public boolean isLoading() {
        return Boolean.TRUE.equals(loading.getValue());
    }

    public void setStatusText(String text) {
        statusText.setValue(text);
    }

    public void setError(boolean hasError) {
        error.setValue(hasError);
    }

    public void setCategoryName(String name) {
        categoryName.setValue(name);
    }

    public void observeLoading(LifecycleOwner owner, Observer<Boolean> observer) {
        loading.observe(owner, observer);
    }

    public void observeStatusText(LifecycleOwner owner, Observer<String> observer) {
        statusText.observe(owner, observer);
    }

    public void observeError(LifecycleOwner owner, Observer<Boolean> observer) {
        error.observe(owner, observer);
    }

    public void observeCategoryName(LifecycleOwner owner, Observer<String> observer) {
        categoryName.observe(owner, observer);
    }
}
