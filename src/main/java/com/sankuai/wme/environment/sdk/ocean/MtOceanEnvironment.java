/*
 * Resolves the one MtOceanEnvironment implementation under SERVICE_NAME on first use and caches it
 * in INSTANCE. Subclasses fill caller-supplied header and extra maps, while the private host, key
 * and secret getters return null.
 */
package com.sankuai.wme.environment.sdk.ocean;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.meituan.serviceloader.b;

import java.util.List;
import java.util.Map;

public abstract class MtOceanEnvironment {
    public static ChangeQuickRedirect changeQuickRedirect;

    public static final String SERVICE_NAME = "MtOceanEnvironment";

    public static volatile MtOceanEnvironment INSTANCE = null;

    public static MtOceanEnvironment getInstance() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "b51c1ea2db0f0a809a80eaf382c132a8", 4611686018427387904L)) {
            return (MtOceanEnvironment) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "b51c1ea2db0f0a809a80eaf382c132a8");
        } else if (INSTANCE == null) {
            synchronized (MtOceanEnvironment.class) {
                if (INSTANCE == null) {
                    // The lookup runs only under the class lock while INSTANCE is still null. An
                    // empty list or more than one entry throws, so a misconfigured build fails on
                    // every call instead of caching anything.
                    List<MtOceanEnvironment> instances = b.a(MtOceanEnvironment.class, SERVICE_NAME);
                    if (instances.isEmpty()) {
                        throw new RuntimeException("MtOceanEnvironment 没有设置正确,请检查....");
                    } else if (instances.size() > 1) {
                        throw new RuntimeException("MtOceanEnvironment 实现存在多个，请检查....");
                    } else {
                        INSTANCE = instances.get(0);
                    }
                }
            }
        }
        return INSTANCE;
    }

    private String getOceanHost() {
        return null;
    }

    private String getOceanAppKey() {
        return null;
    }

    private String getOceanSecret() {
        return null;
    }

    /**
     * Implementations add entries to the given map in place; with a void return type, the caller's
     * map is the only output.
     */
    public abstract void putHeaders(Map<String, Object> headers);

    public abstract void putExtras(Map<String, Object> extras);
}
