/*
 * Extends MtOceanEnvironment and overrides both of its map hooks with empty bodies, so this class
 * adds nothing to the headers or extras maps it is given.
 */
package com.sankuai.meituan.platform.ocean;

import com.meituan.android.paladin.b;
import com.meituan.robust.ChangeQuickRedirect;
import com.sankuai.wme.environment.sdk.ocean.MtOceanEnvironment;

import java.util.Map;

public class SqtOceanEnvironment extends MtOceanEnvironment {

    // Hotfix redirect, set by Robust patches
    public static ChangeQuickRedirect changeQuickRedirect;

    static {
        b.a("3d2a78f9dc7ffa320c8c1587e5fcf693");
    }

    /**
     * The parent's putHeaders is not called here, so anything it would have put in the map is not
     * added.
     */
    @Override
    public final void putHeaders(Map<String, Object> headers) {
    }

    @Override
    public final void putExtras(Map<String, Object> extras) {
    }
}
