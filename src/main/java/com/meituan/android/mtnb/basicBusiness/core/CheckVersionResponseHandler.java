/*
 * Forwards version-check results to the page through jsResponseCallback only when b_3 is 10, which
 * CheckVersionCommand always sets. Null results and any other b_3 are dropped, and no webview
 * match is checked.
 */
package com.meituan.android.mtnb.basicBusiness.core;

import com.meituan.android.interfaces.g;
import com.meituan.android.mtnb.JsAbstractResponseHandler;
import com.meituan.android.mtnb.JsBridge;
import com.meituan.android.paladin.b;
import com.meituan.robust.ChangeQuickRedirect;

public class CheckVersionResponseHandler extends JsAbstractResponseHandler {

	public static ChangeQuickRedirect changeQuickRedirect;

	static {
		b.a("6294ea363cf5b5b362100d02087e5c2e");
	}

	public CheckVersionResponseHandler(JsBridge jsBridge){
		super(jsBridge);
	}
	
	@Override
	public void onHanderResult(g result) {
		if (result == null || result.b_3 != 10) {
			return;
		}
		jsBridge.jsResponseCallback(getDataString(result));
	}

}
