/*
 * Test helper that lets a test start the IM SDK as if the process were new. It sets the SDK's
 * static instances and wrapper targets to null. It also clears AppShellManager's private
 * initialized flag by reflection, so a later AppShellManager.getInstance().init() does its setup
 * again. Tests call freshProcess first and init after it.
 */
package com.sankuai.xm;

import com.sankuai.meituan.enterprise.shell.AppShellManager;
import com.sankuai.xm.base.ElephantSharedPreference;
import com.sankuai.xm.base.lifecycle.LifecycleService;
import com.sankuai.xm.extend.ExtendManager;
import com.sankuai.xm.extendwrapper.BaseLogWrapper;
import com.sankuai.xm.extendwrapper.ConfigFileWrapper;
import com.sankuai.xm.extendwrapper.HttpSchedulerWrapper;
import com.sankuai.xm.extendwrapper.MatrixConfigWrapper;
import com.sankuai.xm.extendwrapper.PlatformHelperWrapper;
import com.sankuai.xm.extendwrapper.ThreadPoolWrapper;
import com.sankuai.xm.hornconfig.HornSDK;

import java.lang.reflect.Field;

/**
 * A fresh process for the IM SDK: the singletons of earlier tests, and the app's init that set
 * them, are dropped. The tests then start the SDK as the app does, through
 * {@link AppShellManager#init()}.
 */
public final class XmInit {

    /**
     * Private constructor; only the static method is used.
     */
    private XmInit() {
    }

    public static void freshProcess() {
        ExtendManager.sInstance = null;
        BaseLogWrapper.sInstance = null;
        BaseLogWrapper.sTarget = null;
        ThreadPoolWrapper.sInstance = null;
        ThreadPoolWrapper.sTarget = null;
        ConfigFileWrapper.sInstance = null;
        ConfigFileWrapper.sTarget = null;
        PlatformHelperWrapper.sInstance = null;
        PlatformHelperWrapper.sTarget = null;
        MatrixConfigWrapper.sInstance = null;
        MatrixConfigWrapper.sTarget = null;
        HttpSchedulerWrapper.sInstance = null;
        HttpSchedulerWrapper.sTarget = null;
        LifecycleService.sInstance = null;
        ElephantSharedPreference.sInstance = null;
        HornSDK.sInstance = null;
        try {
            // The flag is private, so it is reached by reflection and set to null on the shell's
            // instance. Setting null works only on a field that is not primitive; on a primitive
            // field set throws IllegalArgumentException, which this catch does not handle.
            Field initialized = AppShellManager.class.getDeclaredField("initialized");
            initialized.setAccessible(true);
            initialized.set(AppShellManager.getInstance(), null);
        } catch (ReflectiveOperationException e) {
            // A renamed or removed field raises NoSuchFieldException, which fails the calling test
            // as an AssertionError.
            throw new AssertionError(e);
        }
    }
}
