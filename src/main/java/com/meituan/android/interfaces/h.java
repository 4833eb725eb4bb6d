package com.meituan.android.interfaces;

/** A module: a named group of commands of one business. */
public interface h {
    a getInfo();

    boolean isSupport(c message);

    f getCommand(c message);

    /** A module's name (b), version (c) and business (d). */
    class a {
        public String b;
        public String c;
        public String d;
    }
}
