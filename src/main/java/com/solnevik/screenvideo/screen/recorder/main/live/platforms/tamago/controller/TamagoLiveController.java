package com.solnevik.screenvideo.screen.recorder.main.live.platforms.tamago.controller;

/**
 * The settings of the next Tamago live: what the live manager sends when it creates the live.
 */
public class TamagoLiveController {

    private String title;
    private String description;
    private String categoryId;
    private String streamName;

    public void setTitle(String title) {
        this.title = title;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setCategoryId(String categoryId) {
        this.categoryId = categoryId;
    }

    public String getCategoryId() {
        return categoryId;
    }

    public String getStreamName() {
        return streamName;
    }

    public void setStreamName(String streamName) {
        this.streamName = streamName;
    }
}
