/*
 * Bridges Retrofit requests to OkHttp. get() translates the Request into an okhttp3.Request and
 * creates the okhttp3.Call right away, so the returned RawCall's execute and cancel both act on
 * that one call. Request bodies are wrapped to write through OkHttp's sink. Responses are wrapped
 * so that headers are copied once and the body streams from OkHttp until it is closed.
 */
package com.sankuai.meituan.retrofit2.callfactory.okhttp3;

import com.sankuai.meituan.retrofit2.Header;
import com.sankuai.meituan.retrofit2.Request;
import com.sankuai.meituan.retrofit2.ResponseBody;
import com.sankuai.meituan.retrofit2.raw.RawCall;
import com.sankuai.meituan.retrofit2.raw.RawResponse;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.internal.http.HttpMethod;
import okio.BufferedSink;

/**
 * Sends requests with an OkHttpClient.
 */
public final class OkHttp3CallFactory implements RawCall.Factory {
    private final OkHttpClient client;

    private OkHttp3CallFactory(OkHttpClient client) {
        this.client = client;
    }

    public static OkHttp3CallFactory create(OkHttpClient client) {
        return new OkHttp3CallFactory(client);
    }

    @Override
    public RawCall get(Request request) {
        okhttp3.Request.Builder builder = new okhttp3.Request.Builder().url(request.url());
        for (Header header : request.headers()) {
            // addHeader keeps repeated names as separate lines, in their original order.
            builder.addHeader(header.getName(), header.getValue());
        }
        // OkHttp checks the method and body together here and throws IllegalArgumentException for
        // a mismatch such as a GET with a body.
        builder.method(request.method(), requestBody(request));
        final okhttp3.Call call = client.newCall(builder.build());
        return new RawCall() {
            @Override
            public RawResponse execute() throws IOException {
                return rawResponse(call.execute());
            }

            @Override
            public void cancel() {
                call.cancel();
            }
        };
    }

    private static okhttp3.RequestBody requestBody(Request request) {
        final com.sankuai.meituan.retrofit2.RequestBody body = request.body();
        if (body == null) {
            // POST, PUT, PATCH and similar methods need a body in OkHttp, so a missing body
            // becomes an empty one; other methods send none.
            return HttpMethod.requiresRequestBody(request.method()) ? okhttp3.RequestBody.create(null, new byte[0]) : null;
        }
        return new okhttp3.RequestBody() {
            @Override
            public MediaType contentType() {
                // MediaType.parse returns null for a malformed type, which OkHttp treats as no
                // type.
                return body.contentType() != null ? MediaType.parse(body.contentType()) : null;
            }

            @Override
            public long contentLength() {
                // Passed through so OkHttp can set Content-Length; -1 means the length is unknown.
                return body.contentLength();
            }

            @Override
            public void writeTo(BufferedSink sink) throws IOException {
                // Writes through the sink's OutputStream adapter, so bodies that only know
                // OutputStream work unchanged.
                body.writeTo(sink.outputStream());
            }
        };
    }

    private static RawResponse rawResponse(final okhttp3.Response response) {
        final List<Header> headers = new ArrayList<>();
        // Copied by index to keep repeated names and their order.
        for (int i = 0; i < response.headers().size(); i++) {
            headers.add(new Header(response.headers().name(i), response.headers().value(i)));
        }
        final okhttp3.ResponseBody okBody = response.body();
        final ResponseBody body = new ResponseBody() {
            @Override
            public String contentType() {
                return okBody.contentType() != null ? okBody.contentType().toString() : null;
            }

            @Override
            public long contentLength() {
                return okBody.contentLength();
            }

            @Override
            public InputStream source() {
                // Streams straight from the connection, so the bytes can be read only once.
                return okBody.byteStream();
            }

            @Override
            public void close() {
                // Closes the OkHttp body itself rather than only the stream, which releases its
                // resources.
                okBody.close();
            }
        };
        return new RawResponse() {
            @Override
            public String url() {
                // The URL of the request that produced this response; after redirects it may
                // differ from the URL that was sent.
                return response.request().url().toString();
            }

            @Override
            public int code() {
                return response.code();
            }

            @Override
            public String reason() {
                return response.message();
            }

            @Override
            public List<Header> headers() {
                return headers;
            }

            @Override
            public ResponseBody body() {
                return body;
            }
        };
    }
}
