package com.sankuai.xm.monitor;

import com.sankuai.xm.extendwrapper.DataReportMagicWrapper;

import java.util.Map;

public class MonitorSDKUtils {
    /**
     * Reports an event through the monitor that the extension provider supplies.
     */
    public static void logEvent(String key, Map<String, Object> values) {
        DataReportMagicWrapper.getInstance().logEvent(key, values);
    }
}
