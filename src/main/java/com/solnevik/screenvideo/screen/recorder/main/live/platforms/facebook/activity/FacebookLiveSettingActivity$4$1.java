package com.solnevik.screenvideo.screen.recorder.main.live.platforms.facebook.activity;

import valvinex.message.R;

import com.solnevik.screenvideo.screen.recorder.main.live.platforms.facebook.live.FacebookLiveClient;
import com.solnevik.screenvideo.screen.recorder.ui.ToastUtils;

/**
 * Each client failure becomes a toast. onException and onConnectFailed show the connection-failed
 * message, while onFailure and onErrorCode show the other one. The error code and the exception
 * itself are never shown.
 */
class ConnectListener extends FacebookLiveClient.Callback {
    final ConnectCallbacks outer;

    ConnectListener(ConnectCallbacks connectCallbacks) {
        super();
        this.outer = connectCallbacks;
    }

    @Override
    public void onFailure() {
        ToastUtils.show(this.outer.activity.getString(R.style.Widget_AppCompat_SearchView_ActionBar));
    }

    @Override
    public void onException(Exception exception) {
        ToastUtils.show(this.outer.activity.getString(com.solnevik.screenvideo.recnoroot.R.string.durec_failed_to_connect_facebook));
    }

    @Override
    public void onErrorCode(int errorCode) {
        ToastUtils.show(this.outer.activity.getString(R.style.Widget_AppCompat_SearchView_ActionBar));
    }

    @Override
    public void onConnectFailed() {
        ToastUtils.show(this.outer.activity.getString(com.solnevik.screenvideo.recnoroot.R.string.durec_failed_to_connect_facebook));
    }
}
