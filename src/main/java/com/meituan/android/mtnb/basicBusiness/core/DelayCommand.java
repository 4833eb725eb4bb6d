/*
 * Handles the "delay" command. The JSON input is parsed into delayCommandData, and a pool task
 * sleeps for its time in milliseconds before notifying a status 0 response under its handlerId.
 * The call itself marks the message b_3 12 and at once returns a separate status 0 response.
 */
package com.meituan.android.mtnb.basicBusiness.core;

import com.google.gson.Gson;
import com.meituan.android.interfaces.g;
import com.meituan.android.mtnb.JsAbstractNativeCommand;
import com.meituan.android.mtnb.MTNB;
import com.meituan.android.paladin.b;
import com.meituan.robust.ChangeQuickRedirect;

/**
 * delay命令: 等待time毫秒后, 以handlerId回调webview.
 * 参数示例: {"handlerId":"link_handler","time":10000}
 */
public class DelayCommand extends JsAbstractNativeCommand {

    public static ChangeQuickRedirect changeQuickRedirect;
    public DelayCommandData delayCommandData;

    static {
        b.a("0c19e99cbc3b205cc8db6d1306b6707a");
    }

    @Override
    public Object onExecute(g currentMessage) {
        // This message is marked 12, while the delayed result uses its own g marked 10.
        currentMessage.b_3 = 12;
        Gson gson = new Gson();
        delayCommandData = gson.fromJson(message.b_3, DelayCommandData.class);
        // A null parse result schedules nothing, but a status 0 response is still returned.
        if (delayCommandData != null)
        MTNB.ThreadPool.getInstance().execute(new Runnable() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void run() {
                // An interrupt ends the wait early, and the notification below is still sent.
                try {
                    Thread.sleep(delayCommandData.time);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }

                final g result = new g();
                final DelayResponse response = new DelayResponse();
                // Copying handlerId onto the result lets the page match the callback, for example
                // "link_handler" after 10000 ms.
                result.c = delayCommandData.handlerId;
                result.b_3 = 10;
                response.setStatus(0);
                //发送handlerId给webview的返回值涵数
                toNotify(result, response);
            }
        });
        DelayResponse tempResponse = new DelayResponse();
        tempResponse.setStatus(0);
        return tempResponse;
    }

    public static class DelayResponse {
        public static ChangeQuickRedirect changeQuickRedirect;
        public int status;

        public int getStatus() {
            return status;
        }

        public void setStatus(int status) {
            this.status = status;
        }
    }

    private class DelayCommandData{
        public static ChangeQuickRedirect changeQuickRedirect;
        public String handlerId;
        public long time;

        public DelayCommandData() {
        }
    }
}
