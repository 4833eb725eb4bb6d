/*
 * A factory that builds a DevToolsImpl for one app engine and app id, passing the context and
 * dev-mode flag through unchanged.
 */
package com.meituan.mmp.dev.devtools;

import android.content.Context;

import com.meituan.mmp.lib.devtools.DevTools;
import com.meituan.mmp.lib.devtools.IDevToolsProvider;
import com.meituan.mmp.lib.engine.AppEngine;

public class DevToolsProvider implements IDevToolsProvider {

    @Override
    public final DevTools createDevTools(Context context, AppEngine appEngine, String appId, boolean enableDevMode) {
        return new DevToolsImpl(context, appEngine, appId, enableDevMode);
    }
}
