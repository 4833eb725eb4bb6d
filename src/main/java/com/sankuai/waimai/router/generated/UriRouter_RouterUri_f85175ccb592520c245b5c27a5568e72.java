/*
 * Fills a URI router table in which two paths go to MachPro page handler objects and the rest map
 * to activity classes named by string. Every entry passes empty strings as the first two arguments
 * and false as the last, so the entries differ only in path and target. As in the page router
 * init, a PatchProxy redirect can replace all of these registrations.
 */
package com.sankuai.waimai.router.generated;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.waimai.machpro.container.MachProPageHandler;
import com.sankuai.waimai.router.common.IUriAnnotationInit;
import com.sankuai.waimai.router.common.UriAnnotationHandler;

public class UriRouter_RouterUri_f85175ccb592520c245b5c27a5568e72 implements IUriAnnotationInit {
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override // com.sankuai.waimai.router.common.IUriAnnotationInit
    public void init(UriAnnotationHandler handler) {
        Object[] params = {handler};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(params, this, redirect, false, "0ff375d14c416f4074859adf48f48a49", 4611686018427387904L)) {
            PatchProxy.accessDispatch(params, this, redirect, false, "0ff375d14c416f4074859adf48f48a49");
            return;
        }
        // These two entries use the same paths as the page-annotation registrations, each with a
        // fresh handler instance.
        handler.register("", "", "/takeout/machpro", new MachProPageHandler(), false);
        handler.register("", "", "/machpro", new MachProPageHandler(), false);
        // From here on the targets are class names in strings, so the compiler does not check that
        // these classes exist or are spelled correctly.
        handler.register("", "", "/sqt/verifyCode", "com.sankuai.meituan.enterprise.page.verifycode.MtEnterpriseVerifyCodeActivity", false);
        handler.register("", "", "/aboutUs", "com.sankuai.meituan.enterprise.page.MtEnterpriseAboutUsActivity", false);
        handler.register("", "", "/sqt/bindPhone", "com.sankuai.meituan.enterprise.page.MtEnterpriseBindPhoneActivity", false);
        handler.register("", "", "/sqt/multiEnterprise", "com.sankuai.meituan.enterprise.page.MtEnterpriseSelectEnterpriseActivity", false);
        handler.register("", "", "/sqt/login", "com.sankuai.meituan.enterprise.page.MtEnterpriseNormalLoginActivity", false);
        handler.register("", "", "/sqt/splash", "com.sankuai.meituan.enterprise.page.MtEnterpriseSplashActivity", false);
        handler.register("", "", "/sqt/errorPage", "com.sankuai.meituan.enterprise.page.MtEnterpriseErrorActivity", false);
        handler.register("", "", "/sqt/onekeyLogin", "com.sankuai.meituan.enterprise.page.MtEnterpriseOneKeyLoginActivity", false);
        // "/web" and "/browser" both name the same web view activity, so either path opens the
        // same screen.
        handler.register("", "", "/web", "com.sankuai.meituan.enterprise.knb.implement.SqtKNBWebViewActivity", false);
        handler.register("", "", "/browser", "com.sankuai.meituan.enterprise.knb.implement.SqtKNBWebViewActivity", false);
        handler.register("", "", "/knb/scan", "com.sankuai.meituan.enterprise.knb.page.KnbScanActivity", false);
    }
}
