/*
 * Stand-in for the live quality-of-service library's manager (com.sankuai.meituan.mtliveqos): it
 * keeps the reporter its reports go to; this app sends none.
 */
package com.sankuai.meituan.mtliveqos;

import com.sankuai.meituan.mtlive.common.report.ReporterAdapter;

public final class QosManager {
    private static volatile ReporterAdapter reporter;

    private QosManager() {
    }

    public static void setReporter(ReporterAdapter adapter) {
        reporter = adapter;
    }
}
