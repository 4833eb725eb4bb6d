package com.meituan.android.mtnb.share;

import com.meituan.android.mtnb.JsAbstractWebviewCodeCommand;

/** share.invoke: a subclass shares and notifies a ShareResult (in the result's e) with its url. */
public abstract class AbstractShareCommand extends JsAbstractWebviewCodeCommand {

    public static class ShareResult extends JsAbstractWebviewCodeCommand.InnerData {
        public String url;

        public String getUrl() {
            return url;
        }
    }
}
