package com.sankuai.waimai.router.common;

import java.util.HashMap;
import java.util.Map;

/**
 * The route table: each path leads to an activity class name or to a handler object. A path keeps
 * the target registered first.
 */
public class UriAnnotationHandler {

    private final Map<String, Object> targets = new HashMap<>();

    /**
     * An empty scheme and host stand for the app's own, so the path alone is the key.
     */
    public void register(String scheme, String host, String path, Object target, boolean exported) {
        String key = scheme.isEmpty() && host.isEmpty() ? path : scheme + "://" + host + path;
        targets.putIfAbsent(key, target);
    }

    public Object getTarget(String path) {
        return targets.get(path);
    }
}
