/*
 * Bridge module "storage" in business "basic", version 0.0.1. It maps the "store" and "retrieve"
 * commands to StoreCommand and RetrieveCommand, which both keep values through PreferenceUtil.
 */
package com.meituan.android.mtnb.storage;

import com.meituan.android.mtnb.JsAbstractModule;
import com.meituan.android.paladin.b;
import com.meituan.robust.ChangeQuickRedirect;

public class BasicStorageModule extends JsAbstractModule {
    public static ChangeQuickRedirect changeQuickRedirect;

    static {
        b.a("7908024ece2e6da5722dd467b8a27f3c");
    }

    public BasicStorageModule() throws Exception {
    }

    /**
     * The command names here are the names JavaScript calls use to reach these classes.
     */
    public void onInit() throws Exception {
        addCommand("store", StoreCommand.class);
        addCommand("retrieve", RetrieveCommand.class);
    }

    public String getBusinessName() {
        return "basic";
    }

    public String getCurrentName() {
        return "storage";
    }

    public String getVersion() {
        return "0.0.1";
    }
}
