/*
 * Builds typed service proxies over a base URL. Each interface method is parsed once into a
 * ServiceMethod and cached, and every proxy call asks that ServiceMethod to build a request and
 * adapt a call. Retrofit holds the parts those calls share: the resolved base URL, the transport,
 * the interceptor list and the ordered converter and call adapter factories. Adapter lookups try
 * the factories first and then a built-in Call adapter. Converter lookups try built-in
 * ResponseBody and String handling first and then the factories. Either lookup fails with
 * IllegalArgumentException when nothing matches.
 */
package com.sankuai.meituan.retrofit2;

import com.sankuai.meituan.retrofit2.callfactory.okhttp3.OkHttp3CallFactory;
import com.sankuai.meituan.retrofit2.raw.RawCall;

import java.io.IOException;
import java.lang.annotation.Annotation;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Proxy;
import java.lang.reflect.Type;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okio.Okio;

/**
 * Turns a service interface into calls: each method's annotations say how to build its request,
 * the call factory sends it through the interceptors (the caller's, then the gzip bridge), the
 * converters read the answer and the call adapters hand it back as the method returns it.
 */
public final class Retrofit {
    final HttpUrl baseUrl;
    final RawCall.Factory callFactory;
    final List<Interceptor> interceptors;
    private final List<Converter.Factory> converterFactories;
    private final List<CallAdapter.Factory> callAdapterFactories;
    /**
     * Parsed methods keyed by Method, so annotations are read and converters chosen only on a
     * method's first call.
     */
    private final Map<Method, ServiceMethod> serviceMethods = new ConcurrentHashMap<>();

    Retrofit(Builder builder) {
        // HttpUrl.get rejects a malformed base URL with IllegalArgumentException, so a bad baseUrl
        // fails at build() rather than on the first call.
        baseUrl = HttpUrl.get(builder.baseUrl);
        callFactory = builder.callFactory != null ? builder.callFactory
                : OkHttp3CallFactory.create(new OkHttpClient());
        // The bridge interceptor is appended after the caller's interceptors, so it always runs
        // last in the chain; the list is then frozen.
        List<Interceptor> all = new ArrayList<>(builder.interceptors);
        all.add(new BridgeInterceptor());
        interceptors = Collections.unmodifiableList(all);
        // Copied, so later changes to the Builder's lists do not reach a Retrofit that is already
        // built.
        converterFactories = new ArrayList<>(builder.converterFactories);
        callAdapterFactories = new ArrayList<>(builder.callAdapterFactories);
    }

