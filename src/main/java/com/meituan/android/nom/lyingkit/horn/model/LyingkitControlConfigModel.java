/*
 * Describes a component control configuration as plain objects. The data map ties each string key
 * to a ComponentInfo, which holds a version-risk rule and a belonging-business rule. The version
 * rule pairs a switch, a risk level and a message with a list of risky versions. The business rule
 * adds a verification switch, a list of allowed app-name and business pairs, and a reminder rule
 * shaped like the version rule. SerializedName annotations bind fields to JSON keys that differ
 * from the field names, and BelongBizConfig's constructor is the only code.
 */
package com.meituan.android.nom.lyingkit.horn.model;

import android.support.annotation.Keep;

import com.google.gson.annotations.SerializedName;
import com.meituan.android.paladin.b;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.List;
import java.util.Map;

/**
 * description：配置信息
 */

@Keep
public class LyingkitControlConfigModel {
    public static ChangeQuickRedirect changeQuickRedirect;
    static {
        b.a("c53aa0165560a91742411fa5af803398");
    }
    /**
     * Keys are arbitrary strings, and a key that is not present yields null from the map, so
     * lookups must check for it.
     */
    public Map<String, ComponentInfo> data;

    @Keep
    public class ComponentInfo {
        public static ChangeQuickRedirect changeQuickRedirect;
        @SerializedName("component_version_config")
        public ComponentVersionConfig versionConfig; //组件版本配置信息
        @SerializedName("belongbiz_config")
        public BelongBizConfig belongBizConfig; //业务合法性配置信息
    }

    /**
     * Unlike its siblings this class is static, so it can be created without an enclosing
     * LyingkitControlConfigModel instance.
     */
    @Keep
    public static final class ComponentVersionConfig {
        public static ChangeQuickRedirect changeQuickRedirect;
        /**
         * 开关
         */
        public boolean enabled;
        /**
         * 风险等级
         */
        public int level;
        /**
         * 提示文案
         */
        public String message;
        /**
         * 风险版本号
         */
        @SerializedName("componentVersions")
        public List<String> versions;
    }

    @Keep
    public class BelongBizConfig {
        public static ChangeQuickRedirect changeQuickRedirect;
        /**
         * 归属业务校验配置
         */
        public VerifyBelongBiz verifyBelongBiz;
        /**
         * 合法的归属业务列表
         */
        @SerializedName("validBelongBizList")
        public List<BelongBiz> belongBizList;
        /**
         * 归属业务提醒配置
         */
        @SerializedName("belongBizRemindConfig")
        public BelongBizRemindConfig remindConfig;

        public BelongBizConfig() {
            // If PatchProxy reports a redirect for this constructor, the call is handed to it;
            // either way all three fields start as null.
            if (PatchProxy.isSupport(new Object[]{LyingkitControlConfigModel.this}, this, changeQuickRedirect, false, "79af6ad3969e3e14af35a91924bc2a47", 6917529027641081856L)) {
                PatchProxy.accessDispatch(new Object[]{LyingkitControlConfigModel.this}, this, changeQuickRedirect, false, "79af6ad3969e3e14af35a91924bc2a47");
            }
        }
    }

    @Keep
    public class VerifyBelongBiz {
        public static ChangeQuickRedirect changeQuickRedirect;
        public boolean enabled; //开关
        @SerializedName("componentVersions")
        public List<String> versions;//风险版本号
    }

    @Keep
    public class BelongBiz {
        public static ChangeQuickRedirect changeQuickRedirect;
        public String appName;
        public String belongBiz;
    }

    @Keep
    public class BelongBizRemindConfig {
        public static ChangeQuickRedirect changeQuickRedirect;
        /**
         * 开关
         */
        public boolean enabled;
        /**
         * 风险等级
         */
        public int level;
        /**
         * 展示文案信息
         */
        public String message;
        @SerializedName("componentVersions")
        public List<String> versions;//风险版本号
    }
}
