/*
 * Builds a Retrofit service whose base address is the url passed to the constructor, so each
 * target address needs its own adapter. getSendMessage returns an unexecuted Call carrying the
 * given body text, which the caller must enqueue or execute.
 */
package com.meituan.android.mtnb.basicBusiness.proxy.service;

import com.meituan.android.mtnb.MTNB;
import com.meituan.android.paladin.b;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.meituan.retrofit2.Call;

public class SendAdapter {
    public static ChangeQuickRedirect changeQuickRedirect;
    public final SendService service;

    static {
        b.a("af61ec073353b4c6c4ad3b2176137324");
    }

    public SendAdapter(String url) {
        service = MTNB.getRetrofit(url).create(SendService.class);
    }

    public Call<String> getSendMessage(String body) {
        if (PatchProxy.isSupport(new Object[]{body}, this, changeQuickRedirect, false, "d19cb408aa92ee6efcf4ff5aae96a016", 4611686018427387904L)) {
            return (Call<String>) PatchProxy.accessDispatch(new Object[]{body}, this, changeQuickRedirect, false, "d19cb408aa92ee6efcf4ff5aae96a016");
        }
        return service.getSendMessage(body);
    }
}
