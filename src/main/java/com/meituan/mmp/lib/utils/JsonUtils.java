/*
 * Turns an org.json tree into plain Java values: toMap reads each key and hands its value to
 * toJava, which calls toMap again for nested objects and builds a list, element by element, for
 * arrays.
 */
package com.meituan.mmp.lib.utils;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public final class JsonUtils {
    private JsonUtils() {
    }

    /**
     * Nested objects become maps and arrays lists; JSON null becomes null.
     */
    public static Map<String, Object> toMap(JSONObject object) {
        // A HashMap promises no key order, so the JSON's key order is lost.
        Map<String, Object> map = new HashMap<>();
        Iterator<String> keys = object.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            map.put(key, toJava(object.opt(key)));
        }
        return map;
    }

    private static Object toJava(Object value) {
        if (value instanceof JSONObject) {
            return toMap((JSONObject) value);
        }
        if (value instanceof JSONArray) {
            JSONArray array = (JSONArray) value;
            List<Object> list = new ArrayList<>(array.length());
            for (int i = 0; i < array.length(); i++) {
                list.add(toJava(array.opt(i)));
            }
            return list;
        }
        // Strings, numbers and booleans pass through unchanged. Only the JSONObject.NULL sentinel
        // becomes Java null, so a key holding JSON null stays in the map with a null value.
        return value == JSONObject.NULL ? null : value;
    }
}
