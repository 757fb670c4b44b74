/*
 * Stand-in for Glide's RequestManager (its load method obfuscated to "a"): starts a picture load.
 */
package com.bumptech.glide;

import android.content.Context;

public class RequestManager {
    final Context context;

    public RequestManager(Context context) {
        this.context = context;
    }

    /** load(path) */
    public RequestBuilder a(String path) {
        return new RequestBuilder(path);
    }
}
