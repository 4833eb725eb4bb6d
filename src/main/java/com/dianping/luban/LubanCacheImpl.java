/*
 * Keeps one LubanModuleInfo per module name in two layers: an in-memory LruCache, backed by a
 * SecurePreferences file named after the package plus "__luban2", where each module is stored as
 * JSON under its own name. A JSON list of module names, kept under MODULE_NAMES_KEY, is the only
 * way getAll can enumerate modules, so put and remove keep it in step with the stored values.
 * Entries pass through deepCopy both when entering and when leaving the memory layer.
 */
package com.dianping.luban;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;
import android.util.LruCache;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

public class LubanCacheImpl implements LubanCache {
    /**
     * Shares the preferences key space with module names, so a module with this name would clash
     * with the list.
     */
    public static final String MODULE_NAMES_KEY = "luban_modules2";

    public SecurePreferences sp;
    /**
     * Holds at most 5 entries, evicting the least recently used; a miss falls back to preferences.
     */
    public LruCache<String, LubanModuleInfo> memoryCache = new LruCache<>(5);

    public LubanCacheImpl(Context context) {
        sp = SecurePreferences.getInstance(context, context.getPackageName() + "__luban2");
    }

    @Override
    public void put(@NonNull String module, @NonNull LubanModuleInfo lubanModuleInfo) {
        Gson g = new Gson();
        String stringCache = g.toJson(lubanModuleInfo);
        // The name list is only touched for modules not yet stored; the contains check also
        // prevents a duplicate name.
        if (!sp.containsKey(module)) {
            final List<String> moduleNames = moduleNames();
            if (moduleNames != null && !moduleNames.contains(module)) {
                moduleNames.add(module);

                sp.putString(MODULE_NAMES_KEY, g.toJson(moduleNames));
            }
        }
        // Both layers are overwritten, so a put replaces any earlier value for the module.
        this.memoryCache.put(module, lubanModuleInfo.deepCopy());
        sp.putString(module, stringCache);
    }

    @Override
    @Nullable
    public LubanModuleInfo get(@NonNull String module) {
        LubanModuleInfo moduleInfo = this.getFromMemoryCache(module);
        if (moduleInfo == null) {
            // A missing or empty string leaves moduleInfo null, and null is returned.
            final String stringCache = sp.getString(module, null);
            if (!TextUtils.isEmpty(stringCache)) {
                // If fromJson throws, moduleInfo stays null, and the catch erases the module from
                // the name list, preferences and memory, so the next get also misses.
                try {
                    moduleInfo = new Gson().fromJson(stringCache, LubanModuleInfo.class);
                    if (moduleInfo != null) {
                        this.memoryCache.put(module, moduleInfo.deepCopy());
                    }
                } catch (Throwable e) {
                    // 解析出错，可能缓存问题
                    this.remove(module);
                    e.printStackTrace();
                }
            }
        }

        // A value decoded from preferences is returned as is, while memory keeps its deepCopy.
        return moduleInfo;
    }

    @Override
    public void remove(String module) {
        // The stored value and memory entry are dropped even when the name is not in the list.
        final List<String> moduleNames = moduleNames();
        if (moduleNames != null && moduleNames.contains(module)) {
            moduleNames.remove(module);

            Gson g = new Gson();
            sp.putString(MODULE_NAMES_KEY, g.toJson(moduleNames));
        }
        sp.removeValue(module);
        this.memoryCache.remove(module);
    }

    @NonNull
    @Override
    public List<LubanModuleInfo> getAll() {
        // Reading each module through get fills the 5-entry memory cache, so listing more than 5
        // modules evicts earlier ones. A corrupt entry is removed mid-loop, which rewrites the
        // stored list but not this local copy.
        final List<String> moduleNames = this.moduleNames();
        List<LubanModuleInfo> lubanModuleInfos = new ArrayList<>();
        if (moduleNames != null) {
            for (String moduleName : moduleNames) {
                final LubanModuleInfo module = this.get(moduleName);
                if (module != null) {
                    lubanModuleInfos.add(module);
                }
            }
        }

        return lubanModuleInfos;
    }

    private LubanModuleInfo getFromMemoryCache(@NonNull String module) {
        // Guards the LruCache, whose get throws NullPointerException for a null key.
        if (module == null) {
            return null;
        }

        LubanModuleInfo moduleInfo = this.memoryCache.get(module);
        return moduleInfo != null ? moduleInfo.deepCopy() : null;
    }

    private List<String> moduleNames() {
        List<String> moduleNames = null;
        try {
            // A missing key reads as "[]", giving an empty list.
            final String stringCache = sp.getString(MODULE_NAMES_KEY, "[]");
            moduleNames = new Gson().fromJson(stringCache, new TypeToken<List<String>>() {
            }.getType());
        } catch (Exception e) {
            Log.d("luban", "本地数据有误，无法解析json" + sp.getString(MODULE_NAMES_KEY, "[]"));
            // Unparsable list data is reset to empty, after which getAll no longer lists the
            // stored modules, although get can still read them by name.
            sp.putString(MODULE_NAMES_KEY, "[]");
            moduleNames = new ArrayList<>();
        }

        return moduleNames;
    }
}
