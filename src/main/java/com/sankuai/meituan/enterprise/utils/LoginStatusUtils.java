package com.sankuai.meituan.enterprise.utils;

import android.app.Activity;
import android.content.Intent;

import com.sankuai.meituan.enterprise.request.MtEnterpriseLoginStatusVerificationApi;
import com.sankuai.meituan.wmnetwork.WMNetwork;
import com.sankuai.meituan.wmnetwork.response.BaseResponse;
import com.sankuai.meituan.wmnetwork.response.ErrorResponse;
import com.sankuai.meituan.wmnetwork.response.ResponseCallback;
import com.sankuai.wme.RouteBuilder;
import com.sankuai.wme.UriRouter;

/**
 * The logged-in path: the server checks that the saved login still holds. If it does, the main page
 * opens as the only page of its task (and the caller finishes when asked to); if the server refuses
 * it, {@link LoginInvalidUtils#logoutToLogin()}.
 */
public class LoginStatusUtils {

    public static void verifyAndOpenMain(final Activity activity, final boolean finish, Object tag) {
        WMNetwork.sendRequest(WMNetwork.getService(MtEnterpriseLoginStatusVerificationApi.class)
                .getLoginStatusVerification(), new ResponseCallback<BaseResponse>() {
            @Override
            public void onSuccess(BaseResponse response) {
                RouteBuilder main = UriRouter.getInstance().route("/sqt/main");
                main.flags = Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK;
                main.open(activity);
                if (finish) {
                    activity.finish();
                }
            }

            @Override
            public void onError(ErrorResponse<BaseResponse> error) {
                if (error.response == null) {
                    super.onError(error);
                } else {
                    LoginInvalidUtils.logoutToLogin();
                }
            }
        }, tag);
    }
}