    @SuppressWarnings("unchecked")
    public <T> T create(Class<T> service) {
        return (T) Proxy.newProxyInstance(service.getClassLoader(), new Class<?>[]{service},
                new InvocationHandler() {
                    @Override
                    public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
                        // equals, hashCode, toString and the other Object methods are not service
                        // calls, so they go through reflection instead of a ServiceMethod.
                        if (method.getDeclaringClass() == Object.class) {
                            return method.invoke(this, args);
                        }
                        // A method with no parameters gets null args; an empty array keeps the
                        // per-parameter indexing in ServiceMethod uniform.
                        return loadServiceMethod(method).invoke(args != null ? args : new Object[0]);
                    }
                });
    }

    private ServiceMethod loadServiceMethod(Method method) {
        ServiceMethod serviceMethod = serviceMethods.get(method);
        // On a miss the method is parsed and stored; later calls reuse the stored instance.
        if (serviceMethod == null) {
            serviceMethod = new ServiceMethod(this, method);
            serviceMethods.put(method, serviceMethod);
        }
        return serviceMethod;
    }

    /** The first adapter a factory gives; a Call is handed back as it is. */
    @SuppressWarnings("unchecked")
    CallAdapter<Object, Object> callAdapter(final Type returnType, Annotation[] annotations) {
        // Factories are asked in the order they were added, and the first non-null adapter wins,
        // so earlier factories take precedence.
        for (CallAdapter.Factory factory : callAdapterFactories) {
            CallAdapter<?, ?> adapter = factory.get(returnType, annotations);
            if (adapter != null) {
                return (CallAdapter<Object, Object>) adapter;
            }
        }
        // Fallback for a parameterized Call: its type argument is the type the body is converted
        // to, so Call<User> converts bodies to User.
        if (returnType instanceof ParameterizedType && ((ParameterizedType) returnType).getRawType() == Call.class) {
            return new CallAdapter<Object, Object>() {
                @Override
                public Type responseType() {
                    return ((ParameterizedType) returnType).getActualTypeArguments()[0];
                }

                @Override
                public Object adapt(Call<Object> call) {
                    return call;
                }
            };
        }
        // A raw Call, or any other type no factory matched, ends here.
        throw new IllegalArgumentException("No call adapter for " + returnType);
    }

    /**
     * A ResponseBody is read into memory (handed on unread when streaming), a String is read as
     * text; other types go to the converter factories.
     */
    @SuppressWarnings("unchecked")
    Converter<ResponseBody, Object> responseBodyConverter(Type type, Annotation[] annotations, boolean streaming) {
        if (type == ResponseBody.class) {
            // When streaming, the live body is passed through and the caller must read and close
            // it. Otherwise the bytes are read and the stream is closed now, so the returned body
            // is held in memory and each source() starts again from the beginning.
            return streaming ? body -> body : body -> ResponseBody.create(body.contentType(), readAll(body));
        }
        if (type == String.class) {
            // Decodes with the charset named in the Content-Type, so text/plain;
            // charset=ISO-8859-1 gives ISO-8859-1; it uses UTF-8 when none is named.
            return body -> new String(readAll(body), charset(body.contentType()));
        }
        for (Converter.Factory factory : converterFactories) {
            Converter<ResponseBody, ?> converter = factory.responseBodyConverter(type, annotations);
            if (converter != null) {
                return (Converter<ResponseBody, Object>) converter;
            }
        }
        throw new IllegalArgumentException("No converter for " + type);
    }

    /** A String is sent as plain text (null as an empty body); other types go to the factories. */
    @SuppressWarnings("unchecked")
    Converter<Object, RequestBody> requestBodyConverter(Type type, Annotation[] annotations) {
        if (type == String.class) {
            // Encoded as UTF-8 bytes, so "é" becomes two bytes and contentLength counts bytes, not
            // characters.
            return value -> RequestBody.create("text/plain; charset=UTF-8",
                    (value == null ? "" : (String) value).getBytes(StandardCharsets.UTF_8));
        }
        for (Converter.Factory factory : converterFactories) {
            Converter<?, RequestBody> converter = factory.requestBodyConverter(type, annotations);
            if (converter != null) {
                return (Converter<Object, RequestBody>) converter;
            }
        }
        throw new IllegalArgumentException("No converter for " + type);
    }

    private static byte[] readAll(ResponseBody body) throws IOException {
        try {
            // Okio reads the stream to its end into one array; the finally block closes the body
            // even when reading fails.
            return Okio.buffer(Okio.source(body.source())).readByteArray();
        } finally {
            body.close();
        }
    }

    private static Charset charset(String contentType) {
        // MediaType.parse returns null for a malformed header, and that case also falls back to
        // UTF-8.
        MediaType mediaType = contentType != null ? MediaType.parse(contentType) : null;
        return mediaType != null ? mediaType.charset(StandardCharsets.UTF_8) : StandardCharsets.UTF_8;
    }

    public static final class Builder {
        private String baseUrl;
        private RawCall.Factory callFactory;
        private final List<Interceptor> interceptors = new ArrayList<>();
        private final List<Converter.Factory> converterFactories = new ArrayList<>();
        private final List<CallAdapter.Factory> callAdapterFactories = new ArrayList<>();

        public Builder baseUrl(String baseUrl) {
            this.baseUrl = baseUrl;
            return this;
        }

        /** The transport; an OkHttpClient of its own when none is set. */
        public Builder callFactory(RawCall.Factory callFactory) {
            this.callFactory = callFactory;
            return this;
        }

        public Builder addInterceptor(Interceptor interceptor) {
            interceptors.add(interceptor);
            return this;
        }

        public Builder addConverterFactory(Converter.Factory factory) {
            converterFactories.add(factory);
            return this;
        }

        public Builder addCallAdapterFactory(CallAdapter.Factory factory) {
            callAdapterFactories.add(factory);
            return this;
        }

        /**
         * Builds from the Builder's current state; the Builder's lists are copied, so later
         * changes to the Builder do not affect instances already built.
         */
        public Retrofit build() {
            return new Retrofit(this);
        }
    }
}
