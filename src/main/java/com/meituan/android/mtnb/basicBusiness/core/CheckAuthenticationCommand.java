/*
 * Answers the page's "init" authentication request. If the webview's current URL has a host in
 * ValidDomainSet, a success reply (status 0, result true) is notified at once and null is
 * returned. Otherwise the JSON input is parsed and passed to doCheck. doCheck runs the request on
 * MTNB's thread pool, sends it to the server through CheckAuthorityAdapter and notifies the
 * verdict from the Retrofit callback. Meanwhile the message is marked b_3 12 and "checking..." is
 * returned. CheckAuthenticationResponseHandler skips b_3 12, so only the later b_3 10 notification
 * reaches the page.
 */
package com.meituan.android.mtnb.basicBusiness.core;

import android.net.Uri;
import android.text.TextUtils;
import android.webkit.WebView;

import com.google.gson.Gson;
import com.meituan.android.interfaces.e;
import com.meituan.android.interfaces.g;
import com.meituan.android.mtnb.JsAbstractWebviewCodeCommand;
import com.meituan.android.mtnb.MTNB;
import com.meituan.android.mtnb.basicBusiness.core.service.CheckAuthorityAdapter;
import com.meituan.android.mtnb.checkauth.ValidDomainSet;
import com.meituan.android.paladin.b;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.meituan.retrofit2.Call;
import com.sankuai.meituan.retrofit2.Callback;
import com.sankuai.meituan.retrofit2.Response;

import java.util.HashMap;
import java.util.Map;

/**
 * 该类的主要作用是判断当前URL是否可信：本地可信域名直接通过，否则将URL交给服务端验签。
 */
public class CheckAuthenticationCommand extends JsAbstractWebviewCodeCommand {

	public static ChangeQuickRedirect changeQuickRedirect;

	static {
		b.a("cb7ecb193f86bc39ffcdc6ad359e9e6c");
	}

	/**
	 * <pre>
	 * 1. 首先检查Webview中当前url是否是可信域名， 如果是可信域名gohome,
	 * 2. 如果不是自己的域名需要放客户端后台 判断
	 * </pre>
	 */
	@Override
	public Object onExecute(final g currentMessage) {
        //取出当前的URL，然后与可信域名比对，如果可信域名，则返回true，否则发http请求,后台验签
        e bridge = getJsBridge();
		// A missing bridge, webview, parseable URI or host sends the check to the server path
		// below.
		if(bridge != null){
			WebView webView = bridge.getWebView();
			if(webView != null){
				String url = webView.getUrl();
				Uri uri=null;
				try{
					uri = Uri.parse(url);
				}catch(Exception ex){
					//解析失败时走后台验签
				}
				if(uri != null){
					String host = uri.getHost();
					// Example: a URL such as "about:blank" has no host, so it is not matched
					// locally and goes to the server.
					if(!TextUtils.isEmpty(host)){
						boolean isValidDomain = ValidDomainSet.isValidDomain(host);
						if(isValidDomain){
							// b_3 10 lets CheckAuthenticationResponseHandler forward this reply.
							// The whitelist result is delivered by notification, not by the null
							// return value.
							currentMessage.b_3 = 10;
							CheckAuthenticationResponse response = new CheckAuthenticationResponse();
							CheckAuthenticationData data = new CheckAuthenticationData();
							data.setResult(true);
							response.setStatus(0);
							response.setMessage("OK");
							response.setData(data);
							toNotify(currentMessage, response);
							return null;
						}
					}
				}
			}
		}

		try {
			// Any exception from parsing or scheduling is reported to the page as a failure.
			CheckAuthentcationInput input = new Gson().fromJson(message.b_3, CheckAuthentcationInput.class);
			doCheck(input);
		} catch (Exception ex) {
			g failed = new g();
			// Failures use a new g marked 10 so the handler forwards them; onFailed sets status 1.
			failed.b_3 = 10;
			onFailed(failed, ex.getMessage());
		}
		// This is set after doCheck has only scheduled work, so the "checking..." placeholder
		// carries 12 and the response handler ignores it.
		currentMessage.b_3 = 12;
		return "checking...";
	}

