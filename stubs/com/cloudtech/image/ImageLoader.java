/*
 * Stand-in for CloudTech's image loader: decodes a local file into the ImageView; a remote URL
 * can't be fetched here and leaves the view empty.
 */
package com.cloudtech.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.widget.ImageView;

public class ImageLoader {

    private String url;

    public static ImageLoader with(Context context) {
        return new ImageLoader();
    }

    public ImageLoader load(String url) {
        this.url = url;
        return this;
    }

    public void into(ImageView imageView) {
        String path = url != null && url.startsWith("file://") ? url.substring("file://".length()) : url;
        Bitmap bitmap = path == null ? null : BitmapFactory.decodeFile(path);
        if (bitmap == null) {
            imageView.setImageDrawable(null);
        } else {
            imageView.setImageBitmap(bitmap);
        }
    }
}
