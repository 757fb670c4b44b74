/*
 * with ignores its context. The Request setters record resource ids and return the Request, and
 * into does all the work synchronously on the calling thread.
 */
package com.solnevik.screenvideo.recnoroot;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.widget.ImageView;

/**
 * Loads an image into an ImageView: a file on the device is decoded; an image that can't be had
 * shows the error image.
 */
public class ImageLoader2 {

    public static Requests with(Context context) {
        return new Requests();
    }

    public static class Requests {
        public Request load(String url) {
            return new Request(url);
        }
    }

    public static class Request {
        private final String url;
        private int placeholder;
        private int error;

        Request(String url) {
            this.url = url;
        }

        public Request placeholder(int drawableRes) {
            placeholder = drawableRes;
            return this;
        }

        public Request error(int drawableRes) {
            error = drawableRes;
            return this;
        }

        public void into(ImageView view) {
            // A resource id of 0 means none was set.
            if (placeholder != 0) view.setImageResource(placeholder);
            // url is read as a file path, and a null url or a file BitmapFactory can't decode
            // gives null.
            Bitmap bitmap = url == null ? null : BitmapFactory.decodeFile(url);
            if (bitmap != null) {
                view.setImageBitmap(bitmap);
            } else if (error != 0) {
                view.setImageResource(error);
            }
        }
    }
}
