/*
 * Describes one offline package target by identity, checksum and size, along with its
 * IncrementInfo entries. Both lists start as empty LinkedLists, while the string fields start null
 * and size starts at zero.
 */
package com.meituan.android.offline.config;

import android.support.annotation.Keep;

import com.meituan.android.offline.net.IncrementInfo;
import com.meituan.android.paladin.b;
import com.meituan.robust.ChangeQuickRedirect;

import java.util.LinkedList;
import java.util.List;

@Keep
public class LocalTargetUnitConfig {
    public static ChangeQuickRedirect changeQuickRedirect;
    static {
        b.a("79660a37762a686bdac513ef74fbcd8f");
    }
    public String pid;
    public List<String> categories;
    public String name;
    public String md5;
    public int size;
    public List<IncrementInfo> increments;

    public LocalTargetUnitConfig() {
        categories = new LinkedList<>();
        increments = new LinkedList<>();
    }
}
