/*
 * Stand-in for Mintegral's ad campaign: a plain ad made from its unit id, without an icon.
 */
package com.mintegral.msdk.out;

public class Campaign {

    private final String unitId;

    public Campaign(String unitId) {
        this.unitId = unitId;
    }

    public String getAppName() {
        return "Mintegral";
    }

    public String getAppDesc() {
        return unitId;
    }

    public String getAdCall() {
        return "Open";
    }

    public String getIconUrl() {
        return null;
    }
}
