package com.meituan.android.offline.net;

import android.support.annotation.Keep;

/**
 * A patch of a package: it turns the package of preMd5 into the one of md5; size in bytes.
 */
@Keep
public class IncrementInfo {
    public String preMd5;
    public String md5;
    public int size;
}
