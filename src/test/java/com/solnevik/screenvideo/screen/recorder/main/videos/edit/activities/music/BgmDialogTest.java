/*
 * Robolectric tests of BgmDialog, which previews a background-music track together with the
 * video's own sound and reports the choice through BgmCallback. setUp gives ShadowMediaPlayer fake
 * durations for the two paths and collects each player as it is created. The tests take the first
 * player as the music and the second as the video sound. Every callback is stored as a string in
 * `heard`, so a test can assert both the values and their order. The tests wait for isShowing
 * because the dialog is not yet showing right after show().
 */
package com.solnevik.screenvideo.screen.recorder.main.videos.edit.activities.music;

import android.app.Activity;
import android.media.MediaPlayer;
import android.os.Looper;
import android.util.Pair;
import android.widget.SeekBar;
import android.widget.TextView;

import com.solnevik.screenvideo.recnoroot.R;
import com.solnevik.screenvideo.screen.recorder.main.videos.edit.model.VideoEditModel;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.*;
import org.robolectric.shadows.util.DataSource;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import static com.solnevik.screenvideo.screen.recorder.main.picture.picker.holder.MusicViewHolderTest.waitFor;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class BgmDialogTest {
    private final List<MediaPlayer> players = new ArrayList<>();
    private final List<String> heard = new ArrayList<>();
    /**
     * Each callback is written out with its arguments so one list assertion covers the values and
     * their order together.
     */
    private final BgmDialog.BgmCallback callback = new BgmDialog.BgmCallback() {
        @Override
        public void onLoadFailed() {
            heard.add("failed");
        }

        @Override
        public void onConfirmed(float musicVolume, float bgmVolume, boolean loop, Pair<Integer, Integer> range) {
            heard.add("confirmed " + musicVolume + " " + bgmVolume + " " + loop + " " + range.first + "-" + range.second);
        }

        @Override
        public void onDismissed(boolean loop) {
            heard.add("dismissed " + loop);
        }
    };
    private Activity activity;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(player));
        // MediaInfo gives a 60000 ms duration with no preparation delay. Only these two paths are
        // known to the shadow player, and any other path fails to load.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("/music/bgm.mp3"), new ShadowMediaPlayer.MediaInfo(60000, 0));
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("/video/sound.mp4"), new ShadowMediaPlayer.MediaInfo(30000, 0));
    }

    /**
     * The music is set to play from 2000 to 12000 ms, against a video segment from 1000 to 9000
     * ms. One clip ends at 5000 ms with volume 0.5.
     */
    private BgmDialog show(String bgmPath) {
        VideoEditModel.MusicInfo music = new VideoEditModel.MusicInfo();
        music.path = bgmPath;
        music.videoStart = 1000;
        music.videoEnd = 9000;
        music.rangeStart = 2000;
        music.rangeEnd = 12000;
        VideoEditModel.Clip clip = new VideoEditModel.Clip();
        clip.endTime = 5000;
        clip.volume = 0.5f;
        BgmDialog dialog = new BgmDialog(activity, "/video/sound.mp4", 1f, List.of(clip), true, 3000, music, callback);
        dialog.show();
        return dialog;
    }

    @Test
    public void previewsOverTheVideoSoundAndConfirmsTheChoice() throws Exception {
        BgmDialog dialog = show("/music/bgm.mp3");
        waitFor(dialog::isShowing);
        MediaPlayer bgm = players.get(0);
        MediaPlayer sound = players.get(1);
        TextView preview = dialog.findViewById(R.id.durec_dialog_negative);

        preview.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(bgm.isPlaying() && sound.isPlaying());
        // On preview the music seeks to rangeStart (2000) and the video sound seeks to videoStart
        // (1000).
        assertEquals(2000, bgm.getCurrentPosition());
        assertEquals(1000, sound.getCurrentPosition());
        assertEquals("Pause", preview.getText().toString());
        // The range picker is disabled while the preview plays.
        assertFalse(dialog.findViewById(R.id.bgm_range_panel).isEnabled());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        assertEquals(0.25f, shadowOf(sound).getLeftVolume(), 0.001f);

        preview.performClick();
        assertFalse(bgm.isPlaying() || sound.isPlaying());
        assertEquals("Play", preview.getText().toString());
        ((SeekBar) dialog.findViewById(R.id.bgm_music_seekbar)).setProgress(150);
        ((SeekBar) dialog.findViewById(R.id.bgm_audio_seekbar)).setProgress(50);
        assertEquals(0.75f, shadowOf(bgm).getLeftVolume(), 0.001f);

        dialog.findViewById(R.id.durec_dialog_positive).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Confirming reports the volumes, loop off and the unchanged 2000-12000 range, and then
        // the dismissal. After that the music player has been released.
        assertEquals(List.of("confirmed 0.5 1.5 false 2000-12000", "dismissed false"), heard);
        assertFalse(dialog.isShowing());
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(bgm).getState());
    }

    @Test
    public void loopCapsTheVideoSoundAtTheRangeLength() throws Exception {
        BgmDialog dialog = show("/music/bgm.mp3");
        waitFor(dialog::isShowing);
        // Loop is switched on before the preview starts, and it shows up as "dismissed true" at
        // the end.
        dialog.findViewById(R.id.bgm_loop_switch).performClick();
        dialog.findViewById(R.id.durec_dialog_negative).performClick();

        // After 3100 ms the test expects both players stopped and the video sound parked within 40
        // ms of 4000. The preview button goes back to "Play" and the range picker is enabled
        // again.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3100));
        assertFalse(players.get(1).isPlaying());
        assertTrue(Math.abs(players.get(1).getCurrentPosition() - 4000) <= 40);
        assertFalse(players.get(0).isPlaying());
        assertEquals("Play", ((TextView) dialog.findViewById(R.id.durec_dialog_negative)).getText().toString());
        assertTrue(dialog.findViewById(R.id.bgm_range_panel).isEnabled());

        ((BGMRangePickView) dialog.findViewById(R.id.bgm_range_panel)).setRange(new Pair<>(5000, 5000));
        dialog.findViewById(R.id.durec_dialog_positive).performClick();
        assertEquals("Choose a part of the music that is longer than 0 seconds", ShadowToast.getTextOfLatestToast());
        assertTrue(dialog.isShowing());
        // Dismissing by hand reports only the dismissal, with loop still on; no confirmation is
        // sent.
        dialog.dismiss();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of("dismissed true"), heard);
    }

    @Test
    public void failedPrepareOfTheMusicKeepsTheDialogHidden() throws Exception {
        // No media info is registered for this path, so loading fails. The only callback is
        // onLoadFailed, and the dialog never shows.
        BgmDialog dialog = show("/music/unreadable.mp3");
        waitFor(() -> !heard.isEmpty());
        assertEquals(List.of("failed"), heard);
        assertFalse(dialog.isShowing());
    }
}
