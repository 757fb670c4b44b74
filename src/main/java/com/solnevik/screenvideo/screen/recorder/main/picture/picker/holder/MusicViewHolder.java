/*
 * Binds one music row of a picker list and drives it from two buttons. The play button toggles the
 * shared MusicPlayer, and this holder registers itself as that player's listener for its own path,
 * so the player's callbacks switch the row between play icon, pause icon and spinner. The add
 * button has two cases: an online item is first checked for support, downloaded with a
 * FileDownloadTask and then selected; a downloaded item is only checked and selected. Download
 * start and end are announced as local broadcasts, and each outcome is sent to EventReporter. bind
 * must run before any click, because it sets the context, item, player and position that every
 * later step reads.
 */
package com.solnevik.screenvideo.screen.recorder.main.picture.picker.holder;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.MediaFormat;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.solnevik.screenvideo.recnoroot.R;
import com.solnevik.screenvideo.recnoroot.base.network.download.task.DownloadTask;
import com.solnevik.screenvideo.recnoroot.base.network.download.task.FileDownloadTask;
import com.solnevik.screenvideo.screen.recorder.config.RecorderConfig;
import com.solnevik.screenvideo.screen.recorder.main.picture.picker.MusicPickerActivity;
import com.solnevik.screenvideo.screen.recorder.main.picture.picker.data.MediaItem;
import com.solnevik.screenvideo.screen.recorder.main.picture.picker.entity.MusicInfo;
import com.solnevik.screenvideo.screen.recorder.main.picture.picker.online.OnlineMusicState;
import com.solnevik.screenvideo.screen.recorder.main.picture.picker.storage.MusicStorage;
import com.solnevik.screenvideo.screen.recorder.main.picture.picker.widget.MusicPlayer;
import com.solnevik.screenvideo.screen.recorder.main.videos.edit.EditReporter;
import com.solnevik.screenvideo.screen.recorder.media.util.FileTypeUtils;
import com.solnevik.screenvideo.screen.recorder.media.util.MediaFormatUtils;
import com.solnevik.screenvideo.screen.recorder.report.EventReporter;
import com.solnevik.screenvideo.screen.recorder.ui.BaseDialog;
import com.solnevik.screenvideo.screen.recorder.ui.ToastUtils;
import com.solnevik.screenvideo.screen.recorder.utils.FileUtils;
import com.solnevik.screenvideo.screen.recorder.utils.Logger;
import com.solnevik.screenvideo.screen.recorder.utils.NetworkUtil;
import com.solnevik.screenvideo.screen.recorder.utils.thread.ThreadUtils;

public class MusicViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, MusicPlayer.PlayListener {
    private Context context;
    private TextView nameView;
    private ImageView playButton;
    private ImageView addButton;
    private ProgressBar playLoading;
    private ProgressBar addLoading;
    /**
     * The bound item, changed in place when a download succeeds: its remote path is replaced by
     * the local file path, it is marked downloaded, and its duration is set.
     */
    private MusicInfo musicItem;
    /**
     * The single MusicPlayer instance shared by every row; a row shows play state only while
     * isCurrent matches its path.
     */
    private MusicPlayer musicPlayer;

    private ProgressBar downloadProgress;
    private MusicSelectListener listener;
    /**
     * Adapter position given to bind; passed to the select listener and used in the select report
     * key.
     */
    private int position;
    /**
     * Static, so one debounce clock is shared by every row: a play click on any row within 300 ms
     * of the last accepted one is dropped.
     */
    private static long lastClickTime;

    public MusicViewHolder(View itemView) {
        super(itemView);
        nameView = (TextView) itemView.findViewById(R.id.audio_name);
        playButton = (ImageView) itemView.findViewById(R.id.audio_play);
        addButton = (ImageView) itemView.findViewById(R.id.audio_add);
        playLoading = (ProgressBar) itemView.findViewById(R.id.audio_play_loading);
        addLoading = (ProgressBar) itemView.findViewById(R.id.audio_add_loading);
        downloadProgress = (ProgressBar) itemView.findViewById(R.id.audio_download);
    }


