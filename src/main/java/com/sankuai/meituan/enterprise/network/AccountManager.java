/*
 * Stores the last login account (type and text) and the logged-in user, as JSON, in one private
 * preferences file that is looked up again on every call through the bundle context.
 * getUserAccount falls back to type 0 and an empty account when nothing is saved. isLogin rests on
 * whether getUser finds a stored user, so logout, which removes only the user key, ends the login
 * while the account stays for prefilling.
 */
package com.sankuai.meituan.enterprise.network;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.sankuai.meituan.enterprise.entity.MtEnterpriseUser;
import com.sankuai.meituan.enterprise.entity.UserAccount;
import com.sankuai.wme.common.WmeBundleFactory;

/**
 * The saved login account and the logged-in user, kept in the app's preferences.
 */
public class AccountManager {

    private static final String PREFS = "mt_enterprise_account";
    private static final String KEY_ACCOUNT_TYPE = "account_type";
    private static final String KEY_ACCOUNT = "account";
    private static final String KEY_USER = "user";

    /**
     * Eagerly built singleton with no fields of its own; all state lives in the preferences file.
     */
    private static final AccountManager INSTANCE = new AccountManager();

    public static AccountManager getInstance() {
        return INSTANCE;
    }

    private SharedPreferences prefs() {
        return WmeBundleFactory.createBundle().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    public UserAccount getUserAccount() {
        SharedPreferences prefs = prefs();
        return new UserAccount(prefs.getInt(KEY_ACCOUNT_TYPE, 0), prefs.getString(KEY_ACCOUNT, ""));
    }

    public void saveAccount(int accountType, String account) {
        // Both keys go in one edit so type and account are saved together; apply writes to disk in
        // the background.
        prefs().edit().putInt(KEY_ACCOUNT_TYPE, accountType).putString(KEY_ACCOUNT, account).apply();
    }

    /** The logged-in user, or null. */
    public MtEnterpriseUser getUser() {
        String json = prefs().getString(KEY_USER, null);
        // Returns null when no user key exists; otherwise a fresh Gson parses the stored JSON on
        // each call.
        return json == null ? null : new Gson().fromJson(json, MtEnterpriseUser.class);
    }

    public boolean isLogin() {
        return getUser() != null;
    }

    /** Forgets the logged-in user; the saved account stays for the next login. */
    public void logout() {
        prefs().edit().remove(KEY_USER).apply();
    }
}
