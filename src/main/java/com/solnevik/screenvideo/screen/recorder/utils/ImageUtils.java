package com.solnevik.screenvideo.screen.recorder.utils;

import android.graphics.Bitmap;

/**
 * Bitmap helpers.
 */
public class ImageUtils {

    /**
     * Scales src, keeping its shape, to fit in width × height and in maxHeight; null when src is
     * missing or nothing would be left of it.
     */
    public static Bitmap scaleBitmap(Bitmap src, int width, int height, float maxHeight) {
        if (src == null || src.getWidth() <= 0 || src.getHeight() <= 0) {
            return null;
        }
        float scale = Math.min((float) width / src.getWidth(), Math.min(height, maxHeight) / src.getHeight());
        int scaledWidth = Math.round(src.getWidth() * scale);
        int scaledHeight = Math.round(src.getHeight() * scale);
        if (scaledWidth <= 0 || scaledHeight <= 0) {
            return null;
        }
        return Bitmap.createScaledBitmap(src, scaledWidth, scaledHeight, true);
    }
}
