/*
 * Base for turning a command response into the JSON string sent back to the page. handerResult
 * wraps the subclass hook and swallows any Throwable, so a failing handler cannot break the code
 * that called it. getDataString builds an object with either a callbackId or a handlerId key plus
 * a data member. A String payload is first wrapped in a ResponseData that carries a status code.
 */
package com.meituan.android.mtnb;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.meituan.android.interfaces.g;
import com.meituan.android.interfaces.j;

import java.util.regex.Pattern;

public abstract class JsAbstractResponseHandler implements j {

    public JsBridge jsBridge;
    public static final String regrex = "^\\d+$";
    /**
     * Static, but compiled again in every constructor call; until a handler is built it stays
     * null, and getDataString then treats only ids starting with cb as callback ids.
     */
    public static Pattern pattern;

    public JsAbstractResponseHandler(JsBridge jsBridge) {
        this.jsBridge = jsBridge;
        pattern = Pattern.compile(regrex);
    }

    @Override
    public void handerResult(g response) {
        try {
            onHanderResult(response);
        } catch (Throwable e) {
            // ignore 不可阻断后续逻辑运行
        }
    }

    public abstract void onHanderResult(g response);

    /**
     * Returns data only when it is a clz or a subtype of it, which makes the unchecked cast hold.
     * Anything else gives null.
     */
    public static <T> T getDataInstance(Object data, Class<T> clz) {
        if (data == null) {
            return null;
        }
        if (clz.isAssignableFrom(data.getClass())) {
            return (T) data;
        }
        return null;
    }

    public static String getDataString(g response) {
        if (response == null) {
            return "";
        }
        if (!TextUtils.isEmpty(response.c)) {
            String id = response.c;
            JsonObject responseJson = new JsonObject();

            // 通过id判断是callbackId 还是 handlerId
            if (id.toLowerCase().startsWith("cb") || (pattern != null && pattern.matcher(id).matches())) {
                responseJson.addProperty("callbackId", response.c);
            } else { // 不符合callbackId的 都视为handlerId
                responseJson.addProperty("handlerId", response.c);
            }

            if (response.d instanceof String) {
                String msg = (String) response.d;
                ResponseData data = new ResponseData();
                // A String payload with b_3 equal to 11 is reported as status 1 with the text as
                // message; any other b_3 gives status 0 with the text as data.
                if (response.b_3 == 11) {
                    data.setStatus(1);
                    data.setMessage(msg);
                } else {
                    data.setStatus(0);
                    data.setData(msg);
                }
                responseJson.add("data", new Gson().toJsonTree(data));
            } else {
                try {
                    // If Gson throws, the data member is left out and the id is still returned.
                    responseJson.add("data", new Gson().toJsonTree(response.d));
                } catch (Exception e) {
                }
            }
            return responseJson.toString();
        } else {
            // Without an id there is no key to address the reply, so an empty string is returned
            // whatever the payload.
            return "";
        }
    }

    public static class ResponseData {
        public int status;
        public String message;
        public String data;

        public int getStatus() {
            return status;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        public String getMessage() {
            return message;
        }

        public void setMessage(String message) {
            this.message = message;
        }

        public String getData() {
            return data;
        }

        public void setData(String data) {
            this.data = data;
        }
    }

}
