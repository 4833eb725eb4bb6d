/*
 * Forwards analytics events to the IDataReportMagic extension point obtained from ExtendManager,
 * tagging each with a fixed service id. A double-checked singleton resolves the target once on
 * creation, keeping it in a static field read under the instance lock. logEvent copies the
 * caller's values into a new map with "serviceid" set and passes the copy on; a missing target or
 * any exception is logged, not thrown.
 */
package com.sankuai.xm.extendwrapper;

import com.sankuai.xm.extend.ExtendManager;
import com.sankuai.xm.extend.IDataReportMagic;
import com.sankuai.xm.log.BaseLog;

import java.util.HashMap;
import java.util.Map;

public class DataReportMagicWrapper extends IExtendWrapper<IDataReportMagic> implements IDataReportMagic {

    public static final String LOG_TAG = "DataReportMagicWrapper";
    public static IDataReportMagic sTarget = null;
    public static volatile DataReportMagicWrapper sInstance;

    public static DataReportMagicWrapper getInstance() {
        if (sInstance == null) {
            synchronized (DataReportMagicWrapper.class) {
                if (sInstance == null) {
                    DataReportMagicWrapper instance = new DataReportMagicWrapper();
                    instance.setTarget();
                    sInstance = instance;
                }
            }
        }

        return sInstance;
    }

    /**
     * 从ExtendManager获取目标拓展点。
     */
    @Override
    public void setTarget() {
        try {
            synchronized (this) {
                // A throwing lookup skips this assignment, leaving any earlier target in place.
                sTarget = ExtendManager.getInstance().getDataReportMagic();
                if(sTarget == null){
                    BaseLog.e(LOG_TAG + "::setTarget null");
                }
            }
        } catch (Exception e) {
            BaseLog.e(e, LOG_TAG);
        }
    }

    @Override
    public IDataReportMagic getTarget() {
        synchronized (this) {
            return sTarget;
        }
    }

    /**
     * The caller's map is copied, never modified, and "serviceid" is written last so it overrides
     * any caller value under that key; null params give a map with only that entry. For example
     * {"a":1,"serviceid":"9"} becomes {"a":1,"serviceid":"4"}.
     */
    private static Map<String, Object> wrapServiceId(Map<String, Object> params){
        Map<String, Object> resParams = new HashMap<>();
        if(params != null){
            resParams.putAll(params);
        }
        resParams.put("serviceid", "4");
        return resParams;
    }

    @Override
    public void logEvent(String key, Map<String, Object> values) {
        try {
            IDataReportMagic target = getTarget();
            if(target != null){
                // Values are wrapped only when a target exists, so without one no copy is made.
                target.logEvent(key, wrapServiceId(values));
            } else {
                BaseLog.e(LOG_TAG + "::logEvent sTarget null");
            }
        } catch (Exception e) {
            BaseLog.e(e, LOG_TAG);
        }
    }
}
