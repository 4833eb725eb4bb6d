/*
 * fromJson builds an instance through its no-argument constructor, even a private one, and sets
 * public annotated fields from the keys of the same name, recursing into nested objects. toJson
 * writes the annotated fields a class itself declares, private ones included, and recurses through
 * nested values and collections. Reflection failures are rethrown as JSONException.
 */
package com.meituan.mmp.dev.devtools.json;

import com.meituan.mmp.dev.devtools.json.annotation.JsonProperty;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.util.Collection;

/**
 * Maps the @JsonProperty fields of protocol classes to JSON and back. A required field that is
 * missing is an error both ways.
 */
public class JsonMapper {

    public <T> T fromJson(JSONObject json, Class<T> type) throws JSONException {
        try {
            Constructor<T> constructor = type.getDeclaredConstructor();
            constructor.setAccessible(true);
            T object = constructor.newInstance();
            // getFields lists only public fields, inherited ones included, so a private annotated
            // field is skipped here even though toJson writes it.
            for (Field field : type.getFields()) {
                JsonProperty property = field.getAnnotation(JsonProperty.class);
                if (property == null) {
                    continue;
                }
                // A key holding JSON null counts as missing, and an optional field then keeps the
                // value the constructor gave it.
                if (!json.has(field.getName()) || json.isNull(field.getName())) {
                    if (property.required()) {
                        throw new JSONException("missing " + field.getName());
                    }
                    continue;
                }
                field.set(object, fromJsonValue(json.get(field.getName()), field.getType()));
            }
            return object;
        } catch (ReflectiveOperationException e) {
            throw new JSONException("cannot make " + type.getName() + ": " + e);
        }
    }

    private Object fromJsonValue(Object value, Class<?> type) throws JSONException {
        if (type == boolean.class || type == Boolean.class) {
            // Other values go through parseBoolean: "true" in any letter case gives true, and
            // anything else, such as 1, gives false.
            return value instanceof Boolean ? value : Boolean.parseBoolean(String.valueOf(value));
        }
        if (type == String.class) {
            // Any value becomes its string form; for example, the number 5 becomes "5".
            return String.valueOf(value);
        }
        if (value instanceof JSONObject && type != Object.class && type != JSONObject.class) {
            return fromJson((JSONObject) value, type);
        }
        // JSONArray values and numbers are returned unchanged, so the field's type must accept
        // them as they are.
        return value;
    }

    /**
     * Objects become JSONObjects of their @JsonProperty fields, collections JSONArrays; other values
     * stay as they are.
     */
    public Object toJson(Object value) throws JSONException {
        if (value == null) {
            // Null maps to JSONObject.NULL so that it can sit in a JSONArray as a JSON null.
            return JSONObject.NULL;
        }
        if (value instanceof String || value instanceof Number || value instanceof Boolean
                || value instanceof JSONObject || value instanceof JSONArray) {
            return value;
        }
        if (value instanceof Collection) {
            JSONArray array = new JSONArray();
            for (Object item : (Collection<?>) value) {
                array.put(toJson(item));
            }
            return array;
        }
        JSONObject object = new JSONObject();
        // getDeclaredFields sees only this class's own fields, not inherited ones; setAccessible
        // below lets private fields be read.
        for (Field field : value.getClass().getDeclaredFields()) {
            JsonProperty property = field.getAnnotation(JsonProperty.class);
            if (property == null) {
                continue;
            }
            try {
                field.setAccessible(true);
                Object fieldValue = field.get(value);
                // A required field left null fails the whole conversion, while an optional null is
                // left out rather than written as null.
                if (fieldValue == null && property.required()) {
                    throw new JSONException("missing " + field.getName());
                }
                if (fieldValue != null) {
                    object.put(field.getName(), toJson(fieldValue));
                }
            } catch (IllegalAccessException e) {
                throw new JSONException(e.toString());
            }
        }
        return object;
    }
}
