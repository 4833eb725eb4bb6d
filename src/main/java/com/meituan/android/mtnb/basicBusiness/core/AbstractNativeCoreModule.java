/*
 * Registers the built-in commands of the "basic" business's "core" module, reported as version
 * "0.0.1". onInit maps the names "init", "delay", "webviewInit", "getUA" and "checkVersion" to
 * their command classes through addCommand.
 */
package com.meituan.android.mtnb.basicBusiness.core;

import com.meituan.android.interfaces.f;
import com.meituan.android.mtnb.JsAbstractModule;
import com.meituan.robust.ChangeQuickRedirect;

/**
 * core模块, 注册内部核心命令
 */

public abstract class AbstractNativeCoreModule extends JsAbstractModule {

	public static ChangeQuickRedirect changeQuickRedirect;

	private final static String VERSION = "0.0.1";
	private final static String CURRENT_NAME = "core";
	private final static String BUSINESS_NAME = "basic";

	public AbstractNativeCoreModule() throws Exception {
    }

	/**
	 * Subclasses supply the class registered under "webviewInit", so the webview init work is
	 * chosen outside this module.
	 */
	public abstract Class<? extends f> getInitWebviewCommandClass();

	@Override
	public void onInit() throws Exception {

		//添加内部命令
		addCommand("init", CheckAuthenticationCommand.class);
		addCommand("delay", DelayCommand.class);
		// The value is passed to addCommand as returned by the subclass, so the subclass must
		// return a usable class.
		addCommand("webviewInit", getInitWebviewCommandClass());
		addCommand("getUA", GetUACommand.class);
		addCommand("checkVersion", CheckVersionCommand.class);
	}
	
	@Override
	public String getBusinessName() {
		return BUSINESS_NAME;
	}

	@Override
	public String getCurrentName() {
		return CURRENT_NAME;
	}

	@Override
	public String getVersion() {
		return VERSION;
	}
}
