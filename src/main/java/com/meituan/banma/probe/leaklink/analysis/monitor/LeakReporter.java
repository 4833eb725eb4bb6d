/*
 * Holds one process-wide pair of output hooks, leakCallback and reporter. Both are volatile public
 * fields whose defaults write to the error log under the tag "Probe". Assigning either field
 * replaces the default for every later call, from any thread.
 */
package com.meituan.banma.probe.leaklink.analysis.monitor;

import android.util.Log;

/**
 * Where the probes' findings go. The host app sets its own callback and reporter; until then they
 * go to the log.
 */
public final class LeakReporter {
    private static final String TAG = "Probe";
    private static final LeakReporter INSTANCE = new LeakReporter();

    public interface LeakCallback {
        void onLeakAnalyzed(String heapDumpPath, String leakLog, String activityName);
    }

    public interface Reporter {
        void report(String leakInfo, String processName, boolean dumpFinish, String actionFilterKey, int dumpMode);
    }

    public volatile LeakCallback leakCallback = new LeakCallback() {
        @Override
        public void onLeakAnalyzed(String heapDumpPath, String leakLog, String activityName) {
            Log.e(TAG, heapDumpPath + "\n" + leakLog);
        }
    };

    public volatile Reporter reporter = new Reporter() {
        @Override
        public void report(String leakInfo, String processName, boolean dumpFinish, String actionFilterKey, int dumpMode) {
            // Writes the process name first, then the filter key, mode and finish flag in
            // brackets, and the findings on the lines after.
            Log.e(TAG, processName + " [" + actionFilterKey + ", mode " + dumpMode + ", finish " + dumpFinish + "]\n" + leakInfo);
        }
    };

    public static LeakReporter getInstance() {
        return INSTANCE;
    }
}
