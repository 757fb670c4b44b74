/*
 * Stand-in for the support library's LocalBroadcastManager under the obfuscated name the app uses
 * (f_2: a(Context) is getInstance, then register, unregister and send); it hands each call to the
 * LocalBroadcastManager stand-in, so both names share one set of receivers.
 */
package android.support.v4.content;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

public final class f_2 {

    private final LocalBroadcastManager manager;

    private f_2(LocalBroadcastManager manager) {
        this.manager = manager;
    }

    public static f_2 a(Context context) {
        return new f_2(LocalBroadcastManager.getInstance(context));
    }

    public void a(BroadcastReceiver receiver, IntentFilter filter) {
        manager.registerReceiver(receiver, filter);
    }

    public void a(BroadcastReceiver receiver) {
        manager.unregisterReceiver(receiver);
    }

    public boolean a(Intent intent) {
        return manager.sendBroadcast(intent);
    }
}
