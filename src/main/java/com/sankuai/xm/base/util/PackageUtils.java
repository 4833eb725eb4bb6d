/*
 * Reads details about installed packages through a Context's PackageManager: the current app's
 * version name, any package's display label, and one string from the current app's manifest
 * meta-data. Each lookup runs inside a try block and falls back to an empty string when anything
 * in it throws.
 */
package com.sankuai.xm.base.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Bundle;

import com.meituan.android.paladin.Paladin;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class PackageUtils {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Meta-data key read by getAMapValueByApikey.
     */
    public static final String XM_SDK_KEY_META_MAP_API = "com.amap.api.v2.apikey_staic_map_xm_sdk";

    static {
        Paladin.record(-5686153479617740354L);
    }

    public static String getVersionName(Context context) {
        Object[] objArr = {context};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "34b534beadfd3ea1d5d35fd28cd38319", 6917529027641081856L)) {
            return (String) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "34b534beadfd3ea1d5d35fd28cd38319");
        }
        String versionName = "";
        try {
            // If the lookup throws, the empty default is returned; if it succeeds, the versionName
            // field is returned unchanged, including when it is null.
            versionName = context.getPackageManager().getPackageInfo(context.getPackageName(), 16384).versionName;
        } catch (Exception e) {
        }
        return versionName;
    }

    public static String getAppName(Context context, String packageName) {
        Object[] objArr = {context, packageName};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "61df527aa400ae20881d811f528105bb", 6917529027641081856L)) {
            return (String) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "61df527aa400ae20881d811f528105bb");
        }
        String appName = "";
        try {
            // packageName may name any installed package; an unknown name throws from
            // getPackageInfo, the exception is swallowed, and "" is returned.
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(packageName, 16384);
            appName = context.getPackageManager().getApplicationLabel(packageInfo.applicationInfo).toString();
        } catch (Exception e) {
        }
        return appName;
    }

    public static String getAMapValueByApikey(Context context) {
        Object[] objArr = {context};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "4bc0563a9fe010e350dffbb6c2b6c82a", 6917529027641081856L)) {
            return (String) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "4bc0563a9fe010e350dffbb6c2b6c82a");
        }
        String apiKeyValue = "";
        try {
            // If the manifest declares no meta-data, metaData is null and getString throws a
            // NullPointerException, which is caught and printed, so "" is returned. If meta-data
            // exists but lacks the key, getString returns null and that null is returned.
            ApplicationInfo appInfo = context.getPackageManager().getApplicationInfo(context.getPackageName(), 128);
            Bundle bundle = appInfo.metaData;
            apiKeyValue = bundle.getString(XM_SDK_KEY_META_MAP_API);
        } catch (Exception e) {
            // Only this method prints the exception; the other two discard it without output.
            e.printStackTrace();
        }
        return apiKeyValue;
    }
}
