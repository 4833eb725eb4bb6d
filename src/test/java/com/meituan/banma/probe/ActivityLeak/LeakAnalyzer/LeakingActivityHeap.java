package com.meituan.banma.probe.ActivityLeak.LeakAnalyzer;

import com.meituan.banma.probe.ActivityLeak.watcher.KeyedWeakReference;
import com.sun.management.HotSpotDiagnosticMXBean;

import java.lang.management.ManagementFactory;
import java.util.ArrayList;
import java.util.List;

/**
 * Run in a small JVM of its own: leaks one "activity" through a static list, watches it with a
 * KeyedWeakReference and dumps the heap to args[0]; args[1] is the reference's key.
 */
public final class LeakingActivityHeap {
    static final List<Object> LEAKED = new ArrayList<>();
    static KeyedWeakReference watch;

    static final class SettingsActivity {
        final byte[] screen = new byte[64 * 1024];
    }

    private static void leak(String key) {
        SettingsActivity activity = new SettingsActivity();
        LEAKED.add(activity);
        watch = new KeyedWeakReference(activity, key, "SettingsActivity", 1);
    }

    public static void main(String[] args) throws Exception {
        leak(args[1]);
        ManagementFactory.getPlatformMXBean(HotSpotDiagnosticMXBean.class).dumpHeap(args[0], true);
    }
}
