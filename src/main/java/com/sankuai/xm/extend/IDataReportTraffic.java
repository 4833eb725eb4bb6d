/*
 * Reporter from ExtendManager.getDataReportTraffic; its single call takes two long values.
 */
package com.sankuai.xm.extend;

public interface IDataReportTraffic extends IBaseExtend {
    void logLcTrafficStaticsEvent(long first, long second);
}
