/*
 * Stand-in for the Picasso image loader: a local file is decoded into the view; any other
 * address can't be fetched here, so the view shows the error drawable.
 */
package com.squareup.picasso;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.widget.ImageView;

public class Picasso {

    private static final Picasso INSTANCE = new Picasso();

    public static Picasso get() {
        return INSTANCE;
    }

    public RequestCreator load(String path) {
        return new RequestCreator(path);
    }

    public static class RequestCreator {

        private final String path;
        private int errorResId;

        RequestCreator(String path) {
            this.path = path;
        }

        public RequestCreator error(int errorResId) {
            this.errorResId = errorResId;
            return this;
        }

        public void into(ImageView target) {
            Uri uri = path == null ? null : Uri.parse(path);
            String file = uri == null ? null : uri.getScheme() == null ? path : "file".equals(uri.getScheme()) ? uri.getPath() : null;
            Bitmap bitmap = file == null ? null : BitmapFactory.decodeFile(file);
            if (bitmap != null) {
                target.setImageBitmap(bitmap);
            } else if (errorResId != 0) {
                target.setImageResource(errorResId);
            }
        }
    }
}
