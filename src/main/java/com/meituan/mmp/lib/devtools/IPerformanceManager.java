package com.meituan.mmp.lib.devtools;

import android.app.Activity;

/**
 * The performance panel: the library reports its measures, the panel shows them over a page.
 */
public interface IPerformanceManager {
    void show(Activity activity);

    void hide();

    void setCpuUseRate(double cpuUseRate);

    void setMemoryUsage(long memoryUsage);

    void setPageSwitchingTime(long ms);

    void setStartupTimeConsuming(long ms);

    void setFirstRenderTime(long ms);

    void setFrameRate(long frameRate);

    void setDataCache(long dataCache);

    void setFileCache(long fileCache);
}
