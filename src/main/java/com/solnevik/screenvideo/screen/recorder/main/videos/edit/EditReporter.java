package com.solnevik.screenvideo.screen.recorder.main.videos.edit;

import com.solnevik.screenvideo.screen.recorder.report.EventReporter;

/**
 * Analytics of the video editor.
 */
public class EditReporter {

    /**
     * A file the editor could not use, with what is known of it.
     */
    public static void reportUnsupportedFile(String fileName, String mime, String fileType, String msg) {
        EventReporter.report("edit_details", "unsupported_file", fileName + "_" + mime + "_" + fileType + "_" + msg);
    }
}
