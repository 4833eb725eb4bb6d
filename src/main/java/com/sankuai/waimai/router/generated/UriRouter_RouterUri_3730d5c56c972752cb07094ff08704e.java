/*
 * Registers a fixed set of URI paths with the handler passed to init, each bound to an activity
 * named by its fully qualified class name as a string. The init method first asks PatchProxy
 * whether the shared static redirect takes over this call. If it does, the call is dispatched
 * there and init returns; otherwise init makes ten register calls in order on the one handler.
 */
package com.sankuai.waimai.router.generated;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.waimai.router.common.IUriAnnotationInit;
import com.sankuai.waimai.router.common.UriAnnotationHandler;

public class UriRouter_RouterUri_3730d5c56c972752cb07094ff08704e implements IUriAnnotationInit {
    /**
     * Shared by every instance and read once per init call; unless PatchProxy reports support for
     * it, the registrations below run.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public void init(UriAnnotationHandler handler) {
        Object[] args = {handler};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, false, "5f93b9eb3d7c1765d15e4f46a881d741", 4611686018427387904L)) {
            PatchProxy.accessDispatch(args, this, redirect, false, "5f93b9eb3d7c1765d15e4f46a881d741");
            return;
        }
        // Targets are given as class name strings rather than class references, and the two
        // leading empty strings and the trailing false are the same for every entry.
        handler.register("", "", "/sqt/verifyCode", "com.sankuai.meituan.enterprise.page.verifycode.MtEnterpriseVerifyCodeActivity", false);
        handler.register("", "", "/sqt/login", "com.sankuai.meituan.enterprise.page.MtEnterpriseLoginActivity", false);
        handler.register("", "", "/aboutUs", "com.sankuai.meituan.enterprise.page.MtEnterpriseAboutUsActivity", false);
        handler.register("", "", "/sqt/bindPhone", "com.sankuai.meituan.enterprise.page.MtEnterpriseBindPhoneActivity", false);
        handler.register("", "", "/sqt/guide", "com.sankuai.meituan.enterprise.page.MtEnterpriseGuideActivity", false);
        handler.register("", "", "/sqt/multiEnterprise", "com.sankuai.meituan.enterprise.page.MtEnterpriseSelectEnterpriseActivity", false);
        handler.register("", "", "/sqt/errorPage", "com.sankuai.meituan.enterprise.page.MtEnterpriseErrorActivity", false);
        handler.register("", "", "/knb/scan", "com.sankuai.meituan.enterprise.knb.page.KnbScanActivity", false);
        // This path and the next one both open the same web view activity.
        handler.register("", "", "/web", "com.sankuai.meituan.enterprise.knb.implement.SqtKNBWebViewActivity", false);
        handler.register("", "", "/browser", "com.sankuai.meituan.enterprise.knb.implement.SqtKNBWebViewActivity", false);
    }
}
