package com.meituan.android.offline.net;

import android.support.annotation.Keep;

import com.meituan.android.offline.config.LocalTargetUnitConfig;

import java.util.ArrayList;
import java.util.List;

/**
 * A project's {group}/config.json on the offline server: its version and the packages it holds now
 * (name, md5, size, categories, patches).
 */
@Keep
public class OfflineConfig {
    public int version;
    public List<LocalTargetUnitConfig> packages = new ArrayList<>();
}
