/*
 * Lazily creates one PerformanceManager on the first getPerformanceManager call and returns that
 * same instance on every later call.
 */
package com.meituan.mmp.dev.performance;

import com.meituan.mmp.lib.devtools.IPerformanceManager;
import com.meituan.mmp.lib.devtools.IPerformanceManagerProvider;

public class PerformanceProvider implements IPerformanceManagerProvider {
    public PerformanceManager performanceManager;

    @Override
    public final IPerformanceManager getPerformanceManager() {
        if (performanceManager == null) {
            performanceManager = new PerformanceManager();
        }
        return performanceManager;
    }
}
