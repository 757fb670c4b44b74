package com.solnevik.screenvideo.screen.recorder.media.audio.player;

import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Looper;
import android.util.Pair;

import java.io.IOException;

/**
 * Plays an audio file on MediaPlayer, whole or up to the end of a range (ms). The volume is a
 * gain with the clip volume on top of it; MediaPlayer plays a gain above 1 at full volume.
 * Completion and errors are told on the main thread.
 */
public class AudioPlayer {

    public interface OnCompletionListener {
        void onCompletion(AudioPlayer player);
    }

    public interface OnErrorListener {
        void onError(AudioPlayer player, Exception e);
    }

    private final MediaPlayer player = new MediaPlayer();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private String path;
    private Pair<Integer, Integer> range;
    private float volume = 1f;
    private float clipVolume = 1f;
    private OnCompletionListener completionListener;
    private OnErrorListener errorListener;

    private final Runnable rangeEndWatcher = new Runnable() {
        @Override
        public void run() {
            if (range != null && getCurrentPosition() >= range.second) {
                complete();
            } else if (isPlaying()) {
                handler.postDelayed(this, 20);
            }
        }
    };

    public AudioPlayer() {
        player.setOnCompletionListener(mp -> complete());
        player.setOnErrorListener((mp, what, extra) -> {
            fail(new IOException("MediaPlayer error " + what + "/" + extra));
            return true;
        });
    }

    public void setDataSource(String path) {
        this.path = path;
    }

    /**
     * Loads the file and tells whether it can be played. It blocks: call it off the main thread.
     */
    public boolean prepare() {
        try {
            player.setDataSource(path);
            player.prepare();
            return true;
        } catch (IOException | RuntimeException e) {
            return false;
        }
    }

    public void setRange(Pair<Integer, Integer> range) {
        this.range = range;
    }

    public void seekTo(long position) {
        try {
            player.seekTo((int) position);
        } catch (IllegalStateException e) {
            fail(e);
        }
    }

    public void start() {
        try {
            player.start();
            handler.post(rangeEndWatcher);
        } catch (IllegalStateException e) {
            fail(e);
        }
    }

    public void pause() {
        handler.removeCallbacks(rangeEndWatcher);
        if (isPlaying()) {
            player.pause();
        }
    }

    /**
     * Ends playback for good and frees the player.
     */
    public void stop() {
        handler.removeCallbacks(rangeEndWatcher);
        player.release();
    }

    public boolean isPlaying() {
        try {
            return player.isPlaying();
        } catch (IllegalStateException e) {
            return false;
        }
    }

    public void setVolume(float volume) {
        this.volume = volume;
        applyVolume();
    }

    /**
     * The volume of the part of the video playing now, applied on top of the volume.
     */
    public void setClipVolume(float clipVolume) {
        this.clipVolume = clipVolume;
        applyVolume();
    }

    private void applyVolume() {
        float gain = Math.min(volume * clipVolume, 1f);
        try {
            player.setVolume(gain, gain);
        } catch (IllegalStateException ignored) {
            // a released player has no volume
        }
    }

    public long getCurrentPosition() {
        try {
            return player.getCurrentPosition();
        } catch (IllegalStateException e) {
            return 0;
        }
    }

    public void setOnCompletionListener(OnCompletionListener listener) {
        completionListener = listener;
    }

    public void setOnErrorListener(OnErrorListener listener) {
        errorListener = listener;
    }

    private void complete() {
        pause();
        if (completionListener != null) {
            completionListener.onCompletion(this);
        }
    }

    private void fail(Exception e) {
        handler.removeCallbacks(rangeEndWatcher);
        if (errorListener != null) {
            errorListener.onError(this, e);
        }
    }
}
