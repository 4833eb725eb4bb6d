package com.meituan.mmp.dev.devtools.inspector.protocol;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Marks a domain method that the inspector may call: (JsonRpcRequest, JSONObject params), returning
 * a JsonRpcResult or nothing.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface ChromeDevtoolsMethod {
}
