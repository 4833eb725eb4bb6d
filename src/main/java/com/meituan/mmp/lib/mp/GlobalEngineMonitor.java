/*
 * Reports and destroys the engines held in EngineRegistry. getEngineRecords builds a new snapshot
 * list on each call and tags every engine with the process that matches the current process name.
 * destroyEngine removes the engine from the registry before destroying it, so a lookup cannot
 * return it while it is being destroyed.
 */
package com.meituan.mmp.lib.mp;

import com.meituan.mmp.lib.engine.AppEngine;
import com.meituan.mmp.lib.engine.EngineRegistry;

import java.util.ArrayList;
import java.util.List;

/**
 * The engines of all mini-program processes. The host runs one process, so these are the engines
 * of this one.
 */
public final class GlobalEngineMonitor {
    private static final GlobalEngineMonitor INSTANCE = new GlobalEngineMonitor();

    public static final class AppEngineRecord {
        public final String appId;
        public final MMPProcess process;
        public final boolean isKeepAlive;

        public AppEngineRecord(String appId, MMPProcess process, boolean isKeepAlive) {
            this.appId = appId;
            this.process = process;
            this.isKeepAlive = isKeepAlive;
        }
    }

    public static GlobalEngineMonitor getInstance() {
        return INSTANCE;
    }

    public List<AppEngineRecord> getEngineRecords() {
        MMPProcess current = MMPProcess.getProcessByName(MMPProcess.getCurrentProcessName());
        List<AppEngineRecord> records = new ArrayList<>();
        for (AppEngine engine : EngineRegistry.getEngineMap().values()) {
            // Falls back to MAIN when the current process name matches no constant, so no record
            // carries a null process.
            records.add(new AppEngineRecord(engine.getAppId(), current != null ? current : MMPProcess.MAIN, engine.isKeepAlive));
        }
        return records;
    }

    public void destroyEngine(String appId) {
        AppEngine engine = EngineRegistry.getEngineMap().remove(appId);
        if (engine != null) {
            engine.destroy();
        }
    }
}
