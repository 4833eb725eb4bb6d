/*
 * Gives lazy, process-wide access to the single BadgeEnvironment implementation listed under
 * SERVICE_NAME, which subclasses complete by supplying getBadgeType. The private getters read the
 * app version and channel from AppEnvironment and otherwise return null or an empty string.
 */
package com.sankuai.wme.environment.sdk.dadge;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.meituan.serviceloader.b;
import com.sankuai.wme.environment.app.AppEnvironment;

import java.util.List;

public abstract class BadgeEnvironment {
    public static ChangeQuickRedirect changeQuickRedirect;

    public static final String SERVICE_NAME = "BadgeEnvironment";

    /**
     * Volatile so that the double-checked lock in getInstance publishes a fully built instance to
     * threads that read it without taking the lock.
     */
    public static volatile BadgeEnvironment INSTANCE = null;

    public static BadgeEnvironment getInstance() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "0992800f72b69266d772c6c0a6d0b345", 4611686018427387904L)) {
            return (BadgeEnvironment) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "0992800f72b69266d772c6c0a6d0b345");
        } else if (INSTANCE == null) {
            synchronized (BadgeEnvironment.class) {
                if (INSTANCE == null) {
                    List<BadgeEnvironment> instances = b.a(BadgeEnvironment.class, SERVICE_NAME);
                    // Exactly one implementation must come back. None or several throw a
                    // RuntimeException and leave INSTANCE null, so the next call repeats the
                    // lookup.
                    if (instances.isEmpty()) {
                        throw new RuntimeException("BadgeEnvironment 没有设置正确,请检查....");
                    } else if (instances.size() > 1) {
                        throw new RuntimeException("BadgeEnvironment 实现存在多个，请检查....");
                    } else {
                        INSTANCE = instances.get(0);
                    }
                }
            }
        }
        return INSTANCE;
    }

    public abstract String getBadgeType();

    private String getAppVersion() {
        return AppEnvironment.getInstance().getAppVersion();
    }

    private String getToken() {
        return null;
    }

    private String getAccountId() {
        return null;
    }

    private String getPoiId() {
        return null;
    }

    private String getCityCode() {
        return null;
    }

    private String getDeviceId() {
        return null;
    }

    private String getChannel() {
        return AppEnvironment.getInstance().getChannel();
    }

    private String getExtraParams() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        // Returns an empty string unless a patch takes the call.
        return PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "1534b41ed8ce746d0d0097a44832f807", 4611686018427387904L) ? (String) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "1534b41ed8ce746d0d0097a44832f807") : "";
    }
}
