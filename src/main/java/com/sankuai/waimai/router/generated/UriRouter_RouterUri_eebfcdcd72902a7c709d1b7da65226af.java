/*
 * Registers a fixed table of nine URI paths with the UriAnnotationHandler passed to init, each
 * mapped to an activity class given as a fully qualified string. Two of the paths, /web and
 * /browser, lead to the same web view activity.
 */
package com.sankuai.waimai.router.generated;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.waimai.router.common.IUriAnnotationInit;
import com.sankuai.waimai.router.common.UriAnnotationHandler;

public class UriRouter_RouterUri_eebfcdcd72902a7c709d1b7da65226af implements IUriAnnotationInit {
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public void init(UriAnnotationHandler register) {
        Object[] objArr = {register};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        // When a patch is installed in changeQuickRedirect and PatchProxy reports support, the
        // patched code runs instead and this body registers none of the paths below.
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "92f06b771c0fef22d2223647caf94424", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "92f06b771c0fef22d2223647caf94424");
            return;
        }
        // Each call passes the first two arguments empty, then the path, then the target class
        // name as a string, then false. The class is referenced only by name here, so renaming it
        // means updating this string too.
        register.register("", "", "/knb/scan", "com.sankuai.meituan.enterprise.knb.page.KnbScanActivity", false);
        register.register("", "", "/web", "com.sankuai.meituan.enterprise.knb.implement.SqtKNBWebViewActivity", false);
        register.register("", "", "/browser", "com.sankuai.meituan.enterprise.knb.implement.SqtKNBWebViewActivity", false);
        register.register("", "", "/sqt/bindPhone", "com.sankuai.meituan.enterprise.page.MtEnterpriseBindPhoneActivity", false);
        register.register("", "", "/sqt/login", "com.sankuai.meituan.enterprise.page.MtEnterpriseLoginActivity", false);
        register.register("", "", "/sqt/verifyCode", "com.sankuai.meituan.enterprise.page.verifycode.MtEnterpriseVerifyCodeActivity", false);
        register.register("", "", "/sqt/multiEnterprise", "com.sankuai.meituan.enterprise.page.MtEnterpriseSelectEnterpriseActivity", false);
        register.register("", "", "/aboutUs", "com.sankuai.meituan.enterprise.page.MtEnterpriseAboutUsActivity", false);
        register.register("", "", "/sqt/errorPage", "com.sankuai.meituan.enterprise.page.MtEnterpriseErrorActivity", false);
    }
}
