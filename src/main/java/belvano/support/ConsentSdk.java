/*
 * Keeps one shared instance whose only job is filling a TextView with the "appadx_agreement"
 * string, looked up by name in the given context's package on each call.
 */
package belvano.support;

import android.content.Context;
import android.widget.TextView;

/**
 * The agreement the user accepts before the app starts.
 */
public class ConsentSdk {

    private static final ConsentSdk INSTANCE = new ConsentSdk();

    public static ConsentSdk instance() {
        return INSTANCE;
    }

    public void inflateAgreementString(Context context, TextView target) {
        target.setText(context.getResources().getIdentifier("appadx_agreement", "string", context.getPackageName()));
    }
}
