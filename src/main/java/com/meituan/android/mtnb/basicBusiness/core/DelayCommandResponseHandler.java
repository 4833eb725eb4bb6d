/*
 * Sends every non-null delay result to the page through jsResponseCallback. Unlike the other
 * handlers, it checks neither b_3 nor the webview, so results marked 12 are forwarded too.
 */
package com.meituan.android.mtnb.basicBusiness.core;

import com.meituan.android.interfaces.g;
import com.meituan.android.mtnb.JsAbstractResponseHandler;
import com.meituan.android.mtnb.JsBridge;
import com.meituan.android.paladin.b;
import com.meituan.robust.ChangeQuickRedirect;

public class DelayCommandResponseHandler extends JsAbstractResponseHandler {

	public static ChangeQuickRedirect changeQuickRedirect;

	static {
		b.a("e83f172adebda7b195d82565ae4b010e");
	}

	public DelayCommandResponseHandler(JsBridge jsBridge){
		super(jsBridge);
	}
	
	@Override
	public void onHanderResult(g result) {
		if (result == null) {
			return;
		}
		jsBridge.jsResponseCallback(getDataString(result));
	}

}
