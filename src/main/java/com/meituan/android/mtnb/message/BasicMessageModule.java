/*
 * Registers the message commands on a bridge module and reports the module's identity strings.
 * onInit pairs each command name (subscribe, unsubscribe, publish) with the command class that
 * handles it, and the three getters return fixed values for business name, module name and
 * version.
 */
package com.meituan.android.mtnb.message;

import com.meituan.android.mtnb.JsAbstractModule;
import com.meituan.android.paladin.b;
import com.meituan.robust.ChangeQuickRedirect;

public class BasicMessageModule extends JsAbstractModule {
    public static ChangeQuickRedirect changeQuickRedirect;

    static {
        b.a("c05f9c600cedbce607fa2a2cd78f5774");
    }

    public BasicMessageModule() throws Exception {
    }

    @Override
    public void onInit() throws Exception {
        addCommand("subscribe", SubscribeCommand.class);
        addCommand("unsubscribe", UnSubscribeMessageCommand.class);
        addCommand("publish", PublishCommand.class);
    }

    @Override
    public String getBusinessName() {
        return "basic";
    }

    @Override
    public String getCurrentName() {
        return "message";
    }

    @Override
    public String getVersion() {
        return "0.0.1";
    }
}
