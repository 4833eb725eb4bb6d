/*
 * Registry that routes a request to a command from a list of modules and blocks most requests
 * until an authentication flag is set. The constructor fills the list in a fixed order and creates
 * the listener last. Until isAuthentication becomes true, only the core init and core webviewInit
 * requests get a command. The command for core init gets the listener, which sets the flag when
 * that command reports a successful check. setAuthentication lets callers set or clear the flag
 * directly.
 */
package com.meituan.android.mtnb;

import android.text.TextUtils;

import com.meituan.android.interfaces.c;
import com.meituan.android.interfaces.f;
import com.meituan.android.interfaces.g;
import com.meituan.android.interfaces.h;
import com.meituan.android.interfaces.i;
import com.meituan.android.mtnb.basicBusiness.core.CheckAuthenticationCommand;
import com.meituan.android.mtnb.basicBusiness.proxy.BasicProxyModule;
import com.meituan.android.mtnb.basicBusiness.webview.BasicWebviewModule;
import com.meituan.android.mtnb.fingerprint.BasicFingerprintModule;
import com.meituan.android.mtnb.media.BasicMediaModule;
import com.meituan.android.mtnb.message.BasicMessageModule;
import com.meituan.android.mtnb.network.BasicNetworkModule;
import com.meituan.android.mtnb.storage.BasicStorageModule;
import com.meituan.android.mtnb.system.BasicSystemModule;

import java.util.ArrayList;
import java.util.List;

public abstract class JsAbstractNativeModuleManager implements i {

    /**
     * Starts false, so a new manager serves only the two core startup requests.
     */
    public boolean isAuthentication = false;
    public Listener listener;

    // marks the manager as authenticated once the core init command reports success
    class Listener implements f.a {

        /**
         * The listener holds the manager strongly, while commands keep only a weak reference to
         * the listener, so the manager's listener field is what keeps it reachable.
         */
        public JsAbstractNativeModuleManager jsAbstractNativeModuleManager;

        public Listener(JsAbstractNativeModuleManager jsAbstractNativeModuleManager) {
            this.jsAbstractNativeModuleManager = jsAbstractNativeModuleManager;
        }

        @Override
        public void onCommandResult(g response, c m) {
            if (response == null) {
                return;
            }
            // Responses whose b_3 is 12 are dropped before their data is inspected.
            if (response.b_3 == 12) {
                return;
            }
            // Only a CheckAuthenticationResponse with status 0 and a true result sets the flag.
            CheckAuthenticationCommand.CheckAuthenticationResponse checkAuthenticationResponse = null;
            if (response.d instanceof CheckAuthenticationCommand.CheckAuthenticationResponse) {
                checkAuthenticationResponse = (CheckAuthenticationCommand.CheckAuthenticationResponse) response.d;
            }
            if (checkAuthenticationResponse == null) {
                return;
            }
            if (checkAuthenticationResponse.getStatus() == 0 && checkAuthenticationResponse.getData() != null
                    && checkAuthenticationResponse.getData().isResult()) {
                jsAbstractNativeModuleManager.isAuthentication = true;
            }
        }
    }

    public List<h> jsNativeModuleList;

    public JsAbstractNativeModuleManager() {
        jsNativeModuleList = new ArrayList<>();
        // appendModes runs before listener exists; it only adds modules, so nothing in it needs
        // the listener.
        appendModes();
        listener = new Listener(this);
    }

    public boolean isAuthentication() {
        return isAuthentication;
    }

    public void setAuthentication(boolean authentication) {
        isAuthentication = authentication;
    }

    @Override
    public List<h.a> getModuleInfo() {
        List<h.a> response = new ArrayList<>();
        // Null entries are skipped, so the info list can be shorter than the module list.
        for (int i = 0, len = jsNativeModuleList.size(); i < len; i++) {
            h jsNativeModule = jsNativeModuleList.get(i);
            if (jsNativeModule != null) {
                response.add(jsNativeModule.getInfo());
            }
        }
        return response;
    }

    @Override
    public f getCommand(c m) {
        if (m == null) {
            return null;
        }
        // An empty m.d is rejected here, before any module is asked.
        if (TextUtils.isEmpty(m.d)) {
            return null;
        }

        // Example: with the flag false, m.c "CORE" and m.e "init" pass because both checks ignore
        // case, while "core" with "getUser" returns null.
        if (!(isInitWebview(m) || isCoreInit(m)) && !isAuthentication) {
            return null;
        }

        f command = null;
        // The loop does not stop at the first match: if several modules support m, the command
        // from the last one in list order is returned.
        for (int i = 0, len = jsNativeModuleList.size(); i < len; i++) {
            h jsNativeModule = jsNativeModuleList.get(i);
            if (jsNativeModule != null) {
                if (!jsNativeModule.isSupport(m)) {
                    continue;
                }
                command = jsNativeModule.getCommand(m);
            }
        }
        if (command == null) {
            return null;
        }
        if (isCoreInit(m)) {
            // Only the core init command gets the listener, which is how a successful check turns
            // isAuthentication on.
            command.addListener(listener);
            return command;
        }

        return command;
    }

    @Override
    public void addModule(h module) {
        if (module == null) {
            return;
        }
        jsNativeModuleList.add(module);
    }

    private boolean isCoreInit(c m) {
        return "core".equalsIgnoreCase(m.c) &&
                "init".equalsIgnoreCase(m.e);
    }

    private boolean isInitWebview(c m) {
        return "core".equalsIgnoreCase(m.c) &&
                "webviewInit".equalsIgnoreCase(m.e);
    }

    /**
     * The deprecated getters return null here and addModule drops null, so they add nothing unless
     * a subclass overrides them. If one basic module constructor throws, the modules after it in
     * this block are not added, while the earlier ones stay registered.
     */
    private void appendModes() {
        addModule(getCoreModule());
        addModule(getGeoModule());
        addModule(getShareModule());
        addModule(getPayModule());
        addModule(getAccountModule());
        try {
            addModule(new BasicWebviewModule());
            addModule(new BasicProxyModule());
            addModule(new BasicMediaModule());
            addModule(new BasicStorageModule());
            addModule(new BasicNetworkModule());
            addModule(new BasicSystemModule());
            addModule(new BasicFingerprintModule());
            addModule(new BasicMessageModule());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 获取地理位置模块
     *
     * @deprecated 不再支持
     */
    @Deprecated
    public h getGeoModule() {
        return null;
    }

    /**
     * 获取分享模块
     *
     * @deprecated 不再支持
     */
    @Deprecated
    public h getShareModule() {
        return null;
    }

    /**
     * 获取支付模块
     *
     * @deprecated 不再支持
     */
    @Deprecated
    public h getPayModule() {
        return null;
    }

    /**
     * 获取帐号模块
     *
     * @deprecated 不再支持
     */
    @Deprecated
    public h getAccountModule() {
        return null;
    }

    /**
     * 获取核心基础模块
     *
     * @deprecated 不再支持
     */
    @Deprecated
    public h getCoreModule() {
        return null;
    }

}
