package com.sankuai.wme.monitor;

import android.util.Log;

import com.meituan.android.common.sniffer.Sniffer;
import com.sankuai.wme.utils.LogUtil;

/**
 * Reports the exceptions the app catches to the monitoring reporter, with where they were caught.
 */
public final class ExceptionMonitor {

    private static final ExceptionMonitor INSTANCE = new ExceptionMonitor();

    public static ExceptionMonitor getInstance() {
        return INSTANCE;
    }

    public void report(Throwable t, String where) {
        LogUtil.info("ExceptionMonitor", t);
        Sniffer.smell("wme", "exception", t.getClass().getName(), where, Log.getStackTraceString(t));
    }
}
