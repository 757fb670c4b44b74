/*
 * Stand-in for Glide's RequestOptions ("g.d" once obfuscated): how a picture is loaded.
 */
package com.bumptech.glide.g;

public class d_2 {
    public boolean centerCrop;
    public int width;
    public int height;
    public int placeholder;
    public int error;

    /** centerCrop() */
    public d_2 e() {
        centerCrop = true;
        return this;
    }

    /** override(width, height) */
    public d_2 a(int width, int height) {
        this.width = width;
        this.height = height;
        return this;
    }

    /** placeholder(drawable) */
    public d_2 a(int drawable) {
        placeholder = drawable;
        return this;
    }

    /** error(drawable) */
    public d_2 b(int drawable) {
        error = drawable;
        return this;
    }
}
