package com.solnevik.screenvideo.screen.recorder.main.picture.picker.entity;

import com.solnevik.screenvideo.screen.recorder.main.picture.picker.data.MediaItem;

/**
 * A piece of music in the picker. An online piece that is not downloaded yet has its remote URL
 * as its path; once downloaded, the local file. The duration is in ms, 0 while unknown.
 */
public class MusicInfo extends MediaItem {
    private String name;
    private boolean downloaded;
    private long duration;

    public MusicInfo(String path, String name, boolean downloaded, long duration) {
        this.path = path;
        this.name = name;
        this.downloaded = downloaded;
        this.duration = duration;
    }

    public String getName() {
        return name;
    }

    public boolean isDownloaded() {
        return downloaded;
    }

    public void setDownloaded(boolean downloaded) {
        this.downloaded = downloaded;
    }

    public long getDuration() {
        return duration;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }
}
