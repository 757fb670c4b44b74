/*
 * start hands the work to a background thread through ThreadUtils, and every callback is posted
 * back with runOnUiThread. Any IOException, whether from the connection, the HTTP status, the copy
 * or the rename, deletes the temporary file, logs under the task's tag and reports the exception's
 * simple class name as the error.
 */
package com.solnevik.screenvideo.recnoroot.base.network.download.task;

import com.solnevik.screenvideo.screen.recorder.utils.Logger;
import com.solnevik.screenvideo.screen.recorder.utils.thread.ThreadUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;

/**
 * Downloads a URL into a file in the background. It writes "path.tmp" and renames it when done,
 * so an unfinished download never looks like the file. Progress follows the length the server
 * gives; it reaches 100 before success also when no length is given.
 */
public class FileDownloadTask extends DownloadTask {
    private final String savePath;
    private final String url;
    private final String tag;
    private final Callback callback;

    public FileDownloadTask(String savePath, String url, String tag, Callback callback) {
        this.savePath = savePath;
        this.url = url;
        this.tag = tag;
        this.callback = callback;
    }

    @Override
    public void start() {
        ThreadUtils.runInBackground(this::download);
    }

    private void download() {
        File temp = new File(savePath + ".tmp");
        try {
            URLConnection connection = new URL(url).openConnection();
            // Connecting and each read give up after 15 seconds, which ends in onDownloadFailed.
            connection.setConnectTimeout(15000);
            connection.setReadTimeout(15000);
            if (connection instanceof HttpURLConnection
                    && ((HttpURLConnection) connection).getResponseCode() >= 400) {
                throw new IOException("HTTP " + ((HttpURLConnection) connection).getResponseCode());
            }
            // This is -1 when the server sends no length, which keeps every computed progress at
            // 0.
            long length = connection.getContentLengthLong();
            int reported = 0;
            try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(temp)) {
                byte[] buffer = new byte[8192];
                long done = 0;
                int count;
                while ((count = in.read(buffer)) != -1) {
                    out.write(buffer, 0, count);
                    done += count;
                    // This is the integer percent of bytes so far: for example, 8192 of 20000
                    // bytes gives 40, 16384 gives 81 and 20000 gives 100.
                    int progress = length > 0 ? (int) (done * 100 / length) : 0;
                    // Only a higher percent is posted, so chunks that don't raise it post nothing.
                    if (progress > reported) {
                        reported = progress;
                        ThreadUtils.runOnUiThread(() -> callback.onDownloadProgress(progress));
                    }
                }
            }
            if (!temp.renameTo(new File(savePath))) {
                throw new IOException("can't rename " + temp);
            }
            // Posts 100 when the loop never reached it, as with an unknown length.
            if (reported < 100) {
                ThreadUtils.runOnUiThread(() -> callback.onDownloadProgress(100));
            }
            ThreadUtils.runOnUiThread(() -> callback.onDownloadSuccess(savePath));
        } catch (IOException e) {
            temp.delete();
            Logger.log(tag, "download of " + url + " failed: " + e);
            ThreadUtils.runOnUiThread(() -> callback.onDownloadFailed(e.getClass().getSimpleName()));
        }
    }
}
