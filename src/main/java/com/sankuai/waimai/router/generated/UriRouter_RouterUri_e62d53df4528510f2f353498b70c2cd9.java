/*
 * Registers a fixed table of URI paths with the UriAnnotationHandler passed to init, in source
 * order. Each path is bound either to an activity class named by a fully qualified string or to a
 * handler object. Every call passes the same two empty leading arguments and false as its last
 * argument, so entries differ only in path and target.
 */
package com.sankuai.waimai.router.generated;

import com.meituan.robust.ChangeQuickRedirect;
import com.sankuai.waimai.router.common.IUriAnnotationInit;
import com.sankuai.waimai.router.common.UriAnnotationHandler;

public class UriRouter_RouterUri_e62d53df4528510f2f353498b70c2cd9 implements IUriAnnotationInit {
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override // com.sankuai.waimai.router.common.IUriAnnotationInit
    public void init(UriAnnotationHandler handler) {
        // Activity targets are plain class-name strings, so a renamed or moved class is not caught
        // at compile time.
        handler.register("", "", "/sqt/onekeyLogin", "com.sankuai.meituan.enterprise.page.MtEnterpriseOneKeyLoginActivity", false);
        handler.register("", "", "/sqt/errorPage", "com.sankuai.meituan.enterprise.page.MtEnterpriseErrorActivity", false);
        handler.register("", "", "/sqt/welcome", "com.sankuai.meituan.enterprise.page.MtEnterpriseWelcomeActivity", false);
        handler.register("", "", "/sqt/multiEnterprise", "com.sankuai.meituan.enterprise.page.MtEnterpriseSelectEnterpriseActivity", false);
        handler.register("", "", "/sqt/bindPhone", "com.sankuai.meituan.enterprise.page.MtEnterpriseBindPhoneActivity", false);
        handler.register("", "", "/sqt/main", "com.sankuai.meituan.enterprise.page.MtEnterpriseMainActivity", false);
        handler.register("", "", "/aboutUs", "com.sankuai.meituan.enterprise.page.MtEnterpriseAboutUsActivity", false);
        handler.register("", "", "/sqt/splash", "com.sankuai.meituan.enterprise.page.splash.MtEnterpriseSplashActivity", false);
        handler.register("", "", "/sqt/login", "com.sankuai.meituan.enterprise.page.MtEnterpriseNormalLoginActivity", false);
        handler.register("", "", "/sqt/verifyCode", "com.sankuai.meituan.enterprise.page.verifycode.MtEnterpriseVerifyCodeActivity", false);
        // Both /web and /browser resolve to the same web view activity, so the two paths stay
        // interchangeable.
        handler.register("", "", "/web", "com.sankuai.meituan.enterprise.knb.implement.SqtKNBWebViewActivity", false);
        handler.register("", "", "/browser", "com.sankuai.meituan.enterprise.knb.implement.SqtKNBWebViewActivity", false);
        handler.register("", "", "/knb/scan", "com.sankuai.meituan.enterprise.knb.page.KnbScanActivity", false);
        // Each of the nine remaining paths constructs its own new instance of a, so no instance is
        // shared between paths.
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
