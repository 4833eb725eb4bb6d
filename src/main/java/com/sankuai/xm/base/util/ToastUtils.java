/*
 * Shows short toasts through the application context, skipping a null context or empty text.
 */
package com.sankuai.xm.base.util;

import android.content.Context;
import android.widget.Toast;

public class ToastUtils {
    public static void showToast(Context context, CharSequence text) {
        if (context == null || TextUtils.isEmpty(text)) {
            return;
        }
        Toast.makeText(context.getApplicationContext(), text, Toast.LENGTH_SHORT).show();
    }

    public static void showToast(Context context, int resId) {
        if (context == null) {
            return;
        }
        // An id whose string is empty shows nothing, since the text overload checks it.
        showToast(context, context.getString(resId));
    }
}
