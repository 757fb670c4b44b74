/*
 * Stand-in for the ad that Google's SDK hands the mediation library for a GAD or DFP request: a
 * plain ad made from its unit id, with a solid icon. It answers the unified format and the legacy
 * app-install format.
 */
package app.cpmatrix;

import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;

import com.google.android.gms.ads.formats.NativeAd;
import com.google.android.gms.ads.formats.NativeAppInstallAd;
import com.google.android.gms.ads.formats.UnifiedNativeAd;

public class PlainGoogleNativeAd extends UnifiedNativeAd implements NativeAppInstallAd {

    private final String headline;
    private final String adUnitId;
    private final Runnable clickListener;
    private final NativeAd.Image icon;

    public PlainGoogleNativeAd(String headline, String adUnitId, Runnable clickListener) {
        this.headline = headline;
        this.adUnitId = adUnitId;
        this.clickListener = clickListener;
        final Drawable drawable = new ColorDrawable(0xFF000000 | adUnitId.hashCode());
        icon = new NativeAd.Image() {
            @Override
            public Drawable getDrawable() {
                return drawable;
            }
        };
    }

    @Override
    public String getHeadline() {
        return headline;
    }

    @Override
    public String getBody() {
        return adUnitId;
    }

    @Override
    public String getCallToAction() {
        return "Open";
    }

    @Override
    public NativeAd.Image getIcon() {
        return icon;
    }

    @Override
    public void performClick(Bundle clickData) {
        clickListener.run();
    }
}
