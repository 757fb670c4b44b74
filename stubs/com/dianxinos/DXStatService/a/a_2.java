/*
 * Stand-in for the DX statistics SDK's helper ("a" once obfuscated): l gives the installed app's
 * version, which the reports carry.
 */
package com.dianxinos.DXStatService.a;

import android.content.Context;
import android.content.pm.PackageManager;

public class a_2 {

    public static String l(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }
}
