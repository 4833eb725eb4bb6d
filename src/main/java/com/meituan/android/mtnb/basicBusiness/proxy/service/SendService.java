package com.meituan.android.mtnb.basicBusiness.proxy.service;

import com.sankuai.meituan.retrofit2.Call;
import com.sankuai.meituan.retrofit2.http.Body;
import com.sankuai.meituan.retrofit2.http.POST;

/** The page's own address: posts the body as text and reads the answer as text. */
public interface SendService {
    @POST("")
    Call<String> getSendMessage(@Body String body);
}
