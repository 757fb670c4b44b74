package com.solnevik.screenvideo.screen.recorder.main.live.platforms.facebook;

import android.net.Uri;

import com.solnevik.screenvideo.screen.recorder.DuRecorderApplication;
import com.solnevik.screenvideo.screen.recorder.main.live.common.LiveServerCall;
import com.solnevik.screenvideo.screen.recorder.main.live.platforms.facebook.data.LiveRequest;
import com.solnevik.screenvideo.screen.recorder.main.live.platforms.facebook.live.FacebookLiveClient;

import java.io.IOException;
import java.net.ConnectException;

import host.LiveServer;

/**
 * Facebook's live API. Requests run on the background thread; their callbacks come on the main
 * thread unless the request was cancelled first.
 */
public class FacebookLiveApi {

    public interface LiveLinkCallback {
        void onSuccess(String liveUrl);

        void onFailure();

        void onConnectFailed();
    }

    /** Hears of a live created through FacebookLiveClient: its id, ingest address and key, or the failure. */
    public abstract static class LiveCreateCallback extends FacebookLiveClient.Callback {
        public abstract void onSuccess(String videoId, String hostUrl, String secretKey);
    }

    /** The title Facebook proposes for a new live, or null when it can't be had. Blocks. */
    public static String fetchLiveTitle() {
        try {
            return LiveServer.getDefaultLiveTitle(DuRecorderApplication.getAppContext(), "facebook");
        } catch (IOException e) {
            return null;
        }
    }

    public static LiveRequest requestLiveLink(final String videoId, final LiveLinkCallback callback) {
        final LiveRequest request = new LiveRequest();
        LiveServerCall.send(() -> LiveServer.getLiveLink(DuRecorderApplication.getAppContext(), "facebook", videoId),
                (liveUrl, error) -> {
                    if (request.isCancelled()) return;
                    if (liveUrl != null) {
                        callback.onSuccess(liveUrl);
                    } else if (error instanceof ConnectException) {
                        callback.onConnectFailed();
                    } else {
                        callback.onFailure();
                    }
                });
        return request;
    }

    /** Drops the request's answer; null or an already cancelled request is let be. */
    public static void cancel(LiveRequest request) {
        if (request != null) {
            request.cancel();
        }
    }

    /** The link to share for a live's URL: the same page over https. */
    public static String formatLiveLink(String liveUrl) {
        return Uri.parse(liveUrl).buildUpon().scheme("https").build().toString();
    }
}
