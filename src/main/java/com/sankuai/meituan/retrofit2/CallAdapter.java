package com.sankuai.meituan.retrofit2;

import java.lang.annotation.Annotation;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.lang.reflect.WildcardType;

/**
 * Turns a Call into what a service method returns (an Observable, ...).
 */
public interface CallAdapter<R, T> {

    /** The type the response body is converted to. */
    Type responseType();

    T adapt(Call<R> call);

    /** Gives an adapter for the return types it handles, and null for the others. */
    abstract class Factory {
        public abstract CallAdapter<?, ?> get(Type returnType, Annotation[] annotations);

        protected static Type getParameterUpperBound(int index, ParameterizedType type) {
            Type argument = type.getActualTypeArguments()[index];
            return argument instanceof WildcardType ? ((WildcardType) argument).getUpperBounds()[0] : argument;
        }

        protected static Class<?> getRawType(Type type) {
            if (type instanceof ParameterizedType) {
                return (Class<?>) ((ParameterizedType) type).getRawType();
            }
            return type instanceof Class ? (Class<?>) type : Object.class;
        }
    }
}
