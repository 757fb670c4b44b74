/*
 * Shows a dialog where the user picks a segment of a background track, sets two volumes, toggles
 * looping and previews the result before confirming. show() prepares a PreviewPlayer on sourcePath
 * on a worker thread, and also an AudioPlayer on musicPath when hasAudioTrack is true. It then
 * either shows the dialog on the UI thread or reports onLoadFailed. The negative button starts or
 * pauses both players as one preview. While they play, the range picker is disabled, and
 * playbackTask keeps setting the AudioPlayer's clip volume from the clips at its current position.
 * Confirming passes the seek bar volumes, loop and picked range to the callback, and every dismiss
 * stops the players.
 */
package com.solnevik.screenvideo.screen.recorder.main.videos.edit.activities.music;

import android.content.Context;
import android.content.DialogInterface;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;

import valvinex.message.R;

import com.solnevik.screenvideo.screen.recorder.main.player.core.PreviewPlayer;
import com.solnevik.screenvideo.screen.recorder.main.videos.edit.VideoEditActivity;
import com.solnevik.screenvideo.screen.recorder.main.videos.edit.model.VideoEditModel;
import com.solnevik.screenvideo.screen.recorder.main.videos.edit.player.util.ClipBuilder;
import com.solnevik.screenvideo.screen.recorder.media.audio.player.AudioPlayer;
import com.solnevik.screenvideo.screen.recorder.ui.BaseDialog;
import com.solnevik.screenvideo.screen.recorder.ui.DuSwitchButton;
import com.solnevik.screenvideo.screen.recorder.ui.ToastUtils;
import com.solnevik.screenvideo.screen.recorder.utils.TaskScheduler;
import com.solnevik.screenvideo.screen.recorder.utils.thread.ThreadUtils;

import java.util.List;

public class BgmDialog extends BaseDialog {
    private SeekBar musicSeekBar;
    private SeekBar audioSeekBar;
    private DuSwitchButton loopSwitch;
    private AudioPlayer musicPlayer;
    private PreviewPlayer previewPlayer;

    private String musicPath;
    private List<VideoEditModel.Clip> clips;
    private BgmCallback listener;

    private String sourcePath;
    private int rangeLength;

    /**
     * musicVolume belongs to musicPlayer and is driven by audioSeekBar, while bgmVolume belongs to
     * previewPlayer and is driven by musicSeekBar. Both are on the seek bars' 0..2 scale.
     */
    private float musicVolume;
    private float bgmVolume;

    private boolean hasAudioTrack;
    private boolean loop;

    /**
     * sourceRange is the window musicPlayer plays in (from videoStart/videoEnd), and range is the
     * picked segment of the background track that previewPlayer plays. saveRange refreshes range
     * from the picker.
     */
    private Pair<Integer, Integer> sourceRange;
    private Pair<Integer, Integer> range;
    private BGMRangePickView rangePickView;
    private View audioItem;
    private TaskScheduler scheduler = new TaskScheduler();

