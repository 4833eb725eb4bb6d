/*
 * Answers getUserInfo with the user the page's Activity reports, or status 1 when there is none.
 */
package com.meituan.android.mtnb.account;

import android.app.Activity;

import com.meituan.android.interfaces.g;
import com.meituan.android.mtnb.JsAbstractWebviewCodeCommand;

/**
 * getUserInfo: the signed-in user from the page's Activity, {status:0,message:"ok",data:{id,name,token}},
 * or status 1 when nobody is signed in.
 */
public class GetUserInfoCommand extends JsAbstractWebviewCodeCommand {

    @Override
    public Object onExecute(g result) {
        Activity activity = getJsBridge().getActivity();
        // An Activity that does not implement OnGetUserInfoListener counts as nobody signed in:
        // status 1, "not login", data null.
        AbstractLoginCommand.UserInfoResponse user = activity instanceof OnGetUserInfoListener
                ? ((OnGetUserInfoListener) activity).onGetUserInfo() : null;
        AbstractLoginCommand.LoginResponse response = new AbstractLoginCommand.LoginResponse();
        response.setStatus(user != null ? 0 : 1);
        response.setMessage(user != null ? "ok" : "not login");
        response.setData(user);
        // The state is final (10) in both cases; the page tells signed in from not by status,
        // never by an error.
        result.b_3 = 10;
        return response;
    }
}
