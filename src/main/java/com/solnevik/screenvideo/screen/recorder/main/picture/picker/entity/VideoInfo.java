package com.solnevik.screenvideo.screen.recorder.main.picture.picker.entity;

import android.os.Parcel;

import com.solnevik.screenvideo.screen.recorder.main.picture.picker.data.MediaItem;

/**
 * A picked video, with its name and length in milliseconds.
 */
public class VideoInfo extends MediaItem {

    private final String name;
    private final long duration;

    public VideoInfo(String path, String name, long duration) {
        super(path);
        this.name = name;
        this.duration = duration;
    }

    private VideoInfo(Parcel in) {
        super(in.readString());
        name = in.readString();
        duration = in.readLong();
    }

    public String getName() {
        return name;
    }

    public long getDuration() {
        return duration;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(name);
        dest.writeLong(duration);
    }

    public static final Creator<VideoInfo> CREATOR = new Creator<VideoInfo>() {
        @Override
        public VideoInfo createFromParcel(Parcel in) {
            return new VideoInfo(in);
        }

        @Override
        public VideoInfo[] newArray(int size) {
            return new VideoInfo[size];
        }
    };
}
