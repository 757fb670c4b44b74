package com.solnevik.screenvideo.recnoroot.module.share;

/**
 * Sharing from the app.
 */
public class ShareManager {

    /** How a share went; on success, the package and activity shared to and the shared text. */
    public interface ShareCallback {
        void onFailure();

        void onSuccess(String packageName, String activityName, String content);
    }
}
