/*
 * Scans a whole heap dump for two kinds of finding. The first is instances of Activity subclasses
 * whose mDestroyed field is true. The second is reachable non-class objects whose own size is at
 * least the threshold. Each candidate goes through one shared ShortestPathFinder, and only
 * candidates with a strong path become LeakInfo entries, destroyed activities listed first.
 */
package com.meituan.banma.probe.leaklink;

import com.squareup.haha.perflib.ClassObj;
import com.squareup.haha.perflib.Instance;
import com.squareup.haha.perflib.Snapshot;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

/**
 * Analysis of a heap dump taken near an out-of-memory: the activities that were destroyed and are
 * still strongly reachable, and the objects of at least capacityThreshold MB, each with the path
 * that keeps it.
 */
public class HeapAnalyzer {
    public static final String ACTIVITY = "android.app.Activity";

    private final ExcludedRefs excludedRefs;

    public HeapAnalyzer(ExcludedRefs excludedRefs) {
        this.excludedRefs = excludedRefs;
    }

    /**
     * Null when the dump cannot be read.
     */
    public ArrayList<LeakInfo> analyze(File heapDump, float capacityThreshold, boolean dumpFinish) {
        Snapshot snapshot;
        try {
            snapshot = HeapUtils.open(heapDump);
        } catch (IOException | RuntimeException e) {
            return null;
        }
        // Dominators are computed before any finding is made, so getTotalRetainedSize in add has
        // the data it needs.
        snapshot.computeDominators();
        ShortestPathFinder finder = new ShortestPathFinder(excludedRefs);
        ArrayList<LeakInfo> leaks = new ArrayList<>();
        ClassObj activityBase = HeapUtils.findClass(snapshot, ACTIVITY);
        // A dump with no Activity class yields no activity findings instead of failing.
        for (ClassObj activityClass : activityBase == null ? new ArrayList<ClassObj>() : activityBase.getDescendantClasses()) {
            for (Instance activity : activityClass.getInstancesList()) {
                if (Boolean.TRUE.equals(HeapUtils.fieldValue(activity, "mDestroyed"))) {
                    add(leaks, "destroyed activity", snapshot, finder, activity);
                }
            }
        }
        // Converts megabytes to bytes: 1.5 gives 1572864. The cast drops any fraction of a byte.
        long threshold = (long) (capacityThreshold * 1024 * 1024);
        for (Instance instance : snapshot.getReachableInstances()) {
            // getSize is the object's own size, not its retained size. Class objects are skipped.
            if (instance.getSize() >= threshold && !(instance instanceof ClassObj)) {
                add(leaks, "large object", snapshot, finder, instance);
            }
        }
        return leaks;
    }

    private static void add(ArrayList<LeakInfo> leaks, String kind, Snapshot snapshot, ShortestPathFinder finder, Instance instance) {
        ShortestPathFinder.Result path = finder.findPath(snapshot, instance);
        // A null path means the object is not strongly reachable, so it is dropped without a
        // trace.
        if (path != null) {
            leaks.add(new LeakInfo(kind, HeapUtils.className(instance), instance.getTotalRetainedSize(),
                    path.leakTrace, path.excludingKnownLeaks));
        }
    }
}
