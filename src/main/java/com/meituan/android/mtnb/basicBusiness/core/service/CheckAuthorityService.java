package com.meituan.android.mtnb.basicBusiness.core.service;

import com.meituan.android.mtnb.basicBusiness.core.CheckAuthenticationCommand;
import com.sankuai.meituan.retrofit2.Call;
import com.sankuai.meituan.retrofit2.http.FieldMap;
import com.sankuai.meituan.retrofit2.http.FormUrlEncoded;
import com.sankuai.meituan.retrofit2.http.POST;

import java.util.Map;

/** The trust-check server: posts the page's noncestr, ts, url and sign to its address. */
public interface CheckAuthorityService {
    @FormUrlEncoded
    @POST("")
    Call<CheckAuthenticationCommand.Result> getCheckAuthority(@FieldMap Map<String, String> params);
}
