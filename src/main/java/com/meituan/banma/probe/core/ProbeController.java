package com.meituan.banma.probe.core;

import android.app.ActivityThread;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Process;

/**
 * The probe's limits. The count of analyses is kept on disk, since the probe process ends after
 * each one.
 */
public final class ProbeController {
    private static final String KEY_ANALYSIS_TIMES = "analysis_times";

    private ProbeController() {
    }

    private static SharedPreferences sp() {
        return ActivityThread.currentApplication().getSharedPreferences("banma_probe", Context.MODE_PRIVATE);
    }

    public static int getAnalysisTimes() {
        return sp().getInt(KEY_ANALYSIS_TIMES, 0);
    }

    public static void increaseAnalysisTimes() {
        sp().edit().putInt(KEY_ANALYSIS_TIMES, getAnalysisTimes() + 1).commit();
    }

    /**
     * Ends this process: the probe's own, which the manifest keeps apart from the app's.
     */
    public static void killProcess() {
        Process.killProcess(Process.myPid());
    }
}
