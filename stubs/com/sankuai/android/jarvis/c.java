/*
 * Stand-in for the thread-pool library (com.sankuai.android.jarvis): its factory under the short name
 * the app calls. Each call gives a single background thread carrying the given name.
 */
package com.sankuai.android.jarvis;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class c {
    private c() {
    }

    public static ExecutorService a(String name) {
        return Executors.newSingleThreadExecutor(runnable -> {
            Thread thread = new Thread(runnable, name);
            thread.setDaemon(true);
            return thread;
        });
    }
}
