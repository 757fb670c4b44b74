/*
 * Robolectric tests of VolumeDialog, which plays one audio file in a MediaPlayer at a chosen
 * volume and reports through VolumeCallback. setUp registers a 30 s fake file with
 * ShadowMediaPlayer and collects each created player. `heard` records the callbacks in order. The
 * first test covers the initial volume, play and pause, playback errors and confirming. The second
 * test covers a file that cannot be loaded.
 */
package com.solnevik.screenvideo.screen.recorder.main.videos.edit.activities.music;

import android.app.Activity;
import android.media.MediaPlayer;
import android.os.Looper;
import android.widget.SeekBar;
import android.widget.TextView;

import com.solnevik.screenvideo.recnoroot.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.*;
import org.robolectric.shadows.util.DataSource;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import static com.solnevik.screenvideo.screen.recorder.main.picture.picker.holder.MusicViewHolderTest.waitFor;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class VolumeDialogTest {
    private final List<MediaPlayer> players = new ArrayList<>();
    private final List<String> heard = Collections.synchronizedList(new ArrayList<>());
    private final VolumeDialog.VolumeCallback callback = new VolumeDialog.VolumeCallback() {
        @Override
        public void onVolumeConfirmed(float volume) {
            heard.add("confirmed " + volume);
        }

        @Override
        public void onDismissed() {
            heard.add("dismissed");
        }

        @Override
        public void onPlayFailed() {
            heard.add("failed");
        }
    };
    private Activity activity;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(player));
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("/video/voice.mp3"), new ShadowMediaPlayer.MediaInfo(30000, 0));
    }

    @Test
    public void previewsAtTheChosenVolumeAndConfirmsIt() throws Exception {
        VolumeDialog dialog = new VolumeDialog(activity, "/video/voice.mp3", 0.6f, callback);
        dialog.show();
        waitFor(dialog::isShowing);
        MediaPlayer player = players.get(0);
        TextView preview = dialog.findViewById(R.id.durec_dialog_negative);
        // The starting volume of 0.6 is applied to the player before anything plays.
        assertEquals(0.6f, shadowOf(player).getLeftVolume(), 0.001f);

        preview.performClick();
        assertTrue(player.isPlaying());
        assertEquals("Pause", preview.getText().toString());
        // A playback error shows a toast and resets the button to "Play", but the dialog stays
        // open.
        shadowOf(player).invokeErrorListener(MediaPlayer.MEDIA_ERROR_UNKNOWN, 0);
        assertEquals("This audio can't be played", ShadowToast.getTextOfLatestToast());
        assertEquals("Play", preview.getText().toString());
        assertTrue(dialog.isShowing());

        ((SeekBar) dialog.findViewById(R.id.seekbar)).setProgress(150);
        dialog.findViewById(R.id.durec_dialog_positive).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of("confirmed 1.5", "dismissed"), heard);
        assertFalse(dialog.isShowing());
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(player).getState());
    }

    @Test
    public void failedPrepareNeverShowsTheDialog() throws Exception {
        // No media info exists for this path, so only onPlayFailed is reported and the dialog is
        // never shown.
        VolumeDialog dialog = new VolumeDialog(activity, "/video/unreadable.mp3", 1f, callback);
        dialog.show();
        waitFor(() -> !heard.isEmpty());
        assertEquals(List.of("failed"), heard);
        assertFalse(dialog.isShowing());
    }
}
