/*
 * Answers a getNetworkType call with the name of the current network type, looked up through
 * NetworkUtil using the bridge's Activity. The reply always carries status 0 and "ok", and it is
 * marked with b_3 = 10 like the other bridge commands.
 */
package com.meituan.android.mtnb.network;

import com.meituan.android.interfaces.e;
import com.meituan.android.interfaces.g;
import com.meituan.android.mtnb.JsAbstractWebviewCodeCommand;
import com.meituan.android.paladin.b;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class GetNetworkTypeCommand extends JsAbstractWebviewCodeCommand {
    public static ChangeQuickRedirect changeQuickRedirect;

    static {
        b.a("9d7afe579d8080c2d9bad103eac7df94");
    }

    @Override
    public Object onExecute(g jsMessage) {
        e jsBridge = getJsBridge();

        NetworkResponse networkResponse = new NetworkResponse();
        // With no bridge, data stays null, so the page gets status 0 with no networkType.
        if (jsBridge != null) {
            networkResponse.data = new NetworkData();
            networkResponse.data.networkType = NetworkUtil.getNetworkTypeName(jsBridge.getActivity());
        }
        networkResponse.message = "ok";
        jsMessage.b_3 = 10; // 标记为响应消息，由ResponseHandler回调JS
        networkResponse.status = 0;

        return networkResponse;
    }

    class NetworkResponse {
        public static ChangeQuickRedirect changeQuickRedirect;
        public int status;
        public String message;
        public NetworkData data;

        /**
         * The enclosing command is passed as the only patch parameter. If no patch applies, the
         * fields keep their default values until onExecute sets them.
         */
        public NetworkResponse() {
            // Robust热修复补丁分发
            Object[] params = {GetNetworkTypeCommand.this};
            ChangeQuickRedirect changeQuickRedirect = NetworkResponse.changeQuickRedirect;
            if (PatchProxy.isSupport(params, this, changeQuickRedirect, false, "fd8239a00169107f553ece2b4f4304a6",
                    6917529027641081856L)) {
                PatchProxy.accessDispatch(params, this, changeQuickRedirect, false, "fd8239a00169107f553ece2b4f4304a6");
            }
        }
    }

    class NetworkData {
        public static ChangeQuickRedirect changeQuickRedirect;
        public String networkType;

        public NetworkData() {
        }
    }

}
