/*
 * Parses a title request from JSON into SetTitleData and returns it. On success msg.b_3 becomes 10
 * and msg.c gets the handler id; when parsing fails or yields null, b_3 stays 11 and null is
 * returned.
 */
package com.meituan.android.mtnb.basicBusiness.webview;

import com.google.gson.Gson;
import com.meituan.android.interfaces.g;
import com.meituan.android.mtnb.JsAbstractNativeCommand;
import com.meituan.android.paladin.b;

public class SetTitleCommand extends JsAbstractNativeCommand {

    static {
        b.a("2adbf44588ad60d78c27383f0ecbf57b");
    }

    @Override
    public Object onExecute(g msg) {
        SetTitleData data = null;
        // Malformed JSON is swallowed, so a bad request takes the 11 path instead of throwing.
        try {
            data = new Gson().fromJson(message.b_3, SetTitleData.class);
        } catch (Exception e) { }

        msg.b_3 = 11;
        if (data != null) {
            msg.b_3 = 10;
            msg.c = data.getHandlerId();
        }

        return data;
    }


    public static class SetTitleData {
        public String title;
        public String handlerId;

        public String getTitle() {
            return title;
        }

        public String getHandlerId() {
            return handlerId;
        }
    }
}
