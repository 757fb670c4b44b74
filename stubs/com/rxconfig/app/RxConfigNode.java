/*
 * Stand-in for one node of the remote config: its values in memory. Each getter answers the
 * caller's default while a key is unset; getEString answers the stored text as it is.
 */
package com.rxconfig.app;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class RxConfigNode {

    private final Map<String, String> values = new ConcurrentHashMap<>();

    public void put(String key, String value) {
        if (value == null) {
            values.remove(key);
        } else {
            values.put(key, value);
        }
    }

    public void clear() {
        values.clear();
    }

    public String getEString(String key) {
        return values.get(key);
    }

    public String getString(String key, String defaultValue) {
        String value = values.get(key);
        return value == null ? defaultValue : value;
    }

    public boolean getBool(String key, boolean defaultValue) {
        String value = values.get(key);
        return value == null ? defaultValue : Boolean.parseBoolean(value);
    }
}