    public BgmDialog(Context context, String musicPath, float musicVolume,
                     List<VideoEditModel.Clip> clips, boolean hasAudioTrack, int rangeLength, VideoEditModel.MusicInfo musicInfo, BgmCallback listener) {
        super(context);
        this.musicPath = musicPath;
        this.musicVolume = musicVolume;
        this.clips = clips;
        this.hasAudioTrack = hasAudioTrack;
        this.rangeLength = rangeLength;
        this.sourcePath = musicInfo.path;
        // The int casts drop any fractional part of the stored positions.
        this.sourceRange = new Pair<>((int) musicInfo.videoStart, (int) musicInfo.videoEnd);
        this.range = new Pair<>((int) musicInfo.rangeStart, (int) musicInfo.rangeEnd);
        this.bgmVolume = musicInfo.volume;
        this.loop = musicInfo.loop;
        this.listener = listener;
        setDialogWidth(context.getResources().getDimensionPixelSize(R.id.msc_video_thumbnails));
        View contentView = LayoutInflater.from(context).inflate(com.solnevik.screenvideo.recnoroot.R.layout.durec_bgm_dialog, null);
        contentView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        setView(contentView);
        // bindViews reads loop, bgmVolume, musicVolume, sourcePath, range and hasAudioTrack and
        // creates the players, so it must run after the fields above are assigned.
        bindViews(contentView);
        setTitle(R.style.Base_Widget_AppCompat_SearchView_ActionBar);
        setTitleVisible(true);
        setCanceledOnTouchOutside(true);
        setNegativeButton(R.style.TextAppearance_AppCompat_Widget_ActionMode_Title_Inverse, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                // musicPlayer is non-null only when hasAudioTrack is true, so this branch previews
                // the music track and the background track together.
                if (musicPlayer != null) {
                    // If either player is playing, both are paused, so the two always stop and
                    // start as one preview.
                    if (musicPlayer.isPlaying() || previewPlayer.isPlaying()) {
                        musicPlayer.pause();
                        previewPlayer.pause();
                        setNegativeButtonText(R.style.TextAppearance_AppCompat_Widget_ActionMode_Title_Inverse);
                        rangePickView.setEnabled(true);
                        scheduler.cancel(playbackTask);
                    } else {
                        // The latest picker range is read first so the preview plays what the user
                        // currently sees.
                        saveRange();
                        // With looping, the music plays a window of rangeLength from the start of
                        // sourceRange. For example, sourceRange (1000, 9000) with rangeLength 5000
                        // gives (1000, 6000). Without looping it plays the whole sourceRange.
                        if (loop) {
                            musicPlayer.setRange(new Pair<>(sourceRange.first, sourceRange.first + rangeLength));
                        } else {
                            musicPlayer.setRange(sourceRange);
                        }
                        musicPlayer.seekTo(sourceRange.first);
                        musicPlayer.start();
                        if (range != null) {
                            previewPlayer.setRange(range);
                        }
                        previewPlayer.seekTo(0);
                        previewPlayer.start();
                        setNegativeButtonText(R.style.Theme_AppCompat_DayNight_Dialog);
                        VideoEditActivity.reportBgmPreview();
                        // The picker is locked during playback so the range cannot change under a
                        // running preview. It is re-enabled on pause, on completion and in
                        // stopPreview.
                        rangePickView.setEnabled(false);
                        // Starts the repeating clip volume update. The task ends itself once
                        // musicPlayer stops playing.
                        scheduler.schedule(playbackTask);
                    }
                } else {
                    // Without a music track only the background preview is toggled, and no volume
                    // task is needed.
                    if (previewPlayer.isPlaying()) {
                        previewPlayer.pause();
                        setNegativeButtonText(R.style.TextAppearance_AppCompat_Widget_ActionMode_Title_Inverse);
                        rangePickView.setEnabled(true);
                    } else {
                        saveRange();
                        if (range != null) {
                            previewPlayer.setRange(range);
                        }
                        previewPlayer.seekTo(0);
                        previewPlayer.start();
                        setNegativeButtonText(R.style.Theme_AppCompat_DayNight_Dialog);
                        VideoEditActivity.reportBgmPreview();
                        rangePickView.setEnabled(false);
                    }
                }
            }
        });
        setPositiveButton(R.style.TextAppearance_AppCompat_Headline, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                saveRange();
                // A picked range such as (3000, 3000) gives 0 here: a toast is shown and the
                // dialog stays open.
                int selectedLength = range.second - range.first;
                if (selectedLength <= 0) {
                    ToastUtils.show(com.solnevik.screenvideo.recnoroot.R.string.durec_music_duration_limit_prompt);
                    return;
                }
                // musicVolume is read back only when there is a music track; otherwise the
                // constructor value is passed on unchanged.
                if (hasAudioTrack) {
                    BgmDialog.this.musicVolume = audioSeekBar.getProgress() / 100.0f;
                    bgmVolume = musicSeekBar.getProgress() / 100.0f;
                } else {
                    bgmVolume = musicSeekBar.getProgress() / 100.0f;
                }
                if (listener != null) {
                    listener.onConfirmed(BgmDialog.this.musicVolume, bgmVolume, loop, range);
                }
                dismiss();
            }
        });
        setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                // Runs for confirm, cancel, touch outside and the error path's dismiss. It reports
                // the current loop state even when nothing was confirmed.
                previewPlayer.stop();
                if (musicPlayer != null) {
                    musicPlayer.stop();
                }
                if (listener != null) {
                    listener.onDismissed(loop);
                }
                if (scheduler != null) {
                    scheduler.cancel(playbackTask);
                }
            }
        });

    }

    private void bindViews(View view) {
        audioItem = view.findViewById(com.solnevik.screenvideo.recnoroot.R.id.bgm_audio_item);
        musicSeekBar = (SeekBar) view.findViewById(com.solnevik.screenvideo.recnoroot.R.id.bgm_music_seekbar);
        audioSeekBar = (SeekBar) view.findViewById(com.solnevik.screenvideo.recnoroot.R.id.bgm_audio_seekbar);
        loopSwitch = (DuSwitchButton) view.findViewById(com.solnevik.screenvideo.recnoroot.R.id.bgm_loop_switch);
        loopSwitch.setChecked(loop);
        rangePickView = (BGMRangePickView) view.findViewById(com.solnevik.screenvideo.recnoroot.R.id.bgm_range_panel);
        initPreviewPlayer();
        initMusicPlayer();

        // A max of 200 gives a 0..2 scale, where progress 100 is 1.0 and reaches the player as
        // 0.5.
        musicSeekBar.setMax(200);
        musicSeekBar.setProgress((int) (bgmVolume * 100));
        musicSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // The preview and the picker's audio volume follow the bar live, before any
                // confirm.
                previewPlayer.setVolume(scaleVolume(progress / 100.0f));
                rangePickView.setAudioVolume(scaleVolume(progress / 100.0f));
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                VideoEditActivity.reportBgmVolumeChanged();
            }
        });

        audioSeekBar.setMax(200);
        audioSeekBar.setProgress((int) (musicVolume * 100));
        audioSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // musicPlayer may be null, but this bar sits in audioItem, which show() hides when
                // there is no music track.
                musicPlayer.setVolume(scaleVolume(progress / 100.0f));
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                VideoEditActivity.reportVolumeChanged("music");
            }
        });
        loopSwitch.setOnCheckedChangeListener(new DuSwitchButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(DuSwitchButton switchButton, boolean checked) {
                // Only previewPlayer's looping changes at once. The music window from sourceRange
                // changes at the next preview start.
                loop = checked;
                previewPlayer.setLooping(loop);
            }
        });
        rangePickView.setDataSource(sourcePath);
        rangePickView.setAudioVolume(scaleVolume(bgmVolume));
        if (range != null) {
            rangePickView.setRange(range);
        }
    }

    // Maps the seek bars' 0..2 scale to the players' 0..1 volume.
    private float scaleVolume(float volume) {
        // Example: progress 150 gives 1.5 here and 0.75 for the player.
        return (volume / 2);
    }

    private void initPreviewPlayer() {
        previewPlayer = new PreviewPlayer();
        previewPlayer.setVolume(scaleVolume(bgmVolume));
        previewPlayer.setLooping(loop);
        previewPlayer.setOnCompletionListener(new PreviewPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(PreviewPlayer player) {
                resetPlayback();
            }
        });
    }

    /**
     * Called from the players' completion listeners, so the button and picker updates are posted
     * to the UI thread. playbackTask is not cancelled here; it ends itself on its next run because
     * the music player no longer plays.
     */
    private void resetPlayback() {
        if (previewPlayer.isPlaying()) {
            previewPlayer.pause();
        }
        if (musicPlayer != null && musicPlayer.isPlaying()) {
            musicPlayer.pause();
        }
        ThreadUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                setNegativeButtonText(R.style.TextAppearance_AppCompat_Widget_ActionMode_Title_Inverse);
                rangePickView.setEnabled(true);
            }
        });
    }

    /**
     * Without a music track, musicPlayer stays null, and every later use checks for that.
     */
    private void initMusicPlayer() {
        if (!hasAudioTrack) {
            return;
        }
        musicPlayer = new AudioPlayer();
        musicPlayer.setOnCompletionListener(new AudioPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(AudioPlayer player) {
                resetPlayback();
            }
        });
        // A playback error reports a load failure and closes the dialog on the UI thread. The
        // dismiss listener then stops both players.
        musicPlayer.setOnErrorListener(new AudioPlayer.OnErrorListener() {
            @Override
            public void onError(AudioPlayer player, Exception e) {
                ThreadUtils.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (listener != null) {
                            listener.onLoadFailed();
                        }
                        dismiss();
                    }
                });
            }
        });
    }

    private void saveRange() {
        range = rangePickView.getRange();
    }

    private void setAudioItemVisible(boolean visible) {
        if (visible) {
            audioItem.setVisibility(View.VISIBLE);
        } else {
            audioItem.setVisibility(View.GONE);
        }
    }

    /**
     * Pauses both players without cancelling playbackTask, which ends on its next run once the
     * music player is paused.
     */
    public void stopPreview() {
        if (musicPlayer != null) {
            musicPlayer.pause();
        }
        if (previewPlayer != null) {
            previewPlayer.pause();
        }
        setNegativeButtonText(R.style.TextAppearance_AppCompat_Widget_ActionMode_Title_Inverse);
        rangePickView.setEnabled(true);
    }

    @Override
    public void show() {
        // Preparing the players is done off the UI thread; the dialog appears only after both
        // preparations finish.
        new Thread(new Runnable() {
            @Override
            public void run() {
                boolean success;
                previewPlayer.setDataSource(sourcePath);
                if (range != null) {
                    previewPlayer.setRange(range);
                }
                previewPlayer.setVolume(scaleVolume(bgmVolume));
                success = previewPlayer.prepare();
                if (musicPlayer != null) {
                    musicPlayer.setDataSource(musicPath);
                    musicPlayer.setVolume(scaleVolume(musicVolume));
                    // Because of the short-circuit, the music player is not prepared if the
                    // preview player already failed.
                    success = success && musicPlayer.prepare();
                }
                if (!success) {
                    ThreadUtils.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // The dialog never shows, so no dismiss stops the players: they are
                            // freed here.
                            previewPlayer.stop();
                            if (musicPlayer != null) {
                                musicPlayer.stop();
                            }
                            if (listener != null) {
                                listener.onLoadFailed();
                            }
                        }
                    });
                } else {
                    ThreadUtils.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // Hides the music volume row when there is no music track before the
                            // dialog first appears.
                            setAudioItemVisible(hasAudioTrack);
                            // Calls the base show directly, since calling show() here would start
                            // another preparation thread.
                            BgmDialog.super.show();
                        }
                    });
                }
            }
        }, "BGM Thread").start();
    }

    /**
     * Repeats with the 200 and 200 values given to DelayedTask. Returning true ends the task when
     * no music player is playing. Returning false keeps it running while the clip volume follows
     * ClipBuilder.getVolumeAt at the current position in clips. musicPlayer is copied to a local
     * so the null check and the calls use the same reference.
     */
    private TaskScheduler.DelayedTask playbackTask = new TaskScheduler.DelayedTask(200, 200) {
        @Override
        public boolean execute(Object object) {
            AudioPlayer player = musicPlayer;
            if (player == null || !player.isPlaying()) {
                return true;
            } else {
                player.setClipVolume(ClipBuilder.getVolumeAt(player.getCurrentPosition(), clips));
                return false;
            }
        }
    };

    /**
     * onLoadFailed comes from a failed prepare or a playback error. onConfirmed receives volumes
     * on the 0..2 scale, the loop state and the picked range. onDismissed runs on every dismiss
     * with the current loop state.
     */
    public interface BgmCallback {
        void onLoadFailed();

        void onConfirmed(float musicVolume, float bgmVolume, boolean loop, Pair<Integer, Integer> range);

        void onDismissed(boolean loop);
    }

}
