/*
 * Stand-in for Mintegral's native ad handler: a tap on a registered view is the ad's click.
 */
package com.mintegral.msdk.out;

import android.view.View;

import java.util.List;

public class MtgNativeHandler {

    private final Runnable clickListener;

    public MtgNativeHandler(Runnable clickListener) {
        this.clickListener = clickListener;
    }

    public void registerView(View container, List<View> views, Campaign campaign) {
        for (View view : views) {
            view.setOnClickListener(v -> clickListener.run());
        }
    }
}
