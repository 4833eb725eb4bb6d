package com.meituan.banma.probe.core;

import android.app.Application;

/**
 * Facts about the process the probe runs in.
 */
public final class ProbeUtils {
    private ProbeUtils() {
    }

    public static String getProcessName() {
        return Application.getProcessName();
    }
}
