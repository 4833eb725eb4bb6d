/*
 * Creates the DevTools session for one engine and appId.
 */
package com.meituan.mmp.lib.devtools;

import android.content.Context;

import com.meituan.mmp.lib.engine.AppEngine;

public interface IDevToolsProvider {
    DevTools createDevTools(Context context, AppEngine appEngine, String appId, boolean enableDevMode);
}
