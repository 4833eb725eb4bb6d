/*
 * Wraps a response whose envList key carries the environment entries, on top of what BaseBean
 * declares when typed with this class.
 */
package com.sankuai.wme.environment.envtools.entity;

import com.google.gson.annotations.SerializedName;
import com.meituan.android.paladin.b;
import com.meituan.robust.ChangeQuickRedirect;
import com.sankuai.wme.user.base.BaseBean;

import java.util.List;

public class EnvConfigWrapper extends BaseBean<EnvConfigWrapper> {

    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Gson leaves this null when the key is absent from the JSON.
     */
    @SerializedName("envList")
    public List<EnvConfig> envList;

    static {
        b.a("49916fbe4b37e255c8d6ca280f710660");
    }
}
