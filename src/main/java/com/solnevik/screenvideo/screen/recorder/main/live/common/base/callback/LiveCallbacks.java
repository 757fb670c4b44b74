package com.solnevik.screenvideo.screen.recorder.main.live.common.base.callback;

import com.solnevik.screenvideo.screen.recorder.main.live.common.core.model.LiveErrorInfo;

/**
 * The steps of a live start as a Tamago live manager reports them: onPrepareStart, onConnecting,
 * then the result, then always onPrepareEnd.
 */
public class LiveCallbacks {

    public interface LiveStatusListener {
        void onPrepareStart();

        void onConnecting();

        void onLiveStarted();

        void onPrepareEnd();
    }

    public interface LiveStartCallback {
        void onNoPermission();

        void onConnectFailed();

        void onError(Exception e);

        void onServerError(LiveErrorInfo errorInfo, String displayMessage);

        void onLiveCreated();
    }
}
