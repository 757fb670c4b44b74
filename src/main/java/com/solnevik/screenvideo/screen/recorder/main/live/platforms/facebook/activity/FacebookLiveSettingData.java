/*
 * Supplies the settings screen's data. Its option lists are built on first request and then cached
 * in fields. Its getters and setter pass straight through to the FacebookLiveSettings singleton
 * and RecorderSettings, so those values are read fresh on every call.
 */
package com.solnevik.screenvideo.screen.recorder.main.live.platforms.facebook.activity;

import com.solnevik.screenvideo.screen.recorder.prefs.RecorderSettings;
import com.solnevik.screenvideo.screen.recorder.main.live.common.ui.resolution.ResolutionList;
import com.solnevik.screenvideo.screen.recorder.main.live.platforms.facebook.live.FacebookLiveSettings;

import java.util.ArrayList;
import java.util.List;

public class FacebookLiveSettingData {
    private List<String> resolutions;
    private List<String> privacyOptions;

    /**
     * The four privacy values are built once, and every call returns that same list instance.
     */
    public List<String> getPrivacyOptions() {
        if (this.privacyOptions == null) {
            this.privacyOptions = new ArrayList<>();
            this.privacyOptions.add("EVERYONE");
            this.privacyOptions.add("ALL_FRIENDS");
            this.privacyOptions.add("FRIENDS_OF_FRIENDS");
            this.privacyOptions.add("SELF");
        }
        return this.privacyOptions;
    }

    public List<String> getResolutions() {
        // Fetched from ResolutionList once and then kept, so the positions later given to
        // selectResolution refer to this same list.
        if (this.resolutions == null) {
            this.resolutions = ResolutionList.getResolutions(false);
        }
        return this.resolutions;
    }

    public String getHostUrl() {
        return FacebookLiveSettings.getInstance().getHostUrl();
    }

    /**
     * This reads resolutions directly, so getResolutions must have run first, and pos must fall
     * within that list. The chosen entry is stored as the resolution.
     */
    public void selectResolution(int pos) {
        String resolution = this.resolutions.get(pos);
        FacebookLiveSettings.getInstance().setResolution(resolution);
    }

    public String getLiveTitle() {
        return RecorderSettings.getFacebookLiveTitle();
    }

    public String getLiveLink() {
        return FacebookLiveSettings.getInstance().getLiveLink();
    }
}
