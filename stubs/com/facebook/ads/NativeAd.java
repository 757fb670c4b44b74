/*
 * Stand-in for Facebook Audience Network's native ad (the 4.x and 5.x members the app calls): a
 * plain ad made from its placement id, without an icon; a tap on a registered view is its click.
 */
package com.facebook.ads;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import java.util.List;

public class NativeAd {

    private final String placementId;
    private final Runnable clickListener;

    public NativeAd(Context context, String placementId, Runnable clickListener) {
        this.placementId = placementId;
        this.clickListener = clickListener;
    }

    public String getAdTitle() {
        return "Audience Network";
    }

    public String getAdvertiserName() {
        return getAdTitle();
    }

    public String getAdBody() {
        return placementId;
    }

    public String getAdBodyText() {
        return getAdBody();
    }

    public String getAdCallToAction() {
        return "Open";
    }

    public Image getAdIcon() {
        return null;
    }

    /**
     * No image can be fetched here: the view is left empty.
     */
    public static void downloadAndDisplayImage(Image image, ImageView imageView) {
        imageView.setImageDrawable(null);
    }

    public void registerViewForInteraction(View container, List<View> clickableViews) {
        for (View view : clickableViews) {
            view.setOnClickListener(v -> clickListener.run());
        }
    }

    public void registerViewForInteraction(View container, MediaView mediaView, ImageView iconView,
                                           List<View> clickableViews) {
        registerViewForInteraction(container, clickableViews);
    }

    public static class Image {
    }
}
