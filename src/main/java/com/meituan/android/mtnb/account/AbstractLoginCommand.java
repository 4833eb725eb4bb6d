/*
 * Runs a login request from the web page: onExecute parses the request, checks the bridge and its
 * activity, and hands a Listener to the subclass's doLogin. When the subclass reports back, the
 * listener builds a g message keyed by the request's handlerId with b_3 set to 10, attaches a
 * LoginResult and a LoginResponse, and passes both to toNotify. The incoming message is left with
 * b_3 at 12 once doLogin has started, or at 11 if a check returned first; LoginResponseHandler
 * ignores messages whose b_3 is 12.
 */
package com.meituan.android.mtnb.account;

import android.app.Activity;

import com.google.gson.Gson;
import com.meituan.android.interfaces.e;
import com.meituan.android.interfaces.g;
import com.meituan.android.mtnb.JsAbstractWebviewCodeCommand;
import com.meituan.robust.ChangeQuickRedirect;

public abstract class AbstractLoginCommand extends JsAbstractWebviewCodeCommand{
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Set on each onExecute; the listener reads this field when it fires, not a copy taken at call
     * time, so the field must still hold the request that started the login.
     */
    public LoginData loginData;
    @Override
    public Object onExecute(g message) {
        e jsBridge = getJsBridge();
        // Cleared first so a failed parse never leaves the previous request's data behind.
        loginData = null;
        message.b_3 = 11;
        if(jsBridge == null){
            return "onExecute jsBridge null";
        }
        try{
            // Gson returns null for null input and throws on malformed JSON; the catch turns both
            // into a null loginData, which the check below reports.
            loginData = new Gson().fromJson(this.message.b_3,LoginData.class);
        }catch (Exception e){
            // malformed data leaves loginData null
        }
        if(loginData == null){
            return "loginData null " + this.message.b_3;
        }
        if(jsBridge.getActivity() == null){
            return "activity null";
        }
        // onExecute returns right after doLogin returns, whether or not the listener has fired
        // yet.
        doLogin(new Listener() {
            @Override
            public void onLoginResult(boolean isOk, UserInfoResponse responseData) {
                LoginResult loginResult = new AbstractLoginCommand.LoginResult();
                LoginResponse response = new LoginResponse();
                g resultMsg = new g();
                resultMsg.c = loginData.getHandlerId();
                resultMsg.b_3 = 10;

                loginResult.setOk(isOk);
                loginResult.setUrl(loginData.getUrl());
                // With no response data the token becomes "-1", which LoginResponseHandler treats
                // like an empty token and does not store as a cookie.
                loginResult.setToken(responseData !=null ? responseData.getToken():"-1");
                loginResult.setWebViewCode(webViewCode);

                resultMsg.e = loginResult;
                if(isOk){
                    response.setStatus(0);
                    response.setMessage("login ok");
                    response.setData(responseData);
                }else{
                    response.setStatus(1);
                    response.setMessage("login failed.");
                    response.setData(responseData);
                }
                toNotify(resultMsg,response);
            }
        },jsBridge.getActivity());
        message.b_3 = 12;
        return "login...";
    }

    /**
     * Subclasses start the login with the given activity and report through
     * listener.onLoginResult; until that call, no result message reaches toNotify.
     */
    public abstract void doLogin(Listener listener,Activity activity);

    public static class LoginData {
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

    /**
     * Carried in the result message's e field; LoginResponseHandler reads its token, url and isOk
     * from there.
     */
    public static class LoginResult extends JsAbstractWebviewCodeCommand.InnerData{
        public static ChangeQuickRedirect changeQuickRedirect;
        public boolean isOk;
        public String token;
        public String url;

        public boolean isOk() {
            return isOk;
        }

        public void setOk(boolean ok) {
            isOk = ok;
        }

        public String getToken() {
            return token;
        }

        public void setToken(String token) {
            this.token = token;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }
    }

    /**
     * Status is 0 with "login ok" on success and 1 with "login failed." otherwise; data holds the
     * user info in both cases and may be null.
     */
    public static class LoginResponse{
        public static ChangeQuickRedirect changeQuickRedirect;
        public int status;
        public String message;
        public UserInfoResponse data;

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

        public UserInfoResponse getData() {
            return data;
        }

        public void setData(UserInfoResponse data) {
            this.data = data;
        }
    }

    public static class UserInfoResponse{
        public static ChangeQuickRedirect changeQuickRedirect;
        public long id;
        public String name;
        public String token;

        public long getId() {
            return id;
        }

        public void setId(long id) {
            this.id = id;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getToken() {
            return token;
        }

        public void setToken(String token) {
            this.token = token;
        }
    }


    public interface Listener{
        void onLoginResult(boolean isOk,UserInfoResponse responseData);
    }
}
