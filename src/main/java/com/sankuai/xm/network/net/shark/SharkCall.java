/*
 * Runs a NetRequest through an NVDefaultNetworkService by converting it to the library's Request
 * and converting the returned Response back into a NetResponse. Both execute paths first fill
 * unset connect and read timeouts from the NetClient and then convert. execute subscribes on the
 * io scheduler and reports through SharkSubscriber to a NetCallback, while executeSync blocks and
 * converts the result directly. Only execute stores the converted request, so cancel can abort
 * only a request started that way.
 */
package com.sankuai.xm.network.net.shark;

import com.dianping.nvnetwork.NVDefaultNetworkService;
import com.dianping.nvnetwork.Request;
import com.dianping.nvnetwork.Response;
import com.sankuai.xm.network.NetLogUtil;
import com.sankuai.xm.network.net.NetCall;
import com.sankuai.xm.network.net.NetClient;
import com.sankuai.xm.network.net.NetRequest;
import com.sankuai.xm.network.net.NetResponse;

import java.io.ByteArrayInputStream;
import java.util.HashMap;

import rx.Subscriber;
import rx.schedulers.Schedulers;

public class SharkCall implements NetCall {

    public NetClient mNetClient;
    public NVDefaultNetworkService mNetworkService;
    public NetRequest mRequest;
    public Request mDpRequest;

    public SharkCall(NetClient netClient, NVDefaultNetworkService originService, NetRequest request) {
        this.mNetClient = netClient;
        this.mNetworkService = originService;
        this.mRequest = request;
    }

    @Override
    public void execute(final NetClient.NetCallback callback) {
        NetLogUtil.i("SharkCall::execute url mNetworkService is null ? " + (mNetworkService == null) + " url " + mRequest.getUrl());

        // Zero or negative means unset; only the connect time is later passed to the built request
        // as its timeout.
        if (mRequest.getConnectTime() <= 0) {
            mRequest.setConnectTime(mNetClient.getConnectTimeOut());
        }

        if (mRequest.getReadTime() <= 0) {
            mRequest.setReadTime(mNetClient.getReadTimeOut());
        }

        // Kept in a field so cancel can abort this exact request object.
        this.mDpRequest = convertRequest(mRequest);

        // The request runs on the rx io scheduler; results arrive through SharkSubscriber on
        // whatever thread the service emits on.
        mNetworkService.exec(mDpRequest).subscribeOn(Schedulers.io()).subscribe(new SharkSubscriber(callback));

    }


    @Override
    public NetResponse executeSync() {
        NetLogUtil.i("SharkCall::executeSync mNetworkService is null ? " + (mNetworkService == null) + " url " + mRequest.getUrl());

        if (mRequest.getConnectTime() <= 0) {
            mRequest.setConnectTime(mNetClient.getConnectTimeOut());
        }

        if (mRequest.getReadTime() <= 0) {
            mRequest.setReadTime(mNetClient.getReadTimeOut());
        }

        Request request = convertRequest(mRequest);

        // The response is converted without a success check, so failures come back as a
        // NetResponse carrying the status code and error text.
        return convertResponse(mNetworkService.execSync(request));
    }

    @Override
    public NetRequest getRequest() {
        return mRequest;
    }

    @Override
    public void cancel() {
        // After executeSync, or before execute, mDpRequest is null and nothing is aborted.
        if (mDpRequest != null) {
            mNetworkService.abort(mDpRequest);
        }
    }

    @Override
    public boolean isRetryInternal() {
        return false;
    }

    class SharkSubscriber extends Subscriber<Response> {

        public NetClient.NetCallback mNetCallback;

        public SharkSubscriber(NetClient.NetCallback netCallback) {
            this.mNetCallback = netCallback;
        }

        @Override
        public void onCompleted() {
            NetLogUtil.i("SharkCall::onCompleted");
        }

        @Override
        public void onError(Throwable e) {
            NetLogUtil.i("SharkCall::onError " + (e != null ? e.getMessage() : null));
            if (mNetCallback != null) {
                mNetCallback.onFailure(mRequest, e);
            }
        }

        @Override
        public void onNext(Response response) {

            if (mNetCallback == null) {
                NetLogUtil.i("SharkCall::onNext mNetCallback is null");
                return;
            }

            // A null or unsuccessful response is reported as a failure with a null throwable, so
            // callers get no cause in that case.
            if (response != null && response.isSuccess()) {
                mNetCallback.onResponse(convertResponse(response));
            } else {
                mNetCallback.onFailure(mRequest, null);
            }
        }
    }

    // Method codes: 0 GET, 1 POST, 2 PUT, 3 DELETE
    public static Request convertRequest(NetRequest request) {
        // Any method code other than 0 to 3 leaves result null and returns null.
        Request result = null;
        Request.Builder builder = new Request.Builder();
        HashMap<String, String> headers = new HashMap<>();
        if (request.getHeaders() != null) {
            headers.putAll(request.getHeaders());
        }
        // These two headers always override caller values, while Connection is only set when the
        // caller did not supply it.
        headers.put("Accept-Charset", "UTF-8");
        headers.put("Content-Type", "application/json");
        if (!headers.containsKey("Connection")) {
            headers.put("Connection", "Keep-Alive");
        }
        ByteArrayInputStream baIn;
        switch (request.getMethod()) {
            case 0:
                // GET uses a fresh builder and ignores any body.
                result = new Request.Builder().url(request.getUrl()).headers(headers).method("GET").timeout((int) request.getConnectTime()).build();
                break;
            case 1:
                baIn = null;
                // With a null body there is no input stream and no Content-Length header.
                if (request.getBody() != null) {
                    // The length is counted in bytes of the platform default encoding, matching
                    // the bytes streamed below; for example "{}" gives 2.
                    headers.put("Content-Length", "" + request.getBody().toString().getBytes().length);
                    baIn = new ByteArrayInputStream(request.getBody().getBytes());
                }

                result = builder.url(request.getUrl()).headers(headers).input(baIn).method("POST").timeout((int) request.getConnectTime()).build();

                break;
            case 2:
                baIn = null;
                if (request.getBody() != null) {
                    headers.put("Content-Length", "" + request.getBody().toString().getBytes().length);
                    baIn = new ByteArrayInputStream(request.getBody().getBytes());
                }
                result = builder.headers(headers).input(baIn).url(request.getUrl()).method("PUT").timeout((int) request.getConnectTime()).build();

                break;
            case 3:
                // DELETE sends no body, even if the request has one.
                result = builder.url(request.getUrl()).headers(headers).method("DELETE").timeout((int) request.getConnectTime()).build();
                break;
        }

        return result;
    }

    public static NetResponse convertResponse(Response response) {
        NetResponse netResponse = new NetResponse();
        netResponse.setStatusCode(response.statusCode());
        netResponse.setHeaders(response.headers());
        // A null result becomes an empty string; bytes are decoded with the platform default
        // charset.
        netResponse.setData(response.result() != null ? new String(response.result()) : "");
        netResponse.setErrorMsg(response.error() != null ? response.error().toString() : "");
        netResponse.setTunnel(response.tunnel);
        return netResponse;
    }
}
