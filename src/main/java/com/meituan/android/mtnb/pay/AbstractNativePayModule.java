/*
 * Registers a JavaScript bridge module named "pay" whose only command, "go", runs whatever command
 * class a subclass supplies.
 */
package com.meituan.android.mtnb.pay;

import com.meituan.android.interfaces.f;
import com.meituan.android.mtnb.JsAbstractModule;
import com.meituan.robust.ChangeQuickRedirect;

public abstract class AbstractNativePayModule extends JsAbstractModule {
    public static ChangeQuickRedirect changeQuickRedirect;

    public AbstractNativePayModule() throws Exception {
    }

    public void onInit() throws Exception {
        addCommand("go", getPayCommandClass());
    }

    /**
     * Read once in onInit; the returned class handles every "go" call for this module.
     */
    public abstract Class<? extends f> getPayCommandClass();

    public String getCurrentName() {
        return "pay";
    }
}
