package com.meituan.mmp.lib.mp.ipc;

import android.text.TextUtils;

import com.meituan.mmp.lib.mp.MMPProcess;
import com.meituan.mmp.lib.trace.TraceLogger;

/**
 * Work to run in a given mini-program process. The host has no other process to reach, so the
 * task runs when the target is the current process and is refused otherwise.
 */
public abstract class IpcTask {
    private static final String TAG = "IpcTask";

    public abstract Object execute(Object[] params) throws Exception;

    public Object invoke(MMPProcess target, Object... params) {
        if (!TextUtils.equals(target.getProcessName(), MMPProcess.getCurrentProcessName())) {
            TraceLogger.warn(TAG, "process " + target.getProcessName() + " is not reachable");
            return null;
        }
        try {
            return execute(params);
        } catch (Exception e) {
            TraceLogger.warn(TAG, "task failed: " + e);
            return null;
        }
    }
}
