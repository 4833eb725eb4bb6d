package com.sankuai.wme.thread;

import com.meituan.robust.ChangeQuickRedirect;

import java.util.EnumMap;
import java.util.Map;

/**
 * The app's worker threads, one for each ThreadType: the database's work runs on its own thread.
 */
public final class ThreadManager {
    public static ChangeQuickRedirect changeQuickRedirect;

    private static final ThreadManager INSTANCE = new ThreadManager();

    public enum ThreadType {
        DB
    }

    public Map<ThreadType, ThreadWorker> workers = new EnumMap<>(ThreadType.class);

    private ThreadManager() {
        workers.put(ThreadType.DB, new HandlerWorker("wme-db"));
    }

    public static ThreadManager getInstance() {
        return INSTANCE;
    }
}
