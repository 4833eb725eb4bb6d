/*
 * Parses one interface method into a reusable plan and turns each call's arguments into a Request.
 * The constructor reads the method annotations for the HTTP verb, the path, form encoding and
 * streaming. It then resolves the call adapter, uses that adapter's response type to pick the
 * response converter, and picks a request converter for a @Body parameter. invoke() builds a fresh
 * Request from the arguments, wraps it in a RealCall together with this plan, and lets the adapter
 * shape the result. toRequest keeps all per-call state in local variables.
 */
package com.sankuai.meituan.retrofit2;

import com.sankuai.meituan.retrofit2.http.Body;
import com.sankuai.meituan.retrofit2.http.FieldMap;
import com.sankuai.meituan.retrofit2.http.FormUrlEncoded;
import com.sankuai.meituan.retrofit2.http.GET;
import com.sankuai.meituan.retrofit2.http.HeaderMap;
import com.sankuai.meituan.retrofit2.http.POST;
import com.sankuai.meituan.retrofit2.http.Path;
import com.sankuai.meituan.retrofit2.http.Query;
import com.sankuai.meituan.retrofit2.http.QueryMap;
import com.sankuai.meituan.retrofit2.http.Streaming;
import com.sankuai.meituan.retrofit2.http.Url;

import java.io.IOException;
import java.lang.annotation.Annotation;
import java.lang.reflect.Method;
import java.lang.reflect.Type;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okio.Buffer;

/**
 * One method of a service interface, read once from its annotations: builds the request for a
 * set of arguments and adapts the call to the method's return type.
 */
final class ServiceMethod {
    private final Retrofit retrofit;
    private final Annotation[][] parameterAnnotations;
    private final CallAdapter<Object, Object> callAdapter;
    private String httpMethod;
    private String relativeUrl;
    private boolean formEncoded;
    private boolean streaming;
    private Converter<Object, RequestBody> bodyConverter;
    final Converter<ResponseBody, Object> responseConverter;

    ServiceMethod(Retrofit retrofit, Method method) {
        this.retrofit = retrofit;
        // If both GET and POST are present, whichever getAnnotations() lists later wins.
        for (Annotation annotation : method.getAnnotations()) {
            if (annotation instanceof GET) {
                httpMethod = "GET";
                relativeUrl = ((GET) annotation).value();
            } else if (annotation instanceof POST) {
                httpMethod = "POST";
                relativeUrl = ((POST) annotation).value();
            } else if (annotation instanceof FormUrlEncoded) {
                formEncoded = true;
            } else if (annotation instanceof Streaming) {
                streaming = true;
            }
        }
        if (httpMethod == null) {
            throw new IllegalArgumentException("No HTTP method annotation on " + method);
        }
        // The adapter is resolved first because its responseType, not the raw return type, picks
        // the response converter: Call<User> gives User.
        callAdapter = retrofit.callAdapter(method.getGenericReturnType(), method.getAnnotations());
        responseConverter = retrofit.responseBodyConverter(callAdapter.responseType(), method.getAnnotations(),
                streaming);
        parameterAnnotations = method.getParameterAnnotations();
        Type[] parameterTypes = method.getGenericParameterTypes();
        for (int i = 0; i < parameterAnnotations.length; i++) {
            for (Annotation annotation : parameterAnnotations[i]) {
                // With several @Body parameters, the last one's converter is kept.
                if (annotation instanceof Body) {
                    bodyConverter = retrofit.requestBodyConverter(parameterTypes[i], parameterAnnotations[i]);
                }
            }
        }
    }

    Object invoke(Object[] args) throws IOException {
        return callAdapter.adapt(new RealCall<>(retrofit, this, toRequest(args)));
    }

    private Request toRequest(Object[] args) throws IOException {
        String path = relativeUrl;
        String url = null;
        Request.Builder builder = new Request.Builder();
        List<String> queries = new ArrayList<>();
        FormBody.Builder form = formEncoded ? new FormBody.Builder() : null;
        RequestBody body = null;
        for (int i = 0; i < parameterAnnotations.length; i++) {
            // args has one entry per parameter; create() ensures this by passing an empty array
            // for methods with no arguments.
            Object arg = args[i];
            for (Annotation annotation : parameterAnnotations[i]) {
                if (annotation instanceof Url) {
                    // A @Url argument replaces the annotated relative path entirely in the
                    // resolution step below.
                    url = String.valueOf(arg);
                } else if (annotation instanceof Path) {
                    // The value is form-encoded and then each + is swapped for %20, so "a b/c"
                    // becomes "a%20b%2Fc" and spaces and slashes stay inside one path segment; a
                    // literal + has already become %2B.
                    path = path.replace("{" + ((Path) annotation).value() + "}",
                            URLEncoder.encode(String.valueOf(arg), "UTF-8").replace("+", "%20"));
                } else if (annotation instanceof Query) {
                    // Null query values are dropped. Names and values are stored as flat pairs:
                    // the name at an even index and its value at the next index.
                    if (arg != null) {
                        Collections.addAll(queries, ((Query) annotation).value(), String.valueOf(arg));
                    }
                } else if (annotation instanceof QueryMap) {
                    for (Map.Entry<?, ?> entry : ((Map<?, ?>) arg).entrySet()) {
                        // Entries with null values are skipped, as with @Query.
                        if (entry.getValue() != null) {
                            Collections.addAll(queries, String.valueOf(entry.getKey()), String.valueOf(entry.getValue()));
                        }
                    }
                } else if (annotation instanceof HeaderMap) {
                    for (Map.Entry<?, ?> entry : ((Map<?, ?>) arg).entrySet()) {
                        // Goes through Request.Builder.header, so a later entry replaces an
                        // earlier one with the same name in any letter case.
                        builder.header(String.valueOf(entry.getKey()), String.valueOf(entry.getValue()));
                    }
                } else if (annotation instanceof FieldMap && form != null) {
                    for (Map.Entry<?, ?> entry : ((Map<?, ?>) arg).entrySet()) {
                        if (entry.getValue() != null) {
                            form.add(String.valueOf(entry.getKey()), String.valueOf(entry.getValue()));
                        }
                    }
                } else if (annotation instanceof Body) {
                    body = bodyConverter.convert(arg);
                }
            }
        }
        String target = url != null ? url : path;
        HttpUrl resolved = retrofit.baseUrl.resolve(target);
        if (resolved == null) {
            throw new IllegalArgumentException("Malformed URL: " + retrofit.baseUrl + " + " + target);
        }
        HttpUrl.Builder urlBuilder = resolved.newBuilder();
        // Added after resolution so that HttpUrl encodes each name and value; i and i+1 form one
        // pair.
        for (int i = 0; i < queries.size(); i += 2) {
            urlBuilder.addQueryParameter(queries.get(i), queries.get(i + 1));
        }
        // The form body replaces any @Body body. It is written to a Buffer so the request carries
        // plain bytes together with the form's application/x-www-form-urlencoded type.
        if (form != null) {
            FormBody formBody = form.build();
            Buffer buffer = new Buffer();
            formBody.writeTo(buffer);
            body = RequestBody.create(formBody.contentType().toString(), buffer.readByteArray());
        }
        return builder.url(urlBuilder.build().toString()).method(httpMethod, body).build();
    }
}
