package com.solnevik.screenvideo.screen.recorder.main.live.common;

import com.solnevik.screenvideo.screen.recorder.utils.thread.ThreadUtils;

import java.io.IOException;

/**
 * One request to a streaming platform's server: it is sent on the background thread and its answer
 * comes on the main thread, with the result or with the error that stopped it.
 */
public final class LiveServerCall {

    public interface Request<T> {
        T send() throws IOException;
    }

    public interface Answer<T> {
        /** result is null when the request failed with error. */
        void onAnswer(T result, IOException error);
    }

    private LiveServerCall() {
    }

    public static <T> void send(final Request<T> request, final Answer<T> answer) {
        ThreadUtils.runInBackground(new Runnable() {
            @Override
            public void run() {
                T sent = null;
                IOException error = null;
                try {
                    sent = request.send();
                } catch (IOException e) {
                    error = e;
                }
                final T result = sent;
                final IOException failure = error;
                ThreadUtils.post(new Runnable() {
                    @Override
                    public void run() {
                        answer.onAnswer(result, failure);
                    }
                });
            }
        });
    }
}
