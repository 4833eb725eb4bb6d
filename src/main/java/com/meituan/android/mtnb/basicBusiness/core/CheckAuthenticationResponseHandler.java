/*
 * Delivers authentication results to the page. Null results and results marked b_3 12, the pending
 * "checking..." state, are dropped. Any other result goes to jsResponseCallback only when
 * isSameWebview accepts it.
 */
package com.meituan.android.mtnb.basicBusiness.core;

import com.meituan.android.interfaces.g;
import com.meituan.android.mtnb.JsAbstractWebviewCodeResponseHandler;
import com.meituan.android.mtnb.JsBridge;
import com.meituan.android.paladin.b;
import com.meituan.robust.ChangeQuickRedirect;

/**
 * 将验签结果回调给发起请求的webview, 验签中的状态不回调
 */
public class CheckAuthenticationResponseHandler extends JsAbstractWebviewCodeResponseHandler {

	public static ChangeQuickRedirect changeQuickRedirect;

	static {
		b.a("5a848cedfee59e7418a458cce2043b65");
	}

	public CheckAuthenticationResponseHandler(JsBridge jsBridge){
		super(jsBridge);
	}
	
	@Override
	public void onHanderResult(g result) {

		if (result == null || result.b_3 == 12) {
			return;
		}

		if(isSameWebview(result)){
			jsBridge.jsResponseCallback(getDataString(result));
		}
	}
}
