package com.meituan.banma.probe.leaklink;

/**
 * One finding of the heap analysis: what leaks or takes room, how much it keeps, and why it is
 * kept.
 */
public final class LeakInfo {
    public final String kind;
    public final String className;
    public final long retainedSize;
    public final LeakTrace leakTrace;
    public final boolean excludedLeak;

    public LeakInfo(String kind, String className, long retainedSize, LeakTrace leakTrace, boolean excludedLeak) {
        this.kind = kind;
        this.className = className;
        this.retainedSize = retainedSize;
        this.leakTrace = leakTrace;
        this.excludedLeak = excludedLeak;
    }

    @Override
    public String toString() {
        return kind + ": " + className + ", retained " + retainedSize + " bytes"
                + (excludedLeak ? " (known platform leak)" : "") + "\n" + leakTrace;
    }
}
