/*
 * Asks for gzip on the caller's behalf and decodes the reply. If a request sets neither
 * Accept-Encoding nor Range, the interceptor adds Accept-Encoding: gzip and proceeds down the
 * chain. If the server then answers with gzip and a body, it returns a wrapping RawResponse whose
 * body decompresses as it is read. The one-argument decompressGzipResponse checks for a hotfix and
 * splits the response into its parts, and the five-argument overload rebuilds it with
 * Content-Encoding and Content-Length removed. Every other response passes through untouched.
 */
package com.sankuai.meituan.retrofit2;

import com.meituan.android.paladin.b;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.meituan.retrofit2.raw.RawResponse;

import java.io.IOException;
import java.io.InputStream;
import java.util.List;
import java.util.zip.GZIPInputStream;

/**
 * Bridges from application code to network code. First it builds a network request from a user
 * request. Then it proceeds to call the network. Finally it builds a user response from the
 * network response.
 */
public final class BridgeInterceptor implements Interceptor {

    // Hotfix redirect, set by Robust patches
    public static ChangeQuickRedirect changeQuickRedirect;

    static {
        b.a("7d7b0caa912b50412ba651eab9680695");
    }

    @Override
    public final RawResponse intercept(Chain chain) throws IOException {
        Request request = chain.request();

        boolean transparentGzip = false;
        // Only requests that left both headers unset qualify. If the caller chose its own
        // Accept-Encoding, the caller gets the raw bytes, and a Range request would get a slice of
        // the compressed stream that cannot be decompressed on its own.
        if (request.header("Accept-Encoding") == null && request.header("Range") == null) {
            transparentGzip = true;
            Request.Builder requestBuilder = request.newBuilder();
            requestBuilder.header("Accept-Encoding", "gzip");
            request = requestBuilder.build();
        }

        RawResponse rawResponse = chain.proceed(request);

        // All three must hold: gzip was added here, the server really replied with gzip (compared
        // ignoring case, so "GZIP" matches), and HttpHeaders.hasBody accepts the method and
        // response. For example, a reply with Content-Encoding: identity is returned as it is,
        // even though gzip was requested.
        if (transparentGzip
                && "gzip".equalsIgnoreCase(HttpHeaders.getValueFromHeaders("Content-Encoding", rawResponse
                .headers()))
                && HttpHeaders.hasBody(request.method(),  rawResponse)) {
            return decompressGzipResponse(rawResponse);
        }

        return rawResponse;
    }

    private RawResponse decompressGzipResponse(final RawResponse rawResponse) {
        Object[] args = {rawResponse};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, false, "8d5f32d73f9728aee4635a4c1c3537fa",
                6917529027641081856L)) {
            return (RawResponse) PatchProxy.accessDispatch(args, this, redirect, false,
                    "8d5f32d73f9728aee4635a4c1c3537fa");
        }
        // Splits the response into url, reason, code, headers and body so that the overload can
        // rebuild it; the original body becomes the compressed source.
        return decompressGzipResponse(rawResponse.url(), rawResponse.reason(), rawResponse.code(), rawResponse.headers(), rawResponse.body());
    }


    private RawResponse decompressGzipResponse(final String url, final String reason, final int code,
                                               List<Header> headers, final ResponseBody responseBody) {
        // Both headers describe the compressed bytes. Content-Encoding would make a later reader
        // decompress a second time, and Content-Length would give the gzip size rather than the
        // decoded size, so removeAll drops every occurrence of each.
        final Headers strippedHeaders = Headers.of(headers).newBuilder().removeAll("Content-Encoding")
                .removeAll("Content-Length").build();

        final ResponseBody finalBody = new ResponseBody() {
            @Override
            public long contentLength() {
                // -1 marks the length as unknown, because the decompressed size is known only
                // after the whole stream has been read.
                return -1;
            }

            @Override
            public String contentType() {
                return responseBody.contentType();
            }

            @Override
            public InputStream source() {
                // Each call wraps a new gzip stream around the original source. If reading the
                // gzip header fails, the returned stream throws that error when it is read.
                InputStream source = null;
                try {
                    source = new GZIPInputStream(responseBody.source());
                } catch (IOException e) {
                    final IOException error = e;
                    source = new InputStream() {
                        @Override
                        public int read() throws IOException {
                            throw error;
                        }
                    };
                }
                return source;
            }

            @Override
            public void close() {
                // Closing the wrapper closes the original compressed body.
                responseBody.close();
            }
        };
        // The rebuilt response keeps the original url, status code and reason; only its headers
        // (stripped) and its body (decompressing) differ.
        return new RawResponse() {

            @Override
            public String url() {
                return url;
            }

            @Override
            public int code() {
                return code;
            }

            @Override
            public String reason() {
                return reason;
            }

            @Override
            public List<Header> headers() {
                // Built once above, so every call returns the same stripped set of headers.
                return strippedHeaders.get();
            }

            @Override
            public ResponseBody body() {
                return finalBody;
            }

        };
    }

}
