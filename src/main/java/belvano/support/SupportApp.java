package belvano.support;

import android.content.Context;

import com.rxconfig.app.RxConfigApp;

/**
 * The support library's hooks for the app's screens.
 */
public class SupportApp {

    /**
     * Asks for the app's remote config when a main screen opens.
     */
    public static void fetch(Context context) {
        RxConfigApp.get().fetch(context);
    }
}
