package com.solnevik.screenvideo.screen.recorder.main.videos.edit.player.util;

import com.solnevik.screenvideo.screen.recorder.main.videos.edit.model.VideoEditModel;

import java.util.List;

public class ClipBuilder {

    /**
     * The sound volume of the clip playing at this time of the video; 1 where no clip is.
     */
    public static float getVolumeAt(long position, List<VideoEditModel.Clip> clips) {
        if (clips != null) {
            for (VideoEditModel.Clip clip : clips) {
                if (position >= clip.startTime && position < clip.endTime) {
                    return clip.volume;
                }
            }
        }
        return 1f;
    }
}
