/*
 * Builds the result of one watched-reference analysis through three factories. noLeak is the base
 * that the other two extend, so every result carries its duration. A failure result keeps
 * leakFound false.
 */
package com.meituan.banma.probe.ActivityLeak.LeakAnalyzer;

import com.meituan.banma.probe.leaklink.LeakTrace;

import java.io.Serializable;

/**
 * What the analysis of one watched activity found.
 */
public final class AnalysisResult implements Serializable {
    public boolean leakFound;
    /**
     * The leak goes through a known platform leak.
     */
    public boolean excludedLeak;
    public String className;
    public LeakTrace leakTrace;
    public Throwable failure;
    public long retainedHeapSize;
    public long analysisDurationMs;

    static AnalysisResult noLeak(long analysisDurationMs) {
        AnalysisResult result = new AnalysisResult();
        result.analysisDurationMs = analysisDurationMs;
        return result;
    }

    static AnalysisResult leakDetected(boolean excludedLeak, String className, LeakTrace leakTrace,
                                       long retainedHeapSize, long analysisDurationMs) {
        // Starting from noLeak means the duration is set in one place; the leak fields are then
        // filled on top of it.
        AnalysisResult result = noLeak(analysisDurationMs);
        result.leakFound = true;
        result.excludedLeak = excludedLeak;
        result.className = className;
        result.leakTrace = leakTrace;
        result.retainedHeapSize = retainedHeapSize;
        return result;
    }

    static AnalysisResult failure(Throwable failure, long analysisDurationMs) {
        // leakFound stays false here, so readers must check failure before treating a result as no
        // leak.
        AnalysisResult result = noLeak(analysisDurationMs);
        result.failure = failure;
        return result;
    }
}
