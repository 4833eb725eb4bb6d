/*
 * Stand-in for the maker's network library (com.dianping.nvnetwork): its network service. It runs
 * each request through its Rx interceptors in the order they were added, then sends it over plain
 * HTTP with okhttp. It keeps no statistics and has no mock server.
 */
package com.dianping.nvnetwork;

import android.content.Context;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.TimeUnit;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.RequestBody;
import okhttp3.internal.http.HttpMethod;
import okio.Okio;
import rx.Observable;

public class NVDefaultNetworkService {
    private static final OkHttpClient CLIENT = new OkHttpClient();

    private final List<RxInterceptor> interceptors;
    /** The transfer under way for each request given to exec, so abort can stop it. */
    private final Map<Request, okhttp3.Call> running = new ConcurrentHashMap<>();

    public NVDefaultNetworkService(Context context) {
        this(new ArrayList<RxInterceptor>());
    }

    NVDefaultNetworkService(List<RxInterceptor> interceptors) {
        this.interceptors = interceptors;
    }

    /** The answer once subscribed to; a transfer that fails gives a Response carrying the error. */
    public Observable<Response> exec(Request request) {
        return proceed(0, request, request);
    }

    public Response execSync(Request request) {
        return exec(request).toBlocking().first();
    }

    public void abort(Request request) {
        okhttp3.Call call = running.remove(request);
        if (call != null) {
            call.cancel();
        }
    }

    private Observable<Response> proceed(final int index, final Request request, final Request key) {
        if (index < interceptors.size()) {
            return interceptors.get(index).intercept(new RxInterceptor.RxChain() {
                @Override
                public Request request() {
                    return request;
                }

                @Override
                public Observable<Response> proceed(Request next) {
                    return NVDefaultNetworkService.this.proceed(index + 1, next, key);
                }
            });
        }
        return Observable.fromCallable(new Callable<Response>() {
            @Override
            public Response call() {
                return send(request, key);
            }
        });
    }

    private Response send(Request request, Request key) {
        try {
            okhttp3.Request.Builder builder = new okhttp3.Request.Builder().url(request.url());
            String contentType = null;
            if (request.headers() != null) {
                for (Map.Entry<String, String> header : request.headers().entrySet()) {
                    builder.header(header.getKey(), header.getValue());
                    if ("Content-Type".equalsIgnoreCase(header.getKey())) {
                        contentType = header.getValue();
                    }
                }
            }
            String method = request.method() != null ? request.method() : "GET";
            RequestBody body = null;
            if (request.input() != null && HttpMethod.permitsRequestBody(method)) {
                byte[] bytes = Okio.buffer(Okio.source(request.input())).readByteArray();
                body = RequestBody.create(contentType != null ? MediaType.parse(contentType) : null, bytes);
            } else if (HttpMethod.requiresRequestBody(method)) {
                body = RequestBody.create(null, new byte[0]);
            }
            OkHttpClient client = request.timeout() > 0 ? CLIENT.newBuilder()
                    .connectTimeout(request.timeout(), TimeUnit.MILLISECONDS)
                    .readTimeout(request.timeout(), TimeUnit.MILLISECONDS).build() : CLIENT;
            okhttp3.Call call = client.newCall(builder.method(method, body).build());
            running.put(key, call);
            try (okhttp3.Response response = call.execute()) {
                HashMap<String, String> headers = new HashMap<>();
                for (String name : response.headers().names()) {
                    headers.put(name, response.header(name));
                }
                return new Response.Builder().statusCode(response.code()).headers(headers)
                        .result(response.body().bytes()).build();
            }
        } catch (IOException | RuntimeException e) {
            return new Response.Builder().error(e).build();
        } finally {
            running.remove(key);
        }
    }

    public static class Builder {
        private final List<RxInterceptor> interceptors = new ArrayList<>();

        public Builder(Context context) {
        }

        public Builder addRxInterceptor(RxInterceptor interceptor) {
            interceptors.add(interceptor);
            return this;
        }

        /** This stand-in keeps no statistics. */
        public Builder disableStatistics(boolean disable) {
            return this;
        }

        /** This stand-in has no mock server. */
        public Builder enableMock(boolean enable) {
            return this;
        }

        public NVDefaultNetworkService build() {
            return new NVDefaultNetworkService(interceptors);
        }
    }
}
