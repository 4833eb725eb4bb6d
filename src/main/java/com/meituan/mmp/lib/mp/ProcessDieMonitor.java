/*
 * Keeps process-death listeners in a copy-on-write list, so adding or removing one never disturbs
 * a pass over the list. addIfAbsent compares with equals, so each listener is held at most once.
 */
package com.meituan.mmp.lib.mp;

import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Tells listeners when a mini-program process has died.
 */
public final class ProcessDieMonitor {
    private static final CopyOnWriteArrayList<ProcessDieListener> LISTENERS = new CopyOnWriteArrayList<>();

    public interface ProcessDieListener {
        void onProcessDied(MMPProcess process);
    }

    private ProcessDieMonitor() {
    }

    public static void addListener(ProcessDieListener listener) {
        LISTENERS.addIfAbsent(listener);
    }

    public static void removeListener(ProcessDieListener listener) {
        LISTENERS.remove(listener);
    }
}
