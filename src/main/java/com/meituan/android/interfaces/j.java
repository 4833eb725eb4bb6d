package com.meituan.android.interfaces;

/** Turns a command's result into the reply to the page. */
public interface j {
    void handerResult(g response);
}
