/*
 * Stand-in for the storage library's SecurePreferences: named string preferences of the app. The
 * library encrypts what it stores; no key store is at hand here, so values are kept as they are in
 * the app's private SharedPreferences of that name.
 */
package com.dianping.luban;

import android.content.Context;
import android.content.SharedPreferences;

public final class SecurePreferences {
    private final SharedPreferences preferences;

    private SecurePreferences(SharedPreferences preferences) {
        this.preferences = preferences;
    }

    public static SecurePreferences getInstance(Context context, String name) {
        return new SecurePreferences(context.getSharedPreferences(name, Context.MODE_PRIVATE));
    }

    public boolean containsKey(String key) {
        return preferences.contains(key);
    }

    public void putString(String key, String value) {
        preferences.edit().putString(key, value).apply();
    }

    public String getString(String key, String defaultValue) {
        return preferences.getString(key, defaultValue);
    }

    public void removeValue(String key) {
        preferences.edit().remove(key).apply();
    }
}
