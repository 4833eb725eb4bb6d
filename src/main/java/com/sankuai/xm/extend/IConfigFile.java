/*
 * Settings interface with typed getters that each take a default value, plus a put overload for
 * each type and a remove.
 */
package com.sankuai.xm.extend;

import java.util.Map;

/**
 * Key-value store of the SDK's settings; supplied by IExtendProvider.getConfigFile.
 */
public interface IConfigFile extends IBaseExtend {
    Map<String, ?> getAll();

    boolean contains(String key);

    String getString(String key, String defaultValue);

    int getInt(String key, int defaultValue);

    long getLong(String key, long defaultValue);

    float getFloat(String key, float defaultValue);

    boolean getBoolean(String key, boolean defaultValue);

    /**
     * There is one put overload for each type the getters read: String, int, long, float and
     * boolean.
     */
    void put(String key, String value);

    void put(String key, int value);

    void put(String key, long value);

    void put(String key, float value);

    void put(String key, boolean value);

    void remove(String key);
}
