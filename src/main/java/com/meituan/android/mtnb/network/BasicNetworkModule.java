/*
 * Sets up the network module of the bridge with a single command, getNetworkType, bound to
 * GetNetworkTypeCommand. It shares the business name "basic" with the message module and differs
 * only in module name and command set.
 */
package com.meituan.android.mtnb.network;

import com.meituan.android.mtnb.JsAbstractModule;
import com.meituan.android.paladin.b;
import com.meituan.robust.ChangeQuickRedirect;

public class BasicNetworkModule extends JsAbstractModule {
    public static ChangeQuickRedirect changeQuickRedirect;

    static {
        b.a("d973b2439bc4cf3d5e8f3e4d22fc62cb");
    }

    public BasicNetworkModule() throws Exception {
    }

    @Override
    public void onInit() throws Exception {
        addCommand("getNetworkType", GetNetworkTypeCommand.class);
    }

    @Override
    public String getBusinessName() {
        return "basic";
    }

    @Override
    public String getCurrentName() {
        return "network";
    }

    @Override
    public String getVersion() {
        return "0.0.1";
    }
}
