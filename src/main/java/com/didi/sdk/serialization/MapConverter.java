/*
 * Turns an object into a map: a Map is returned as is, a Map.Entry array or a JSONObject is copied
 * entry by entry, and any other object is read field by field through reflection.
 */
package com.didi.sdk.serialization;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 对象映射到Map
 */
public abstract class MapConverter {

    public static final Map<?, ?> toMap(Object obj) {
        // Null gives an immutable empty map.
        if (obj == null) return Collections.emptyMap();
        if (obj instanceof Map) return (Map) obj;

        Class<?> clazz = obj.getClass();
        Map<String, Object> map = new LinkedHashMap<>();

        if (clazz.isArray() && Map.Entry.class.isAssignableFrom(clazz.getComponentType())) {
            Map.Entry[] entries = (Map.Entry[]) obj;
            for (Map.Entry entry : entries) {
                // Keys go through String.valueOf, so a null key becomes "null", and a repeated key
                // keeps the last value.
                map.put(String.valueOf(entry.getKey()), entry.getValue());
            }
            return map;
        }

        if (obj instanceof JSONObject) {
            JSONObject object = (JSONObject) obj;
            Iterator<String> keys = object.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                map.put(key, object.opt(key));
            }
            return map;
        }

        // Only fields declared on the runtime class itself are read, not inherited ones; static
        // and transient fields are skipped.
        for (Field field : clazz.getDeclaredFields()) {
            final int mod = field.getModifiers();
            if (Modifier.isStatic(mod) || Modifier.isTransient(mod)) continue;
            field.setAccessible(true);
            String key = field.getName();
            if (field.isAnnotationPresent(SerializedName.class)) {
                SerializedName anno = field.getAnnotation(SerializedName.class);
                // A non-empty @SerializedName value replaces the field name as the key, matching
                // Gson's naming.
                if (anno != null && !TextUtils.isEmpty(anno.value())) {
                    key = anno.value();
                }
            }
            try {
                Object value = field.get(obj);
                map.put(key, value);
            } catch (IllegalAccessException ignored) {
            }
        }

        return map;
    }

}
