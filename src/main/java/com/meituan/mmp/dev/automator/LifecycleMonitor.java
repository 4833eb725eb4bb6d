/*
 * Passes the "appId" intent extra of each resumed activity to one listener, through an
 * ActivityLifecycleCallbacks object. The callbacks fire only once a caller registers that object
 * with the Application. Every other lifecycle event is ignored.
 */
package com.meituan.mmp.dev.automator;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.support.annotation.Nullable;

import com.meituan.mmp.lib.utils.IntentUtils;

/**
 * Follows which mini program is in front: the "appId" extra of the page last resumed.
 */
public class LifecycleMonitor {
    public interface LifecycleListener {
        void onChange(@Nullable String appId);
    }

    public LifecycleListener listener;
    public boolean registered;
    public final Application.ActivityLifecycleCallbacks lifecycleCallbacks = new Application.ActivityLifecycleCallbacks() {
        @Override
        public void onActivityResumed(Activity activity) {
            // With no listener set, resumes are dropped, not queued, so a listener set later
            // learns the front mini program only at the next resume.
            if (listener != null) {
                // An activity started without the extra reports null to the listener.
                listener.onChange(IntentUtils.getStringExtra(activity.getIntent(), "appId"));
            }
        }

        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        }

        @Override
        public void onActivityStarted(Activity activity) {
        }

        @Override
        public void onActivityPaused(Activity activity) {
        }

        @Override
        public void onActivityStopped(Activity activity) {
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        }

        @Override
        public void onActivityDestroyed(Activity activity) {
        }
    };
}
