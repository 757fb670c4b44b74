/*
 * Keeps one shared registry from window id to the floating window shown under it, so at most one
 * window is held per id. Showing an entry first dismisses any window already held for that id, and
 * dismissing an unknown id does nothing.
 */
package com.solnevik.screenvideo.screen.recorder.main.headsup;

import com.solnevik.screenvideo.screen.recorder.ui.FloatingWindow;

import java.util.HashMap;
import java.util.Map;

public class HeadsUpManager {
    private static HeadsUpManager instance;
    private Map<Integer, Entry> windows = new HashMap<>();

    public static HeadsUpManager getInstance() {
        // Lazy creation runs under the class lock, so concurrent first calls get one instance.
        synchronized (HeadsUpManager.class) {
            if (instance == null) {
                instance = new HeadsUpManager();
            }
            return instance;
        }
    }

    public void show(Entry entry) {
        if (windows.get(entry.id) != null) {
            dismiss(entry.id);
        }
        windows.put(entry.id, entry);
    }

    public void dismiss(int id) {
        if (windows.get(id) != null) {
            windows.get(id).window.dismiss();
            windows.remove(id);
        }
    }

    public static class Entry {
        public int id;
        public FloatingWindow window;
    }
}
