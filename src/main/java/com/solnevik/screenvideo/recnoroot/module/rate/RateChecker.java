/*
 * One "rated" flag in the private "rate" preferences file: checkRated reads false until setRated
 * stores true, which apply writes out in the background.
 */
package com.solnevik.screenvideo.recnoroot.module.rate;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Remembers whether the user has rated the app.
 */
public class RateChecker {

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences("rate", Context.MODE_PRIVATE);
    }

    public static boolean checkRated(Context context) {
        return prefs(context).getBoolean("rated", false);
    }

    public static void setRated(Context context) {
        prefs(context).edit().putBoolean("rated", true).apply();
    }
}
