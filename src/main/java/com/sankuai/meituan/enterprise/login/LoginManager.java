/*
 * Implements the platform login-manager contract: a request to show the login-invalid dialog is
 * passed to LoginInvalidUtils.logoutToLogin, unless a Robust patch takes over the call.
 */
package com.sankuai.meituan.enterprise.login;

import com.meituan.android.paladin.Paladin;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.meituan.enterprise.utils.LoginInvalidUtils;
import com.sankuai.waimai.platform.utils.ILoginManager;

public class LoginManager implements ILoginManager {

    public static ChangeQuickRedirect changeQuickRedirect;

    static {
        Paladin.record(-5102534897673055123L);
    }



    public LoginManager() {
    }

    @Override
    public void showLoginInvalidDialog() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        // When PatchProxy reports that a loaded patch supports this method, the patched body runs
        // through accessDispatch, and logoutToLogin is skipped.
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "ff9e41341ee6143348e2d2fa8d7d91da", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "ff9e41341ee6143348e2d2fa8d7d91da");
        } else {
            LoginInvalidUtils.logoutToLogin();
        }
    }
}
