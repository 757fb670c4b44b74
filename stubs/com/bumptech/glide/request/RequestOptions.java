/*
 * Stand-in for Glide's RequestOptions: how a picture is loaded.
 */
package com.bumptech.glide.request;

public class RequestOptions {
    public boolean centerCrop;
    public int width;
    public int height;
    public int placeholder;
    public int error;

    /**
     * Only sets a flag here, whereas Glide's centerCrop adds a CenterCrop transformation.
     */
    public RequestOptions centerCrop() {
        centerCrop = true;
        return this;
    }

    public RequestOptions override(int width, int height) {
        this.width = width;
        this.height = height;
        return this;
    }

    public RequestOptions placeholder(int drawable) {
        placeholder = drawable;
        return this;
    }

    public RequestOptions error(int drawable) {
        error = drawable;
        return this;
    }
}
