package com.sankuai.meituan.enterprise.banner;

import android.os.Handler;
import android.os.Looper;

import com.meituan.robust.ChangeQuickRedirect;

/**
 * The banner's handler, on which its page turns are posted.
 */
public class BannerHandler {
    public static ChangeQuickRedirect changeQuickRedirect;

    public Handler handler = new Handler(Looper.getMainLooper());
}
