package com.meituan.android.mtnb.basicBusiness.core;

import com.meituan.android.interfaces.g;
import com.meituan.android.mtnb.JsAbstractWebviewCodeResponseHandler;
import com.meituan.android.mtnb.JsBridge;

/** Hands the init cookie, and each later location or city update, to the page that asked. */
public class WebviewInitResponseHandler extends JsAbstractWebviewCodeResponseHandler {

    public WebviewInitResponseHandler(JsBridge jsBridge) {
        super(jsBridge);
    }

    @Override
    public void onHanderResult(g result) {
        if (isSameWebview(result)) {
            jsBridge.jsResponseCallback(getDataString(result));
        }
    }

    /** What the page learns at init; unset fields are left out of the reply. */
    public static class WebViewCookie {
        public String uuid;
        public String token;
        public String network;
        public String lat;
        public String lon;
        public String time;
        public Long ci;

        public void setUuid(String uuid) {
            this.uuid = uuid;
        }

        public void setToken(String token) {
            this.token = token;
        }

        public void setNetwork(String network) {
            this.network = network;
        }

        public void setLat(String lat) {
            this.lat = lat;
        }

        public void setLon(String lon) {
            this.lon = lon;
        }

        public void setTime(String time) {
            this.time = time;
        }

        public void setCi(long ci) {
            this.ci = ci;
        }
    }
}
