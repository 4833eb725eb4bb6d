package com.sankuai.meituan.retrofit2;

import java.io.IOException;
import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

/**
 * Turns a response body into an object, or an object into a request body.
 */
public interface Converter<F, T> {

    T convert(F value) throws IOException;

    /** Gives converters for the types it handles, and null for the others. */
    abstract class Factory {
        public Converter<ResponseBody, ?> responseBodyConverter(Type type, Annotation[] annotations) {
            return null;
        }

        public Converter<?, RequestBody> requestBodyConverter(Type type, Annotation[] annotations) {
            return null;
        }
    }
}
