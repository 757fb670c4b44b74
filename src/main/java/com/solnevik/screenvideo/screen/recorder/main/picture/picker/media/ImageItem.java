/*
 * An image picker item that carries only the path from MediaItem. MediaItem's writeToParcel writes
 * the path, and CREATOR reads it back.
 */
package com.solnevik.screenvideo.screen.recorder.main.picture.picker.media;

import android.os.Parcel;

import com.solnevik.screenvideo.screen.recorder.main.picture.picker.data.MediaItem;

/**
 * A picked picture.
 */
public class ImageItem extends MediaItem {

    public ImageItem(String path) {
        this.path = path;
    }

    public static final Creator<ImageItem> CREATOR = new Creator<ImageItem>() {
        @Override
        public ImageItem createFromParcel(Parcel in) {
            // Reads the single string that MediaItem wrote.
            return new ImageItem(in.readString());
        }

        @Override
        public ImageItem[] newArray(int size) {
            return new ImageItem[size];
        }
    };
}
