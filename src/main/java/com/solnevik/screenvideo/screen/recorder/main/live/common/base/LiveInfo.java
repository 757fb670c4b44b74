package com.solnevik.screenvideo.screen.recorder.main.live.common.base;

/**
 * What the live notification shows of the current live.
 */
public class LiveInfo {

    private boolean commentEnabled = true;

    public boolean isCommentEnabled() {
        return commentEnabled;
    }

    public void setCommentEnabled(boolean enabled) {
        commentEnabled = enabled;
    }
}
