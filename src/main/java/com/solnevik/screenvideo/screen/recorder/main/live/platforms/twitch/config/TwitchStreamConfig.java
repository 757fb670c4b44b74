package com.solnevik.screenvideo.screen.recorder.main.live.platforms.twitch.config;

/**
 * The settings of the next Twitch live: what the live manager sends when it starts the stream.
 */
public class TwitchStreamConfig {

    private String userId;
    private String title;
    private String category;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getCategory() {
        return category;
    }

    public void setCategory(String category) {
        this.category = category;
    }
}
