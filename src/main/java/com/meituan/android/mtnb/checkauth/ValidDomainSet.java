/*
 * Checks a host string against a fixed list of allowed domains.
 */
package com.meituan.android.mtnb.checkauth;

import com.meituan.android.paladin.b;

import java.util.Arrays;
import java.util.List;

/**
 * 授权域名白名单
 */
public class ValidDomainSet {
    static {
        b.a("12821b6c0032e2acdc641ad34bc7fdf1");
    }

    public static final List<String> VALID_DOMAINS = Arrays.asList(
            "site-one.example",
            "site-two.example",
            "site-three.example",
            "site-four.example",
            "site-five.example",
            "site-six.example",
            "site-seven.example");

    /**
     * Matches either exactly or by a dot-prefixed suffix, so "a.site-one.example" passes and
     * "xsite-one.example" fails. It expects a bare host, and a null argument throws
     * NullPointerException.
     */
    public static boolean isValidDomain(String url) {
        for (String domain : VALID_DOMAINS) {
            // 仅匹配域名本身或其子域名
            if (url.equals(domain) || url.endsWith("." + domain)) {
                return true;
            }
        }
        return false;
    }
}
