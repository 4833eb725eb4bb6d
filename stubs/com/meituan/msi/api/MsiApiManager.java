/*
 * Stand-in for the MSI JS-API framework's dispatcher: the APIs listed in
 * META-INF/services/com.meituan.msi.api.IMsiApi, found by the names of their @MsiApiMethod methods;
 * invoke(name, context) runs the method of that name with the call's context.
 */
package com.meituan.msi.api;

import com.meituan.msi.annotations.MsiApiMethod;
import com.meituan.msi.bean.MsiContext;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;
import java.util.ServiceLoader;

public final class MsiApiManager {
    private static Map<String, Api> apis;

    private static final class Api {
        final IMsiApi target;
        final Method method;

        Api(IMsiApi target, Method method) {
            this.target = target;
            this.method = method;
        }
    }

    private MsiApiManager() {
    }

    private static synchronized Map<String, Api> apis() {
        if (apis == null) {
            apis = new HashMap<>();
            for (IMsiApi api : ServiceLoader.load(IMsiApi.class, IMsiApi.class.getClassLoader())) {
                for (Method method : api.getClass().getMethods()) {
                    MsiApiMethod mark = method.getAnnotation(MsiApiMethod.class);
                    if (mark != null) {
                        apis.put(mark.name(), new Api(api, method));
                    }
                }
            }
        }
        return apis;
    }

    /** False when no API has that name; else the API answers through the context. */
    public static boolean invoke(String name, MsiContext context) {
        Api api = apis().get(name);
        if (api == null) {
            return false;
        }
        try {
            api.method.invoke(api.target, context);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        } catch (InvocationTargetException e) {
            context.onError(String.valueOf(e.getCause()));
        }
        return true;
    }
}
