/*
 * Registers a fixed set of URI paths with the router's annotation handler. Each path maps either
 * to an activity given by its fully qualified class name or to a handler object. When init is
 * called with the handler, the registrations run in source order unless a Robust hot patch takes
 * over the call first. The static changeQuickRedirect field is the patch slot that the guard
 * reads.
 */
package com.sankuai.waimai.router.generated;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.waimai.router.common.IUriAnnotationInit;
import com.sankuai.waimai.router.common.UriAnnotationHandler;

/**
 * Implements IUriAnnotationInit, so the router can pass in its UriAnnotationHandler and have these
 * routes loaded into it.
 */
public class UriRouter_RouterUri_2c0d735b6a5a9506d6cb324cdf3dff7d implements IUriAnnotationInit {
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public void init(UriAnnotationHandler handler) {
        // The handler is packed into an argument array so a patched implementation receives the
        // same input.
        Object[] args = {handler};
        // Reading the static slot once into a local means the guard and the dispatch both see the
        // same value.
        ChangeQuickRedirect redirect = changeQuickRedirect;
        // Hand the call to a Robust hot patch when one is installed for this method
        if (PatchProxy.isSupport(args, this, redirect, false, "095e99387ed90e5601b6dbd007d6f562", 4611686018427387904L)) {
            PatchProxy.accessDispatch(args, this, redirect, false, "095e99387ed90e5601b6dbd007d6f562");
            // Returning here skips every registration below, so an installed patch fully replaces
            // this route table.
            return;
        }
        handler.register("", "", "/sqt/welcome", "com.sankuai.meituan.enterprise.page.MtEnterpriseWelcomeActivity", false);
        handler.register("", "", "/sqt/splash", "com.sankuai.meituan.enterprise.page.splash.MtEnterpriseSplashActivity", false);
        handler.register("", "", "/sqt/bindPhone", "com.sankuai.meituan.enterprise.page.MtEnterpriseBindPhoneActivity", false);
        handler.register("", "", "/sqt/main", "com.sankuai.meituan.enterprise.page.MtEnterpriseMainActivity", false);
        handler.register("", "", "/sqt/onekeyLogin", "com.sankuai.meituan.enterprise.page.MtEnterpriseOneKeyLoginActivity", false);
        handler.register("", "", "/sqt/verifyCode", "com.sankuai.meituan.enterprise.page.verifycode.MtEnterpriseVerifyCodeActivity", false);
        handler.register("", "", "/sqt/multiEnterprise", "com.sankuai.meituan.enterprise.page.MtEnterpriseSelectEnterpriseActivity", false);
        handler.register("", "", "/sqt/login", "com.sankuai.meituan.enterprise.page.MtEnterpriseNormalLoginActivity", false);
        handler.register("", "", "/sqt/errorPage", "com.sankuai.meituan.enterprise.page.MtEnterpriseErrorActivity", false);
        handler.register("", "", "/aboutUs", "com.sankuai.meituan.enterprise.page.MtEnterpriseAboutUsActivity", false);
        // Both /web and /browser resolve to the same web view activity.
        handler.register("", "", "/web", "com.sankuai.meituan.enterprise.knb.implement.SqtKNBWebViewActivity", false);
        handler.register("", "", "/browser", "com.sankuai.meituan.enterprise.knb.implement.SqtKNBWebViewActivity", false);
        handler.register("", "", "/knb/scan", "com.sankuai.meituan.enterprise.knb.page.KnbScanActivity", false);
        // Each path gets its own new instance of a, not one shared object, so these handlers hold
        // no state in common through this table.
        handler.register("", "", "/chat/1001", new com.sankuai.waimai.urihandler.a(), false);
        handler.register("", "", "/b2cimmessage", new com.sankuai.waimai.urihandler.a(), false);
        handler.register("", "", "/immessage", new com.sankuai.waimai.urihandler.a(), false);
        handler.register("", "", "/chat/1025", new com.sankuai.waimai.urihandler.a(), false);
        handler.register("", "", "/account/bindphone", new com.sankuai.waimai.urihandler.a(), false);
        handler.register("", "", "/goodscollections", new com.sankuai.waimai.urihandler.a(), false);
        handler.register("", "", "/chat/1036", new com.sankuai.waimai.urihandler.a(), false);
        handler.register("", "", "/chat/1050", new com.sankuai.waimai.urihandler.a(), false);
        handler.register("", "", "/locatemanuallymmp", new com.sankuai.waimai.urihandler.a(), false);
    }
}
