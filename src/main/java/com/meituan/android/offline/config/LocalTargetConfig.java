/*
 * Same shape as LocalConfig, but its map values are LocalTargetUnitConfig entries. The map starts
 * empty as a ConcurrentHashMap, which rejects null keys and values.
 */
package com.meituan.android.offline.config;

import android.support.annotation.Keep;

import com.meituan.android.paladin.b;
import com.meituan.robust.ChangeQuickRedirect;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

@Keep
public class LocalTargetConfig {
    public static ChangeQuickRedirect changeQuickRedirect;
    static {
        b.a("425667ba20a36240fc6792553e600b72");
    }
    public Map<String, LocalTargetUnitConfig> channelConfigMap;
    public int version;

    public LocalTargetConfig() {
        channelConfigMap = new ConcurrentHashMap<>();
    }
}
