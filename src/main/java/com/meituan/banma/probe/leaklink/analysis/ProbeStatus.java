package com.meituan.banma.probe.leaklink.analysis;

/**
 * Whether the probe's heap analysis is running in this process.
 */
public final class ProbeStatus {
    private static final ProbeStatus INSTANCE = new ProbeStatus();

    public volatile boolean isAnalyzing;

    public static ProbeStatus getInstance() {
        return INSTANCE;
    }
}
