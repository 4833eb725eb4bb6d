/*
 * Answers whether an app with a given package name is installed. onExecute parses a payload such
 * as {"package": ...} from message.b_3 and asks the activity's PackageManager through
 * isAppInstalled. It wraps the resulting boolean in an InstalledAppResponse whose status is 0 when
 * the app is installed and 1 otherwise. Setting b_3 to 10 lets AppInstalledResponseHandler send
 * that response back.
 */
package com.meituan.android.mtnb.system;

import android.app.Activity;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;
import com.meituan.android.interfaces.e;
import com.meituan.android.interfaces.g;
import com.meituan.android.mtnb.JsAbstractWebviewCodeCommand;
import com.meituan.android.paladin.b;

public class AppInstalledCommand extends JsAbstractWebviewCodeCommand {
    static {
        b.a("301609671f25aeb698f4fecc60fcdac4");
    }

    @Override
    public Object onExecute(g commandResult) {
        InstalledApp installedApp =  new Gson().fromJson(this.message.b_3,InstalledApp.class);
        InstalledAppResponse installedAppResponse = new InstalledAppResponse();
        InstallAppItem installAppItem = new InstallAppItem();
        // A null payload or an empty package name leaves installed false, so the page gets status
        // 1 rather than an error.
        if(installedApp != null && !TextUtils.isEmpty(installedApp.getPackageName())) {
            installAppItem.installed = isAppInstalled(installedApp.getPackageName());
        }

        // Status mirrors the boolean and message stays "ok" either way; for example, an absent
        // package gives status 1 with installed false.
        installedAppResponse.status = installAppItem.installed ? 0 : 1;
        installedAppResponse.message = "ok";
        installedAppResponse.data = installAppItem;

        commandResult.b_3 = 10;
        return installedAppResponse;
    }

    private boolean isAppInstalled(String packageName) {

        e jsBridge = this.getJsBridge();
        PackageInfo packageInfo = null;
        if(jsBridge != null && jsBridge.getActivity() != null) {
            Activity activity = jsBridge.getActivity();
            PackageManager packageManager = activity.getPackageManager();
            try {
                // getPackageInfo throws NameNotFoundException for a package that is not installed,
                // which leaves packageInfo null and makes the method return false.
                packageInfo = packageManager.getPackageInfo(packageName, 0);
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
            if(packageInfo == null)
                return false;
            else
                return true;
        }
        // Without a bridge or an activity there is no PackageManager to ask, so the app is
        // reported as not installed.
        return false;
    }

    private class InstalledAppResponse {
        public int status;
        public String message;
        public InstallAppItem data;
    }

    private class InstallAppItem {
        public boolean installed ;
    }

    static class InstalledApp {
        public InstalledApp() {}

        public String getSchema() {
            return schema;
        }
        public void setSchema(String schema) {
            this.schema = schema;
        }
        public String getPackageName() {
            return packageName;
        }

        public void setPackageName(String packageName) {
            this.packageName = packageName;
        }

        public String schema;

        /**
         * The JSON key is "package", a Java keyword, so it is mapped onto packageName here.
         */
        @SerializedName("package")
        public String packageName;

    }

}
