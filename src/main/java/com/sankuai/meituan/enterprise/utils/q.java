package com.sankuai.meituan.enterprise.utils;

import android.net.Uri;

import com.sankuai.meituan.enterprise.network.EnterpriseUrls;

/**
 * The product-trial page's URL.
 */
public class q {

    public static String a(String channel, String type) {
        return EnterpriseUrls.baseUrl() + "/trial?channel=" + Uri.encode(channel) + "&type=" + Uri.encode(type);
    }
}
