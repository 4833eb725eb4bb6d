/* Stand-in for the dynamic loader's download request (com.meituan.android.loader): the names of the libraries to fetch. */
package com.meituan.android.loader;

import java.util.List;

public final class c {
    public final List<String> libNames;

    c(List<String> libNames) {
        this.libNames = libNames;
    }

    /** Builder: {@code new c.a().a(names).b} is the request. */
    public static final class a {
        public c b;

        public a a(List<String> libNames) {
            b = new c(libNames);
            return this;
        }
    }
}
