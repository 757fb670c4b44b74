package com.solnevik.screenvideo.screen.recorder.main.gif;

/**
 * Whether a GIF is being recorded; the GIF recorder sets it, and the exits refuse while it is.
 */
public class GifRecordState {

    private static volatile boolean recording;

    public static boolean isRecording() {
        return recording;
    }

    public static void setRecording(boolean isRecording) {
        recording = isRecording;
    }
}
