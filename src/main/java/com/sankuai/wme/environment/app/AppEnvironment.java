package com.sankuai.wme.environment.app;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import com.sankuai.meituan.enterprise.entity.MtEnterpriseUser;
import com.sankuai.meituan.enterprise.network.AccountManager;
import com.sankuai.wme.common.WmeBundleFactory;

/**
 * What the app's SDKs read about the running app: the logged-in account, the store (this app has
 * none), the app's version and its distribution channel (the manifest's meta-data "channel").
 */
public final class AppEnvironment {

    private static final AppEnvironment INSTANCE = new AppEnvironment();

    public static AppEnvironment getInstance() {
        return INSTANCE;
    }

    /** The logged-in user's id, or "" when nobody is logged in. */
    public String getAcctId() {
        MtEnterpriseUser user = AccountManager.getInstance().getUser();
        return user != null ? String.valueOf(user.getUserId()) : "";
    }

    /** The enterprise app works for no store, so this is always "". */
    public String getPoiId() {
        return "";
    }

    public String getAppVersion() {
        Context context = WmeBundleFactory.createBundle();
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    public String getChannel() {
        Context context = WmeBundleFactory.createBundle();
        try {
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            return info.metaData != null ? info.metaData.getString("channel") : null;
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }
}
