/*
 * Stand-in for Glide's RequestBuilder. It loads a local image file, or a frame of a local video,
 * into the view on the calling thread; anything it can't read, such as a remote URL, shows the
 * error drawable.
 */
package com.bumptech.glide;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaMetadataRetriever;
import android.media.ThumbnailUtils;
import android.widget.ImageView;

import com.bumptech.glide.request.RequestOptions;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

public class RequestBuilder {
    private final String path;
    private RequestOptions options = new RequestOptions();

    RequestBuilder(String path) {
        this.path = path;
    }

    public RequestBuilder apply(RequestOptions options) {
        this.options = options;
        return this;
    }

    /**
     * Unlike Glide, which loads asynchronously and fetches remote URLs, this decodes only a local
     * file, on the calling thread.
     */
    public void into(ImageView view) {
        if (options.placeholder != 0) {
            view.setImageResource(options.placeholder);
        }
        Bitmap bitmap = new File(path).isFile() ? decode() : null;
        if (bitmap == null) {
            if (options.error != 0) {
                view.setImageResource(options.error);
            }
            return;
        }
        // Glide's centerCrop fits the view when no override is set; here it applies only when both
        // sizes are set.
        if (options.width > 0 && options.height > 0) {
            bitmap = options.centerCrop ? ThumbnailUtils.extractThumbnail(bitmap, options.width, options.height)
                    : Bitmap.createScaledBitmap(bitmap, options.width, options.height, true);
        }
        view.setImageBitmap(bitmap);
    }

    private Bitmap decode() {
        try (InputStream in = new FileInputStream(path)) {
            Bitmap bitmap = BitmapFactory.decodeStream(in);
            if (bitmap != null) {
                return bitmap;
            }
        } catch (IOException e) {
            return null;
        }
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(path);
            return retriever.getFrameAtTime();
        } catch (RuntimeException e) {
            return null;
        } finally {
            try {
                retriever.release();
            } catch (Exception ignored) {
            }
        }
    }
}
