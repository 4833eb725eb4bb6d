/* Stand-in for the dynamic loader's download callback (com.meituan.android.loader). */
package com.meituan.android.loader;

public interface b {
    void onDynDownloadSuccess();

    void onDynDownloadFailure();
}
