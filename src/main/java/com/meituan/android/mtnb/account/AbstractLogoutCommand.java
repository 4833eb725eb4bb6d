/*
 * Runs a logout request from the web page the same way the login command does: onExecute parses
 * the request into LogoutData, checks the bridge and its activity, then hands a Listener to the
 * subclass's doLogout. The listener answers with a g message keyed by the request's handlerId,
 * with b_3 set to 10 and a LogoutResult in e, and passes it to toNotify together with a
 * LogoutResponse. The incoming message is left with b_3 at 12 after doLogout starts, or at 11 if a
 * check returned early.
 */
package com.meituan.android.mtnb.account;

import android.app.Activity;

import com.google.gson.Gson;
import com.meituan.android.interfaces.e;
import com.meituan.android.interfaces.g;
import com.meituan.android.mtnb.JsAbstractWebviewCodeCommand;
import com.meituan.robust.ChangeQuickRedirect;

public  abstract class AbstractLogoutCommand extends JsAbstractWebviewCodeCommand{
    public static ChangeQuickRedirect changeQuickRedirect;
    public LogoutData logoutData;
    @Override
    public Object onExecute(g message) {
        e jsBridge = getJsBridge();
        message.b_3 = 11;
        if(jsBridge == null){
            return "jsBridge null";
        }
        // Unlike the login command, the field is reset only after the bridge check, so a null
        // bridge leaves the previous request's data in place.
        logoutData = null;
        try{
            // Null or malformed JSON ends with logoutData null, either from Gson itself or through
            // the empty catch.
            logoutData = new Gson().fromJson(this.message.b_3,LogoutData.class);
        }catch (Exception e){
            // malformed data leaves logoutData null
        }
        if(logoutData == null){
            return "logoutData null";
        }
        if(jsBridge.getActivity() == null){
            return "activity null";
        }
        doLogout(new Listener() {
            @Override
            public void onLogoutResult(boolean isOk) {
                LogoutResult logoutResult = new LogoutResult();
                g resultMsg = new g();
                LogoutResponse response = new LogoutResponse();
                resultMsg.c = logoutData.getHandlerId();
                resultMsg.b_3 = 10;
                logoutResult.setLogoutOk(isOk);
                logoutResult.setUrl(logoutData.getUrl());
                // Success sets data, not message, so message stays null; failure sets message and
                // leaves data null.
                if(isOk){
                    response.setStatus(0);
                    response.setData("logout ok");
                }else{
                    response.setStatus(1);
                    response.setMessage("logout fail");
                }
                // LogoutResponseHandler uses this result to clear the token cookie and to decide
                // whether to load the url.
                resultMsg.e = logoutResult;
                toNotify(resultMsg,response);
            }
        },jsBridge.getActivity());
        message.b_3 = 12;
        return "logout...";
    }

    /**
     * Subclasses perform the logout and report through listener.onLogoutResult; until that call,
     * no result reaches toNotify.
     */
    public abstract void doLogout(Listener listener,Activity activity);

    public static class LogoutData {
        public static ChangeQuickRedirect changeQuickRedirect;
        public String url;
        public String handlerId;

        public String getUrl(){
            return url;
        }

        public String getHandlerId(){
            return handlerId;
        }
    }

    public static class LogoutResult extends JsAbstractWebviewCodeCommand.InnerData{
        public static ChangeQuickRedirect changeQuickRedirect;
        public boolean logoutOk;
        public String url;

        public boolean isLogoutOk() {
            return logoutOk;
        }

        public void setLogoutOk(boolean logoutOk) {
            this.logoutOk = logoutOk;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }
    }

    public static class LogoutResponse{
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


    public interface Listener{
        void onLogoutResult(boolean isOk);
    }
}
