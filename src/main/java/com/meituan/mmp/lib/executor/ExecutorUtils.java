/*
 * Sends work either to the main thread, through one Handler on the main Looper, or to a shared
 * cached thread pool.
 */
package com.meituan.mmp.lib.executor;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The library's threads: the main thread and one pool for background work.
 */
public final class ExecutorUtils {
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private ExecutorUtils() {
    }

    public static void runOnMainThread(Runnable runnable) {
        // On the main thread the runnable runs at once, before this call returns; on any other
        // thread it is queued and runs later.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            MAIN.post(runnable);
        }
    }

    /**
     * Always posts, even from the main thread, so the runnable never runs inside this call.
     */
    public static void runOnMainThread(Runnable runnable, long delayMs) {
        MAIN.postDelayed(runnable, delayMs);
    }

    public static void runOnUiThread(Runnable runnable) {
        runOnMainThread(runnable);
    }

    public static final class Background {
        /**
         * A cached pool makes threads as needed, so tasks do not wait behind each other.
         */
        private static final ExecutorService POOL = Executors.newCachedThreadPool();

        private Background() {
        }

        public static void execute(Runnable runnable) {
            POOL.execute(runnable);
        }
    }
}
