/*
 * Builds the product-trial URL on the configured web base, with channel and type run through
 * Uri.encode so that spaces or an ampersand cannot break the query.
 */
package com.sankuai.meituan.enterprise.utils;

import android.net.Uri;

import com.sankuai.meituan.enterprise.network.EnterpriseUrls;

/**
 * The product-trial page's URL.
 */
public class ProductTrialUtils {

    public static String url(String channel, String type) {
        return EnterpriseUrls.baseUrl() + "/trial?channel=" + Uri.encode(channel) + "&type=" + Uri.encode(type);
    }
}
