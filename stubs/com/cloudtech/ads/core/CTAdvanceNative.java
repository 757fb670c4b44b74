/*
 * Stand-in for CloudTech's (YeahMobi's) native ad: a plain ad made from its slot id, without
 * images; a tap on its click area is the ad's click.
 */
package com.cloudtech.ads.core;

import android.view.View;

public class CTAdvanceNative {

    private final String slotId;
    private final Runnable clickListener;

    public CTAdvanceNative(String slotId, Runnable clickListener) {
        this.slotId = slotId;
        this.clickListener = clickListener;
    }

    public String getTitle() {
        return "CloudTech";
    }

    public String getDesc() {
        return slotId;
    }

    public String getButtonStr() {
        return "Open";
    }

    public String getIconUrl() {
        return null;
    }

    public String getAdChoiceIconUrl() {
        return null;
    }

    public void registeADClickArea(View view) {
        view.setOnClickListener(v -> clickListener.run());
    }
}
