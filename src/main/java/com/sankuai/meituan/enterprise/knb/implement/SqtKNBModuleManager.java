package com.sankuai.meituan.enterprise.knb.implement;

import android.app.Activity;

import com.meituan.android.interfaces.f;
import com.meituan.android.interfaces.h;
import com.meituan.android.mtnb.JsAbstractNativeModuleManager;
import com.meituan.android.mtnb.account.AbstractAccountNativeModule;
import com.meituan.android.mtnb.account.AbstractLogoutCommand;
import com.meituan.android.mtnb.basicBusiness.core.AbstractNativeCoreModule;
import com.meituan.android.mtnb.basicBusiness.core.AbstractWebviewInitCommand;
import com.sankuai.meituan.enterprise.network.AccountManager;

/**
 * The web page's modules: the core module (trust check, init, delay, UA, versions), the basic ones,
 * and the app's account module under the business "sqt". The app has no pay or share service, no
 * city or location and no sign-in flow for pages, so pay, share, geo and account.login are not found.
 */
public class SqtKNBModuleManager extends JsAbstractNativeModuleManager {

    public static final String BUSINESS_NAME = "sqt";

    @Override
    public h getCoreModule() {
        return create(CoreModule::new);
    }

    @Override
    public h getAccountModule() {
        return create(AccountModule::new);
    }

    private interface ModuleFactory {
        h create() throws Exception;
    }

    private static h create(ModuleFactory factory) {
        try {
            return factory.create();
        } catch (Exception e) {
            return null;
        }
    }

    public static class CoreModule extends AbstractNativeCoreModule {
        public CoreModule() throws Exception {
        }

        @Override
        public Class<? extends f> getInitWebviewCommandClass() {
            return WebviewInitCommand.class;
        }
    }

    /** The page's init cookie: the network; the app keeps no device id and no token, and no location or city. */
    public static class WebviewInitCommand extends AbstractWebviewInitCommand {
        @Override
        public String getUuid() {
            return null;
        }

        @Override
        public void addLocationListener(LocationListener listener) {
        }

        @Override
        public void addCityListener(CityListener listener) {
        }

        @Override
        public String getLoginToken() {
            return null;
        }
    }

    public static class AccountModule extends AbstractAccountNativeModule {
        public AccountModule() throws Exception {
        }

        @Override
        public Class<? extends f> getLoginCommandClass() {
            return null;
        }

        @Override
        public Class<? extends f> getLogoutCommandClass() {
            return LogoutCommand.class;
        }

        @Override
        public String getBusinessName() {
            return BUSINESS_NAME;
        }

        @Override
        public String getVersion() {
            return "0.0.1";
        }
    }

    /** account.logout: forgets the app's signed-in user. */
    public static class LogoutCommand extends AbstractLogoutCommand {
        @Override
        public void doLogout(Listener listener, Activity activity) {
            AccountManager.getInstance().logout();
            listener.onLogoutResult(true);
        }
    }
}
