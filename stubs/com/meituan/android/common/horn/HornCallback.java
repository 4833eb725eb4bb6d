/*
 * Stand-in for the remote config library (com.meituan.android.common.horn): the callback that
 * receives a config file.
 */
package com.meituan.android.common.horn;

public interface HornCallback {
    /**
     * success is false when the file could not be had; result is then null.
     */
    void onChanged(boolean success, String result);
}
