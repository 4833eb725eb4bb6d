package com.meituan.android.mtnb.util;

import android.webkit.CookieManager;

import com.meituan.android.mtnb.checkauth.ValidDomainSet;

import java.net.HttpCookie;

/** Puts a cookie into the web views' cookie store, for each trusted domain. */
public final class CookieUtils {

    private CookieUtils() {
    }

    public static void setCookie(HttpCookie cookie) {
        CookieManager manager = CookieManager.getInstance();
        for (String domain : ValidDomainSet.VALID_DOMAINS) {
            manager.setCookie("https://" + domain,
                    cookie.getName() + "=" + cookie.getValue() + "; domain=." + domain + "; path=/");
        }
        manager.flush();
    }
}
