/*
 * Stand-in for the remote config library: values live in memory, empty until set. No config
 * server is reached, so a fetch leaves them as they are.
 */
package com.rxconfig.app;

import android.content.Context;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class RxConfigApp {

    private static final RxConfigApp INSTANCE = new RxConfigApp();

    private final Map<String, RxConfigNode> nodes = new ConcurrentHashMap<>();

    public static RxConfigApp get() {
        return INSTANCE;
    }

    public static RxConfigNode getNode(Context context, String nodeName) {
        return INSTANCE.nodes.computeIfAbsent(nodeName, name -> new RxConfigNode());
    }

    public RxConfigNode getNode1() {
        return getNode(null, "node1");
    }

    public void fetch(Context context) {
    }
}
