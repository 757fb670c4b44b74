/*
 * Holds the account a screen shows in LiveData. The value is read once from
 * AccountManager.getLoginInfo when the model is built, and nothing here sets it again. Observers
 * added through observeLoginInfo receive it under their lifecycle owner. The Factory exists so
 * ViewModelProvider can build the model with its AccountManager argument.
 */
package com.solnevik.screenvideo.screen.recorder.main.account.viewmodel;

import android.arch.lifecycle.LifecycleOwner;
import android.arch.lifecycle.MutableLiveData;
import android.arch.lifecycle.Observer;
import android.arch.lifecycle.ViewModel;
import android.arch.lifecycle.ViewModelProvider;

import com.solnevik.screenvideo.screen.recorder.main.account.AccountManager;

/**
 * The signed-in account for a screen to show; null when signed out.
 */
public class LoginInfoViewModel extends ViewModel {

    private final MutableLiveData<AccountManager.LoginInfo> loginInfo = new MutableLiveData<>();

    public LoginInfoViewModel(AccountManager accountManager) {
        loginInfo.setValue(accountManager.getLoginInfo());
    }

    public void observeLoginInfo(LifecycleOwner owner, Observer<AccountManager.LoginInfo> observer) {
        loginInfo.observe(owner, observer);
    }

    public static class Factory implements ViewModelProvider.Factory {
        private final AccountManager accountManager;

        public Factory(AccountManager accountManager) {
            this.accountManager = accountManager;
        }

        @Override
        public <T extends ViewModel> T create(Class<T> modelClass) {
            // Builds this model whatever class is asked for; Class.cast throws ClassCastException
            // when the class is neither LoginInfoViewModel nor a supertype of it.
            return modelClass.cast(new LoginInfoViewModel(accountManager));
        }
    }
}
