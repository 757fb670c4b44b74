package com.solnevik.screenvideo.recnoroot.base.network.download.task;

/**
 * A download that tells its callback how it goes, on the main thread.
 */
public abstract class DownloadTask {

    public interface Callback {
        /**
         * Percent done, 1 to 100.
         */
        void onDownloadProgress(int progress);

        void onDownloadSuccess(String path);

        void onDownloadFailed(String error);

        void onDownloadCancelled();
    }

    public abstract void start();
}
