/*
 * Holds a list of strings named interceptList, started as an empty ArrayList so a new instance
 * never returns null for it.
 */
package com.meituan.android.offline.config;

import android.support.annotation.Keep;

import com.meituan.android.paladin.b;
import com.meituan.robust.ChangeQuickRedirect;

import java.util.ArrayList;
import java.util.List;

@Keep
public class LocalStatConfig {
    public static ChangeQuickRedirect changeQuickRedirect;
    static {
        b.a("ab5d99253099f40e60f7969a87a14249");
    }

    public List<String> interceptList;

    public LocalStatConfig() {
        interceptList = new ArrayList<>();
    }
}
