package com.dianping.luban;

import java.util.List;

/**
 * Keeps the config modules the config service fetched, under their module names.
 */
public interface LubanCache {

    void put(String module, LubanModuleInfo lubanModuleInfo);

    LubanModuleInfo get(String module);

    void remove(String module);

    List<LubanModuleInfo> getAll();
}
