/*
 * Parses the prompt command's JSON payload from message.b_3 into a PromptMessage with Gson and
 * returns it as the command's data.
 */
package com.meituan.android.mtnb.system;

import com.google.gson.Gson;
import com.meituan.android.interfaces.g;
import com.meituan.android.mtnb.JsAbstractWebviewCodeCommand;
import com.meituan.android.paladin.b;

public class PromptCommand extends JsAbstractWebviewCodeCommand {
    static {
        b.a("fc64b0da40dbdf9c70c9b64598a3fbdd");
    }

    @Override
    public Object onExecute(g commandResult) {
        PromptMessage promptMessage =  new Gson().fromJson(this.message.b_3,PromptMessage.class);
        // Setting b_3 to 10 marks the result the same way the alert and confirm commands do.
        commandResult.b_3 = 10;
        return promptMessage;
    }

}
