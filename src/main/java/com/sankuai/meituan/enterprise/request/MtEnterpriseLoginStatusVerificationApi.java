/*
 * Declares one GET call for login status whose BaseResponse is raw, so no typed payload is bound.
 */
package com.sankuai.meituan.enterprise.request;

import com.sankuai.meituan.retrofit2.http.GET;
import com.sankuai.meituan.wmnetwork.response.BaseResponse;

import rx.Observable;

public interface MtEnterpriseLoginStatusVerificationApi {

    @GET("s/gateway/open/common/authenticateForNative")
    Observable<BaseResponse> getLoginStatusVerification();
}
