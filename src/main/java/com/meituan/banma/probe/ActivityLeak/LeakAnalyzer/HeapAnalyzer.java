/*
 * Analyzes one heap dump for one watched key. It opens the dump, finds the KeyedWeakReference
 * whose key string matches, reads its referent and asks ShortestPathFinder for a strong path to
 * it. A missing referent or no path yields noLeak. A path yields leakDetected with the retained
 * size. Any exception, including a missing reference, becomes a failure result. Every result
 * carries the time spent since the call began.
 */
package com.meituan.banma.probe.ActivityLeak.LeakAnalyzer;

import com.meituan.banma.probe.ActivityLeak.watcher.KeyedWeakReference;
import com.meituan.banma.probe.leaklink.ExcludedRefs;
import com.meituan.banma.probe.leaklink.HeapUtils;
import com.meituan.banma.probe.leaklink.ShortestPathFinder;
import com.squareup.haha.perflib.Instance;
import com.squareup.haha.perflib.Snapshot;

import java.io.File;

/**
 * Finds in a heap dump the object that the KeyedWeakReference with the given key watches and,
 * when it is still strongly reachable, the shortest path that keeps it.
 */
public final class HeapAnalyzer {
    private final ExcludedRefs excludedRefs;

    public HeapAnalyzer(ExcludedRefs excludedRefs) {
        this.excludedRefs = excludedRefs;
    }

    public AnalysisResult analyze(File heapDumpFile, String referenceKey) {
        long start = System.currentTimeMillis();
        try {
            Snapshot snapshot = HeapUtils.open(heapDumpFile);
            Instance reference = findReference(snapshot, referenceKey);
            if (reference == null) {
                // This is thrown into the catch below, so a missing key reaches the caller as a
                // failure result and not as an exception.
                throw new IllegalStateException("no KeyedWeakReference with key " + referenceKey + " in " + heapDumpFile);
            }
            Object leaking = HeapUtils.fieldValue(reference, "referent");
            // A weak reference whose referent is no longer an instance was cleared, so the watched
            // object was collected and nothing leaks.
            if (!(leaking instanceof Instance)) {
                return AnalysisResult.noLeak(System.currentTimeMillis() - start);
            }
            Instance leakingInstance = (Instance) leaking;
            ShortestPathFinder.Result path = new ShortestPathFinder(excludedRefs).findPath(snapshot, leakingInstance);
            if (path == null) {
                return AnalysisResult.noLeak(System.currentTimeMillis() - start);
            }
            // Dominators must be computed before getTotalRetainedSize can report a retained size.
            // This happens only after a path has been found.
            snapshot.computeDominators();
            return AnalysisResult.leakDetected(path.excludingKnownLeaks, HeapUtils.className(leakingInstance),
                    path.leakTrace, leakingInstance.getTotalRetainedSize(), System.currentTimeMillis() - start);
        } catch (Exception e) {
            return AnalysisResult.failure(e, System.currentTimeMillis() - start);
        }
    }

    private static Instance findReference(Snapshot snapshot, String key) {
        for (Instance instance : HeapUtils.instancesOf(snapshot, KeyedWeakReference.class.getName())) {
            // The key field holds a heap String object, which asString decodes. A string that
            // cannot be decoded gives null and never matches.
            if (key.equals(HeapUtils.asString(HeapUtils.fieldValue(instance, "key")))) {
                return instance;
            }
        }
        return null;
    }
}
