/*
 * Holds three lookups of exclusions: instance fields and static fields by holder class name and
 * field name, and whole classes by name. Builder collects mutable ExclusionConfig entries, and
 * reason and alwaysExclude apply to the most recent one. build turns them into Exclusion objects
 * inside unmodifiable maps that keep insertion order. ShortestPathFinder reads these maps while it
 * walks the heap.
 */
package com.meituan.banma.probe.leaklink;

import java.io.Serializable;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * References that a leak trace must not go through: known leaks of the platform, not of the app.
 * An exclusion that is not "always" is still taken when no other path reaches the leak, and the
 * leak is then reported as excluded.
 */
public final class ExcludedRefs implements Serializable {
    /**
     * Holder class name to field name.
     */
    public final Map<String, Map<String, Exclusion>> fieldNameByClassName;
    /**
     * Has the same shape as the instance-field map, keyed by the class that declares the static
     * field.
     */
    public final Map<String, Map<String, Exclusion>> staticFieldNameByClassName;
    /**
     * Classes none of whose instances' references count.
     */
    public final Map<String, Exclusion> classNames;

    ExcludedRefs(Builder builder) {
        // New maps are made here, so entries added to the builder after build do not show up in
        // this object.
        fieldNameByClassName = copy(builder.fields);
        staticFieldNameByClassName = copy(builder.staticFields);
        classNames = Collections.unmodifiableMap(toExclusions(builder.classes));
    }

    private static Map<String, Map<String, Exclusion>> copy(Map<String, Map<String, ExclusionConfig>> configs) {
        Map<String, Map<String, Exclusion>> result = new LinkedHashMap<>();
        for (Map.Entry<String, Map<String, ExclusionConfig>> entry : configs.entrySet()) {
            // The inner maps are wrapped as unmodifiable too, so readers can change neither the
            // class level nor the field level.
            result.put(entry.getKey(), Collections.unmodifiableMap(toExclusions(entry.getValue())));
        }
        return Collections.unmodifiableMap(result);
    }

    private static LinkedHashMap<String, Exclusion> toExclusions(Map<String, ExclusionConfig> configs) {
        LinkedHashMap<String, Exclusion> result = new LinkedHashMap<>();
        for (Map.Entry<String, ExclusionConfig> entry : configs.entrySet()) {
            result.put(entry.getKey(), new Exclusion(entry.getValue()));
        }
        return result;
    }

    public static final class ExclusionConfig {
        public String name;
        public String reason;
        public boolean alwaysExclude;
        /**
         * Describes what the entry matches, for example "field android.os.Message#obj", "static
         * field ..." or "any subclass of ...".
         */
        public String matching;

        ExclusionConfig(String matching) {
            this.matching = matching;
        }
    }

    public static final class Builder {
        private final Map<String, Map<String, ExclusionConfig>> fields = new LinkedHashMap<>();
        private final Map<String, Map<String, ExclusionConfig>> staticFields = new LinkedHashMap<>();
        private final Map<String, ExclusionConfig> classes = new LinkedHashMap<>();
        /**
         * This is the entry that reason and alwaysExclude modify. It stays null until the first
         * instanceField, staticField or clazz call, so calling reason first throws
         * NullPointerException.
         */
        private ExclusionConfig last;

        public Builder instanceField(String className, String fieldName) {
            return add(fields, className, fieldName, "field " + className + "#" + fieldName);
        }

        public Builder staticField(String className, String fieldName) {
            return add(staticFields, className, fieldName, "static field " + className + "#" + fieldName);
        }

        public Builder clazz(String className) {
            last = new ExclusionConfig("any subclass of " + className);
            // Adding the same class name again replaces the earlier entry, including its reason.
            classes.put(className, last);
            return this;
        }

        private Builder add(Map<String, Map<String, ExclusionConfig>> map, String className, String fieldName, String matching) {
            Map<String, ExclusionConfig> byField = map.get(className);
            // The per-class field map is created on first use. A repeated class and field pair
            // replaces the earlier entry.
            if (byField == null) {
                byField = new LinkedHashMap<>();
                map.put(className, byField);
            }
            last = new ExclusionConfig(matching);
            byField.put(fieldName, last);
            return this;
        }

        public Builder reason(String reason) {
            last.reason = reason;
            return this;
        }

        public Builder alwaysExclude() {
            last.alwaysExclude = true;
            return this;
        }

        public ExcludedRefs build() {
            return new ExcludedRefs(this);
        }
    }
}
