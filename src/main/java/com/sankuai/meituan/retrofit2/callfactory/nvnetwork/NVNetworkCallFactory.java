/*
 * Bridges Retrofit requests to the NV network library's synchronous service. get() returns a
 * RawCall that converts the Request only when execute runs. That call sends the request with
 * execSync and maps the result back into a RawResponse whose body is held in memory. The converted
 * request is kept in a volatile field so that cancel, possibly called from another thread, can
 * abort the request in flight.
 */
package com.sankuai.meituan.retrofit2.callfactory.nvnetwork;

import com.dianping.nvnetwork.NVDefaultNetworkService;
import com.sankuai.meituan.retrofit2.Header;
import com.sankuai.meituan.retrofit2.HttpHeaders;
import com.sankuai.meituan.retrofit2.Request;
import com.sankuai.meituan.retrofit2.RequestBody;
import com.sankuai.meituan.retrofit2.ResponseBody;
import com.sankuai.meituan.retrofit2.raw.RawCall;
import com.sankuai.meituan.retrofit2.raw.RawResponse;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Sends requests with the network library's NVDefaultNetworkService.
 */
public final class NVNetworkCallFactory implements RawCall.Factory {
    private final NVDefaultNetworkService service;

    private NVNetworkCallFactory(NVDefaultNetworkService service) {
        this.service = service;
    }

    public static NVNetworkCallFactory create(NVDefaultNetworkService service) {
        return new NVNetworkCallFactory(service);
    }

    @Override
    public RawCall get(final Request request) {
        return new RawCall() {
            // Null until execute starts, so cancel before that point does nothing.
            private volatile com.dianping.nvnetwork.Request nvRequest;

            @Override
            public RawResponse execute() throws IOException {
                nvRequest = toNvRequest(request);
                final com.dianping.nvnetwork.Response response = service.execSync(nvRequest);
                // Transport failures arrive as an error on the response rather than as a thrown
                // exception. They are rethrown as IOException, and anything that is not already
                // one is wrapped.
                if (response.error() != null) {
                    throw response.error() instanceof IOException ? (IOException) response.error()
                            : new IOException(String.valueOf(response.error()));
                }
                return rawResponse(request.url(), response);
            }

            @Override
            public void cancel() {
                if (nvRequest != null) {
                    service.abort(nvRequest);
                }
            }
        };
    }

    private static com.dianping.nvnetwork.Request toNvRequest(Request request) throws IOException {
        // A HashMap keeps one value per name, so when a header name repeats, the last line wins.
        HashMap<String, String> headers = new HashMap<>();
        for (Header header : request.headers()) {
            headers.put(header.getName(), header.getValue());
        }
        com.dianping.nvnetwork.Request.Builder builder = new com.dianping.nvnetwork.Request.Builder()
                .url(request.url()).method(request.method()).headers(headers);
        RequestBody body = request.body();
        if (body != null) {
            // The body's media type is stored under Content-Type and overwrites a header set by
            // hand with that exact name.
            if (body.contentType() != null) {
                headers.put("Content-Type", body.contentType());
            }
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            // The whole body is written into memory and handed over as a byte stream.
            body.writeTo(out);
            builder.input(new ByteArrayInputStream(out.toByteArray()));
        }
        return builder.build();
    }

    private static RawResponse rawResponse(final String url, final com.dianping.nvnetwork.Response response) {
        final List<Header> headers = new ArrayList<>();
        if (response.headers() != null) {
            for (Map.Entry<String, String> header : response.headers().entrySet()) {
                headers.add(new Header(header.getKey(), header.getValue()));
            }
        }
        // Content-Type is looked up in the converted headers; a null result becomes an empty byte
        // array, so the response always has a body.
        final ResponseBody body = ResponseBody.create(HttpHeaders.getValueFromHeaders("Content-Type", headers),
                response.result() != null ? response.result() : new byte[0]);
        return new RawResponse() {
            @Override
            public String url() {
                return url;
            }

            @Override
            public int code() {
                return response.statusCode();
            }

            @Override
            public String reason() {
                // The service gives no reason phrase, so this is empty.
                return "";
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
