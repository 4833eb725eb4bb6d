/*
 * Lets a page ask native code to make an HTTP request for it. onExecute parses the message JSON
 * into SendData, marks the result 11 when parsing fails or 12 ("is sending") otherwise, and calls
 * send. send then builds a SendAdapter for the given url on a pool thread and enqueues the call.
 * When the call finishes, a callback fills a SendResponse (status 0 with the body, or status 1 via
 * onFailed) and delivers it through toNotify on a fresh result tagged with the request's
 * handlerId.
 */
package com.meituan.android.mtnb.basicBusiness.proxy;

import com.google.gson.Gson;
import com.meituan.android.interfaces.g;
import com.meituan.android.mtnb.JsAbstractWebviewCodeCommand;
import com.meituan.android.mtnb.MTNB;
import com.meituan.android.mtnb.basicBusiness.proxy.service.SendAdapter;
import com.meituan.android.paladin.b;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.meituan.retrofit2.Call;
import com.sankuai.meituan.retrofit2.Callback;
import com.sankuai.meituan.retrofit2.Response;

public class SendCommand extends JsAbstractWebviewCodeCommand {
    public static ChangeQuickRedirect changeQuickRedirect;

    static {
        b.a("167cf64f653f74ec7ae847d1060033f1");
    }


    /**
     * Request fields parsed from the message JSON: handlerId tags the later reply, url becomes the
     * Retrofit base address, type decides whether body is sent, and body is the text payload.
     */
    public static class SendData {
        public static ChangeQuickRedirect changeQuickRedirect;
        public String handlerId;
        public String url;
        public String type;
        public String body;

        public String getHandlerId() {
            return handlerId;
        }

        public void setHandlerId(String handlerId) {
            this.handlerId = handlerId;
        }
    }


    /**
     * Reply for one request: status 0 with data holding the response body on success, or status 1
     * with message describing the error.
     */
    public static class SendResponse {
        public static ChangeQuickRedirect changeQuickRedirect;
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


    @Override
    public Object onExecute(g jsNativeCommandResult) {
        //解析数据
        SendData sendData = null;
        // Any parse exception is swallowed, so malformed JSON and a null message both fall through
        // to the null check below.
        try {
            sendData = new Gson().fromJson(message.b_3, SendData.class);
        } catch (Exception e) {
        }
        if (sendData == null) {
            // 11 reports that nothing will be sent, and the returned string describes why.
            jsNativeCommandResult.b_3 = 11;
            return "data null";
        }
        // 12 makes SendResponseHandler skip this immediate result; the real reply arrives later
        // through toNotify.
        jsNativeCommandResult.b_3 = 12;
        send(sendData);
        return "is sending";

    }

    /**
     * Hands the request to the MTNB thread pool and returns at once, before any network work
     * starts.
     */
    public void send(final SendData sendData) {
        if (PatchProxy.isSupport(new Object[]{sendData}, this, changeQuickRedirect, false, "4d39676683ca2fdecffb6efded4ad825", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{sendData}, this, changeQuickRedirect, false, "4d39676683ca2fdecffb6efded4ad825");
            return;
        }
        MTNB.ThreadPool.getInstance().execute(new Runnable() {
            public ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void run() {
                if (sendData == null) return;
                // A separate result object is built for the asynchronous reply, and the request's
                // handlerId is copied into its c field.
                final g jsNativeCommandResult = new g();
                jsNativeCommandResult.c = sendData.handlerId;
                // http 执行请求
                SendAdapter sendAdapter = new SendAdapter(sendData.url);
                Call<String> call = null;
                // Only a type of "post", in any letter case, sends the body; any other type,
                // including null, sends an empty string instead.
                if ("post".equalsIgnoreCase(sendData.type)) {
                    call = sendAdapter.getSendMessage(sendData.body);
                } else {
                    call = sendAdapter.getSendMessage("");
                }
                final SendResponse sendResponse = new SendResponse();
                // enqueue runs the request asynchronously, so the callbacks below fire after run
                // has already returned.
                call.enqueue(new Callback<String>() {
                    public ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void onResponse(Call<String> call, Response<String> response) {
                        if (PatchProxy.isSupport(new Object[]{call, response}, this, changeQuickRedirect, false, "2954f4c0bef519b8a2b53044cfcea49f", 4611686018427387904L)) {
                            PatchProxy.accessDispatch(new Object[]{call, response}, this, changeQuickRedirect, false, "2954f4c0bef519b8a2b53044cfcea49f");
                            return;
                        }
                        // A null or unsuccessful response is handled like a transport failure and
                        // reported through onFailed with the text " data null".
                        if (response != null && response.isSuccessful()) {
                            sendResponse.setStatus(0);
                            sendResponse.setMessage("ok");
                            sendResponse.setData(response.body());
                            toNotify(jsNativeCommandResult, sendResponse);
                        } else {
                            onFailed(jsNativeCommandResult, " data null");
                        }
                    }

                    @Override
                    public void onFailure(Call<String> call, Throwable t) {
                        if (PatchProxy.isSupport(new Object[]{call, t}, this, changeQuickRedirect, false, "44b78a53dfd7b4725de354a1b1938e8d", 4611686018427387904L)) {
                            PatchProxy.accessDispatch(new Object[]{call, t}, this, changeQuickRedirect, false, "44b78a53dfd7b4725de354a1b1938e8d");
                            return;
                        }
                        onFailed(jsNativeCommandResult, t.getMessage());
                    }
                });
            }
        });
    }

    /**
     * Builds a new SendResponse with status 1 and the message prefixed by "http execute error: ",
     * then delivers it through the same toNotify path a success uses.
     */
    private void onFailed(g jsNativeCommandResult, String msg) {
        if (PatchProxy.isSupport(new Object[]{jsNativeCommandResult, msg}, this, changeQuickRedirect, false, "c330bf25941c0fb6e87c7846ad83881f", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{jsNativeCommandResult, msg}, this, changeQuickRedirect, false, "c330bf25941c0fb6e87c7846ad83881f");
            return;
        }
        SendResponse sendResponse = new SendResponse();
        sendResponse.setStatus(1);//err
        sendResponse.setMessage("http execute error: " + msg);
        toNotify(jsNativeCommandResult, sendResponse);
    }
}
