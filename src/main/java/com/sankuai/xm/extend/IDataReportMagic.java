/*
 * Reporter from ExtendManager.getDataReportMagic; logs an event key with a map of values.
 */
package com.sankuai.xm.extend;

import java.util.Map;

public interface IDataReportMagic extends IBaseExtend {
    void logEvent(String key, Map<String, Object> values);
}
