/*
 * Searches breadth-first for one strong path to a target using two FIFO queues. toVisit holds
 * nodes reached without an exclusion, and toVisitIfNoPath holds nodes reached through one. The
 * second queue is polled only when the first is empty, so a path free of exclusions is found
 * whenever one exists. The queues and seen-sets are instance fields cleared at each findPath call,
 * so one finder must not run two searches at once. Each Node keeps its parent and reference label
 * so trace can rebuild the path.
 */
package com.meituan.banma.probe.leaklink;

import com.squareup.haha.perflib.ArrayInstance;
import com.squareup.haha.perflib.ClassInstance;
import com.squareup.haha.perflib.ClassObj;
import com.squareup.haha.perflib.Field;
import com.squareup.haha.perflib.Heap;
import com.squareup.haha.perflib.Instance;
import com.squareup.haha.perflib.RootObj;
import com.squareup.haha.perflib.Snapshot;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Deque;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Breadth-first search from the GC roots and the classes' static fields to one object, along strong
 * references only. Excluded references are followed only when no other path exists.
 */
public final class ShortestPathFinder {
    private static final String REFERENCE = "java.lang.ref.Reference";

    private final ExcludedRefs excludedRefs;
    private final Deque<Node> toVisit = new ArrayDeque<>();
    private final Deque<Node> toVisitIfNoPath = new ArrayDeque<>();
    /**
     * seen holds instances queued without an exclusion and seenExcluded holds those queued through
     * one. An instance can be in both and then has one node in each queue.
     */
    private final Set<Instance> seen = new HashSet<>();
    private final Set<Instance> seenExcluded = new HashSet<>();

    public static final class Result {
        public final LeakTrace leakTrace;
        /**
         * The path goes through an exclusion that is not "always".
         */
        public final boolean excludingKnownLeaks;

        Result(LeakTrace leakTrace, boolean excludingKnownLeaks) {
            this.leakTrace = leakTrace;
            this.excludingKnownLeaks = excludingKnownLeaks;
        }
    }

    private static final class Node {
        final Instance instance;
        final Node parent;
        final String reference;
        final boolean excluded;

        Node(Instance instance, Node parent, String reference, boolean excluded) {
            this.instance = instance;
            this.parent = parent;
            this.reference = reference;
            this.excluded = excluded;
        }
    }

    public ShortestPathFinder(ExcludedRefs excludedRefs) {
        this.excludedRefs = excludedRefs;
    }

    /**
     * Null when the object is not strongly reachable.
     */
    public Result findPath(Snapshot snapshot, Instance target) {
        // Clearing the state lets one finder be reused for every candidate, as
        // leaklink.HeapAnalyzer does.
        toVisit.clear();
        toVisitIfNoPath.clear();
        seen.clear();
        seenExcluded.clear();
        for (RootObj root : snapshot.getGCRoots()) {
            Instance instance = root.getReferredInstance();
            if (instance != null) {
                // The root's label is the name of its root type. Roots that refer to no instance
                // are skipped.
                enqueue(null, instance, root.getRootType().name(), null);
            }
        }
        for (Heap heap : snapshot.getHeaps()) {
            for (ClassObj classObj : heap.getClasses()) {
                // Every class object is also a start point, so an object held by a static field is
                // reached with a path of two steps.
                enqueue(null, classObj, "class " + HeapUtils.name(classObj), null);
            }
        }
        while (!toVisit.isEmpty() || !toVisitIfNoPath.isEmpty()) {
            // Excluded nodes are taken only after every node reachable without an exclusion has
            // been visited.
            Node node = !toVisit.isEmpty() ? toVisit.poll() : toVisitIfNoPath.poll();
            // Compares by identity, since the target is one of this snapshot's own instance
            // objects.
            if (node.instance == target) {
                // The excluded flag of the target's node tells whether any step of the path
                // crossed an exclusion.
                return new Result(trace(node), node.excluded);
            }
            visit(node);
        }
        return null;
    }

