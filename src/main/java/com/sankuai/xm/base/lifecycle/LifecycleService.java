package com.sankuai.xm.base.lifecycle;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import java.lang.ref.WeakReference;

/**
 * Holds the application context for the SDK and follows the app's activities, so the SDK knows
 * the activity on top (the last one resumed that is not yet destroyed). init runs once, at the
 * app's start.
 */
public class LifecycleService implements Application.ActivityLifecycleCallbacks {
    public static volatile LifecycleService sInstance;

    private Context mContext;
    private WeakReference<Activity> mTopActivity;

    public static LifecycleService getInstance() {
        if (sInstance == null) {
            synchronized (LifecycleService.class) {
                if (sInstance == null) {
                    sInstance = new LifecycleService();
                }
            }
        }
        return sInstance;
    }

    public synchronized void init(Context context) {
        if (mContext != null || context == null) {
            return;
        }
        mContext = context.getApplicationContext();
        ((Application) mContext).registerActivityLifecycleCallbacks(this);
    }

    public Context getContext() {
        return mContext;
    }

    public Activity getTopActivity() {
        WeakReference<Activity> top = mTopActivity;
        return top == null ? null : top.get();
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        mTopActivity = new WeakReference<>(activity);
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
        mTopActivity = new WeakReference<>(activity);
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
        if (getTopActivity() == activity) {
            mTopActivity = null;
        }
    }
}
