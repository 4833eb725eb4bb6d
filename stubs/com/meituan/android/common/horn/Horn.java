/*
 * Stand-in for the remote config library (com.meituan.android.common.horn). The config server is
 * not rebuilt: this keeps each config file (a JSON text, by file id) in memory. register answers
 * with the file as it is now, or with a failure when there is none; publish stores a new version
 * (null: the file can no longer be had) and tells every callback registered for that file, as the
 * server's change push would.
 */
package com.meituan.android.common.horn;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class Horn {
    private static final Map<String, String> FILES = new HashMap<>();
    private static final Map<String, List<HornCallback>> CALLBACKS = new HashMap<>();

    private Horn() {
    }

    public static void register(String type, HornCallback callback, Map<String, Object> query) {
        String file;
        synchronized (Horn.class) {
            List<HornCallback> callbacks = CALLBACKS.get(type);
            if (callbacks == null) {
                callbacks = new ArrayList<>();
                CALLBACKS.put(type, callbacks);
            }
            callbacks.add(callback);
            file = FILES.get(type);
        }
        callback.onChanged(file != null, file);
    }

    public static void publish(String type, String config) {
        List<HornCallback> callbacks;
        synchronized (Horn.class) {
            if (config == null) {
                FILES.remove(type);
            } else {
                FILES.put(type, config);
            }
            callbacks = CALLBACKS.containsKey(type) ? new ArrayList<>(CALLBACKS.get(type)) : new ArrayList<HornCallback>();
        }
        for (HornCallback callback : callbacks) {
            callback.onChanged(config != null, config);
        }
    }
}
