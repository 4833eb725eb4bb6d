package com.sankuai.meituan.mtlive.common.report;

/**
 * Hands the app's Reporter to the live quality reporting (QosManager).
 */
public class ReporterAdapter {
    public final Reporter reporter;

    public ReporterAdapter(Reporter reporter) {
        this.reporter = reporter;
    }
}
