/*
 * Static string key-value store for the bridge, kept in the private SharedPreferences file
 * "mtnb_storage". The pair-based store flattens each pair into a key and a string value and calls
 * the single-entry store. That method writes through apply, which picks asynchronous apply or
 * blocking commit by SDK level. getValueByKey reads from the same file and falls back to an empty
 * string.
 */
package com.meituan.android.mtnb.storage;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.text.TextUtils;
import android.util.Pair;

import com.meituan.android.paladin.b;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class PreferenceUtil {
    public static final String MTNB_PREFERENCE_NAME = "mtnb_storage";
    public static ChangeQuickRedirect changeQuickRedirect;

    static {
        b.a("7dc9dd2a382eaa2b79ff97025dbbf33c");
    }

    /**
     * Pairs with an empty key are skipped, and a null value is stored as an empty string. For
     * example, ("a", null) stores a="", ("", "x") is ignored, and ("b", "1") stores b="1".
     */
    public static final void store(Context contxt, Pair<String, String>... params) {
        // When a patch is installed, PatchProxy runs it instead of the body.
        if (PatchProxy.isSupport(new Object[]{contxt, params}, null, changeQuickRedirect, true, "e967d6c4fc59b4b3b85cf489aa622b05", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{contxt, params}, null, changeQuickRedirect, true, "e967d6c4fc59b4b3b85cf489aa622b05");
        } else if (params != null && params.length > 0) {
            for (Pair<String, String> param : params) {
                if (!TextUtils.isEmpty(param.first.toString())) {
                    StringBuilder sb;
                    String value = "";
                    // Both branches prefix an empty string, so only the null case changes the
                    // result, turning it into "".
                    if (param.second == null) {
                        sb = new StringBuilder();
                        sb.append("");
                        sb.append(value);
                    } else {
                        sb = new StringBuilder();
                        sb.append("");
                        sb.append(param.second.toString());
                    }
                    value = sb.toString();
                    store(contxt, param.first.toString(), value);
                }
            }
        }
    }

    /**
     * Does nothing when the context is null. Each call opens and applies its own editor, so pairs
     * are written one at a time.
     */
    public static final void store(Context contxt, String key, String value) {
        if (PatchProxy.isSupport(new Object[]{contxt, key, value}, null, changeQuickRedirect, true, "8b2bf776b7873c5057f33114a9ea2cae", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{contxt, key, value}, null, changeQuickRedirect, true, "8b2bf776b7873c5057f33114a9ea2cae");
        } else if (contxt != null) {
            // Mode 0 is Context.MODE_PRIVATE, so the file is private to the app.
            SharedPreferences.Editor edior = contxt.getSharedPreferences(MTNB_PREFERENCE_NAME, 0).edit();
            edior.putString(key, value);
            apply(edior);
        }
    }

    private static final void apply(SharedPreferences.Editor edior) {
        if (PatchProxy.isSupport(new Object[]{edior}, null, changeQuickRedirect, true, "266d6d1b0827e44f9948a86c387c84ec", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{edior}, null, changeQuickRedirect, true, "266d6d1b0827e44f9948a86c387c84ec");
        } else if (edior == null) {
        } else {
            // apply() exists only from API level 9; older devices fall back to commit(), which
            // writes synchronously.
            if (Build.VERSION.SDK_INT >= 9) {
                edior.apply();
            } else {
                edior.commit();
            }
        }
    }

    /**
     * Returns "" both for a null context and for a missing key, so callers cannot tell a stored
     * empty value from an absent one.
     */
    public static final String getValueByKey(Context contxt, String key) {
        if (PatchProxy.isSupport(new Object[]{contxt, key}, null, changeQuickRedirect, true, "ddbb3b38b71190b4614887fadb741c02", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(new Object[]{contxt, key}, null, changeQuickRedirect, true, "ddbb3b38b71190b4614887fadb741c02");
        } else if (contxt == null) {
            return "";
        } else {
            return contxt.getSharedPreferences(MTNB_PREFERENCE_NAME, 0).getString(key, "");
        }
    }
}
