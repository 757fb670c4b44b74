package com.solnevik.screenvideo.screen.recorder.main.videos.live.stats;

import com.solnevik.screenvideo.screen.recorder.utils.Logger;

/**
 * Reports the views of the live page to the analytics log.
 */
public class LiveStatsReporter {

    public static void reportView() {
        Logger.log("live", "live_page_view");
    }
}
