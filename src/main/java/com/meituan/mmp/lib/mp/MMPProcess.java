/*
 * Names the mini-program processes as the package name plus a suffix and maps between those names
 * and the running processes. getCurrentProcessName looks for this pid among the ActivityManager's
 * running processes. When that list is null or has no match, it falls back to
 * Application.getProcessName(). checkAllProcessStates first marks every constant NOT_RUNNING, then
 * marks RUNNING each one whose name appears in the list.
 */
package com.meituan.mmp.lib.mp;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.os.Process;
import android.text.TextUtils;

import com.meituan.mmp.main.MMPEnvHelper;

import java.util.EnumMap;
import java.util.List;
import java.util.Map;

/**
 * The processes mini programs run in, named by their suffix to the package name.
 */
public enum MMPProcess {
    /**
     * An empty suffix makes the process name the package name itself, e.g. package com.example.app
     * gives process com.example.app.
     */
    MAIN("");

    public enum ProcessState {
        RUNNING, NOT_RUNNING
    }

    private final String suffix;

    MMPProcess(String suffix) {
        this.suffix = suffix;
    }

    public String getProcessName() {
        return MMPEnvHelper.getContext().getPackageName() + suffix;
    }

    public static MMPProcess getProcessByName(String processName) {
        for (MMPProcess process : values()) {
            if (TextUtils.equals(process.getProcessName(), processName)) {
                return process;
            }
        }
        // Null when no constant matches the name, so callers have to handle it.
        return null;
    }

    public static String getCurrentProcessName() {
        List<ActivityManager.RunningAppProcessInfo> processes = runningProcesses();
        if (processes != null) {
            for (ActivityManager.RunningAppProcessInfo info : processes) {
                if (info.pid == Process.myPid()) {
                    return info.processName;
                }
            }
        }
        return Application.getProcessName();
    }

    public static Map<MMPProcess, ProcessState> checkAllProcessStates() {
        Map<MMPProcess, ProcessState> states = new EnumMap<>(MMPProcess.class);
        for (MMPProcess process : values()) {
            states.put(process, ProcessState.NOT_RUNNING);
        }
        List<ActivityManager.RunningAppProcessInfo> processes = runningProcesses();
        if (processes != null) {
            for (ActivityManager.RunningAppProcessInfo info : processes) {
                MMPProcess process = getProcessByName(info.processName);
                if (process != null) {
                    states.put(process, ProcessState.RUNNING);
                }
            }
        }
        return states;
    }

    private static List<ActivityManager.RunningAppProcessInfo> runningProcesses() {
        ActivityManager am = (ActivityManager) MMPEnvHelper.getContext().getSystemService(Context.ACTIVITY_SERVICE);
        // getRunningAppProcesses may return null, and a missing service also gives null; both
        // callers treat null as no running processes.
        return am == null ? null : am.getRunningAppProcesses();
    }
}
