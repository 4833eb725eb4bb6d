package com.meituan.mmp.lib.devtools;

import android.app.Activity;

/**
 * Remote debugging of one mini program: a connection to the developer's inspector and its
 * status shown over the page.
 */
public interface DevTools {
    void connect(String inspectorUrl);

    void attachToActivity(Activity activity);

    void destroy();
}
