/*
 * Turns a JavaScript pay request into a native payment call and sends the outcome back through the
 * bridge. onExecute parses the request JSON into PayData, checks that a bridge and its activity
 * exist, then passes the pay token and trade number to the subclass's doPay together with a
 * Listener. When doPay reports a result, the listener wraps it in a PayResponse and sends it with
 * toNotify, addressed by the request's handler id. Early failures return a short diagnostic
 * string, and no payment is started.
 */
package com.meituan.android.mtnb.pay;

import android.app.Activity;
import android.content.Context;

import com.google.gson.Gson;
import com.meituan.android.interfaces.e;
import com.meituan.android.interfaces.g;
import com.meituan.android.mtnb.JsAbstractWebviewCodeCommand;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public abstract class AbstractPayCommand extends JsAbstractWebviewCodeCommand {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Set by onExecute and read again by the listener when the result arrives, so if onExecute
     * runs again on the same instance before then, the first result is sent with the newer handler
     * id.
     */
    public PayData payData;

    public interface Listener {
        void onPayResult(boolean success, String result);
    }

    /**
     * Gson fills these fields from the request JSON; onExecute and its listener read only
     * payToken, tradeNumber and handlerId.
     */
    public static class PayData {
        public static ChangeQuickRedirect changeQuickRedirect;
        public long order;
        public String url;
        public String handlerId;
        public String payToken;
        public String tradeNumber;

        public long getOrder() {
            return this.order;
        }

        public void setOrder(long order) {
            // When a patch is installed for this method, PatchProxy runs it instead and the field
            // is not set here.
            if (PatchProxy.isSupport(new Object[]{new Long(order)}, this, changeQuickRedirect, false, "e276730f3e4f0f42a7f4edefc850b2dd", 4611686018427387904L)) {
                PatchProxy.accessDispatch(new Object[]{new Long(order)}, this, changeQuickRedirect, false, "e276730f3e4f0f42a7f4edefc850b2dd");
                return;
            }
            this.order = order;
        }

        public String getUrl() {
            return this.url;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public String getHandlerId() {
            return this.handlerId;
        }

        public void setHandlerId(String handlerId) {
            this.handlerId = handlerId;
        }

        public String getPayToken() {
            return this.payToken;
        }

        public void setPayToken(String payToken) {
            this.payToken = payToken;
        }

        public String getTradeNumber() {
            return this.tradeNumber;
        }

        public void setTradeNumber(String tradeNumber) {
            this.tradeNumber = tradeNumber;
        }
    }

    /**
     * Payload of the result notification: status 0 with data on success, status 1 with message on
     * failure.
     */
    public static class PayResponse {
        public static ChangeQuickRedirect changeQuickRedirect;
        public String data;
        public String message;
        public int status;

        public int getStatus() {
            return this.status;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        public String getMessage() {
            return this.message;
        }

        public void setMessage(String message) {
            this.message = message;
        }

        public String getData() {
            return this.data;
        }

        public void setData(String data) {
            this.data = data;
        }
    }

    /**
     * Must start the payment and later call listener.onPayResult. The context is the bridge's
     * activity, which onExecute has already checked for null.
     */
    public abstract void doPay(String payToken, String tradeNumber, Listener listener, Context context);

    public Object onExecute(g message) {
        e jsBridge = getJsBridge();
        // The incoming message holds 11 while the request is checked, and becomes 12 only after
        // doPay has been called, so every early return leaves it at 11.
        message.b_3 = 11;
        if (jsBridge == null) {
            return "jsBridge null";
        }
        // A parse failure is ignored, and the payData check below decides whether to continue.
        try {
            // the request payload comes from the command's own message field
            this.payData = new Gson().fromJson(this.message.b_3, PayData.class);
        } catch (Exception e) {
        }
        if (this.payData == null) {
            return "payData null";
        }
        // doPay needs an activity as its context, so a missing one stops the request before any
        // payment starts.
        Activity activity = jsBridge.getActivity();
        if (activity == null) {
            return "activity null";
        }
        doPay(this.payData.getPayToken(), this.payData.getTradeNumber(), new Listener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            // Example: success true with result "abc" gives status 0 and data "abc"; success false
            // gives status 1, message "abc" and null data.
            public void onPayResult(boolean success, String result) {
                if (PatchProxy.isSupport(new Object[]{new Byte(success ? (byte) 1 : (byte) 0), result}, this, changeQuickRedirect, false, "cccd9864be1e3933d74062bc1ddc3b24", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[]{new Byte(success ? (byte) 1 : (byte) 0), result}, this, changeQuickRedirect, false, "cccd9864be1e3933d74062bc1ddc3b24");
                    return;
                }
                g notifyMessage = new g();
                PayResponse resultData = new PayResponse();
                // The reply carries the handler id from the request so that it can be matched to
                // the call that started it.
                notifyMessage.c = AbstractPayCommand.this.payData.getHandlerId();
                // Status starts at 1 and drops to 0 only on success.
                resultData.setStatus(1);
                // 10 rather than 12, because PayResponseHandler drops any result whose b_3 is 12.
                notifyMessage.b_3 = 10;
                if (success) {
                    resultData.setStatus(0);
                    resultData.setData(result);
                } else {
                    resultData.setMessage(result);
                }
                AbstractPayCommand.this.toNotify(notifyMessage, resultData);
            }
        }, activity);
        // Set as soon as doPay returns, which can be before the payment finishes.
        message.b_3 = 12;
        return "paying";
    }
}
