/*
 * Names one lane or gray URL; EnvConfig holds a list of these, and Gson fills both fields from the
 * urlName and url keys.
 */
package com.sankuai.wme.environment.envtools.entity;

import android.support.annotation.Keep;

import com.google.gson.annotations.SerializedName;
import com.meituan.android.paladin.b;
import com.meituan.robust.ChangeQuickRedirect;

import java.io.Serializable;

/**
 * 多个泳道环境信息存储
 */
@Keep
public class SwimLaneOrGrayInfo implements Serializable {

    public static ChangeQuickRedirect changeQuickRedirect;

    @SerializedName("urlName")
    public String urlName;

    @SerializedName("url")
    public String url;

    static {
        // Runs once, when the class is loaded.
        b.a("9d3b49eb5b9a6e493f96b2f79548235c");
    }
}
