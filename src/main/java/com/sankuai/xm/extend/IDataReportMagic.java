package com.sankuai.xm.extend;

import java.util.Map;

/**
 * Extension that logs a named event with a map of values; supplied by IExtendProvider.
 */
public interface IDataReportMagic extends IBaseExtend {
    void logEvent(String str, Map<String, Object> map);
}
