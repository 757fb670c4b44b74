package com.solnevik.screenvideo.screen.recorder.main.recorder.floatingwindow.menu;

/**
 * The floating recorder menu; its listener is told when the menu stops the recording.
 */
public class FloatingMenu {

    public interface FloatingWindowListener {
        void onRecordStop();

        void onRecordStopWithCallback();
    }
}
