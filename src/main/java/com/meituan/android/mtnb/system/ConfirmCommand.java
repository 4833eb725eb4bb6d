/*
 * Parses the confirm command's JSON payload from message.b_3 into a ConfirmMessage with Gson and
 * returns it as the command's data.
 */
package com.meituan.android.mtnb.system;

import com.google.gson.Gson;
import com.meituan.android.interfaces.g;
import com.meituan.android.mtnb.JsAbstractWebviewCodeCommand;
import com.meituan.android.paladin.b;

public class ConfirmCommand extends JsAbstractWebviewCodeCommand {
    static {
        b.a("2218b067bdb2bce62af3823fc649c53d");
    }

    @Override
    public Object onExecute(g commandResult) {
        ConfirmMessage confirmMessage =  new Gson().fromJson(this.message.b_3,ConfirmMessage.class);
        // ConfirmResponseHandler acts only on results whose b_3 is 10, so this value pairs the
        // two.
        commandResult.b_3 = 10;
        return confirmMessage;
    }
}
