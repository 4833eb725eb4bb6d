package com.meituan.mmp.dev.widget;

import android.net.Uri;
import android.text.TextUtils;

import com.meituan.mmp.lib.DebugHelper;
import com.meituan.mmp.lib.MMPWidgetFragment;

/**
 * Widgets of the debug container show the page saved on the debug screen.
 */
public final class WidgetFragmentFactory {
    private WidgetFragmentFactory() {
    }

    public static MMPWidgetFragment create() {
        String url = DebugHelper.widgetDefaultUrl;
        return MMPWidgetFragment.newInstance(Uri.parse(TextUtils.isEmpty(url) ? "about:blank" : url), null);
    }
}
