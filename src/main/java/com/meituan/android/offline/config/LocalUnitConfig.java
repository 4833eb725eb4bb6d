/*
 * Records one channel's package by pid, name, categories and current md5. Unlike
 * LocalTargetUnitConfig, every field starts non-null: the strings as empty text and categories as
 * an empty LinkedList.
 */
package com.meituan.android.offline.config;

import android.support.annotation.Keep;

import com.meituan.android.paladin.b;
import com.meituan.robust.ChangeQuickRedirect;

import java.util.LinkedList;
import java.util.List;

@Keep
public class LocalUnitConfig {
    public static ChangeQuickRedirect changeQuickRedirect;
    static {
        b.a("d2dc62796a9a887e0ae81ef1b9826735");
    }

    public String pid;
    public List<String> categories;
    public String name;
    public String currentMd5;

    public LocalUnitConfig() {
        pid = "";
        categories = new LinkedList<>();
        name = "";
        currentMd5 = "";
    }

}
