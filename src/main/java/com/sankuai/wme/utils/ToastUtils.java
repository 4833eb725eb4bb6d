package com.sankuai.wme.utils;

import android.text.TextUtils;
import android.widget.Toast;

import com.sankuai.wme.common.WmeBundleFactory;

/**
 * Short toasts on the application context.
 */
public final class ToastUtils {

    private ToastUtils() {
    }

    public static void show(String msg) {
        if (TextUtils.isEmpty(msg) || WmeBundleFactory.createBundle() == null) {
            return;
        }
        Toast.makeText(WmeBundleFactory.createBundle(), msg, Toast.LENGTH_SHORT).show();
    }
}
