/*
 * Caches each measure as it is reported and forwards it to the current PerformanceView if one is
 * showing. show makes a new view and replays the cached values into it. Each long measure starts
 * at -1, meaning not yet reported, and is replayed only once it is non-negative. The CPU rate has
 * no such marker, so it is always replayed and starts at 0.
 */
package com.meituan.mmp.dev.performance;

import android.app.Activity;

import com.meituan.mmp.lib.devtools.IPerformanceManager;

/**
 * Keeps the last reported measures and shows them in a PerformanceView over the given page.
 */
public class PerformanceManager implements IPerformanceManager {
    public PerformanceView view;
    private double cpuUseRate;
    private long memoryUsage = -1;
    private long pageSwitchingTime = -1;
    private long startupTime = -1;
    private long firstRenderTime = -1;
    private long frameRate = -1;
    private long dataCache = -1;
    private long fileCache = -1;

    @Override
    public void show(Activity activity) {
        // Hiding first keeps at most one view; calling show on another page moves the display
        // there.
        hide();
        view = new PerformanceView(activity);
        view.setCpuUseRate(cpuUseRate);
        // A value reported below zero is stored but never replayed, the same as one never
        // reported.
        if (memoryUsage >= 0) view.setMemoryUsage(memoryUsage);
        if (pageSwitchingTime >= 0) view.setPageSwitchingTime(pageSwitchingTime);
        if (startupTime >= 0) view.setStartupTimeConsuming(startupTime);
        if (firstRenderTime >= 0) view.setFirstRenderTime(firstRenderTime);
        if (frameRate >= 0) view.setFrameRate(frameRate);
        if (dataCache >= 0) view.setDataCache(dataCache);
        if (fileCache >= 0) view.setFileCache(fileCache);
    }

    @Override
    public void hide() {
        if (view != null) {
            view.hide();
            // Once the reference is dropped, setters only update the cache until show is called
            // again.
            view = null;
        }
    }

    @Override
    public void setCpuUseRate(double value) {
        cpuUseRate = value;
        // Each setter stores its value even with no view, so a later show displays it.
        if (view != null) view.setCpuUseRate(value);
    }

    @Override
    public void setMemoryUsage(long value) {
        memoryUsage = value;
        if (view != null) view.setMemoryUsage(value);
    }

    @Override
    public void setPageSwitchingTime(long ms) {
        pageSwitchingTime = ms;
        if (view != null) view.setPageSwitchingTime(ms);
    }

    @Override
    public void setStartupTimeConsuming(long ms) {
        startupTime = ms;
        if (view != null) view.setStartupTimeConsuming(ms);
    }

    @Override
    public void setFirstRenderTime(long ms) {
        firstRenderTime = ms;
        if (view != null) view.setFirstRenderTime(ms);
    }

    @Override
    public void setFrameRate(long value) {
        frameRate = value;
        if (view != null) view.setFrameRate(value);
    }

    @Override
    public void setDataCache(long value) {
        dataCache = value;
        if (view != null) view.setDataCache(value);
    }

    @Override
    public void setFileCache(long value) {
        fileCache = value;
        if (view != null) view.setFileCache(value);
    }
}
