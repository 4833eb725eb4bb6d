/*
 * Declares one GET whose GrayMatchRuleResponse comes back directly, not wrapped in BaseResponse.
 */
package com.sankuai.meituan.enterprise.webviewhooks.urlreplace;

import com.sankuai.meituan.retrofit2.http.GET;

import rx.Observable;

public interface MtEnterpriseAllBizGray {
    @GET("c/cfeapi/allbizgray")
    Observable<GrayMatchRuleResponse> getGrayInfo();
}
