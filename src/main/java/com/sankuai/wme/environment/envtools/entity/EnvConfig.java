/*
 * Holds one environment entry that Gson fills from JSON, each field taking the value of the key
 * named in its SerializedName annotation, so renaming a field is harmless but changing a key,
 * including the list's spelled key, breaks parsing.
 */
package com.sankuai.wme.environment.envtools.entity;

import android.support.annotation.Keep;

import com.google.gson.annotations.SerializedName;
import com.meituan.android.paladin.b;
import com.meituan.robust.ChangeQuickRedirect;

import java.io.Serializable;
import java.util.List;

/**
 * 多环境配置实体类，接口返回结构
 */
@Keep
public class EnvConfig implements Serializable {

    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * 环境名称
     */
    @SerializedName("projectName")
    public String projectName;

    @SerializedName("project")
    public String project;

    @SerializedName("updateUrl")
    public String updateUrl;

    @SerializedName("url")
    public String url;
    /**
     * 默认为空，不存在多个泳道或灰度的时候
     */
    @SerializedName("swimlanesOrGayURls")
    public List<SwimLaneOrGrayInfo> swimlanesOrGayURls;

    static {
        // Runs once, when the class is loaded.
        b.a("7d88768639fe0e1616f0666898687dfa");
    }
}
