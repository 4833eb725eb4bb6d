package com.sankuai.xm.threadpool;

/**
 * Where the SDK runs its work: the UI thread, the IO pool, a serial queue per queue id, or a
 * numbered pool whose delayed tasks carry an id to remove them by. Each triggerTime is a delay in
 * milliseconds from now.
 */
public interface BaseScheduler {
    void init();

    void runOnUIThread(Runnable r);

    void runOnUIThread(Runnable r, long triggerTime);

    void runOnIOThread(Runnable r);

    void runOnIOThread(Runnable r, long triggerTime);

    void runOnQueueThread(int queueId, Runnable r);

    void runOnQueueThread(int queueId, Runnable r, long triggerTime);

    void runOnPoolThread(int returnId, int poolId, Runnable r);

    void runOnPoolThread(int returnId, int poolId, Runnable r, long triggerTime);

    void removeTaskOnPoolThread(int returnId);

    boolean isPoolThread(String name, int poolId);
}
