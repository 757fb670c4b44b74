/*
 * Stand-in for Google Mobile Ads' native ad base (the legacy formats package): an ad's image and
 * its click.
 */
package com.google.android.gms.ads.formats;

import android.graphics.drawable.Drawable;
import android.os.Bundle;

public abstract class NativeAd {

    public abstract void performClick(Bundle clickData);

    public abstract static class Image {

        public abstract Drawable getDrawable();
    }
}
