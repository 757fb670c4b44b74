/*
 * Reads a media file's duration with MediaMetadataRetriever, hands files to the media scanner, and
 * takes the last name part of a path. Failures while reading the duration give 0.
 */
package com.solnevik.screenvideo.screen.recorder.utils;

import android.media.MediaMetadataRetriever;
import android.media.MediaScannerConnection;

import com.solnevik.screenvideo.screen.recorder.DuRecorderApplication;

import java.io.File;

public class FileUtils {

    /**
     * The media's duration in ms, 0 when it can't be read.
     */
    public static long getMediaDuration(String path) {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(path);
            String duration = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
            // The value is milliseconds as a decimal string; a missing key gives null and so 0,
            // and text that is not a number throws NumberFormatException, which the catch below
            // turns into 0.
            return duration == null ? 0 : Long.parseLong(duration);
        } catch (RuntimeException e) {
            return 0;
        } finally {
            // Errors from release are dropped, so they cannot replace the value already being
            // returned.
            try {
                retriever.release();
            } catch (Exception ignored) {
            }
        }
    }

    /**
     * Asks the media scanner to add the file to the media library.
     */
    public static void scanMediaFile(String path) {
        // A null MIME type array lets the scanner work out the type itself, and with no callback
        // the caller is not told when the scan ends.
        MediaScannerConnection.scanFile(DuRecorderApplication.getAppContext(), new String[]{path}, null, null);
    }

    public static String getFileName(String path) {
        return new File(path).getName();
    }
}
