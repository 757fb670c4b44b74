package com.solnevik.screenvideo.screen.recorder.main.live.common.core.callback;

import com.solnevik.screenvideo.screen.recorder.main.live.common.core.model.LiveErrorInfo;

/**
 * The steps of a live as a Twitch live manager reports them: onConnecting, onConnected and
 * onStreaming on a start that works; onFinished when the connection ends, after a failure or a
 * stop.
 */
public class LiveCallbacks {

    public interface LiveStatusListener {
        void onConnecting();

        void onConnected();

        void onStreaming();

        void onFinished();
    }

    public interface LiveResultListener {
        void onNoPermission();

        void onFailed();

        void onError(Exception exception);

        void onSuccess();

        void onLiveError(LiveErrorInfo errorInfo, String filePath);
    }
}
