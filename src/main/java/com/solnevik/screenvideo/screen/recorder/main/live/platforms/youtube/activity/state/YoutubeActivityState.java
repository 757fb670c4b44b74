package com.solnevik.screenvideo.screen.recorder.main.live.platforms.youtube.activity.state;

import com.solnevik.screenvideo.screen.recorder.utils.Logger;

/**
 * Reports what the user opened from the YouTube live screens to the analytics log.
 */
public class YoutubeActivityState {

    public static void reportLinkOpened(String title) {
        Logger.log("youtube_state", "link_opened " + title);
    }
}
