package com.solnevik.screenvideo.screen.recorder.media.util;

import java.io.File;
import java.util.Locale;

public class FileTypeUtils {

    /**
     * The file's type as its extension names it, in lower case; "" when it has none.
     */
    public static String getType(String path) {
        String name = new File(path).getName();
        int dot = name.lastIndexOf('.');
        return dot < 0 ? "" : name.substring(dot + 1).toLowerCase(Locale.US);
    }
}
