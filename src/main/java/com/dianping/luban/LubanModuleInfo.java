package com.dianping.luban;

import com.google.gson.Gson;
import com.google.gson.JsonObject;

/**
 * One config module as the config service answers it: its name, its version and its data.
 */
public class LubanModuleInfo {
    private static final Gson GSON = new Gson();

    public String module;
    public long version;
    public JsonObject data;

    /** A copy that shares nothing with this one, so a cached module cannot be changed from outside. */
    public LubanModuleInfo deepCopy() {
        return GSON.fromJson(GSON.toJson(this), LubanModuleInfo.class);
    }
}
