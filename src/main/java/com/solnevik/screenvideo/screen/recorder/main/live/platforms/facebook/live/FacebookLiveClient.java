package com.solnevik.screenvideo.screen.recorder.main.live.platforms.facebook.live;

import android.content.Context;

import com.solnevik.screenvideo.screen.recorder.main.live.common.LiveServerCall;
import com.solnevik.screenvideo.screen.recorder.main.live.platforms.facebook.FacebookLiveApi;
import com.solnevik.screenvideo.screen.recorder.main.live.platforms.facebook.data.LiveRequest;

import java.net.ConnectException;

import host.LiveServer;

/**
 * Creates Facebook lives. The request runs on the background thread and its callback comes on the
 * main thread, unless the request was cancelled first.
 */
public class FacebookLiveClient {

    /**
     * How a request failed. Each kind goes to onFailure unless a subclass tells it apart.
     */
    public abstract static class Callback {
        public abstract void onFailure();

        public void onException(Exception exception) {
            onFailure();
        }

        public void onErrorCode(int errorCode) {
            onFailure();
        }

        public void onConnectFailed() {
            onFailure();
        }
    }

    private final Context context;

    public FacebookLiveClient(Context context) {
        this.context = context.getApplicationContext();
    }

    public LiveRequest createLive(final String title, final FacebookLiveApi.LiveCreateCallback callback) {
        final LiveRequest request = new LiveRequest();
        LiveServerCall.send(() -> LiveServer.createLive(context, "facebook", title), (live, failure) -> {
            if (request.isCancelled()) return;
            if (live != null) {
                callback.onSuccess(live[0], live[1], live[2]);
            } else if (failure instanceof ConnectException) {
                callback.onConnectFailed();
            } else {
                callback.onException(failure);
            }
        });
        return request;
    }
}
