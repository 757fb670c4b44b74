package com.solnevik.screenvideo.screen.recorder.main.live.platforms.facebook.activity;

/**
 * Holds a fixed reference to one settings activity; the field is final.
 */
class ActivityHolder {
    final FacebookLiveSettingActivity activity;

    ActivityHolder(FacebookLiveSettingActivity activity) {
        this.activity = activity;
    }
}