    private void visit(Node node) {
        Instance instance = node.instance;
        if (instance instanceof ClassObj) {
            ClassObj classObj = (ClassObj) instance;
            // Static-field exclusions are looked up for this exact class only, not for its
            // superclasses.
            Map<String, Exclusion> excluded = excludedRefs.staticFieldNameByClassName.get(HeapUtils.name(classObj));
            for (Map.Entry<Field, Object> entry : classObj.getStaticFieldValues().entrySet()) {
                String name = entry.getKey().getName();
                enqueue(node, entry.getValue(), "static " + HeapUtils.name(classObj) + "." + name,
                        excluded == null ? null : excluded.get(name));
            }
        } else if (instance instanceof ClassInstance) {
            ClassObj classObj = instance.getClassObj();
            Exclusion classExclusion = null;
            // The nearest class in the superclass chain that has a class exclusion decides it, and
            // that exclusion then applies to every field, for example any subclass of
            // WeakReference.
            for (ClassObj c = classObj; c != null && classExclusion == null; c = c.getSuperClassObj()) {
                classExclusion = excludedRefs.classNames.get(HeapUtils.name(c));
            }
            boolean reference = classObj != null && HeapUtils.isInstanceOf(classObj, REFERENCE);
            for (ClassInstance.FieldValue value : ((ClassInstance) instance).getValues()) {
                String name = value.getField().getName();
                // A Reference's referent is not a strong reference, so it is skipped to keep the
                // path strong-only.
                if (reference && "referent".equals(name)) {
                    continue;
                }
                Exclusion exclusion = classExclusion != null ? classExclusion : fieldExclusion(classObj, name);
                enqueue(node, value.getValue(), HeapUtils.className(instance) + "." + name, exclusion);
            }
        } else if (instance instanceof ArrayInstance) {
            Object[] values = ((ArrayInstance) instance).getValues();
            for (int i = 0; i < values.length; i++) {
                // Array elements are never excluded. Values of primitive arrays are not Instances
                // and are dropped in enqueue.
                enqueue(node, values[i], HeapUtils.className(instance) + " [" + i + "]", null);
            }
        }
    }

    private Exclusion fieldExclusion(ClassObj classObj, String fieldName) {
        // Instance-field exclusions are inherited: an entry for a superclass applies to the same
        // field name in its subclasses.
        for (ClassObj c = classObj; c != null; c = c.getSuperClassObj()) {
            Map<String, Exclusion> fields = excludedRefs.fieldNameByClassName.get(HeapUtils.name(c));
            if (fields != null && fields.containsKey(fieldName)) {
                return fields.get(fieldName);
            }
        }
        return null;
    }

    private void enqueue(Node parent, Object child, String reference, Exclusion exclusion) {
        // Nulls and primitive values are not Instances and end the branch. An alwaysExclude
        // exclusion removes the edge entirely instead of deferring it.
        if (!(child instanceof Instance) || (exclusion != null && exclusion.alwaysExclude)) {
            return;
        }
        Instance instance = (Instance) child;
        // The excluded mark passes from parent to child, so every node below an exclusion is
        // deferred and reported as excluded.
        boolean excluded = exclusion != null || (parent != null && parent.excluded);
        if (excluded) {
            // An instance already queued without an exclusion is not queued again as excluded. The
            // reverse can still happen, and the clean node is then polled first.
            if (!seen.contains(instance) && seenExcluded.add(instance)) {
                toVisitIfNoPath.add(new Node(instance, parent, reference, true));
            }
        } else if (seen.add(instance)) {
            toVisit.add(new Node(instance, parent, reference, false));
        }
    }

    private static LeakTrace trace(Node node) {
        List<String> elements = new ArrayList<>();
        for (Node n = node; n != null; n = n.parent) {
            elements.add(n.reference);
        }
        Collections.reverse(elements);
        // After reversing, the root's label comes first, and a last line names the target's class.
        elements.add("leaking " + HeapUtils.className(node.instance) + " instance");
        return new LeakTrace(elements);
    }
}
