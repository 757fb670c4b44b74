package com.solnevik.screenvideo.screen.recorder.main.picture.picker.storage;

import android.content.Context;
import android.os.Environment;

import com.solnevik.screenvideo.screen.recorder.DuRecorderApplication;

import java.io.File;

/**
 * Where downloaded music is kept, and the keys under which a chosen piece is remembered.
 */
public class MusicStorage {
    private static MusicStorage instance;

    public static synchronized MusicStorage getInstance() {
        if (instance == null) {
            instance = new MusicStorage();
        }
        return instance;
    }

    private File getDownloadDir() {
        Context context = DuRecorderApplication.getAppContext();
        File dir = context.getExternalFilesDir(Environment.DIRECTORY_MUSIC);
        if (dir == null) {
            dir = new File(context.getFilesDir(), Environment.DIRECTORY_MUSIC);
        }
        dir.mkdirs();
        return dir;
    }

    /**
     * The file a piece of this name is downloaded to; characters a file name can't hold become
     * "_".
     */
    public String getDownloadPath(String musicName) {
        return new File(getDownloadDir(), musicName.replaceAll("[\\\\/:*?\"<>|]", "_")).getAbsolutePath();
    }

    /**
     * A downloaded piece is known by its file name, any other file by its path.
     */
    public String getMusicKey(String path) {
        File file = new File(path);
        return getDownloadDir().equals(file.getParentFile()) ? file.getName() : file.getAbsolutePath();
    }
}
