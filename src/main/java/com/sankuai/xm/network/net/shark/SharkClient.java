/*
 * Adapts the NVNetwork service to the NetClient abstraction. init builds one
 * NVDefaultNetworkService carrying a SharkRxInterceptor, and netCall wraps each NetRequest in a
 * SharkCall bound to that service. A request passing through the service is turned into a
 * NetRequest, run forward through the client's NetInterceptor list, and rebuilt as an NVNetwork
 * Request. Its response is turned into a NetResponse, run through the same list in reverse, and
 * rebuilt. init must run before netCall, which returns null until isInit is set, and background
 * mode is kept locally, in the base class and in NVGlobal.
 */
package com.sankuai.xm.network.net.shark;

import android.content.Context;

import com.dianping.nvnetwork.NVDefaultNetworkService;
import com.dianping.nvnetwork.NVGlobal;
import com.dianping.nvnetwork.Request;
import com.dianping.nvnetwork.Response;
import com.dianping.nvnetwork.RxInterceptor;
import com.meituan.android.paladin.Paladin;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.xm.network.NetLogUtil;
import com.sankuai.xm.network.net.NetCall;
import com.sankuai.xm.network.net.NetClient;
import com.sankuai.xm.network.net.NetRequest;
import com.sankuai.xm.network.net.NetResponse;
import com.sankuai.xm.network.net.config.Config;

import java.io.ByteArrayInputStream;
import java.util.HashMap;
import java.util.List;

import rx.Observable;
import rx.functions.Func1;

public class SharkClient extends NetClient {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Created in init and handed to each SharkCall; null until init has run.
     */
    public NVDefaultNetworkService mNetworkService;
    /**
     * Written last in init, after mNetworkService is assigned, so a thread that reads true through
     * this volatile also sees the built service.
     */
    public volatile boolean isInit = false;
    /**
     * Holds the last value given to setBackgroundMode; isBackgroundMode reads this field rather
     * than asking the base class.
     */
    public volatile boolean mIsBackground = false;

    static {
        Paladin.record(2385659057683371918L);
    }

    /**
     * Bridges NVNetwork's interceptor chain to this client's NetInterceptor list, fetching the
     * list from the enclosing SharkClient each time a request passes.
     */
    class SharkRxInterceptor implements RxInterceptor {
        public static ChangeQuickRedirect changeQuickRedirect;

