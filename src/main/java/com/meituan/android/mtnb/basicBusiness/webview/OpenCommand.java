/*
 * Turns an open request's JSON into OpenData. The result starts as 11 and becomes 10 only when
 * Gson yields an object, which is then returned for OpenCommandResponseHandler; otherwise the text
 * "openData null" is returned.
 */
package com.meituan.android.mtnb.basicBusiness.webview;

import com.google.gson.Gson;
import com.meituan.android.interfaces.g;
import com.meituan.android.mtnb.JsAbstractNativeCommand;
import com.meituan.android.paladin.b;
import com.meituan.robust.ChangeQuickRedirect;

/**
 * 开启页面
 */


public class OpenCommand extends JsAbstractNativeCommand {
    public static ChangeQuickRedirect changeQuickRedirect;

    static {
        b.a("1a94f2f7ac9abc676bc6edfee9e384b4");
    }

    /**
     * 需要打开的页面地址
     */
    public static class OpenData {
        public static ChangeQuickRedirect changeQuickRedirect;
        /**
         * The JSON key is anime; getAnimation reads it, and BasicWebviewModule parses the same
         * message separately to remember it for the next close.
         */
        public String anime;
        public String url;

        public void setUrl(String url) {
            this.url = url;

        }

        public String getAnimation() {
            return anime;
        }

        public String getUrl() {
            return url;
        }
    }

    @Override
    public Object onExecute(g jsNativeCommandResult) {
        jsNativeCommandResult.b_3 = 11; //默认为执行错误，当数据解析无误的时候设置为执行成功
        OpenData openData = null;
        try {
            openData = new Gson().fromJson(message.b_3, OpenData.class);
        } catch (Exception e) {
            // do nothing
        }
        if (openData == null) {
            return "openData null";
        }
        jsNativeCommandResult.b_3 = 10;
        return openData;
    }
}
