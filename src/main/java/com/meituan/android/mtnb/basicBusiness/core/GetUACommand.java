/*
 * Answers getUA with the user agent string of the page's web view, always final with status 0.
 */
package com.meituan.android.mtnb.basicBusiness.core;

import com.meituan.android.interfaces.g;
import com.meituan.android.mtnb.JsAbstractWebviewCodeCommand;

/** getUA: the user agent of the page's web view, {status:0,message:"ok",data:{ua}}. */
public class GetUACommand extends JsAbstractWebviewCodeCommand {

    @Override
    public Object onExecute(g result) {
        UAResponse response = new UAResponse();
        response.data = new UAData();
        // Read from the bridge dispatch sets before execute, so the command works only after
        // setJsBridge has run.
        response.data.ua = getJsBridge().getWebView().getSettings().getUserAgentString();
        response.status = 0;
        response.message = "ok";
        result.b_3 = 10;
        return response;
    }

    static class UAResponse {
        public int status;
        public String message;
        public UAData data;
    }

    static class UAData {
        public String ua;
    }
}
