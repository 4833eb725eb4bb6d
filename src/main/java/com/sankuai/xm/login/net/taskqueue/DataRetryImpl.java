/*
 * Schedules per-key retry callbacks on the main looper's Handler and passes each one to every
 * registered listener. addTimer stores the RetryInfo and its Runnable under the key. Each firing
 * goes through onTimer, which counts a retry or, once the count is spent, drops the entry and
 * reports a timeout. Both maps are guarded by this instance's lock, while listener calls happen
 * outside it so that listeners may add or remove timers.
 */
package com.sankuai.xm.login.net.taskqueue;

import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Retry timers by key on the main thread. Every interval an entry is retried (onRetry) until it
 * has been retried totalRetries times; the next interval then times it out (onTimeout) and drops
 * it. A totalRetries of 0 or less means DEFAULT_TOTAL_RETRIES. removeTimer stops an entry.
 */
public class DataRetryImpl {
    public static final int DEFAULT_TOTAL_RETRIES = 3;

    public static class RetryInfo {
        public String key;
        public Object obj;
        public long interval;
        public int curRetries;
        public int totalRetries;
    }

    public interface IRetryListener {
        void onRetry(String key, Object obj);

        void onTimeout(String key, Object obj);
    }

    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final Map<String, RetryInfo> mRetryInfos = new HashMap<>();
    /**
     * The stored Runnable marks the live timer for a key; a firing whose Runnable no longer
     * matches is stale and is ignored.
     */
    private final Map<String, Runnable> mTimers = new HashMap<>();
    private final List<IRetryListener> mListeners = new CopyOnWriteArrayList<>();

    public void registerListener(IRetryListener listener) {
        if (listener != null && !mListeners.contains(listener)) {
            mListeners.add(listener);
        }
    }

    /**
     * Starts the timer of this entry, replacing one with the same key.
     */
    public void addTimer(final RetryInfo retryInfo) {
        if (retryInfo == null || retryInfo.key == null) {
            return;
        }
        // Cancels any earlier timer for the key first. curRetries is not reset, so a reused
        // RetryInfo keeps its count.
        removeTimer(retryInfo.key);
        Runnable timer = new Runnable() {
            @Override
            public void run() {
                onTimer(retryInfo, this);
            }
        };
        synchronized (this) {
            mRetryInfos.put(retryInfo.key, retryInfo);
            mTimers.put(retryInfo.key, timer);
        }
        mHandler.postDelayed(timer, retryInfo.interval);
    }

    public synchronized RetryInfo getRetryInfo(String key) {
        return mRetryInfos.get(key);
    }

    public void removeTimer(String key) {
        Runnable timer;
        synchronized (this) {
            mRetryInfos.remove(key);
            timer = mTimers.remove(key);
        }
        if (timer != null) {
            mHandler.removeCallbacks(timer);
        }
    }

    private void onTimer(RetryInfo retryInfo, Runnable timer) {
        // Example with totalRetries 2 and interval 1000: at 1000 and 2000 ms curRetries goes to 1
        // and then 2, each time with onRetry. At 3000 ms the test 2 < 2 fails, so the entry is
        // removed and onTimeout is sent.
        int total = retryInfo.totalRetries > 0 ? retryInfo.totalRetries : DEFAULT_TOTAL_RETRIES;
        boolean retry;
        synchronized (this) {
            if (mTimers.get(retryInfo.key) != timer) {
                return;
            }
            retry = retryInfo.curRetries < total;
            if (retry) {
                retryInfo.curRetries++;
            } else {
                mRetryInfos.remove(retryInfo.key);
                mTimers.remove(retryInfo.key);
            }
        }
        for (IRetryListener listener : mListeners) {
            if (retry) {
                listener.onRetry(retryInfo.key, retryInfo.obj);
            } else {
                listener.onTimeout(retryInfo.key, retryInfo.obj);
            }
        }
        if (retry) {
            // Checked again because a listener may have removed or replaced this key's timer
            // during onRetry, and reposting would then revive it.
            synchronized (this) {
                if (mTimers.get(retryInfo.key) != timer) {
                    return;
                }
            }
            mHandler.postDelayed(timer, retryInfo.interval);
        }
    }
}
