package com.solnevik.screenvideo.screen.recorder.main.picture.picker.widget;

import android.media.MediaFormat;
import android.media.MediaPlayer;

import com.solnevik.screenvideo.screen.recorder.media.util.MediaFormatUtils;
import com.solnevik.screenvideo.screen.recorder.utils.thread.ThreadUtils;

/**
 * Previews one piece of music at a time for the picker's rows, from a local file or a URL. The
 * listener registered for the piece being played hears its progress, on the main thread.
 */
public class MusicPlayer {
    /** onError's types: the file can't be opened as media, the network failed, it can't be played. */
    private static final int ERROR_SOURCE = 10;
    private static final int ERROR_NETWORK = 8;
    private static final int ERROR_PLAYBACK = 1;

    public enum PlayState {
        /** Nothing is loaded. */
        IDLE,
        /** The piece is being prepared and has not started yet. */
        PREPARED,
        PLAYING
    }

    public interface PlayListener {
        void onPrepared();

        void onStarted();

        void onStopped();

        void onCompleted();

        void onError(String errMsg, int type);
    }

    public interface SupportCallback {
        void onResult(boolean success, String errMsg);
    }

    private static MusicPlayer instance;

    private MediaPlayer player;
    private String currentPath;
    private PlayState state = PlayState.IDLE;
    private String listenerPath;
    private PlayListener listener;

    public static synchronized MusicPlayer getInstance() {
        if (instance == null) {
            instance = new MusicPlayer();
        }
        return instance;
    }

    /**
     * Whether this piece is being prepared or played.
     */
    public boolean isCurrent(String path) {
        return path != null && path.equals(currentPath);
    }

    public PlayState getState() {
        return state;
    }

    /**
     * The listener hears the events of this piece only; it replaces the one set before, so another
     * piece still playing is stopped first and its listener hears onStopped.
     */
    public void setPlayListener(String path, PlayListener listener) {
        if (!isCurrent(path)) stop();
        listenerPath = path;
        this.listener = listener;
    }

    /**
     * Stops this piece when it is current; otherwise stops whatever plays and starts this one.
     */
    public void togglePlay(String path) {
        if (isCurrent(path)) {
            stop();
            return;
        }
        stop();
        currentPath = path;
        state = PlayState.PREPARED;
        player = new MediaPlayer();
        player.setOnPreparedListener(mp -> {
            mp.start();
            state = PlayState.PLAYING;
            PlayListener l = listenerOf(path);
            if (l != null) l.onStarted();
        });
        player.setOnCompletionListener(mp -> {
            release();
            PlayListener l = listenerOf(path);
            if (l != null) l.onCompleted();
        });
        player.setOnErrorListener((mp, what, extra) -> {
            fail(path, "MediaPlayer error " + what + "/" + extra,
                    what == MediaPlayer.MEDIA_ERROR_IO || what == MediaPlayer.MEDIA_ERROR_TIMED_OUT ? ERROR_NETWORK : ERROR_PLAYBACK);
            return true;
        });
        PlayListener l = listenerOf(path);
        if (l != null) l.onPrepared();
        try {
            player.setDataSource(path);
        } catch (Exception e) {
            fail(path, String.valueOf(e.getMessage()), ERROR_SOURCE);
            return;
        }
        player.prepareAsync();
    }

    private void stop() {
        String path = currentPath;
        if (path == null) {
            return;
        }
        release();
        PlayListener l = listenerOf(path);
        if (l != null) l.onStopped();
    }

    private void fail(String path, String errMsg, int type) {
        release();
        PlayListener l = listenerOf(path);
        if (l != null) l.onError(errMsg, type);
    }

    private void release() {
        if (player != null) {
            player.release();
            player = null;
        }
        currentPath = null;
        state = PlayState.IDLE;
    }

    private PlayListener listenerOf(String path) {
        return path.equals(listenerPath) ? listener : null;
    }

    /**
     * Answers on the main thread whether the file or URL holds an audio track; errMsg tells why
     * not.
     */
    public void checkSupported(String path, SupportCallback callback) {
        ThreadUtils.runInBackground(() -> {
            boolean supported = hasAudioTrack(path);
            ThreadUtils.runOnUiThread(() -> callback.onResult(supported, supported ? null : "no audio track"));
        });
    }

    private static boolean hasAudioTrack(String path) {
        for (MediaFormat format : MediaFormatUtils.getTrackFormats(path)) {
            String mime = format == null ? null : format.getString(MediaFormat.KEY_MIME);
            if (mime != null && mime.startsWith("audio/")) {
                return true;
            }
        }
        return false;
    }
}
