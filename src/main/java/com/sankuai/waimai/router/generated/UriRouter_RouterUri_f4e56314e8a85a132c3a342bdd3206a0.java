/*
 * Supplies one route table to the router: when init is called with the annotation handler, an
 * installed patch first gets the chance to take the call over, and otherwise ten path-to-activity
 * entries are registered on that handler.
 */
package com.sankuai.waimai.router.generated;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.waimai.router.common.IUriAnnotationInit;
import com.sankuai.waimai.router.common.UriAnnotationHandler;

/**
 * Registers the URI paths of the enterprise pages with their activity classes.
 */
public class UriRouter_RouterUri_f4e56314e8a85a132c3a342bdd3206a0 implements IUriAnnotationInit {
    /**
     * Static hook shared by every instance; init copies it into a local before passing it to the
     * patch check.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public void init(UriAnnotationHandler registry) {
        // Packs the handler so a patch receives the same argument init was given.
        Object[] args = {registry};
        ChangeQuickRedirect changeQuickRedirect = UriRouter_RouterUri_f4e56314e8a85a132c3a342bdd3206a0.changeQuickRedirect;
        // Hands the call to a hotfix patch when one is installed
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, false, "06eee9d7677b7b645da73a92c44c0959",
                4611686018427387904L)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, false, "06eee9d7677b7b645da73a92c44c0959");
            // Returning here skips every register call below, so no routes from this table are
            // added.
            return;
        }
        // Each entry names its activity by fully qualified class name as a string and passes false
        // as the last flag.
        registry.register("", "", "/sqt/guide", "com.sankuai.meituan.enterprise.page.MtEnterpriseGuideActivity", false);
        registry.register("", "", "/sqt/bindPhone", "com.sankuai.meituan.enterprise.page.MtEnterpriseBindPhoneActivity", false);
        registry.register("", "", "/sqt/login", "com.sankuai.meituan.enterprise.page.MtEnterpriseLoginActivity", false);
        registry.register("", "", "/sqt/errorPage", "com.sankuai.meituan.enterprise.page.MtEnterpriseErrorActivity", false);
        registry.register("", "", "/sqt/verifyCode", "com.sankuai.meituan.enterprise.page.verifycode.MtEnterpriseVerifyCodeActivity", false);
        registry.register("", "", "/aboutUs", "com.sankuai.meituan.enterprise.page.MtEnterpriseAboutUsActivity", false);
        registry.register("", "", "/sqt/multiEnterprise", "com.sankuai.meituan.enterprise.page.MtEnterpriseSelectEnterpriseActivity", false);
        registry.register("", "", "/knb/scan", "com.sankuai.meituan.enterprise.knb.page.KnbScanActivity", false);
        // This path and /browser map to the same activity class.
        registry.register("", "", "/web", "com.sankuai.meituan.enterprise.knb.implement.SqtKNBWebViewActivity", false);
        registry.register("", "", "/browser", "com.sankuai.meituan.enterprise.knb.implement.SqtKNBWebViewActivity", false);
    }
}