    public void bind(MediaItem item, int pos) {
        // A tap anywhere on the row acts as a tap on the play button.
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                playButton.performClick();
            }
        });
        context = itemView.getContext();
        musicItem = (MusicInfo) item;
        musicPlayer = MusicPlayer.getInstance();
        position = pos;
        // Holders are recycled, so the bar is reset to 0 for each item not yet downloaded and
        // hidden for one already downloaded.
        if (!musicItem.isDownloaded()) {
            downloadProgress.setVisibility(View.VISIBLE);
            downloadProgress.setProgress(0);
        } else {
            downloadProgress.setVisibility(View.GONE);
        }
        nameView.setText(musicItem.getName());
        addLoading.setVisibility(View.GONE);
        playButton.setOnClickListener(this);
        addButton.setOnClickListener(this);
        updatePlayState(musicItem);
    }

    /**
     * Rebuilds the play UI from the player's state. For the current path it re-registers this
     * holder as listener, so callbacks reach the row now showing that path. PREPARED shows the
     * spinner, PLAYING the pause icon, and any other state the play icon. Rows that are not
     * current get the play icon without a spinner.
     */
    private void updatePlayState(MusicInfo item) {
        if (musicPlayer.isCurrent(item.getPath())) {
            Logger.log("MusicViewHolder", "current play is :" + item.getName());
            musicPlayer.setPlayListener(item.getPath(), this);
            MusicPlayer.PlayState state = MusicPlayer.getInstance().getState();
            Logger.log("MusicViewHolder", "current play state is :" + state);
            if (state == MusicPlayer.PlayState.PREPARED) {
                toggleLoading(playButton, playLoading, true);
            } else if (state == MusicPlayer.PlayState.PLAYING) {
                playButton.setImageResource(R.drawable.durec_music_select_pause_selector);
            } else {
                playButton.setImageResource(R.drawable.durec_music_select_play_selector);
            }
        } else {
            toggleLoading(playButton, playLoading, false);
            playButton.setImageResource(R.drawable.durec_music_select_play_selector);
        }

    }


    /**
     * Makes exactly one of the two views visible: the spinner when show is true, the action button
     * otherwise.
     */
    private void toggleLoading(View action, View loading, boolean show) {
        loading.setVisibility(show ? View.VISIBLE : View.GONE);
        action.setVisibility(show ? View.GONE : View.VISIBLE);
    }

    /**
     * The spinner stays on until download progress, failure or cancellation. While the item is not
     * downloaded its path is the remote one, and that is what gets checked. If the check fails,
     * the add button comes back and an END broadcast is sent.
     */
    private void startDownload(final MusicInfo item) {
        toggleLoading(addButton, addLoading, true);
        musicPlayer.checkSupported(item.getPath(), (success, errMsg) -> {
            if (success) {
                createDownloadTask().start();
            } else {
                ToastUtils.show(R.string.durec_nonsupport_music);
                toggleLoading(addButton, addLoading, false);
                LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent("com.solnevik.screenvideo.recnoroot.action.MUSIC_DOWNLOAD_END"));
            }
        });
        // START is sent right after the check is requested, whatever its result.
        LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent("com.solnevik.screenvideo.recnoroot.action.MUSIC_DOWNLOAD_START"));
    }

    /**
     * The target file comes from MusicStorage by item name, and the source is the item's current
     * remote path. Both are read from the musicItem field, not from the argument of startDownload.
     * Each callback is forwarded to the holder method of the same name.
     */
    private FileDownloadTask createDownloadTask() {
        String path = MusicStorage.getInstance().getDownloadPath(musicItem.getName());
        return new FileDownloadTask(path, musicItem.getPath(),
                "MusicPickerActivity", new DownloadTask.Callback() {
            @Override
            public void onDownloadProgress(int progress) {
                MusicViewHolder.this.onDownloadProgress(progress);
            }

            @Override
            public void onDownloadSuccess(String path) {
                MusicViewHolder.this.onDownloadSuccess(path);
            }

            @Override
            public void onDownloadFailed(String error) {
                MusicViewHolder.this.onDownloadFailed(error);
            }

            @Override
            public void onDownloadCancelled() {
                MusicViewHolder.this.onDownloadCancelled();
            }
        });
    }

    private void onDownloadSuccess(String path) {
        // Swapping in the local path makes later isCurrent, support checks and playback use the
        // downloaded file.
        musicItem.setPath(path);
        musicItem.setDownloaded(true);
        musicItem.setDuration(FileUtils.getMediaDuration(path));
        LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent("com.solnevik.screenvideo.recnoroot.action.MUSIC_DOWNLOAD_END"));
        // The item is only selected, and music_select_suc only reported, when a listener is set;
        // musicdown_success is reported either way.
        if (listener != null) {
            // The selected music is stored in config by the downloaded file's key before the
            // listener hears of it.
            RecorderConfig.setSelectedMusic(MusicStorage.getInstance().getMusicKey(path));
            listener.onMusicSelected(position, musicItem);
            reportEvent("music_select_suc", MusicPickerActivity.musicSource);
        }
        reportEvent("musicdown_success", "online");
        scanFile(path);
    }

    /**
     * The media scan runs in the background so it does not block the caller.
     */
    private void scanFile(String path) {
        // Runs the media scan on a background thread.
        ThreadUtils.runInBackground(new Runnable() {
            @Override
            public void run() {
                FileUtils.scanMediaFile(path);
            }
        });
    }

    private void onDownloadFailed(String error) {
        // Puts back the add button and clears the bar, then shows a toast, reports the error and
        // sends END to pair with the earlier START.
        toggleLoading(addButton, addLoading, false);
        downloadProgress.setProgress(0);
        ToastUtils.show(valvinex.message.R.style.Widget_AppCompat_Toolbar_Button_Navigation);
        reportDownloadFail(error);
        LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent("com.solnevik.screenvideo.recnoroot.action.MUSIC_DOWNLOAD_END"));
    }

    private void onDownloadCancelled() {
        // Same reset and END broadcast as a failure, but with no toast and no report.
        toggleLoading(addButton, addLoading, false);
        downloadProgress.setProgress(0);
        LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent("com.solnevik.screenvideo.recnoroot.action.MUSIC_DOWNLOAD_END"));
    }

    private void onDownloadProgress(int progress) {
        // A progress of 0 leaves the add spinner showing; the first value above 0 swaps it for the
        // add button and moves the bar.
        if (progress > 0) {
            toggleLoading(addButton, addLoading, false);
            if (downloadProgress != null) {
                downloadProgress.setProgress(progress);
            }
        }
    }


    /**
     * Reads the MIME type of the first track format, which stays empty when that format is null.
     * It logs it with the file type and name, then reports it as an unsupported file with the
     * given message.
     */
    private void reportFileInfo(String path, String msg) {
        MediaFormat[] mediaFormats = MediaFormatUtils.getTrackFormats(path);
        MediaFormat trackFormat = mediaFormats[0];

        String mimeType = "";
        if (trackFormat != null) {
            mimeType = trackFormat.getString(MediaFormat.KEY_MIME);
        }

        String fileFormat = FileTypeUtils.getType(path);
        String fileName = FileUtils.getFileName(path);

        Logger.log("MusicViewHolder", "name = " + fileName + ", mime = " + mimeType + " , type = " + fileFormat + ", msg = " + msg);
        EditReporter.reportUnsupportedFile(fileName, mimeType, fileFormat, msg);

    }

    private void reportPlayClick() {
        // Key example: a local source at position 3 gives "local_3".
        EventReporter.report("trim_details", "music_select_play", buildSelectReportKey());
    }

    private void reportPlayStop() {
        // A stop click carries no value.
        EventReporter.report("trim_details", "music_select_stop", null);
    }

    private void reportSelectClick() {
        EventReporter.report("trim_details", "music_select", buildSelectReportKey());
    }

    private void reportEvent(String key, String value) {
        EventReporter.report("trim_details", key, value);
    }

    private String buildSelectReportKey() {
        // Counts as online only when the source equals "online", which adds the category. For
        // example, category X at position 3 gives "online_X_3".
        boolean isOnline = TextUtils.equals(MusicPickerActivity.musicSource, "online");
        return (isOnline ? "online" : "local") + (isOnline ? ("_" + OnlineMusicState.category) : "") + "_" + position;
    }
    private void reportDownloadFail(String error) {
        // The error is appended to the play key, so a local item named "song" that fails with 3
        // gives "local_song_3".
        reportEvent("musicdown_fail", buildPlayReportKey() + "_" + error);
    }

    private void reportPlayFail(String error) {
        reportEvent("musicplay_fail", buildPlayReportKey() + "_" + error);
    }

    private void reportPlayError(String error) {
        EventReporter.report("trim_details", "play_audio_error", error);
    }

    private String buildPlayReportKey() {
        // This key checks the source against "online_music" and ends with the item name, not the
        // position.
        boolean isOnline = TextUtils.equals(MusicPickerActivity.musicSource, "online_music");
        return (isOnline ? "online" : "local") + (isOnline ? ("_" + OnlineMusicState.category) : "") + "_" + musicItem.getName();
    }

    @Override
    public void onClick(View v) {
        // Both buttons share this listener; any other view is ignored.
        if (v == addButton) {
            onAddClick();
        } else if (v == playButton) {
            onPlayClick();
        }
    }

    private void onAddClick() {
        // The select click is reported before any check, so it counts attempts that later fail.
        reportSelectClick();
        if (!musicItem.isDownloaded()) {
            // An item not yet downloaded needs a network. The confirm dialog is shown only when
            // the type check matches and mobile use has not yet been allowed.
            if (NetworkUtil.isNetworkConnected(context)) {
                // network type 4 is a mobile connection
                if (NetworkUtil.getNetworkType(context) == 4 && !OnlineMusicState.mobileNetworkAllowed) {
                    showConfirmDialog(context, context.getString(R.string.durec_mobile_network_download_prompt), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // The allowed flag is static, so after one confirmation later
                            // downloads and plays from any row skip the dialog.
                            OnlineMusicState.mobileNetworkAllowed = true;
                            dialog.dismiss();
                            startDownload(musicItem);
                            reportEvent("musicdown_nowifi_ok", null);
                        }
                    }, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            ToastUtils.show(R.string.durec_download_music_cancel);
                        }
                    });
                    // The no-wifi event is reported when the dialog opens, before the user picks a
                    // button.
                    reportEvent("musicdown_nowifi", null);
                } else {
                    startDownload(musicItem);
                }
            } else {
                ToastUtils.show(valvinex.message.R.style.Widget_AppCompat_Toolbar_Button_Navigation);
                // 3: no network connection
                reportDownloadFail(String.valueOf(3));
            }
        } else {
            final String path = musicItem.getPath();

            // A downloaded item is checked on its local file; an unsupported one gets a toast and
            // its file info is reported.
            musicPlayer.checkSupported(path, new MusicPlayer.SupportCallback() {
                @Override
                public void onResult(boolean success, String errMsg) {
                    if (success) {
                        if (listener != null) {
                            RecorderConfig.setSelectedMusic(MusicStorage.getInstance().getMusicKey(path));
                            // A duration of 0 is read from the file before the item reaches the
                            // listener.
                            if (musicItem.getDuration() == 0) {
                                musicItem.setDuration(FileUtils.getMediaDuration(path));
                            }
                            listener.onMusicSelected(position, musicItem);
                            reportEvent("music_select_suc", MusicPickerActivity.musicSource);
                        }
                    } else {
                        Logger.log("MusicViewHolder", "add music,type is not supported.");
                        ToastUtils.show(R.string.durec_nonsupport_music);
                        reportFileInfo(musicItem.getPath(), errMsg);
                    }
                }
            });

        }
    }

    /**
     * Reuses an emoji dialog layout with its title hidden, fills in the icon and message, and
     * shows a cancelable dialog with the given positive and negative listeners.
     */
    private void showConfirmDialog(Context context, String message,
                                   DialogInterface.OnClickListener positiveListener,
                                   DialogInterface.OnClickListener negativeListener) {
        LayoutInflater inflater = LayoutInflater.from(context);
        View dialogView;

        dialogView = inflater.inflate(android.support.v7.appcompat.R.layout.durec_emoji_dialog, null);
        dialogView.findViewById(R.id.emoji_title).setVisibility(View.GONE);
        ((ImageView) dialogView.findViewById(R.id.emoji_icon)).setImageResource(android.support.v7.appcompat.R.style.Widget_AppCompat_DropDownItem_Spinner);
        ((TextView) dialogView.findViewById(R.id.emoji_message)).setText(message);
        new BaseDialog.DialogBuilder(context)
                .setView(dialogView)
                .setPositiveButton(valvinex.message.R.style.TextAppearance_AppCompat_Headline, positiveListener)
                .setNegativeButton(valvinex.message.R.style.TextAppearance_AppCompat_Caption, negativeListener)
                .setCancelable(true)
                .show();
    }


    private void onPlayClick() {
        long now = System.currentTimeMillis();
        // For example, an accepted click at 1000 ms followed by one at 1200 ms: 200 < 300, so the
        // second click is dropped and lastClickTime stays 1000.
        if (now - lastClickTime < 300) {
            Logger.log("MusicViewHolder", "click frequently!");
            return;
        }
        lastClickTime = now;

        // A click on the current row is reported as a stop, and on any other row as a play.
        if (musicPlayer.isCurrent(musicItem.getPath())) {
            reportPlayStop();
        } else {
            reportPlayClick();
        }

        if (!musicItem.isDownloaded()) {

            // An item not downloaded that is already current toggles at once, skipping the network
            // and mobile checks.
            if (musicPlayer.isCurrent(musicItem.getPath())) {
                playMusic(musicItem);
            } else {
                if (NetworkUtil.isNetworkConnected(context)) {
                    if (NetworkUtil.getNetworkType(context) == 4 && !OnlineMusicState.mobileNetworkAllowed) {
                        showConfirmDialog(context, context.getString(R.string.durec_mobile_network_play_prompt), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // The flag is set before playback starts, so this click and later
                                // ones skip the dialog.
                                OnlineMusicState.mobileNetworkAllowed = true;
                                playMusic(musicItem);
                                dialog.dismiss();
                                reportEvent("musicplay_nowifi_ok", null);
                            }
                        }, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                ToastUtils.show(R.string.durec_play_music_cancel);
                            }
                        });

                        reportEvent("musicplay_nowifi", null);
                    } else {
                        playMusic(musicItem);
                    }
                } else {
                    ToastUtils.show(valvinex.message.R.style.Widget_Compat_NotificationActionContainer);
                    // With no network the play failure is reported with code 3.
                    reportPlayFail(String.valueOf(3));
                }
            }
        } else {
            playMusic(musicItem);
        }

    }

    private void playMusic(MusicInfo item) {
        // The listener is registered before toggling, so callbacks caused by this toggle reach
        // this holder.
        musicPlayer.setPlayListener(item.getPath(), this);
        musicPlayer.togglePlay(item.getPath());
    }

    @Override
    public void onPrepared() {
        Logger.log("MusicViewHolder", "player prepared." + musicItem.getName());
        // Shows the spinner in place of the play button until onStarted or another callback
        // restores it.
        toggleLoading(playButton, playLoading, true);
    }

    @Override
    public void onStarted() {
        Logger.log("MusicViewHolder", "player start." + musicItem.getName());
        toggleLoading(playButton, playLoading, false);
        playButton.setImageResource(R.drawable.durec_music_select_pause_selector);
        // Reported on each start, tagged with the picker's music source.
        reportEvent("musicplay_success", MusicPickerActivity.musicSource);
    }

    @Override
    public void onStopped() {
        Logger.log("MusicViewHolder", "player stop." + musicItem.getName());
        toggleLoading(playButton, playLoading, false);
        playButton.setImageResource(R.drawable.durec_music_select_play_selector);
    }

    @Override
    public void onCompleted() {
        Logger.log("MusicViewHolder", "player complete." + musicItem.getName());
        toggleLoading(playButton, playLoading, false);
        playButton.setImageResource(R.drawable.durec_music_select_play_selector);
    }

    @Override
    public void onError(String errMsg, int type) {
        // When musicItem is null nothing happens, not even the reports. Otherwise the play button
        // is restored.
        if (musicItem != null) {
            Logger.log("MusicViewHolder", "player error." + musicItem.getName());
            toggleLoading(playButton, playLoading, false);
            playButton.setImageResource(R.drawable.durec_music_select_play_selector);
            // only error types other than 2, 7 and 8 count as unsupported music
            if (type != 2 && type != 7 && type != 8) {
                ToastUtils.show(R.string.durec_nonsupport_music);
                if (type == 10) {
                    reportFileInfo(musicItem.getPath(), errMsg);
                }
            } else if (type == 8) {
                ToastUtils.show(valvinex.message.R.style.Widget_AppCompat_Toolbar_Button_Navigation);
            }
            reportPlayFail(String.valueOf(type));
            reportPlayError("pick music error:" + type + "_" + musicItem.getPath());
        }
    }



    /**
     * Without a listener, a successful add or download never selects the item.
     */
    public void setListener(MusicSelectListener listener) {
        this.listener = listener;
    }

    /**
     * Gets the holder's position and the item once it has been checked (and downloaded if needed).
     */
    public interface MusicSelectListener {
        void onMusicSelected(int pos, MusicInfo item);
    }
}
