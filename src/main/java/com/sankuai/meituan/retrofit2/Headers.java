/*
 * Keeps header lines as an immutable, ordered list. of() copies its input and newBuilder() copies
 * again, so edits made in a Builder never change the Headers they came from.
 */
package com.sankuai.meituan.retrofit2;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * An immutable list of header lines, in the order they came.
 */
public final class Headers {
    private final List<Header> headers;

    private Headers(List<Header> headers) {
        this.headers = Collections.unmodifiableList(headers);
    }

    public static Headers of(List<Header> headers) {
        return new Headers(new ArrayList<>(headers));
    }

    public List<Header> get() {
        return headers;
    }

    public Builder newBuilder() {
        return new Builder(headers);
    }

    public static final class Builder {
        private final List<Header> headers;

        Builder(List<Header> headers) {
            this.headers = new ArrayList<>(headers);
        }

        /** Drops every line with this name, in any letter case. */
        public Builder removeAll(String name) {
            // Walks backwards so that a removal does not shift indexes still to be checked: for
            // lines [A, a, B] and name "a", it removes index 1, then index 0.
            for (int i = headers.size() - 1; i >= 0; i--) {
                if (headers.get(i).getName().equalsIgnoreCase(name)) {
                    headers.remove(i);
                }
            }
            return this;
        }

        public Headers build() {
            return new Headers(headers);
        }
    }
}
