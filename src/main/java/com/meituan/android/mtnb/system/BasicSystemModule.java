/*
 * Registers the six system commands under the names a page calls them by, and reports the module's
 * version "1.0", name "system" and business "basic".
 */
package com.meituan.android.mtnb.system;

import com.meituan.android.mtnb.JsAbstractModule;
import com.meituan.android.paladin.b;

/**
 *
 * 提供一些基础的能力
 *
 */
public class BasicSystemModule extends JsAbstractModule {
    static {
        b.a("a5c1cb24bbcd9ca9e53699a4ff20a47b");
    }

    public BasicSystemModule() throws Exception {
        super();
    }

    @Override
    public void onInit() throws Exception {
        // Each string is the name the page uses and each class is the command that runs for it;
        // for example, "alert" runs AlertCommand.
        addCommand("isInstalledApp",AppInstalledCommand.class);
        addCommand("alert",AlertCommand.class);
        addCommand("confirm",ConfirmCommand.class);
        addCommand("prompt",PromptCommand.class);
        addCommand("sendSMS",SendSMSCommand.class);
        addCommand("getContactList",GetContactsCommand.class);
    }

    @Override
    public String getVersion() {
        return "1.0";
    }

    @Override
    public String getCurrentName() {
        return "system";
    }

    @Override
    public String getBusinessName() {
        return "basic";
    }

}