	/**
	 * Runs on the pool thread: sends nonce, timestamp, url and sign to the server and notifies the
	 * verdict asynchronously. A null input is reported as a failure.
	 */
	private void doCheck(final CheckAuthentcationInput input){
		Object[] args = {input};
		ChangeQuickRedirect redirect = changeQuickRedirect;
		if (PatchProxy.isSupport(args, this, redirect, false, "417d19867d812358a446085c0e06703b",
				4611686018427387904L)) {
			PatchProxy.accessDispatch(args, this, redirect, false, "417d19867d812358a446085c0e06703b");
			return;
		}
		// The network work leaves the calling thread. Input is null-checked inside the task, so a
		// null parse still notifies "http execute error: input null".
		MTNB.ThreadPool.getInstance().execute(new Runnable() {
			public static ChangeQuickRedirect changeQuickRedirect;

			@Override
			public void run() {
				if (input == null) {
					g failed = new g();
					failed.b_3 = 10;
					onFailed(failed, "input null");
					return;
				}
				final g result = new g();
				// One g marked 10 is shared by the success and failure callbacks, so either
				// outcome reaches the page the same way.
				result.b_3 = 10;
				CheckAuthorityAdapter checkAuthorityAdapter = new CheckAuthorityAdapter();
				Map<String, String> map = new HashMap<>();
				map.put("noncestr", input.getNonceStr());
				// ts is sent as decimal text, for example 1500 becomes "1500". A null nonce, url
				// or sign goes into the map as null.
				map.put("ts", String.valueOf(input.getTs()));
				map.put("url", input.getUrl());
				map.put("sign", input.getSign());
				checkAuthorityAdapter.getCheckAuthority(map).enqueue(new Callback<Result>() {
					public static ChangeQuickRedirect changeQuickRedirect;

					@Override
					public void onResponse(Call<Result> call, Response<Result> response) {
						Object[] callbackArgs = {call, response};
						ChangeQuickRedirect callbackRedirect = changeQuickRedirect;
						// As elsewhere, a PatchProxy redirect takes over the callback and the body
						// below is skipped.
						if (PatchProxy.isSupport(callbackArgs, this, callbackRedirect, false,
								"58d999bd044759b0d803bd48db5e8bf3", 4611686018427387904L)) {
							PatchProxy.accessDispatch(callbackArgs, this, callbackRedirect, false,
									"58d999bd044759b0d803bd48db5e8bf3");
							return;
						}
						// A successful reply whose data is null, a failed reply or one with no
						// body reports "data null".
						if(response != null && response.isSuccessful() && response.body() != null){
							Result httpResult = response.body();
							if (httpResult != null && httpResult.data != null) {
								CheckAuthenticationResponse outputResponse = new CheckAuthenticationResponse();
								CheckAuthenticationData data = new CheckAuthenticationData();
								// The page gets the server's boolean verdict. Status 0 only means
								// the request succeeded, not that the URL passed.
								data.setResult(httpResult.data.result);
								outputResponse.setStatus(0);
								outputResponse.setMessage("OK");
								outputResponse.setData(data);
								toNotify(result, outputResponse);
							} else {
								onFailed(result, "data null");
							}
						}else{
							onFailed(result, "data null");
						}
					}

					@Override
					public void onFailure(Call<Result> call, Throwable t) {
						Object[] callbackArgs = {call, t};
						ChangeQuickRedirect callbackRedirect = changeQuickRedirect;
						if (PatchProxy.isSupport(callbackArgs, this, callbackRedirect, false,
								"6349514e24443df3dce147a3aa442a98", 4611686018427387904L)) {
							PatchProxy.accessDispatch(callbackArgs, this, callbackRedirect, false,
									"6349514e24443df3dce147a3aa442a98");
							return;
						}
						// The throwable's message becomes the error text after the "http execute
						// error: " prefix.
						onFailed(result, t.getMessage());
					}
				});
			}
		});
	}

	/**
	 * Builds the failure reply: status 1, the message prefixed with "http execute error: " and no
	 * data object. It is then notified with the g given by the caller.
	 */
	private void onFailed(g result, String errMesage){
		CheckAuthenticationResponse outputResponse = new CheckAuthenticationResponse();
		outputResponse.setStatus(1);
		outputResponse.setMessage("http execute error: " + errMesage);
		toNotify(result, outputResponse);
	}

	/**
	 * Server reply body; only data.result is read.
	 */
	public static class Result{
		public static ChangeQuickRedirect changeQuickRedirect;
		public CheckAuthenticationData data;
	}

	/**
	 * Request fields filled from the page's JSON; each field becomes one entry of the server
	 * request map.
	 */
	public static class CheckAuthentcationInput{
		public static ChangeQuickRedirect changeQuickRedirect;
		public String nonceStr;
		public long ts;
		public String url;
		public String sign;

		public String getNonceStr() {
			return nonceStr;
		}

		public long getTs() {
			return ts;
		}

		public String getUrl() {
			return url;
		}

		public String getSign() {
			return sign;
		}
	}

	/**
	 * Reply sent to the page: status 0 with data on success, or status 1 with only a message on
	 * failure.
	 */
	public static class CheckAuthenticationResponse {
		public static ChangeQuickRedirect changeQuickRedirect;
		public int status;
		public String message;
		public CheckAuthenticationData data;

		public int getStatus() {
			return status;
		}

		public void setStatus(int status) {
			this.status = status;
		}

		public String getMessage() {
			return message;
		}

		public void setMessage(String message) {
			this.message = message;
		}

		public CheckAuthenticationData getData() {
			return data;
		}

		public void setData(CheckAuthenticationData data) {
			this.data = data;
		}

	}

	public static class CheckAuthenticationData{
		public static ChangeQuickRedirect changeQuickRedirect;
		public boolean result;

		public boolean isResult() {
			return result;
		}

		public void setResult(boolean result) {
			this.result = result;
		}
	}
}
