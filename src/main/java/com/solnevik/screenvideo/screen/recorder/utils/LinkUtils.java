/*
 * Builds a VIEW intent for the URL with the title as an extra and NEW_TASK so any context can
 * start it. When no app handles it, the platform's ActivityNotFoundException is turned into the
 * checked LinkException, which keeps the original as its cause.
 */
package com.solnevik.screenvideo.screen.recorder.utils;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

/**
 * Opens a link in the app that handles it, with the link's title for the opened page.
 */
public class LinkUtils {

    public static void openLink(Context context, String url, String title) throws LinkException {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url))
                .putExtra(Intent.EXTRA_TITLE, title)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            throw new LinkException("No app opens " + url, e);
        }
    }

    public static class LinkException extends Exception {
        public LinkException(String message, Throwable cause) {
            super(message, cause);
        }
    }
}
