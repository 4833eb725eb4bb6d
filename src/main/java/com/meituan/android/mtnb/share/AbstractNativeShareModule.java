/*
 * Registers a JavaScript bridge module named "share" whose single command, "invoke", runs whatever
 * command class a subclass supplies.
 */
package com.meituan.android.mtnb.share;

import com.meituan.android.interfaces.f;
import com.meituan.android.mtnb.JsAbstractModule;
import com.meituan.robust.ChangeQuickRedirect;

public abstract class AbstractNativeShareModule extends JsAbstractModule {
    public static ChangeQuickRedirect changeQuickRedirect;

    public AbstractNativeShareModule() throws Exception {
    }

    public void onInit() throws Exception {
        addCommand("invoke", getShareCommandClass());
    }

    /**
     * Read once in onInit; the returned class handles every "invoke" call for this module.
     */
    public abstract Class<? extends f> getShareCommandClass();

    public String getCurrentName() {
        return "share";
    }
}
