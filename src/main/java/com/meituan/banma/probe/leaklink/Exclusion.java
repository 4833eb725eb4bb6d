/*
 * Serializable holder that copies the four public fields of an ExcludedRefs.ExclusionConfig at
 * construction time, so later changes to the config's fields do not reach this object.
 */
package com.meituan.banma.probe.leaklink;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.io.Serializable;

public final class Exclusion implements Serializable {
    public static ChangeQuickRedirect changeQuickRedirect;
    public String name;
    public String reason;
    public boolean alwaysExclude;
    public String matching;

    static {
        com.meituan.android.paladin.b.a("3f1652d57c1aa2a1cd7433ed115e458c");
    }

    public Exclusion(ExcludedRefs.ExclusionConfig config) {
        Object[] args = {config};
        // Robust hot-patch dispatch
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, false, "7c6c480fe2d035cf53b22d8ff4caf07e",
                6917529027641081856L)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, false, "7c6c480fe2d035cf53b22d8ff4caf07e");
            return;
        }
        // The config must be non-null; a null config throws NullPointerException on this first
        // field read.
        name = config.name;
        reason = config.reason;
        alwaysExclude = config.alwaysExclude;
        matching = config.matching;
    }
}
