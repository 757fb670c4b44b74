package com.solnevik.screenvideo.screen.recorder.main.live.platforms.multicast.model;

import com.solnevik.screenvideo.screen.recorder.main.live.common.model.panel.PanelModel;

/**
 * The platforms a multicast live goes to, as flags: 1 YouTube, 2 Facebook, 4 Twitch.
 */
public class PlatformState implements PanelModel {

    private final int platforms;

    public PlatformState(int platforms) {
        this.platforms = platforms;
    }

    public boolean isPlatformEnabled(int flag) {
        return (platforms & flag) != 0;
    }
}
