package com.meituan.banma.probe.leaklink;

import java.io.Serializable;
import java.util.List;

/**
 * The shortest strong reference path from a GC root to a leaking object, one reference a line.
 */
public final class LeakTrace implements Serializable {
    public final List<String> elements;

    public LeakTrace(List<String> elements) {
        this.elements = elements;
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < elements.size(); i++) {
            builder.append(i == 0 ? "* GC ROOT " : "* references ").append(elements.get(i)).append('\n');
        }
        return builder.toString();
    }
}
