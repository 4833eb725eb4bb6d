/*
 * Tracks whether the app is in the foreground by counting activities that have started but not yet
 * stopped, once setAppStateAutoCheck has registered the shared instance for lifecycle callbacks.
 * When the count rises from zero, it records state 0 and tells ConnectionClient; when the count
 * falls back to zero, it records 1 and does the same. getAppState stores 2 whenever PhoneHelper
 * reports the screen off. The state is a field of this class, kept apart from CoreStateManager's.
 */
package com.sankuai.xm.login;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import com.meituan.android.paladin.Paladin;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.xm.base.util.PhoneHelper;

public class StateManager implements Application.ActivityLifecycleCallbacks {
    public static ChangeQuickRedirect changeQuickRedirect;
    public static final StateManager instance;
    public int appState = 0;
    public boolean mOpenAppStateCheck = true;
    /**
     * Starts at zero, so it reflects only the starts and stops seen after registration.
     */
    public int mActivityCount = 0;

    static {
        Paladin.record(-3848613889453053964L);
        instance = new StateManager();
    }

    public static synchronized void setAppState(int state) {
        instance.appState = state;
    }

    public static synchronized int getAppState(Context context) {
        Object[] objArr = {context};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "e1fa08918b42ceb4def7cac9299a6fad", 6917529027641081856L)) {
            return ((Integer) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "e1fa08918b42ceb4def7cac9299a6fad")).intValue();
        }
        if (PhoneHelper.isScreenOff(context)) {
            // The 2 is stored, not just returned, so it stays until setAppState or a start or stop
            // transition writes another value.
            instance.appState = 2;
        }
        return instance.appState;
    }

    public static synchronized boolean isForeground() {
        return instance.appState == 0;
    }

    public static void setAppStateAutoCheck(Context context, boolean open) {
        Object[] objArr = {context, new Byte(open ? (byte) 1 : (byte) 0)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "19fab57c65e8073cbacb5c98329c7a61", 6917529027641081856L)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "19fab57c65e8073cbacb5c98329c7a61");
        } else if (!(context instanceof Application)) {
        } else {
            // Reached only for an Application, because only it can register lifecycle callbacks;
            // any other context makes the call do nothing and leaves the flag as it was.
            instance.mOpenAppStateCheck = open;
            Application application = (Application) context;
            // Unregistering first keeps a repeated call from registering the instance twice,
            // which would count every start and stop twice. While the check is off the count goes
            // on; only the notices stop.
            application.unregisterActivityLifecycleCallbacks(instance);
            application.registerActivityLifecycleCallbacks(instance);
        }
    }

    @Override // android.app.Application.ActivityLifecycleCallbacks
    public void onActivityCreated(Activity activity, Bundle bundle) {
    }

    @Override // android.app.Application.ActivityLifecycleCallbacks
    public void onActivityDestroyed(Activity activity) {
    }

    @Override // android.app.Application.ActivityLifecycleCallbacks
    public void onActivityPaused(Activity activity) {
    }

    @Override // android.app.Application.ActivityLifecycleCallbacks
    public void onActivityResumed(Activity activity) {
    }

    @Override // android.app.Application.ActivityLifecycleCallbacks
    public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {
    }

    @Override // android.app.Application.ActivityLifecycleCallbacks
    public void onActivityStarted(Activity activity) {
        // The check runs before the increment, so only the first started activity triggers the
        // switch: starting A at count 0 sends the notice, but starting B while A is running (count
        // 1) does not.
        if (this.mActivityCount == 0 && this.mOpenAppStateCheck) {
            LoginLog.d("StateManager::onActivityStarted:: >>>>>>>>>>>>>>>>>>>切换到前台");
            setAppState(0);
            ConnectionClient.getInstance().notifyAppStateChanged(0);
        }
        this.mActivityCount++;
    }

    @Override // android.app.Application.ActivityLifecycleCallbacks
    public void onActivityStopped(Activity activity) {
        // The decrement runs before the check, so the notice fires when the last started activity
        // stops: with A and B started, stopping A leaves 1, and stopping B reaches 0.
        this.mActivityCount--;
        if (this.mActivityCount == 0 && this.mOpenAppStateCheck) {
            LoginLog.d("StateManager::onActivityStopped:: >>>>>>>>>>>>>>>>>>>切换到后台");
            setAppState(1);
            ConnectionClient.getInstance().notifyAppStateChanged(1);
        }
    }
}
