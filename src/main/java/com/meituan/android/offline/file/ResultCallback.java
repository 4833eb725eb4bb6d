package com.meituan.android.offline.file;

import android.os.Bundle;

/**
 * Receives the result of a package's patch work, as PatchReceiver hands it on.
 */
public interface ResultCallback {

    void onResult(Bundle resultData);
}
