/*
 * Parses the alert command's JSON payload from message.b_3 into an AlertMessage with Gson and
 * returns it as the command's data.
 */
package com.meituan.android.mtnb.system;

import com.google.gson.Gson;
import com.meituan.android.interfaces.g;
import com.meituan.android.mtnb.JsAbstractWebviewCodeCommand;
import com.meituan.android.paladin.b;

public class AlertCommand extends JsAbstractWebviewCodeCommand {
    static {
        b.a("4c8ed6df320e2dccc64c474a2b6eb107");
    }

    @Override
    public Object onExecute(g commandResult) {
        AlertMessage alertMessage = new Gson().fromJson(message.b_3,AlertMessage.class);
        // AlertResponseHandler acts only on results whose b_3 is 10, so this value pairs the two.
        commandResult.b_3 = 10;
        return alertMessage;
    }
}
