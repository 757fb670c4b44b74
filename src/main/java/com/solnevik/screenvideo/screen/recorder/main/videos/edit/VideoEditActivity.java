package com.solnevik.screenvideo.screen.recorder.main.videos.edit;

import com.solnevik.screenvideo.screen.recorder.report.EventReporter;

/**
 * The video editor's analytics of its music and volume dialogs.
 */
public class VideoEditActivity {
    private static final String CATEGORY = "edit_details";

    public static void reportBgmPreview() {
        EventReporter.report(CATEGORY, "bgm_preview", null);
    }

    public static void reportBgmVolumeChanged() {
        EventReporter.report(CATEGORY, "bgm_volume_change", null);
    }

    /**
     * which names the volume changed: "music" or "volume".
     */
    public static void reportVolumeChanged(String which) {
        EventReporter.report(CATEGORY, "volume_change", which);
    }

    public static void reportVolumePreview() {
        EventReporter.report(CATEGORY, "volume_preview", null);
    }

    public static void reportVolumeConfirmed() {
        EventReporter.report(CATEGORY, "volume_confirm", null);
    }
}
