package com.meituan.banma.probe.core.perflib;

import android.support.v4.app.JobIntentService;

/**
 * The probe service running now, for the analysis steps that need its context.
 */
public final class ProbeServiceHolder {
    private static final ProbeServiceHolder INSTANCE = new ProbeServiceHolder();

    public volatile JobIntentService service;

    public static ProbeServiceHolder getInstance() {
        return INSTANCE;
    }
}
