/*
 * Builds converters that read JSON response bodies into objects and write objects as JSON request
 * bodies, both with the Gson given to create. Each converter fetches its TypeAdapter once, when it
 * is made, and reuses it for every body.
 */
package com.sankuai.meituan.retrofit2.converter.gson;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.reflect.TypeToken;
import com.google.gson.stream.JsonWriter;
import com.sankuai.meituan.retrofit2.Converter;
import com.sankuai.meituan.retrofit2.RequestBody;
import com.sankuai.meituan.retrofit2.ResponseBody;

import java.io.ByteArrayOutputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.lang.annotation.Annotation;
import java.lang.reflect.Type;
import java.nio.charset.StandardCharsets;

/**
 * Reads response bodies and writes request bodies as JSON, with the given Gson.
 */
public final class GsonConverterFactory extends Converter.Factory {
    private final Gson gson;

    private GsonConverterFactory(Gson gson) {
        this.gson = gson;
    }

    public static GsonConverterFactory create(Gson gson) {
        return new GsonConverterFactory(gson);
    }

    @Override
    public Converter<ResponseBody, ?> responseBodyConverter(Type type, Annotation[] annotations) {
        final TypeAdapter<?> adapter = gson.getAdapter(TypeToken.get(type));
        return body -> {
            try {
                return adapter.read(gson.newJsonReader(new InputStreamReader(body.source(), StandardCharsets.UTF_8)));
            } finally {
                // Closing in finally releases the response stream even when the JSON is malformed
                // and read throws.
                body.close();
            }
        };
    }

    @Override
    @SuppressWarnings("unchecked")
    public Converter<?, RequestBody> requestBodyConverter(Type type, Annotation[] annotations) {
        // The unchecked cast lets write take any value; it must be of the type the adapter was
        // built for.
        final TypeAdapter<Object> adapter = (TypeAdapter<Object>) gson.getAdapter(TypeToken.get(type));
        return value -> {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            JsonWriter writer = gson.newJsonWriter(new OutputStreamWriter(out, StandardCharsets.UTF_8));
            adapter.write(writer, value);
            // Closing flushes the buffered UTF-8 characters into out; without it, toByteArray
            // could miss the end of the JSON.
            writer.close();
            return RequestBody.create("application/json; charset=UTF-8", out.toByteArray());
        };
    }
}
