/*
 * Registers the single "getFingerprint" command, mapped to GetFingerprintCommand, under business
 * "basic", module "fingerprint" and version 0.0.1.
 */
package com.meituan.android.mtnb.fingerprint;

import com.meituan.android.mtnb.JsAbstractModule;
import com.meituan.android.paladin.b;

public class BasicFingerprintModule extends JsAbstractModule {

    static {
        b.a("8cf5bbf4ee667237c60f40975dad9da1");
    }

    public BasicFingerprintModule() throws Exception {
        super();
    }

    @Override
    public void onInit() throws Exception {
        // Command names are bound to their classes here in onInit, so a new command for this
        // module is added with another addCommand call.
        addCommand("getFingerprint", GetFingerprintCommand.class);
    }

    @Override
    public String getBusinessName() {
        return "basic";
    }

    @Override
    public String getCurrentName() {
        return "fingerprint";
    }

    @Override
    public String getVersion() {
        return "0.0.1";
    }
}
