/*
 * Holds one global integer app state in a single eagerly created instance, read and written only
 * through static methods synchronized on the class; isForeground treats 0 as foreground.
 */
package com.sankuai.xm.login;

import com.meituan.android.paladin.Paladin;
import com.meituan.robust.ChangeQuickRedirect;

public class CoreStateManager {
    public static ChangeQuickRedirect changeQuickRedirect;
    public static final CoreStateManager instance;
    public int appState = 0;

    static {
        Paladin.record(-261281555808127156L);
        instance = new CoreStateManager();
    }

    public static synchronized void setAppState(int state) {
        instance.appState = state;
    }

    public static synchronized int getAppState() {
        return instance.appState;
    }

    public static synchronized boolean isForeground() {
        return instance.appState == 0;
    }
}
