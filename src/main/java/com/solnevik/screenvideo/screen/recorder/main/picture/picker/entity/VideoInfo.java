/*
 * A picker video item that adds a name and a duration in ms to MediaItem's path, and carries all
 * three through a Parcel.
 */
package com.solnevik.screenvideo.screen.recorder.main.picture.picker.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.solnevik.screenvideo.screen.recorder.main.picture.picker.data.MediaItem;

/**
 * A video in the picker; the duration is in ms.
 */
public class VideoInfo extends MediaItem {
    private String name;
    private long duration;

    public VideoInfo(String path, String name, long duration) {
        this.path = path;
        this.name = name;
        this.duration = duration;
    }

    public String getName() {
        return name;
    }

    public long getDuration() {
        return duration;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The parent writes the path first. The order path, name, duration must match the reads in
        // createFromParcel.
        super.writeToParcel(dest, flags);
        dest.writeString(name);
        dest.writeLong(duration);
    }

    public static final Parcelable.Creator<VideoInfo> CREATOR = new Parcelable.Creator<VideoInfo>() {
        @Override
        public VideoInfo createFromParcel(Parcel source) {
            // Java evaluates arguments left to right, so the values are read back in the order
            // they were written: path, then name, then duration.
            return new VideoInfo(source.readString(), source.readString(), source.readLong());
        }

        @Override
        public VideoInfo[] newArray(int size) {
            return new VideoInfo[size];
        }
    };
}
