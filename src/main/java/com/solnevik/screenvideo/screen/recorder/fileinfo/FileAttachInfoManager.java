package com.solnevik.screenvideo.screen.recorder.fileinfo;

import android.content.Context;
import android.content.SharedPreferences;

import com.solnevik.screenvideo.screen.recorder.DuRecorderApplication;
import com.solnevik.screenvideo.screen.recorder.prefs.SharedPrefsCache;
import com.solnevik.screenvideo.screen.recorder.utils.Logger;

import java.util.ArrayList;
import java.util.List;

/**
 * Stores small string values per file path in the private preferences file "sp_fileinfo". Each
 * entry's key is attachInfo followed by path.hashCode().
 */
public class FileAttachInfoManager {


    private static SharedPrefsCache prefs = new SharedPrefsCache() {
        @Override
        protected SharedPreferences getPrefs() {
            return DuRecorderApplication.getAppContext().getSharedPreferences("sp_fileinfo", Context.MODE_PRIVATE);
        }
    };

    public static void clearAll() {
        prefs.clear();
    }

    public static void release() {
        prefs.close();
    }

    /**
     * A null path stores nothing. For attachInfo "len" and path "a", the key is "len97", because
     * "a".hashCode() is 97.
     */
    public static void putInfo(String path, String attachInfo, String value) {
        if ( path == null) {
            return;
        }
        Logger.log("FileAttachInfoManager", "putInfo:" + path + "/" + attachInfo + "/" + value);
        String key = attachInfo+ path.hashCode();
        prefs.put(key, value);
    }

    /**
     * Get the extra information of a file.
     * @param path the file path
     * @param attachInfo name of the extra info
     * @param defaultValue the default value of the "attachInfo"
     * @return current value of "attachInfo" for the file
     */
    public static String getInfo(String path, String attachInfo, String defaultValue) {
        // A null path skips the lookup and returns the caller's default unchanged.
        if (path == null) {
            Logger.log("FileAttachInfoManager", "getInfo:" + path + "/" + attachInfo + "/" + defaultValue);
            return defaultValue;
        }
        String key = attachInfo+ path.hashCode();
        String storedValue = prefs.get(key, defaultValue);
        Logger.log("FileAttachInfoManager", "getInfo:" + path + "/" + attachInfo + "/" + storedValue);
        return storedValue;
    }

    /**
     * Copy extra info from one file to other file
     * @param fromPath Copy from path
     * @param toPath Copy to path
     * @param attachInfo Name of the extra info
     */
    public static void copyInfo(String fromPath, String toPath, String attachInfo) {
        Logger.log("FileAttachInfoManager", "copyInfo:" + fromPath + "/" + toPath + "/" + attachInfo);
        // A null default means the copy happens only when the source really has a value.
        String dataStr = getInfo(fromPath, attachInfo, null);
        if (dataStr != null) {
            putInfo(toPath, attachInfo, dataStr);
        }
    }

    /**
     * store extra infos of a list of file:paths
     * @param paths the paths list
     * @param attachInfoArrayKey the key to store info of all the paths
     * @param attachInfo name of the extra info
     */
    public static void putInfoList(List<String> paths, String attachInfoArrayKey, String attachInfo) {
        if (paths != null && attachInfoArrayKey != null) {
            List<String> dataList = new ArrayList<String>();
            for (String p : paths) {
                String dataStr = getInfo(p, attachInfo, null);
                if (dataStr != null) {
                    dataList.add(dataStr);
                }
            }
            String key = attachInfo+ attachInfoArrayKey.hashCode();
            int i = 0;
            StringBuilder sb = new StringBuilder();
            sb.append("{");
            for (String fn : dataList) {
                if (i != 0) {
                    sb.append(',');
                }
                sb.append(fn);
                ++ i;
            }
            sb.append("}");
            prefs.put(key, sb.toString());
        }
    }

    public static void removeInfo(String path, String attachInfo) {
        Logger.log("FileAttachInfoManager", "removeInfo:" + path + "/" + attachInfo);
        String key = attachInfo+ path.hashCode();
        prefs.remove(key);
    }
}
