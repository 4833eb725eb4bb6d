/*
 * Runs one NetRequest through its OkHttpNetClient. executeSync registers the call with the client
 * so that client-wide cancel can reach it. It then passes the request through the interceptors in
 * order, maps the method code to an OkHttp request with per-call timeouts and reads the whole body
 * into a NetResponse. Finally it passes that answer back through the interceptors in reverse.
 * execute does the same on an IO thread and turns the outcome into a callback.
 */
package com.sankuai.xm.network.net.okhttp;

import com.sankuai.xm.network.net.NetCall;
import com.sankuai.xm.network.net.NetClient;
import com.sankuai.xm.network.net.NetRequest;
import com.sankuai.xm.network.net.NetResponse;
import com.sankuai.xm.threadpool.scheduler.ThreadPoolScheduler;

import java.io.IOException;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * One request on OkHttpNetClient: the client's interceptors rewrite the request, OkHttp sends it,
 * and the interceptors see the answer in reverse order. An error status is an answer too; only a
 * failure to talk to the server throws.
 */
public class OkHttpNetCall implements NetCall {
    /**
     * Indexed by the method code, so 0 maps to GET and 1 maps to POST.
     */
    private static final String[] METHODS = {"GET", "POST", "PUT", "DELETE"};

    public final OkHttpNetClient mNetClient;
    public final NetRequest mRequest;
    /**
     * Volatile because cancel may run on another thread while executeSync is creating the OkHttp
     * call.
     */
    public volatile Call mCall;
    public volatile boolean mCanceled;

    public OkHttpNetCall(OkHttpNetClient netClient, NetRequest request) {
        mNetClient = netClient;
        mRequest = request;
    }

    @Override
    public void execute(final NetClient.NetCallback callback) {
        // The callback runs on the IO thread, not on the caller's thread.
        ThreadPoolScheduler.getInstance().runOnIOThread(new Runnable() {
            @Override
            public void run() {
                NetResponse response;
                try {
                    response = executeSync();
                } catch (IOException e) {
                    if (callback != null) {
                        callback.onFailure(mRequest, e);
                    }
                    return;
                } catch (RuntimeException e) {
                    if (callback != null) {
                        callback.onFailure(mRequest, new IOException(e));
                    }
                    return;
                }
                if (callback == null) {
                    return;
                }
                if (response != null) {
                    callback.onResponse(response);
                } else {
                    // A request or answer that an interceptor dropped reaches the callback as a
                    // failure with a null throwable.
                    callback.onFailure(mRequest, null);
                }
            }
        });
    }

    /**
     * Null when an interceptor dropped the request or the answer.
     */
    @Override
    public NetResponse executeSync() throws IOException {
        // While registered, the call is reachable by OkHttpNetClient.cancel. The finally block
        // below removes it on every exit path.
        mNetClient.mCalls.add(this);
        try {
            List<NetClient.NetInterceptor> interceptors = mNetClient.getInterceptor();
            NetRequest request = mRequest;
            // Each interceptor gets the previous one's output. The first null stops the chain, and
            // later interceptors never see the request.
            for (int i = 0; i < interceptors.size() && request != null; i++) {
                request = interceptors.get(i).processRequest(request);
            }
            if (request == null) {
                return null;
            }
            // A method code outside 0 to 3 fails like a network error instead of indexing past the
            // array.
            if (request.getMethod() < 0 || request.getMethod() >= METHODS.length) {
                throw new IOException("unknown method " + request.getMethod());
            }
            String method = METHODS[request.getMethod()];
            RequestBody body = null;
            // Only POST and PUT carry a body. A null body is sent as an empty string with the
            // request's Content-Type, or JSON UTF-8 when that header is missing.
            if (request.getMethod() == 1 || request.getMethod() == 2) {
                String contentType = request.getHeaders().get("Content-Type");
                body = RequestBody.create(MediaType.parse(contentType != null ? contentType : "application/json; charset=utf-8"),
                        request.getBody() != null ? request.getBody() : "");
            }
            Request.Builder builder = new Request.Builder().url(request.getUrl()).method(method, body);
            for (Map.Entry<String, String> header : request.getHeaders().entrySet()) {
                // Null keys or values are skipped because OkHttp rejects them.
                if (header.getKey() != null && header.getValue() != null) {
                    builder.header(header.getKey(), header.getValue());
                }
            }
            // For example, a request connect time of 0 with a client default of 15000 gives a
            // 15000 ms connect timeout for this call alone.
            long connectTime = request.getConnectTime() > 0 ? request.getConnectTime() : mNetClient.getConnectTimeOut();
            long readTime = request.getReadTime() > 0 ? request.getReadTime() : mNetClient.getReadTimeOut();
            // newBuilder derives a client that shares the base client's connection pool and
            // dispatcher, so per-call timeouts do not cost a new pool.
            mCall = mNetClient.mClient.newBuilder()
                    .connectTimeout(connectTime, TimeUnit.MILLISECONDS)
                    .readTimeout(readTime, TimeUnit.MILLISECONDS)
                    .build()
                    .newCall(builder.build());
            // Covers a cancel that ran before mCall was set. cancel sets the flag before it reads
            // mCall, so one of the two paths always cancels the call.
            if (mCanceled) {
                mCall.cancel();
            }
            NetResponse netResponse = new NetResponse();
            // The body is read fully inside the try block, because the try-with-resources closes
            // the response and no data can be read from it after that.
            try (Response response = mCall.execute()) {
                ResponseBody responseBody = response.body();
                byte[] bytes = responseBody != null ? responseBody.bytes() : new byte[0];
                netResponse.setStatusCode(response.code());
                // response.header(name) returns the last value, so repeated headers collapse to
                // one entry.
                for (String name : response.headers().names()) {
                    netResponse.getHeaders().put(name, response.header(name));
                }
                netResponse.setData(new String(bytes, "UTF-8"));
                netResponse.setReadCount(bytes.length);
                // Error statuses are still returned as an answer. For example, a 500 yields status
                // 500 and an error message built from the code and the reason, not an exception.
                netResponse.setErrorMsg(response.isSuccessful() ? "" : response.code() + " " + response.message());
                netResponse.setTunnel(request.getUrl().startsWith("https://") ? 8 : 0);
            }
            // Interceptors see the answer in reverse order: with A, B and C, the request passes A,
            // B, C and the answer passes C, B, A. A null answer stops the chain.
            for (int i = interceptors.size() - 1; i >= 0 && netResponse != null; i--) {
                netResponse = interceptors.get(i).processResponse(request, netResponse);
            }
            return netResponse;
        } finally {
            mNetClient.mCalls.remove(this);
        }
    }

    @Override
    public NetRequest getRequest() {
        return mRequest;
    }

    @Override
    public void cancel() {
        // The flag is set first so that an executeSync still building its call cancels the call
        // itself once it exists.
        mCanceled = true;
        Call call = mCall;
        if (call != null) {
            call.cancel();
        }
    }

    @Override
    public boolean isRetryInternal() {
        // The scheduler is left to decide about retries, in line with the client turning off
        // OkHttp's own connection retry.
        return false;
    }
}
