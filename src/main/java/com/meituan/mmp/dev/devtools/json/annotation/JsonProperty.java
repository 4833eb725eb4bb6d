/*
 * Marks a field for JsonMapper; runtime retention lets reflection see it.
 */
package com.meituan.mmp.dev.devtools.json.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * A field that JsonMapper reads and writes.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface JsonProperty {
    /**
     * When true, a missing or null value makes JsonMapper throw JSONException in either direction.
     */
    boolean required() default false;
}
