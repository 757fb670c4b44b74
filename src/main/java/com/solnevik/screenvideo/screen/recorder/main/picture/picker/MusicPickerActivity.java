package com.solnevik.screenvideo.screen.recorder.main.picture.picker;

/**
 * State of the music picker shared with its rows: the source of the list being shown.
 */
public class MusicPickerActivity {
    public static String musicSource;
}
