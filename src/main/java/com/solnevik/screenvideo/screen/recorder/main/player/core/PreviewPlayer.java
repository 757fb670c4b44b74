/*
 * Wraps an AudioPlayer so callers work with positions relative to a range: seekTo adds the range
 * start. When the wrapped player completes, it either restarts from the range start (when looping)
 * or calls the caller's listener.
 */
package com.solnevik.screenvideo.screen.recorder.main.player.core;

import android.util.Pair;

import com.solnevik.screenvideo.screen.recorder.media.audio.player.AudioPlayer;

/**
 * Previews a range (ms) of a music file, once or looping; positions count from the range's
 * start.
 */
public class PreviewPlayer {

    public interface OnCompletionListener {
        void onCompletion(PreviewPlayer player);
    }

    private final AudioPlayer player = new AudioPlayer();
    private Pair<Integer, Integer> range;
    private boolean looping;
    private OnCompletionListener completionListener;

    public PreviewPlayer() {
        player.setOnCompletionListener(audioPlayer -> {
            // looping is checked at completion time, so setLooping can change it while the file is
            // playing.
            if (looping) {
                // seekTo(0) maps to the range start; with range (5000, 20000) it seeks to 5000.
                seekTo(0);
                player.start();
            } else if (completionListener != null) {
                // While looping is on, the caller's listener is never called.
                completionListener.onCompletion(this);
            }
        });
    }

    public void setDataSource(String path) {
        player.setDataSource(path);
    }

    /**
     * Loads the file; it blocks, so call it off the main thread.
     */
    public boolean prepare() {
        return player.prepare();
    }

    public void setRange(Pair<Integer, Integer> range) {
        this.range = range;
        // Also kept here because seekTo needs the start offset.
        player.setRange(range);
    }

    public void setVolume(float volume) {
        player.setVolume(volume);
    }

    public void setLooping(boolean looping) {
        this.looping = looping;
    }

    public boolean isPlaying() {
        return player.isPlaying();
    }

    public void start() {
        player.start();
    }

    public void pause() {
        player.pause();
    }

    public void stop() {
        player.stop();
    }

    public void seekTo(int position) {
        // Without a range the position is absolute. With range (3000, 9000), seekTo(1500) goes to
        // 4500.
        player.seekTo((range == null ? 0 : range.first) + position);
    }

    public void setOnCompletionListener(OnCompletionListener listener) {
        completionListener = listener;
    }
}
