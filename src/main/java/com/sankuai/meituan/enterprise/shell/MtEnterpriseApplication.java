package com.sankuai.meituan.enterprise.shell;

import android.app.Application;

import com.sankuai.wme.common.WmeBundleFactory;

/**
 * The app's application: runs the app's init in every process, before any page or service of it.
 */
public class MtEnterpriseApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        WmeBundleFactory.init(this);
        AppShellManager.getInstance().init();
    }
}
