package com.solnevik.screenvideo.screen.recorder.main.live.platforms.twitch.model;

/**
 * A Twitch game, the category of a live.
 */
public class TwitchGameInfo {
    public String id;
    public String name;

    public TwitchGameInfo(String id, String name) {
        this.id = id;
        this.name = name;
    }
}
