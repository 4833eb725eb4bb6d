package com.meituan.mmp.lib.utils;

/**
 * Which WebView the library uses.
 */
public final class WebViewUtils {
    private WebViewUtils() {
    }

    /**
     * A debug choice wins; with none, the host's system WebView is used.
     */
    public static boolean isEnabled(Boolean debugChoice) {
        return debugChoice != null && debugChoice;
    }
}
