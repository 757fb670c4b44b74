package com.solnevik.screenvideo.screen.recorder.media.util;

import android.media.MediaExtractor;
import android.media.MediaFormat;

import java.io.IOException;

public class MediaFormatUtils {

    /**
     * The formats of the tracks of a file or URL. A source that can't be read or has no track
     * gives a single null entry.
     */
    public static MediaFormat[] getTrackFormats(String path) {
        MediaExtractor extractor = new MediaExtractor();
        try {
            extractor.setDataSource(path);
            int count = extractor.getTrackCount();
            MediaFormat[] formats = new MediaFormat[Math.max(count, 1)];
            for (int i = 0; i < count; i++) {
                formats[i] = extractor.getTrackFormat(i);
            }
            return formats;
        } catch (IOException | RuntimeException e) {
            return new MediaFormat[1];
        } finally {
            extractor.release();
        }
    }
}
