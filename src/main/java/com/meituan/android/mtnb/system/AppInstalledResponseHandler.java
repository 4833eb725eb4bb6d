/*
 * Sends an app-installed command's result to the page as a data string, but only for non-null
 * results whose b_3 is 10, the value AppInstalledCommand sets.
 */
package com.meituan.android.mtnb.system;

import com.meituan.android.interfaces.g;
import com.meituan.android.mtnb.JsAbstractResponseHandler;
import com.meituan.android.mtnb.JsBridge;
import com.meituan.android.paladin.b;

public class AppInstalledResponseHandler extends JsAbstractResponseHandler {

    static {
        b.a("f5fd3e26a15d246bb62e56b0b4c715d0");
    }

    public AppInstalledResponseHandler(JsBridge jsBridge) {
        super(jsBridge);
    }

    @Override
    public void onHanderResult(g commandResult) {
        if (commandResult != null && commandResult.b_3 == 10) {
            jsBridge.jsResponseCallback(getDataString(commandResult));
        }
    }
}
