/*
 * Builds a new list of stream resolutions, highest first, on each call; 1080p heads it only when
 * includeFullHd is true, giving four entries instead of three.
 */
package com.solnevik.screenvideo.screen.recorder.main.live.common.ui.resolution;

import java.util.ArrayList;
import java.util.List;

/**
 * The resolutions a live can be streamed at, highest first.
 */
public class ResolutionList {

    public static List<String> getResolutions(boolean includeFullHd) {
        List<String> resolutions = new ArrayList<>();
        if (includeFullHd) {
            resolutions.add("1080p");
        }
        resolutions.add("720p");
        resolutions.add("480p");
        resolutions.add("360p");
        return resolutions;
    }
}
