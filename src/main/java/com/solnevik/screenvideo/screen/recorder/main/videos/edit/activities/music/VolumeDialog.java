/*
 * Shows a dialog that sets and previews the volume of a single audio file. show() prepares an
 * AudioPlayer on volumePath in the background and shows the dialog on the UI thread only if
 * prepare succeeds; otherwise it calls onPlayFailed. The negative button plays from the start or
 * pauses, the seek bar changes the player volume live, and the positive button passes progress/100
 * to the callback. Every dismiss stops the player and calls onDismissed.
 */
package com.solnevik.screenvideo.screen.recorder.main.videos.edit.activities.music;

import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;

import com.solnevik.screenvideo.recnoroot.R;
import com.solnevik.screenvideo.screen.recorder.main.videos.edit.VideoEditActivity;
import com.solnevik.screenvideo.screen.recorder.media.audio.player.AudioPlayer;
import com.solnevik.screenvideo.screen.recorder.ui.BaseDialog;
import com.solnevik.screenvideo.screen.recorder.ui.ToastUtils;
import com.solnevik.screenvideo.screen.recorder.utils.thread.ThreadUtils;

public class VolumeDialog extends BaseDialog {
    private SeekBar volumeSeekBar;
    private AudioPlayer volumePlayer;

    private String volumePath;
    private VolumeCallback listener;
    private float volume;

    public VolumeDialog(Context context, String volumePath, float volume, VolumeCallback listener) {
        super(context);
        this.volumePath = volumePath;
        this.listener = listener;
        this.volume = volume;
        View contentView = LayoutInflater.from(context).inflate(R.layout.durec_volume_dialog, null);
        contentView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        // bindViews creates volumePlayer, which the button and dismiss listeners below depend on.
        bindViews(contentView);
        setView(contentView);
        setTitle(valvinex.message.R.style.Theme_AppCompat_Light_Dialog);
        setTitleVisible(true);
        setCancelable(true);
        setNegativeButton(valvinex.message.R.style.TextAppearance_AppCompat_Widget_ActionMode_Title_Inverse, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                // Each start seeks to 0, so the preview always replays from the beginning rather
                // than resuming.
                if (!volumePlayer.isPlaying()) {
                    setNegativeButtonText(valvinex.message.R.style.Theme_AppCompat_DayNight_Dialog);
                    volumePlayer.seekTo(0L);
                    volumePlayer.start();
                    VideoEditActivity.reportVolumePreview();
                } else {
                    setNegativeButtonText(valvinex.message.R.style.TextAppearance_AppCompat_Widget_ActionMode_Title_Inverse);
                    volumePlayer.pause();
                }
            }
        });

        setPositiveButton(valvinex.message.R.style.TextAppearance_AppCompat_Headline, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                // On the seek bar's 0..2 scale, progress 150 confirms as 1.5.
                VolumeDialog.this.volume = volumeSeekBar.getProgress() / 100.0f;
                if (VolumeDialog.this.listener != null) {
                    VolumeDialog.this.listener.onVolumeConfirmed(VolumeDialog.this.volume);
                }
                dismiss();
                VideoEditActivity.reportVolumeConfirmed();
            }
        });
        setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                // Stops the player on confirm, cancel or touch outside alike, then tells the
                // listener.
                volumePlayer.stop();
                if (VolumeDialog.this.listener != null) {
                    VolumeDialog.this.listener.onDismissed();
                }
            }
        });
        setCanceledOnTouchOutside(true);
    }

    private void bindViews(View view) {
        volumePlayer = new AudioPlayer();
        // Completion may arrive off the UI thread, so the button label is reset through
        // runOnUiThread.
        volumePlayer.setOnCompletionListener(new AudioPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(AudioPlayer player) {
                ThreadUtils.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        setNegativeButtonText(valvinex.message.R.style.TextAppearance_AppCompat_Widget_ActionMode_Title_Inverse);
                    }
                });
            }
        });
        // On a playback error, the player is stopped and a toast is shown, but the dialog stays
        // open.
        volumePlayer.setOnErrorListener(new AudioPlayer.OnErrorListener() {
            @Override
            public void onError(AudioPlayer player, Exception e) {
                ThreadUtils.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        player.stop();
                        ToastUtils.show(R.string.durec_play_audio_error);
                        setNegativeButtonText(valvinex.message.R.style.TextAppearance_AppCompat_Widget_ActionMode_Title_Inverse);
                    }
                });
            }
        });

        volumeSeekBar = (SeekBar) view.findViewById(R.id.seekbar);
        // A max of 200 lets the bar go up to 2.0, and progress/100 is given to the player as is,
        // with no halving.
        volumeSeekBar.setMax(200);
        // A volume of 0.8 starts the bar at progress 80.
        volumeSeekBar.setProgress((int) (volume * 100));
        volumeSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                volumePlayer.setVolume(progress / 100.0f);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                VideoEditActivity.reportVolumeChanged("volume");
            }
        });

    }

    @Override
    public void show() {
        ThreadUtils.runInBackground(new Runnable() {
            @Override
            public void run() {
                volumePlayer.setDataSource(volumePath);
                volumePlayer.setVolume(volume);
                // On failure, onPlayFailed is called on the background thread and the dialog is
                // never shown.
                if (!volumePlayer.prepare()) {
                    if (listener != null) {
                        listener.onPlayFailed();
                    }
                    return;
                }
                ThreadUtils.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Calls the base show directly so this override's background preparation
                        // does not run again.
                        VolumeDialog.super.show();
                    }
                });
            }
        });

    }


    /**
     * onVolumeConfirmed receives the chosen volume on the 0..2 scale. onDismissed runs on every
     * dismiss of a shown dialog. onPlayFailed runs when prepare fails.
     */
    public interface VolumeCallback {

        void onVolumeConfirmed(float volume);

        void onDismissed();

        void onPlayFailed();
    }
}
