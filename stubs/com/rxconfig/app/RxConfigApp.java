/*
 * Stand-in for the remote config library: values live in memory, empty until set. No config
 * server is reached, so a fetch leaves them as they are.
 */
package com.rxconfig.app;

import android.content.Context;

public class RxConfigApp {

    private static final RxConfigApp INSTANCE = new RxConfigApp();

    public static RxConfigApp get() {
        return INSTANCE;
    }

    public void fetch(Context context) {
    }
}
