package com.sankuai.meituan.enterprise.utils;

import com.sankuai.meituan.enterprise.R;
import com.sankuai.meituan.enterprise.network.AccountManager;
import com.sankuai.meituan.enterprise.page.MtEnterpriseLoginActivity;
import com.sankuai.wme.common.WmeBundleFactory;
import com.sankuai.wme.utils.ToastUtils;

/**
 * The login is no longer valid: the user is logged out, told so, and taken to the login page.
 */
public class LoginInvalidUtils {

    public static void logoutToLogin() {
        AccountManager.getInstance().logout();
        ToastUtils.show(WmeBundleFactory.createBundle().getString(R.string.login_invalid));
        MtEnterpriseLoginActivity.goMtEnterpriseLoginActivity();
    }
}
