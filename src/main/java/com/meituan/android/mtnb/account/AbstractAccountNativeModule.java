/*
 * Registers the account commands under the name account: subclasses supply the login and logout
 * command classes, while getUserInfo is always GetUserInfoCommand.
 */
package com.meituan.android.mtnb.account;

import com.meituan.android.interfaces.f;
import com.meituan.android.mtnb.JsAbstractModule;
import com.meituan.robust.ChangeQuickRedirect;

public abstract class AbstractAccountNativeModule extends JsAbstractModule {
    public static ChangeQuickRedirect changeQuickRedirect;

    public AbstractAccountNativeModule() throws Exception {
    }

    @Override
    public void onInit() throws Exception {
        // onInit calls the abstract getters here, so a subclass must be ready to return its
        // classes by the time onInit runs.
        addCommand("login", getLoginCommandClass());
        addCommand("logout", getLogoutCommandClass());
        addCommand("getUserInfo", GetUserInfoCommand.class);
    }


    public abstract Class<? extends f> getLoginCommandClass();

    public abstract Class<? extends f> getLogoutCommandClass();

    @Override
    public String getCurrentName() {
        return "account";
    }
}
