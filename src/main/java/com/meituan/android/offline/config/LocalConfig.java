/*
 * Holds a version number and a map from channel key to LocalUnitConfig. The map starts empty as a
 * ConcurrentHashMap, so it is non-null on new instances and rejects null keys or values.
 */
package com.meituan.android.offline.config;

import android.support.annotation.Keep;

import com.meituan.android.paladin.b;
import com.meituan.robust.ChangeQuickRedirect;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

@Keep
public class LocalConfig {
    public static ChangeQuickRedirect changeQuickRedirect;
    static {
        b.a("d0dbce71d291ff74d5092dee9ef661ba");
    }
    public Map<String, LocalUnitConfig> channelConfigMap;
    public int version;

    public LocalConfig() {
        channelConfigMap = new ConcurrentHashMap<>();
    }
}
