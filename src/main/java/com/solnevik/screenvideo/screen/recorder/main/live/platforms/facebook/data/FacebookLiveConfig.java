/*
 * A mutable holder for a Facebook live's ids and addresses. Each field starts null and is filled
 * through its setter.
 */
package com.solnevik.screenvideo.screen.recorder.main.live.platforms.facebook.data;

/**
 * A Facebook live: its video id, ingest address and stream key, and its links.
 */
public class FacebookLiveConfig {
    /**
     * The only field read back in this class, through getLiveVideoId.
     */
    private String liveVideoId;
    private String hostUrl;
    private String secretKey;
    private String liveUrl;
    private String shareUrl;

    public String getLiveVideoId() {
        return liveVideoId;
    }

    public void setLiveVideoId(String liveVideoId) {
        this.liveVideoId = liveVideoId;
    }

    public void setHostUrl(String hostUrl) {
        this.hostUrl = hostUrl;
    }

    public void setSecretKey(String secretKey) {
        this.secretKey = secretKey;
    }

    public void setLiveUrl(String liveUrl) {
        this.liveUrl = liveUrl;
    }

    public void setShareUrl(String shareUrl) {
        this.shareUrl = shareUrl;
    }
}