        public SharkRxInterceptor() {
            Object[] objArr = {SharkClient.this};
            ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
            if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "88273949cb5a0ced1d41abddb9af577a", 6917529027641081856L)) {
                PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "88273949cb5a0ced1d41abddb9af577a");
            }
        }

        @Override // com.dianping.nvnetwork.RxInterceptor
        public Observable<Response> intercept(RxInterceptor.RxChain rxChain) {
            Request request = rxChain.request();
            // The single NVNetwork timeout fills both the connect and the read time of the
            // NetRequest.
            NetRequest netRequest = new NetRequest();
            netRequest.setUrl(request.url());
            netRequest.setHeaders(request.headers());
            netRequest.setBody(request.input());
            netRequest.setConnectTime(request.timeout());
            netRequest.setReadTime(request.timeout());
            // Method codes are GET 0, POST 1, PUT 2 and DELETE 3; any other verb is not mapped
            // here.
            if ("GET".equals(request.method())) {
                netRequest.setMethod(0);
            } else if ("POST".equals(request.method())) {
                netRequest.setMethod(1);
            } else if ("PUT".equals(request.method())) {
                netRequest.setMethod(2);
            } else if ("DELETE".equals(request.method())) {
                netRequest.setMethod(3);
            }
            List<NetClient.NetInterceptor> interceptor = SharkClient.this.getInterceptor();
            NetRequest netRequest2 = netRequest;
            // Interceptors run in list order, each receiving the previous one's output; null
            // entries are skipped, and the loop stops as soon as one returns null.
            for (int i = 0; i < interceptor.size() && netRequest2 != null; i++) {
                NetClient.NetInterceptor netInterceptor = interceptor.get(i);
                if (netInterceptor != null) {
                    netRequest2 = netInterceptor.processRequest(netRequest2);
                }
            }
            // A null request from the interceptors stops the call here with an error, and
            // rxChain.proceed is never reached.
            if (netRequest2 == null) {
                NetLogUtil.i("SharkCall::intercept netRequest is null");
                return Observable.error(new java.io.IOException("request dropped by an interceptor"));
            }
            // Starts from a builder seeded with the original request, then applies the
            // interceptors' headers and url.
            Request.Builder builder = new Request.Builder(request);
            builder.headers((HashMap) netRequest2.getHeaders()).url(netRequest2.getUrl());
            // Reverse of the mapping above; codes outside 0 to 3 set no method here.
            int method = netRequest2.getMethod();
            if (method == 0) {
                builder.method("GET");
            } else if (method == 1) {
                builder.method("POST");
            } else if (method == 2) {
                builder.method("PUT");
            } else if (method == 3) {
                builder.method("DELETE");
            }
            // Only the connect time goes back into the single timeout, so a read time changed by
            // an interceptor is not carried over.
            builder.timeout((int) netRequest2.getConnectTime());
            // The body string is turned back into bytes; a null body leaves the builder's input as
            // it is.
            if (netRequest2.getBody() != null) {
                builder.input(new ByteArrayInputStream(netRequest2.getBody().getBytes()));
            }
            // The processed NetRequest is passed to SharkFunc1 so response interceptors see the
            // request they are answering.
            return rxChain.proceed(builder.build()).map(new SharkFunc1(netRequest2));
        }
    }

    /**
     * Maps each NVNetwork Response through the NetInterceptor list, holding the NetRequest that
     * the request interceptors produced.
     */
    class SharkFunc1 implements Func1<Response, Response> {
        public static ChangeQuickRedirect changeQuickRedirect;
        public NetRequest mNetRequest;

        /**
         * Leaves mNetRequest null.
         */
        public SharkFunc1() {
            Object[] objArr = {SharkClient.this};
            ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
            if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "97560966df20a7ed9ea20a97cf10d523", 6917529027641081856L)) {
                PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "97560966df20a7ed9ea20a97cf10d523");
            }
        }

        public SharkFunc1(NetRequest netRequest) {
            Object[] objArr = {SharkClient.this, netRequest};
            ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
            if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "b7ad113e0fa49279e37de270a4474f24", 6917529027641081856L)) {
                PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "b7ad113e0fa49279e37de270a4474f24");
                return;
            }
            this.mNetRequest = netRequest;
        }

        @Override // rx.functions.Func1
        public Response call(Response response) {
            // A null error becomes an empty message and a null result becomes empty data, so the
            // first interceptor gets empty strings rather than null.
            NetResponse netResponse = new NetResponse();
            netResponse.setStatusCode(response.statusCode());
            netResponse.setErrorMsg(response.error() != null ? response.error().toString() : "");
            netResponse.setStatusCode(response.statusCode());
            netResponse.setHeaders(response.headers());
            netResponse.setData(response.result() != null ? new String(response.result()) : "");
            List<NetClient.NetInterceptor> interceptor = SharkClient.this.getInterceptor();
            // Response interceptors run from last to first; with the list [A, B] the request goes
            // through A then B and the response through B then A. Unlike the request loop, a null
            // result does not stop this loop and is passed on to the next interceptor.
            for (int size = SharkClient.this.getInterceptor().size() - 1; size >= 0; size--) {
                NetClient.NetInterceptor netInterceptor = interceptor.get(size);
                if (netInterceptor != null) {
                    netResponse = netInterceptor.processResponse(this.mNetRequest, netResponse);
                }
            }
            // A null final NetResponse makes the mapped value null.
            if (netResponse == null) {
                NetLogUtil.i("SharkCall::intercept netResponse is null");
                return null;
            }
            // Status code, data bytes and headers from the NetResponse replace the original
            // response's; null data keeps the original result.
            Response.Builder builder = new Response.Builder(response);
            builder.statusCode(netResponse.getStatusCode());
            if (netResponse.getData() != null) {
                builder.result(netResponse.getData().getBytes());
            }
            builder.headers((HashMap) netResponse.getHeaders());
            return builder.build();
        }
    }

    @Override // com.sankuai.xm.network.net.NetClient
    public void init(Context context, Config config) {
        Object[] objArr = {context, config};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "f7ee14f1d959969c3c253eccf58f92f7", 6917529027641081856L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "f7ee14f1d959969c3c253eccf58f92f7");
            return;
        }
        NetLogUtil.i("SharkClient::init");
        this.mConnectTimeOut = config.mConnTimeOut;
        this.mReadTimeOut = config.mReadTimeOut;
        this.mNetworkService = new NVDefaultNetworkService.Builder(context.getApplicationContext()).addRxInterceptor(new SharkRxInterceptor()).disableStatistics(config.mDisableStatistics).enableMock(config.mIsMock).build();
        this.isInit = true;
    }

    @Override // com.sankuai.xm.network.net.NetClient
    public void setBackgroundMode(boolean isBackground) {
        this.mIsBackground = isBackground;
        super.setBackgroundMode(isBackground);
        NVGlobal.setBackgroundMode(isBackground);
    }

    @Override // com.sankuai.xm.network.net.NetClient
    public boolean isBackgroundMode() {
        return this.mIsBackground;
    }

    @Override // com.sankuai.xm.network.net.NetClient
    public NetCall netCall(NetRequest netRequest) {
        Object[] objArr = {netRequest};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "96f3190236297a17aa11ce8c9d6a3dbc", 6917529027641081856L)) {
            return (NetCall) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "96f3190236297a17aa11ce8c9d6a3dbc");
        } else if (!this.isInit) {
            NetLogUtil.i("SharkCall::netCall is not init");
            return null;
        } else {
            return new SharkCall(this, this.mNetworkService, netRequest);
        }
    }

    @Override // com.sankuai.xm.network.net.NetClient
    public void cancel() {
    }
}
