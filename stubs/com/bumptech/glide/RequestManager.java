/*
 * Stand-in for Glide's RequestManager: starts a picture load.
 */
package com.bumptech.glide;

import android.content.Context;

public class RequestManager {
    final Context context;

    public RequestManager(Context context) {
        this.context = context;
    }

    public RequestBuilder load(String path) {
        return new RequestBuilder(path);
    }
}
