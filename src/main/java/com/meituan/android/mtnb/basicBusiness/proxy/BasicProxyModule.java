/*
 * Registers the single "send" command for business "basic" and module "proxy", version 0.0.1, so
 * messages addressed to that pair are dispatched to SendCommand.
 */
package com.meituan.android.mtnb.basicBusiness.proxy;

import com.meituan.android.mtnb.JsAbstractModule;
import com.meituan.android.paladin.b;
import com.meituan.robust.ChangeQuickRedirect;

public class BasicProxyModule extends JsAbstractModule {
    public static ChangeQuickRedirect changeQuickRedirect;

    static {
        b.a("b921e3a44a7aa3b285818b2bc28e6442");
    }


    public BasicProxyModule() throws Exception {
        super();
    }

    @Override
    public void onInit() throws Exception {

        // The key "send" is the command name incoming messages must use; renaming it breaks every
        // caller of basic.proxy.send.
        addCommand("send", SendCommand.class);
    }

    @Override
    public String getBusinessName() {
        return "basic";
    }

    @Override
    public String getCurrentName() {
        return "proxy";
    }

    @Override
    public String getVersion() {
        return "0.0.1";
    }
}
