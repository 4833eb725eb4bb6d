/*
 * Wraps a Retrofit service for the authority check: the constructor picks the base address from
 * the mtnb.checkAuthorityUrl system property, falling back to a built-in default, and
 * getCheckAuthority hands the caller's parameter map to that service and returns an unexecuted
 * Call for the caller to run.
 */
package com.meituan.android.mtnb.basicBusiness.core.service;

import com.meituan.android.mtnb.MTNB;
import com.meituan.android.mtnb.basicBusiness.core.CheckAuthenticationCommand;
import com.meituan.android.paladin.b;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.meituan.retrofit2.Call;

import java.util.Map;

public class CheckAuthorityAdapter {
    public static ChangeQuickRedirect changeQuickRedirect;
    /** The setting that holds the trust-check server's address. */
    public static final String BASE_URL_PROPERTY = "mtnb.checkAuthorityUrl";
    public final CheckAuthorityService service;

    static {
        b.a("d4e550af4ba5241bf3877f8598239737");
    }

    public CheckAuthorityAdapter() {
        // The property is read once, when the adapter is constructed, so changing it afterwards
        // only affects adapters created later.
        service = MTNB.getRetrofit(System.getProperty(BASE_URL_PROPERTY, "https://bridge.example/"))
                .create(CheckAuthorityService.class);
    }

    public Call<CheckAuthenticationCommand.Result> getCheckAuthority(Map<String, String> params) {
        if (PatchProxy.isSupport(new Object[]{params}, this, changeQuickRedirect, false, "4f9678ef997d464bc385b6bb742b0e10", 4611686018427387904L)) {
            return (Call<CheckAuthenticationCommand.Result>) PatchProxy.accessDispatch(new Object[]{params}, this, changeQuickRedirect, false, "4f9678ef997d464bc385b6bb742b0e10");
        }
        return service.getCheckAuthority(params);
    }
}
