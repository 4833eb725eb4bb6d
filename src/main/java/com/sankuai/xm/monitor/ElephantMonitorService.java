package com.sankuai.xm.monitor;

import com.sankuai.xm.extend.IDataReportMagic;
import com.sankuai.xm.log.MLog;

import org.json.JSONObject;

import java.util.Map;

/**
 * The SDK's monitor events. There is no monitoring server here: each event is written to the SDK
 * log as its key and its values in JSON.
 */
public class ElephantMonitorService implements IDataReportMagic {
    public static final String TAG = "monitor";
    public static volatile ElephantMonitorService sInstance;

    public static ElephantMonitorService getInstance() {
        if (sInstance == null) {
            synchronized (ElephantMonitorService.class) {
                if (sInstance == null) {
                    sInstance = new ElephantMonitorService();
                }
            }
        }
        return sInstance;
    }

    @Override
    public void logEvent(String key, Map<String, Object> values) {
        MLog.i(TAG, "%s %s", key, values == null ? "{}" : new JSONObject(values).toString());
    }
}
