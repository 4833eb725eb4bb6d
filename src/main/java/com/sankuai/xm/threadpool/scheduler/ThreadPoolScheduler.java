/*
 * Is the process-wide home for background and UI work. The main-looper handler and the IO pool are
 * made on first use of getInstance. Each queue id or pool id gets its own executor on first use,
 * created under a lock on its map. Pool tasks are also recorded by their returnId so
 * removeTaskOnPoolThread can cancel one before it starts. Each finished task removes its own
 * record. Negative delays are clamped to 0, so such tasks run at once.
 */
package com.sankuai.xm.threadpool.scheduler;

import android.os.Handler;
import android.os.Looper;

import com.sankuai.xm.threadpool.BaseScheduler;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Future;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * The SDK's thread pool. The UI thread is the main looper; the IO pool has IO_THREADS threads;
 * each queue id has one thread of its own, so its tasks run in order; each pool id has
 * POOL_THREADS threads named "xm-pool-<poolId>-<n>". Threads are daemons.
 */
public class ThreadPoolScheduler implements BaseScheduler {
    public static final int IO_THREADS = 4;
    public static final int POOL_THREADS = 2;

    public static volatile ThreadPoolScheduler sInstance;

    private volatile Handler mUIHandler;
    private volatile ScheduledExecutorService mIOExecutor;
    private final Map<Integer, ScheduledExecutorService> mQueues = new ConcurrentHashMap<>();
    private final Map<Integer, ScheduledExecutorService> mPools = new ConcurrentHashMap<>();
    /**
     * Maps each returnId to the Future of the latest task scheduled under it. A second task with
     * the same id replaces the first here, so only the newer one can then be removed by id.
     */
    private final Map<Integer, Future<?>> mPoolTasks = new ConcurrentHashMap<>();

    public static ThreadPoolScheduler getInstance() {
        if (sInstance == null) {
            synchronized (ThreadPoolScheduler.class) {
                if (sInstance == null) {
                    // The instance is fully initialised before it is published to the volatile
                    // field, so another thread never sees it without its handler and IO pool.
                    ThreadPoolScheduler instance = new ThreadPoolScheduler();
                    instance.init();
                    sInstance = instance;
                }
            }
        }
        return sInstance;
    }

    @Override
    public synchronized void init() {
        if (mUIHandler == null) {
            mUIHandler = new Handler(Looper.getMainLooper());
        }
        if (mIOExecutor == null) {
            mIOExecutor = newExecutor(IO_THREADS, "xm-io-");
        }
    }

    @Override
    public void runOnUIThread(Runnable r) {
        runOnUIThread(r, 0);
    }

    @Override
    public void runOnUIThread(Runnable r, long triggerTime) {
        // postDelayed runs the task on the main thread after the delay. A negative delay becomes
        // 0.
        mUIHandler.postDelayed(r, Math.max(0, triggerTime));
    }

    @Override
    public void runOnIOThread(Runnable r) {
        runOnIOThread(r, 0);
    }

    @Override
    public void runOnIOThread(Runnable r, long triggerTime) {
        mIOExecutor.schedule(r, Math.max(0, triggerTime), TimeUnit.MILLISECONDS);
    }

    @Override
    public void runOnQueueThread(int queueId, Runnable r) {
        runOnQueueThread(queueId, r, 0);
    }

    @Override
    public void runOnQueueThread(int queueId, Runnable r, long triggerTime) {
        executor(mQueues, queueId, 1, "xm-queue-").schedule(r, Math.max(0, triggerTime), TimeUnit.MILLISECONDS);
    }

    @Override
    public void runOnPoolThread(int returnId, int poolId, Runnable r) {
        runOnPoolThread(returnId, poolId, r, 0);
    }

    @Override
    public void runOnPoolThread(final int returnId, int poolId, final Runnable r, long triggerTime) {
        // Lets the wrapper find its own Future after schedule returns it.
        final Future<?>[] self = new Future<?>[1];
        Runnable task = new Runnable() {
            @Override
            public void run() {
                try {
                    r.run();
                } finally {
                    // A task may start before the scheduling thread stores its Future. Taking the
                    // same lock as the scheduling block makes this finally wait until self[0] is
                    // set and recorded.
                    synchronized (mPoolTasks) {
                        // The two-argument remove deletes the entry only while it still maps to
                        // this task, so a newer task under the same returnId stays removable.
                        mPoolTasks.remove(returnId, self[0]);
                    }
                }
            }
        };
        synchronized (mPoolTasks) {
            self[0] = executor(mPools, poolId, POOL_THREADS, "xm-pool-")
                    .schedule(task, Math.max(0, triggerTime), TimeUnit.MILLISECONDS);
            mPoolTasks.put(returnId, self[0]);
        }
    }

    /**
     * Cancels the pool task given this id, if it has not started yet.
     */
    @Override
    public void removeTaskOnPoolThread(int returnId) {
        // cancel(false) does not interrupt a task already running. With remove-on-cancel set, a
        // cancelled task leaves the executor's queue at once.
        Future<?> future = mPoolTasks.remove(returnId);
        if (future != null) {
            future.cancel(false);
        }
    }

    /**
     * True when the thread of this name belongs to the pool poolId.
     */
    @Override
    public boolean isPoolThread(String name, int poolId) {
        // The trailing dash keeps pools apart: "xm-pool-33-1" does not start with "xm-pool-3-", so
        // it is not counted as pool 3.
        return name != null && name.startsWith("xm-pool-" + poolId + "-");
    }

    private static ScheduledExecutorService executor(Map<Integer, ScheduledExecutorService> map, int id,
                                                     int threads, String prefix) {
        // A lock-free read serves the common case. The second read under the map lock ensures two
        // threads asking for a new id share one executor.
        ScheduledExecutorService executor = map.get(id);
        if (executor == null) {
            synchronized (map) {
                executor = map.get(id);
                if (executor == null) {
                    executor = newExecutor(threads, prefix + id + "-");
                    map.put(id, executor);
                }
            }
        }
        return executor;
    }

    private static ScheduledExecutorService newExecutor(int threads, final String prefix) {
        ScheduledThreadPoolExecutor executor = new ScheduledThreadPoolExecutor(threads, new ThreadFactory() {
            private final AtomicInteger mCount = new AtomicInteger();

            @Override
            public Thread newThread(Runnable r) {
                // Names combine the prefix and a counter from 1, for example "xm-queue-5-1" or
                // "xm-pool-2-2". isPoolThread depends on this pattern. Daemon threads do not keep
                // the process alive.
                Thread thread = new Thread(r, prefix + mCount.incrementAndGet());
                thread.setDaemon(true);
                return thread;
            }
        });
        // Cancelled delayed tasks are dropped from the queue at once instead of waiting out their
        // delay.
        executor.setRemoveOnCancelPolicy(true);
        return executor;
    }
}
