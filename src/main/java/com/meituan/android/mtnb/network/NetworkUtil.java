/*
 * Classifies the active connection by testing, in this order, whether it is connected, whether it
 * is Wi-Fi, whether it is mobile, whether a default proxy host is set, and finally the mobile
 * subtype.
 */
package com.meituan.android.mtnb.network;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Proxy;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

/**
 * The network type as the page knows it: "wifi", "wap", "2g", "3g", "4g" or "unknown"; null for a
 * connected network that is neither Wi-Fi nor mobile (the labels of the web view's init cookie).
 */
public final class NetworkUtil {

    private NetworkUtil() {
    }

    public static String getNetworkTypeName(Context context) {
        ConnectivityManager connMgr = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connMgr.getActiveNetworkInfo();
        // No active network, or one that is not yet connected, reads "unknown" rather than null.
        if (networkInfo == null || !networkInfo.isConnected()) {
            return "unknown";
        }
        if (networkInfo.getType() == ConnectivityManager.TYPE_WIFI) {
            return "wifi";
        }
        // Any connected type other than Wi-Fi or mobile returns null here, so callers get null
        // besides the five labels.
        if (networkInfo.getType() != ConnectivityManager.TYPE_MOBILE) {
            return null;
        }
        // A mobile link with a system proxy host reads "wap" before the subtype is looked at, so a
        // proxied LTE link reads "wap", not "4g".
        if (!TextUtils.isEmpty(Proxy.getDefaultHost())) {
            return "wap";
        }
        // Only the listed subtypes read "3g" and only LTE reads "4g"; any other subtype value
        // falls to default and reads "2g".
        switch (networkInfo.getSubtype()) {
            case TelephonyManager.NETWORK_TYPE_EVDO_0:
            case TelephonyManager.NETWORK_TYPE_EVDO_A:
            case TelephonyManager.NETWORK_TYPE_UMTS:
            case TelephonyManager.NETWORK_TYPE_HSDPA:
            case TelephonyManager.NETWORK_TYPE_HSUPA:
            case TelephonyManager.NETWORK_TYPE_HSPA:
            case TelephonyManager.NETWORK_TYPE_EVDO_B:
            case TelephonyManager.NETWORK_TYPE_EHRPD:
            case TelephonyManager.NETWORK_TYPE_HSPAP:
                return "3g";
            case TelephonyManager.NETWORK_TYPE_LTE:
                return "4g";
            default:
                return "2g";
        }
    }
}
