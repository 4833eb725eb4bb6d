package com.meituan.mmp.lib.api;

import com.meituan.mmp.lib.devtools.DevComponents;
import com.meituan.mmp.main.IApiCallback;

import org.json.JSONObject;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Finds the module of an API by its name and calls it. The developer tools' modules are present
 * only in builds that carry them.
 */
public final class ApiManager {
    private static final Map<String, ServiceApi> APIS = new ConcurrentHashMap<>();

    static {
        ServiceApi autoMessage = DevComponents.create("com.meituan.mmp.dev.automator.AutoMessageModule");
        if (autoMessage != null) {
            register(autoMessage);
        }
    }

    private ApiManager() {
    }

    public static void register(ServiceApi module) {
        for (String name : module.getApiNames()) {
            APIS.put(name, module);
        }
    }

    /**
     * An API that no module has fails at once.
     */
    public static void invoke(String api, JSONObject param, IApiCallback callback) {
        ServiceApi module = APIS.get(api);
        if (module == null) {
            callback.onFail();
        } else {
            module.invoke(api, param, callback);
        }
    }
}
