/*
 * Declares the enterprise login HTTP endpoints for a Retrofit-style client, where each method maps
 * to one gateway path and yields an rx Observable of a BaseResponse typed by the generic argument.
 * POST methods send their HashMap as the request body. GET methods either spread the map into
 * query parameters or, for the verify-code lookup, send one named query value. Callers build the
 * parameter maps, and this interface does not fix which keys each endpoint expects.
 */
package com.sankuai.meituan.enterprise.request;

import com.sankuai.meituan.enterprise.entity.AccessToken;
import com.sankuai.meituan.enterprise.entity.EnterpriseItem;
import com.sankuai.meituan.enterprise.entity.MtEnterpriseUser;
import com.sankuai.meituan.enterprise.entity.NormalRespCode;
import com.sankuai.meituan.enterprise.entity.StaffVerifyCode;
import com.sankuai.meituan.enterprise.entity.UserAgreementInfo;
import com.sankuai.meituan.retrofit2.http.Body;
import com.sankuai.meituan.retrofit2.http.GET;
import com.sankuai.meituan.retrofit2.http.POST;
import com.sankuai.meituan.retrofit2.http.Query;
import com.sankuai.meituan.retrofit2.http.QueryMap;
import com.sankuai.meituan.wmnetwork.response.BaseResponse;

import java.util.HashMap;
import java.util.List;

import rx.Observable;

public interface MtEnterpriseLoginApi {

    @POST("/s/gateway/open/oauth/getAccessToken")
    Observable<BaseResponse<AccessToken>> getAccessToken(@Body HashMap<String, Object> params);

    /**
     * Each map entry becomes a separate query parameter, so an empty map sends the GET with no
     * query string.
     */
    @GET("/s/gateway/mweb/api/staff/getMoreStaffInfo")
    Observable<BaseResponse<List<EnterpriseItem>>> getMoreStaffInfoRequest(@QueryMap HashMap<String, Object> params);

    @POST("/s/gateway/open/staff/quickBindForNative")
    Observable<BaseResponse<MtEnterpriseUser>> quickBindForNative(@Body HashMap<String, Object> params);

    @POST("/s/gateway/login/app/login/emailVerifyCode")
    Observable<BaseResponse<StaffVerifyCode>> reqVerifyCodeForEmail(@Body HashMap<String, Object> params);

    @POST("/s/gateway/login/app/login/smsVerifyCodeForEmailLogin")
    Observable<BaseResponse<NormalRespCode>> reqVerifyCodeForBindPhone(@Body HashMap<String, Object> params);

    @POST("/s/gateway/login/app/login/verifyAndCompleteMobileInfo")
    Observable<BaseResponse<NormalRespCode>> verifyAndCompleteMobileInfo(@Body HashMap<String, Object> params);

    @GET("/s/gateway/mweb/api/privacyAgreement/queryUserAgreementInfo")
    Observable<BaseResponse<UserAgreementInfo>> queryUserAgreementInfo(@QueryMap HashMap<String, Object> params);

    /**
     * Unlike the map-based methods, the value goes out under the fixed query name phoneOrEmail.
     */
    @GET("/s/gateway/login/h5/login/phoneOrEmailVerifyCode")
    Observable<BaseResponse<StaffVerifyCode>> sendVerifyByPhoneOrEmail(@Query("phoneOrEmail") String phoneOrEmail);
}
