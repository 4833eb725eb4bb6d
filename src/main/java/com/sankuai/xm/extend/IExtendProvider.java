/*
 * Services the host application supplies to the library; one instance is registered through
 * ExtendManager.setExtendProvider, and ExtendManager also implements this interface to forward
 * each getter to it.
 */
package com.sankuai.xm.extend;

import com.sankuai.xm.network.Scheduler;
import com.sankuai.xm.threadpool.BaseScheduler;

public interface IExtendProvider {
    IConfigFile getConfigFile();

    IDataReportCat getDataReportCat();

    IDataReportMagic getDataReportMagic();

    IDataReportTraffic getDataReportTraffic();

    Scheduler getHttpScheduler();

    IBaseLog getLog();

    IMatrixConfig getMatrixConfig();

    IPlatformHelper getPlatformHelper();

    BaseScheduler getThreadPool();
}
