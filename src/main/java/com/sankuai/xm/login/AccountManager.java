package com.sankuai.xm.login;

import com.sankuai.xm.extendwrapper.PlatformHelperWrapper;

import org.json.JSONObject;

/**
 * The account of the IM connection: how it logs in (uid and token, passport and password, or as a
 * visitor) and what the server answered (uid and session cookie).
 */
public class AccountManager {
    public static final int LOGIN_TYPE_NONE = 0;
    public static final int LOGIN_TYPE_UID = 1;
    public static final int LOGIN_TYPE_PASSPORT = 2;
    public static final int LOGIN_TYPE_VISITOR = 3;

    public static volatile AccountManager sInstance;

    private int mLoginType = LOGIN_TYPE_NONE;
    private long mUid;
    private String mToken = "";
    private String mPassport = "";
    private String mPassword = "";
    private String mCookie = "";
    private String mNick = "";
    private String mPushToken = "";

    public static AccountManager getInstance() {
        if (sInstance == null) {
            synchronized (AccountManager.class) {
                if (sInstance == null) {
                    sInstance = new AccountManager();
                }
            }
        }
        return sInstance;
    }

    public synchronized void setUidLogin(long uid, String token) {
        clear();
        mLoginType = LOGIN_TYPE_UID;
        mUid = uid;
        mToken = token == null ? "" : token;
    }

    public synchronized void setPassportLogin(String passport, String password) {
        clear();
        mLoginType = LOGIN_TYPE_PASSPORT;
        mPassport = passport == null ? "" : passport;
        mPassword = password == null ? "" : password;
    }

    public synchronized void setVisitorLogin() {
        clear();
        mLoginType = LOGIN_TYPE_VISITOR;
    }

    public synchronized void onLogin(long uid, String cookie) {
        mUid = uid;
        mCookie = cookie == null ? "" : cookie;
    }

    /**
     * Forgets the login and the server's answer; the nick and push token stay.
     */
    public synchronized void clear() {
        mLoginType = LOGIN_TYPE_NONE;
        mUid = 0;
        mToken = mPassport = mPassword = mCookie = "";
    }

    public synchronized int getLoginType() {
        return mLoginType;
    }

    public synchronized long getUid() {
        return mUid;
    }

    public synchronized String getToken() {
        return mToken;
    }

    public synchronized String getPassport() {
        return mPassport;
    }

    public synchronized String getPassword() {
        return mPassword;
    }

    /** The session cookie of the last login (a visitor's xsid). */
    public synchronized String getCookie() {
        return mCookie;
    }

    public synchronized String getNick() {
        return mNick;
    }

    public synchronized void setNick(String nick) {
        mNick = nick == null ? "" : nick;
    }

    public synchronized String getPushToken() {
        return mPushToken;
    }

    public synchronized void setPushToken(String pushToken) {
        mPushToken = pushToken == null ? "" : pushToken;
    }

    /**
     * This device as the login packets describe it: model, system, app name, version, build and
     * channel, in JSON.
     */
    public String getCurrentDeviceData() {
        ConnectionClient client = ConnectionClient.getInstance();
        JSONObject data = new JSONObject();
        try {
            data.put("model", PlatformHelperWrapper.getInstance().getDeviceModel());
            data.put("os", "android " + PlatformHelperWrapper.getInstance().getReleaseVersion());
            data.put("app", client.getAppName());
            data.put("version", client.getAppVersion());
            data.put("build", client.getBuildVersion());
            data.put("chid", client.getChid());
        } catch (Exception ignored) {
            // the fields so far
        }
        return data.toString();
    }
}
