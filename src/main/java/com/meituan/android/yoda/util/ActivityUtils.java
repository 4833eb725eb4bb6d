package com.meituan.android.yoda.util;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.graphics.Rect;
import android.net.Uri;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

/** Keyboard, text measuring and page helpers for the steps. */
public final class ActivityUtils {
    private ActivityUtils() {
    }

    /** The height of ref's glyphs, written into out as well. */
    public static int getTextHeight(Paint paint, String ref, Rect out) {
        paint.getTextBounds(ref, 0, ref.length(), out);
        return out.height();
    }

    /** The height of a line of the paint's font. */
    public static float getTextHeight(Paint paint) {
        Paint.FontMetrics metrics = paint.getFontMetrics();
        return metrics.descent - metrics.ascent;
    }

    public static void hideSoftInput(View view) {
        if (view != null) {
            InputMethodManager manager = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            if (manager != null) {
                manager.hideSoftInputFromWindow(view.getWindowToken(), 0);
            }
        }
    }

    public static void showSoftInput(View view) {
        if (view != null) {
            InputMethodManager manager = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            if (manager != null) {
                manager.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
            }
        }
    }

    /** True when there is no page left to show anything on. */
    public static boolean isFinishing(Activity activity) {
        return activity == null || activity.isFinishing() || activity.isDestroyed();
    }

    /** Opens the link in the app that handles it (a browser). */
    public static void openUrl(Activity activity, String url) {
        if (isFinishing(activity)) {
            return;
        }
        try {
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
        } catch (ActivityNotFoundException e) {
            Log.w("ActivityUtils", "nothing opens " + url, e);
        }
    }
}
