package com.solnevik.screenvideo.screen.recorder.main.picture.picker.data;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A file the picker lists: a video, an image or a piece of music. Picked items travel back to
 * the caller as Parcelables.
 */
public abstract class MediaItem implements Parcelable {
    protected String path;

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(path);
    }
}
