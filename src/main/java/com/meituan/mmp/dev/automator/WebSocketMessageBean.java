/*
 * Plain holder for a socket message with an id, appId, method and nested Data params; @Keep keeps
 * these names intact under code shrinking, and each toString prints the fields for logs.
 */
package com.meituan.mmp.dev.automator;

import android.support.annotation.Keep;

@Keep
public class WebSocketMessageBean {
    public String id;
    public String appId;
    public String method;
    public Data params;

    @Override
    public String toString() {
        return "WebSocketMessageBean{" +
                "id='" + id + '\'' +
                ", appId='" + appId + '\'' +
                ", method='" + method + '\'' +
                ", params=" + params +
                '}';
    }

    @Keep
    static public class Data {
        public String url;
        public String value;
        public int code;
        public String message;

        @Override
        public String toString() {
            // Prints only code and message; url and value are left out.
            return "Data{" +
                    "code=" + code +
                    ", message='" + message + '\'' +
                    '}';
        }
    }


}
