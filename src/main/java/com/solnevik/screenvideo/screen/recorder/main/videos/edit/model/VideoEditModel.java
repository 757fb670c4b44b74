package com.solnevik.screenvideo.screen.recorder.main.videos.edit.model;

/**
 * What an edit of a video holds; times are in ms.
 */
public class VideoEditModel {

    /**
     * A piece of the video on its timeline, with the volume of its own sound.
     */
    public static class Clip {
        public long startTime;
        public long endTime;
        public float volume = 1f;
    }

    /**
     * The background music: its file, the part of the video it plays over (videoStart to
     * videoEnd), the part of the music played (rangeStart to rangeEnd), its volume (0 to 2, 1 as
     * recorded) and whether it repeats.
     */
    public static class MusicInfo {
        public String path;
        public long videoStart;
        public long videoEnd;
        public long rangeStart;
        public long rangeEnd;
        public float volume = 1f;
        public boolean loop;
    }
}
