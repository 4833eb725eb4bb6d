/*
 * Registers the MachPro page handler with the page router under two paths, so "/takeout/machpro"
 * and "/machpro" lead to the same kind of page. The registrations run only when no PatchProxy
 * redirect takes over the init call.
 */
package com.sankuai.waimai.router.generated;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.waimai.machpro.container.MachProPageHandler;
import com.sankuai.waimai.router.common.IPageAnnotationInit;
import com.sankuai.waimai.router.common.PageAnnotationHandler;

public class UriRouter_RouterPage_f85175ccb592520c245b5c27a5568e72 implements IPageAnnotationInit {
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override // com.sankuai.waimai.router.common.IPageAnnotationInit
    public void init(PageAnnotationHandler handler) {
        Object[] params = {handler};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(params, this, redirect, false, "d8ef1a2550170470c11bb4bb77087232", 4611686018427387904L)) {
            PatchProxy.accessDispatch(params, this, redirect, false, "d8ef1a2550170470c11bb4bb77087232");
            return;
        }
        // Each path gets its own MachProPageHandler instance rather than one shared object.
        handler.register("/takeout/machpro", new MachProPageHandler());
        handler.register("/machpro", new MachProPageHandler());
    }
}
