package com.meituan.mmp.lib.devtools.automator;

/**
 * A page waiting for what the test server sends to pages.
 */
public interface PageEvalCallback {
    void onResult(String result);
}
