package com.sankuai.xm.extendwrapper;

import com.sankuai.xm.extend.ExtendManager;
import com.sankuai.xm.extend.IConfigFile;
import com.sankuai.xm.log.BaseLog;

import java.util.HashMap;
import java.util.Map;

/**
 * Forwards every IConfigFile call to the target taken from ExtendManager. No method lets an
 * exception out: each logs it and returns a fallback instead.
 */
public class ConfigFileWrapper extends IExtendWrapper<IConfigFile> implements IConfigFile {

    public static final String LOG_TAG = "ConfigFileWrapper";
    public static IConfigFile sTarget = null;
    public static volatile ConfigFileWrapper sInstance;

    /**
     * The instance is created once, under the class lock, and setTarget runs right after it. The
     * target is fetched only here; a target registered in ExtendManager later is not picked up
     * unless setTarget is called again.
     */
    public static ConfigFileWrapper getInstance() {
        if (sInstance == null) {
            synchronized (ConfigFileWrapper.class) {
                if (sInstance == null) {
                    ConfigFileWrapper instance = new ConfigFileWrapper();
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
            // Shares its lock with getTarget, so a read sees the latest assignment. If
            // getConfigFile throws, nothing is assigned and sTarget keeps its previous value.
            synchronized (this) {
                sTarget = ExtendManager.getInstance().getConfigFile();
                if(sTarget == null){
                    BaseLog.e(LOG_TAG + "::setTarget null");
                }
            }
        } catch (Exception e) {
            BaseLog.e(e, LOG_TAG);
        }
    }

    @Override
    public IConfigFile getTarget() {
        synchronized (this) {
            return sTarget;
        }
    }

    /**
     * Returns all entries of the config file, an empty map when no target is set,
     * or null when the target fails.
     */
    @Override
    public Map<String, ?> getAll() {
        try {
            // The target is read once into a local, so a concurrent setTarget cannot turn it null
            // between the check and the call.
            IConfigFile target = getTarget();
            if(target != null){
                return target.getAll();
            } else {
                BaseLog.e(LOG_TAG + "::getAll sTarget null");

                // A new map is built on every call, so a caller that changes it does not affect
                // later calls.
                return new HashMap<>();
            }
        } catch (Exception e) {
            BaseLog.e(e, LOG_TAG);
            // Null marks a failure, unlike the empty map returned when no target is set, so
            // callers must check for null.
            return null;
        }

    }

    /**
     * Checks whether the config file contains a preference.
     *
     * @param key The name of the preference to check.
     * @return true if the preference exists, otherwise false.
     */
    @Override
    public boolean contains(String key) {
        try {
            IConfigFile target = getTarget();
            if(target != null){
                return target.contains(key);
            } else {
                BaseLog.e(LOG_TAG + "::contains sTarget null");

                return false;
            }
        } catch (Exception e) {
            BaseLog.e(e, LOG_TAG);
            return false;
        }
    }

    /**
     * Retrieve a String value from the config file.
     *
     * @param key      The name of the preference to retrieve.
     * @return Returns the target's value, or an empty string when no target is set or it fails.
     */
    @Override
    public String getString(String key, String defaultValue) {
        try {
            IConfigFile target = getTarget();
            if(target != null){
                return target.getString(key, defaultValue);
            } else {
                BaseLog.e(LOG_TAG + "::getString sTarget null");

                return "";
            }
        } catch (Exception e) {
            BaseLog.e(e, LOG_TAG);
            return "";
        }
    }

    /**
     * Retrieve an int value from the config file.
     *
     * @param key      The name of the preference to retrieve.
     * @return Returns the target's value, or defaultValue when no target is set or it fails.
     */
    @Override
    public int getInt(String key, int defaultValue) {
        try {
            IConfigFile target = getTarget();
            if(target != null){
                return target.getInt(key, defaultValue);
            } else {
                BaseLog.e(LOG_TAG + "::getInt sTarget null");

                // Each numeric and boolean getter gives back the caller's defaultValue both when
                // no target is set and when the target throws.
                return defaultValue;
            }
        } catch (Exception e) {
            BaseLog.e(e, LOG_TAG);
            return defaultValue;
        }
    }

    /**
     * Retrieve a long value from the config file.
     *
     * @param key      The name of the preference to retrieve.
     * @return Returns the target's value, or defaultValue when no target is set or it fails.
     */
    @Override
    public long getLong(String key, long defaultValue) {
        try {
            IConfigFile target = getTarget();
            if(target != null){
                return target.getLong(key, defaultValue);
            } else {
                BaseLog.e(LOG_TAG + "::getLong sTarget null");

                return defaultValue;
            }
        } catch (Exception e) {
            BaseLog.e(e, LOG_TAG);
            return defaultValue;
        }
    }

    /**
     * Retrieve a float value from the config file.
     *
     * @param key      The name of the preference to retrieve.
     * @return Returns the target's value, or defaultValue when no target is set or it fails.
     */
    @Override
    public float getFloat(String key, float defaultValue) {
        try {
            IConfigFile target = getTarget();
            if(target != null){
                return target.getFloat(key, defaultValue);
            } else {
                BaseLog.e(LOG_TAG + "::getFloat sTarget null");

                return defaultValue;
            }
        } catch (Exception e) {
            BaseLog.e(e, LOG_TAG);
            return defaultValue;
        }
    }

    /**
     * Retrieve a boolean value from the config file.
     *
     * @param key      The name of the preference to retrieve.
     * @return Returns the target's value, or defaultValue when no target is set or it fails.
     */
    @Override
    public boolean getBoolean(String key, boolean defaultValue) {
        try {
            IConfigFile target = getTarget();
            if(target != null){
                return target.getBoolean(key, defaultValue);
            } else {
                BaseLog.e(LOG_TAG + "::getBoolean sTarget null");

                return defaultValue;
            }
        } catch (Exception e) {
            BaseLog.e(e, LOG_TAG);
            return defaultValue;
        }
    }

    /**
     * With no target set, the write is dropped and only logged; the caller gets no signal either
     * way. The same holds for every put overload and for remove.
     */
    @Override
    public void put(String key, String value) {
        try {
            IConfigFile target = getTarget();
            if(target != null){
                target.put(key,  value);
            } else {
                BaseLog.e(LOG_TAG + "::put sTarget null");
            }
        } catch (Exception e) {
            BaseLog.e(e, LOG_TAG);
        }
    }

    @Override
    public void put(String key, int value) {
        try {
            IConfigFile target = getTarget();
            if(target != null){
                target.put(key,  value);
            } else {
                BaseLog.e(LOG_TAG + "::put sTarget null");
            }
        } catch (Exception e) {
            BaseLog.e(e, LOG_TAG);
        }
    }

    @Override
    public void put(String key, long value) {
        try {
            IConfigFile target = getTarget();
            if(target != null){
                target.put(key,  value);
            } else {
                BaseLog.e(LOG_TAG + "::put sTarget null");
            }
        } catch (Exception e) {
            BaseLog.e(e, LOG_TAG);
        }
    }

    @Override
    public void put(String key, float value) {
        try {
            IConfigFile target = getTarget();
            if(target != null){
                target.put(key,  value);
            } else {
                BaseLog.e(LOG_TAG + "::put sTarget null");
            }
        } catch (Exception e) {
            BaseLog.e(e, LOG_TAG);
        }
    }

    @Override
    public void put(String key, boolean value) {
        try {
            IConfigFile target = getTarget();
            if(target != null){
                target.put(key,  value);
            } else {
                BaseLog.e(LOG_TAG + "::put sTarget null");
            }
        } catch (Exception e) {
            BaseLog.e(e, LOG_TAG);
        }
    }

    /**
     * A missing target or a failing target leaves the key in place without telling the caller.
     */
    @Override
    public void remove(String key) {
        try {
            IConfigFile target = getTarget();
            if(target != null){
                target.remove(key);
            } else {
                BaseLog.e(LOG_TAG + "::remove sTarget null");
            }
        } catch (Exception e) {
            BaseLog.e(e, LOG_TAG);
        }
    }
}
